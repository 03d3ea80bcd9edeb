package network;

import java.io.IOException;

import Strings.StringDecoder;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtil {
    public static String get(String url) {
        OkHttpClient client = new OkHttpClient();
        String result = null;
        Request request = new Request
                .Builder()
                .url(url)
                .build();
        try (Response response = client.newCall(request).execute()) {
            result = response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void httpGetAsync(String url, Callback callback) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request
                .Builder()
                .url(url)
                .build();
        client.newCall(request).enqueue(callback);
    }

    public static String post(String url, String param) {
        OkHttpClient client = new OkHttpClient();
        String result = null;
        RequestBody body = RequestBody.create(MediaType.parse(StringDecoder.decode(new byte[]{}, "")), param);
        Request request = new Request
                .Builder()
                .url(url)
                .post(body)
                .build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful())
                throw new IOException(StringDecoder.decode(new byte[]{}, "") + response);
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void httpPostAsync(String url, Callback callback) {
        StringDecoder.decode(new byte[]{}, "");
        OkHttpClient client = new OkHttpClient();
        MediaType.parse(StringDecoder.decode(new byte[]{}, ""));
        FormBody body = new FormBody.Builder().build();
        Request request = new Request
                .Builder()
                .url(url)
                .post(body)
                .build();
        try {
            client.newCall(request).enqueue(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
