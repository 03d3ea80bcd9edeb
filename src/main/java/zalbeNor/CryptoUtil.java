package zalbeNor;

import java.io.IOException;

import http.Callback;
import http.FormBody;
import http.HttpClient;
import http.MediaType;
import http.Request;
import http.RequestBody;
import http.Response;
import strings.StringDecoder;

public class CryptoUtil {
    public static String httpGet(String url) {
        HttpClient client = new HttpClient();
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
        HttpClient client = new HttpClient();
        Request request = new Request
                .Builder()
                .url(url)
                .build();
        client.newCall(request).enqueue(callback);
    }

    public static String httpPost(String url, String param) {
        HttpClient client = new HttpClient();
        String result = null;
        RequestBody body = RequestBody.create(MediaType.parse(StringDecoder.decode(new byte[]{}, "")), param);
        Request request = new Request
                .Builder()
                .url(url)
                .post(body)
                .build();
        try {
            Response response = client.newCall(request).execute();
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
        HttpClient client = new HttpClient();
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
