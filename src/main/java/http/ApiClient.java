package http;

import android.util.Log;

import com.appsflyer.AppState;
import com.appsflyer.GsonHolder;

import java.io.IOException;

import callback.ResponseCallback;
import message.NetMessage;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts requests to the billing server as JSON, at the setting "ks.server.billing" (the server's
 * address; by default none, so the URL is the one the caller names) followed by the caller's URL.
 * The answer's body comes back on the main thread as a NetMessage whose type is that URL.
 */
public class ApiClient {
    private static final String TAG = "ApiClient";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final ApiClient INSTANCE = new ApiClient();

    private final OkHttpClient client = new OkHttpClient();

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    /** Whether the request went out. */
    public boolean post(final String url, Object request, final ResponseCallback callback) {
        Request post;
        try {
            post = new Request.Builder().url(System.getProperty("ks.server.billing", "") + url)
                    .post(RequestBody.create(JSON, GsonHolder.gson().toJson(request))).build();
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "no address: " + url);
            return false;
        }
        client.newCall(post).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "post failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final NetMessage message = new NetMessage(url, response.body().string());
                Log.i(TAG, "answer " + message.content);
                AppState.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(message);
                    }
                });
            }
        });
        return true;
    }
}
