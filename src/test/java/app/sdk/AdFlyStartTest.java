package app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.adfly.sdk.core.Config;
import com.adfly.sdk.core.net.base.RequestCallback;
import com.adfly.sdk.core.net.http.Http;
import com.torrono.sdk.FlatAdSDK;
import com.torrono.sdk.response.InitResponse;
import com.torrono.sdk.response.Result;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ads.AdFlyManager;
import ads.AdsStart;
import app.init.InitCallback;
import app.sdk.net.parse.JsonResponseHandler;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The ad SDKs' start-up pieces in the tree: AdFly's registration with its retries and response parsing, FlatAds' init settings. */
@RunWith(RobolectricTestRunner.class)
public class AdFlyStartTest {

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static void online(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void registrationIsRetriedUntilTheServiceAnswers() throws Exception {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        online(false);
        AdsStart.start("adfly-key", null); // the first try fails: retried in 10 s
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper(); // fails again: retried in 2² × 10 s
        online(true);
        clock.advanceTimeBy(39, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        assertFalse(AdFlyManager.getInstance().isRewardedAdReady());

        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();
        assertTrue(AdFlyManager.getInstance().isRewardedAdReady());
        assertEquals(1, Config.publisherFlag);
        assertEquals(36, RuntimeEnvironment.getApplication().getSharedPreferences("adfly_sdk", 0).getString("uid", "").length());
    }

    @Test
    public void responsesMapToResultsAndErrorCodes() {
        List<String> results = new ArrayList<>();
        RequestCallback<String> callback = new RequestCallback<String>() {
            public void onError() {
            }

            public void onFailed(int code, String message, String body) {
                results.add(code + " " + message);
            }

            public void onSuccessed(String result) {
                results.add("ok " + result);
            }
        };
        JsonResponseHandler<String> handler = new JsonResponseHandler<>(json -> json.getAsJsonObject().get("data").getAsString(), callback);
        handler.parseResponse("{\"code\":0,\"data\":\"uid-1\"}");
        handler.parseResponse("{\"code\":7,\"message\":\"\",\"msg\":\"banned\"}");
        handler.parseResponse("{\"data\":1}");
        handler.parseResponse("not json");
        handler.onHttpError(new Http.HttpResult<>(404, "missing"), null);
        handler.onHttpError(new Http.HttpResult<>(503, "busy"), null);
        handler.onHttpError(null, new SocketTimeoutException("connect timeout"));
        handler.onHttpError(null, new IllegalStateException("closed"));
        assertEquals(List.of("ok uid-1", "7 banned", "-1000 null", "-1000 ", "-1005 ", "-1002 ", "-1003 ", "-1001 closed"), results);
    }

    @Test
    public void flatAdsInitSettingsAreStored() throws Exception {
        AdsStart start = AdsStart.start("flat-key", null);
        SharedPreferences settings = start.app.getSharedPreferences("flat_settings", 0);
        assertEquals("gzip", settings.getString("compression", null));
        assertEquals(1f, settings.getFloat("last_upload_log_ratio", 0), 0);

        Result<InitResponse> result = new Result<>();
        result.data = new InitResponse();
        result.data.base = new InitResponse.Base();
        result.data.base.uploadLogRatio = 0.25f;
        new InitCallback().onSuccess(result); // no time, no compression: those stay
        assertEquals(0.25f, settings.getFloat("last_upload_log_ratio", 0), 0);
        assertEquals("gzip", settings.getString("compression", null));
        result.data.base.uploadLogRatio = null;
        new InitCallback().onSuccess(result);
        assertEquals(1f, settings.getFloat("last_upload_log_ratio", 0), 0);

        FlatAdSDK.appContext = null; // nothing is stored without the SDK's context
        result.data.lastupdatetime = "1";
        new InitCallback().onSuccess(result);
        assertFalse(settings.getString("last_update_time", "").equals("1"));
    }
}
