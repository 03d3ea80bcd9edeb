package com.adfly.sdk.core.net.api;

import android.os.Handler;
import android.os.Looper;

import com.adfly.sdk.core.AdFlySdk;
import com.adfly.sdk.core.bean.RegisterResponse;
import com.adfly.sdk.core.net.base.HttpRequest;
import com.adfly.sdk.core.net.base.RequestCallback;
import com.adfly.sdk.core.utils.NetworkUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.UUID;

import app.sdk.net.parse.JsonResponseHandler;

/**
 * Stand-in for the AdFly SDK's API: the registration is answered here, on the main looper, through
 * the SDK's own JsonResponseHandler. While the device is offline it fails as a request would; online
 * it gives the app a user id made from its key and the advertiser id.
 */
public class API {
    public static HttpRequest initRequest(String appKey, String appSecret, String advertiserId, RequestCallback callback) {
        JsonResponseHandler<RegisterResponse> handler = new JsonResponseHandler<RegisterResponse>(
                json -> new Gson().fromJson(json.getAsJsonObject().get("data"), RegisterResponse.class), callback);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!NetworkUtils.isNetworkConnected(AdFlySdk.getInstance().getContext())) {
                handler.onHttpError(null, new IOException("network unreachable"));
                return;
            }
            JsonObject data = new JsonObject();
            data.addProperty("uid", UUID.nameUUIDFromBytes((appKey + ":" + advertiserId).getBytes()).toString());
            data.addProperty("publisherFlag", 1);
            JsonObject body = new JsonObject();
            body.addProperty("code", 0);
            body.add("data", data);
            handler.parseResponse(body.toString());
        });
        return new HttpRequest();
    }
}
