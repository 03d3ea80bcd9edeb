package com.torrono.sdk;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torrono.sdk.callback.InitListener;
import com.torrono.sdk.response.InitResponse;
import com.torrono.sdk.response.Result;

import app.init.InitCallback;

/**
 * Stand-in for the FlatAds SDK's entry: it keeps the app's context and, on the main looper, hands
 * its init settings (this run's time, full log upload, gzip) to the SDK's InitCallback and tells the
 * listener. It reaches no ad server.
 */
public class FlatAdSDK {
    public static Context appContext;

    public static void initialize(Application application, String appId, String token, InitListener listener) {
        appContext = application;
        new Handler(Looper.getMainLooper()).post(() -> {
            Result<InitResponse> result = new Result<>();
            result.data = new InitResponse();
            result.data.lastupdatetime = String.valueOf(System.currentTimeMillis() / 1000);
            result.data.base = new InitResponse.Base();
            result.data.base.uploadLogRatio = 1f;
            result.data.base.compression = "gzip";
            new InitCallback().onSuccess(result);
            listener.onSuccess();
        });
    }
}
