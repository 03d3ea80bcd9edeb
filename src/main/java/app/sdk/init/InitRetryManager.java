/*
 * Drives the SDK registration request with retries. requestInit keeps one request in flight at a
 * time. Each failure raises retryCount, schedules a retry after retryCount squared times ten
 * seconds, and registers a connectivity receiver once. When the network returns while the app is
 * in the foreground and idle, the receiver resets the count and requests again at once. On success
 * the manager stores the response, stops retrying, unregisters the receiver, saves the uid and
 * publisher flag, and notifies the listener held by the host.
 */
package app.sdk.init;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.adfly.sdk.core.AdFlySdk;
import com.adfly.sdk.core.AppLifecycle;
import com.adfly.sdk.core.Config;
import com.adfly.sdk.core.ConfigHelp;
import com.adfly.sdk.core.SdkConfiguration;
import com.adfly.sdk.core.bean.RegisterResponse;
import com.adfly.sdk.core.net.api.API;
import com.adfly.sdk.core.net.base.HttpRequest;
import com.adfly.sdk.core.net.base.RequestCallback;
import com.adfly.sdk.core.utils.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 初始化重试管理器
 * 封装了注册/初始化请求的重试逻辑，包括：
 * - 重试计数与递增延迟
 * - Disposable 的创建与取消
 * - 请求失败后的自动重试调度
 * - 网络连接变化时的立即重试（广播接收）
 *
 */
public class InitRetryManager {

    /**
     * 宿主接口：其实现持有初始化完成的监听器
     */
    public interface Host {
    }

    /**
     * On success host is cast to SdkInitializer, so any other Host implementation fails there with
     * a ClassCastException.
     */
    public final Context context;
    public final SdkConfiguration configuration;
    public final Host host;

    // 重试定时器
    public Disposable retryTimer;

    // 当前正在执行的注册请求（null 表示无在途请求）
    public HttpRequest initRequest;

    // 重试次数，用于计算递增延迟
    public int retryCount = 0;
    //注册结果
    public RegisterResponse registerResponse;

    // 标记网络监听是否已动态注册（用于去重）
    public boolean receiverRegistered = false;

    // 用于网络监听注册/注销的线程安全
    public final Object lock = new Object();

    // 构造函数
    public InitRetryManager(Context context, SdkConfiguration configuration, Host host) {
        this.context = context;
        this.configuration = configuration;
        this.host = host;
    }

    // ==================== 对外方法 ====================

    /**
     * 发起注册/初始化请求（如果当前没有在途请求）
     */
    public void requestInit() {
        // A non-null initRequest marks a request in flight, so a call made meanwhile does nothing.
        // Every callback clears it first.
        if (initRequest != null) {
            return;
        }
        initRequest = API.initRequest(configuration.getAppKey(), configuration.getAppSecret(), Config.ADVERTISER_ID, new RequestCallback(){

            @Override
            public void onError() {
                // Both failure paths clear the in-flight request so the next requestInit is not
                // skipped. They then raise retryCount, so the first retry waits 10 seconds, the
                // second 40 and the third 90.
                Log.e("", "init error");
                initRequest = null;
                retryCount++;
                // 请求出错，调度重试
                scheduleRetry();
                // 同时注册网络监听，网络恢复时立即重试
                registerNetworkReceiver(InitRetryManager.this);
            }

            @Override
            public void onFailed(int i, String msg, String source) {
                Log.e("", "init failed: " + i + ", " + source);
                initRequest = null;
                retryCount++;
                scheduleRetry();
                registerNetworkReceiver(InitRetryManager.this);
            }

            @Override
            public void onSuccessed(Object result) {
                // cancelRetry resets retryCount and drops the timer, so no pending retry fires
                // after success. Removing the receiver stops connectivity changes from starting
                // new requests.
                RegisterResponse response = (RegisterResponse) result;
                initRequest = null;
                registerResponse = response;
                cancelRetry();
                unregisterNetworkReceiver();
                ConfigHelp.a(context, response.getUid());
                // The publisher flag is written to the static Config before the listener is
                // notified, so the listener already sees it.
                Config.publisherFlag = response.getPublisherFlag();
                ((SdkInitializer) host).initializationListener.onInitializationFinished();
            }

        });
    }

    /**
     * 调度重试定时器（延迟时间为重试次数的平方乘以 10 秒，为 0 时立即请求）
     */
    public void scheduleRetry() {
        // Disposing the earlier timer first keeps at most one retry pending.
        if (retryTimer != null) {
            retryTimer.dispose();
        }
        // The int cast applies to the square before the multiply, so retryCount 2 gives 4 times
        // 10, which is 40 seconds. A count of 0, as after cancelRetry, gives 0 and sends the
        // request at once.
        int delaySeconds = (int) Math.pow(retryCount, 2) * 10;
        if (delaySeconds > 0) {
            retryTimer = Observable.timer(delaySeconds, TimeUnit.SECONDS)
                    .subscribe(this::onRetryTimer);
        } else {
            requestInit();
        }
    }

    /**
     * 取消重试定时器并重置重试次数
     */
    public void cancelRetry() {
        // Resetting the count here restarts the backoff at 10 seconds on the next failure.
        retryCount = 0;
        if (retryTimer != null) {
            retryTimer.dispose();
            retryTimer = null;
        }
    }

    // ==================== 查询方法 ====================

    /**
     * 是否已有注册结果（初始化成功）
     */
    public boolean hasRegisterResponse() {
        return registerResponse != null;
    }

    /**
     * 是否有进行中的注册请求
     */
    public final boolean hasInitRequest() {
        return initRequest != null;
    }

    // ==================== 内部方法 ====================

    /**
     * 重试定时器到期回调
     * @param l 定时器发出的值，忽略
     */
    private synchronized void onRetryTimer(Long l) {
        // The timer is cleared before requestInit so that retryIfIdle sees no pending timer. With
        // Observable.timer's default scheduler this runs on a background thread.
        retryTimer = null;
        requestInit();
    }

    /**
     * 在没有注册结果、在途请求和定时器时，重置重试次数并立即发起重试
     */
    public static void retryIfIdle(InitRetryManager manager) {
        // Locks the manager itself, the same monitor onRetryTimer holds. cancelRetry zeroes
        // retryCount, so the following scheduleRetry computes a zero delay and requests
        // immediately.
        synchronized (manager) {
            if (!manager.hasRegisterResponse() && !manager.hasInitRequest() && manager.retryTimer == null) {
                manager.cancelRetry();
                manager.scheduleRetry();
            }
        }
    }

    /**
     * 动态注册 CONNECTIVITY_CHANGE 广播（用于网络恢复后立即重试）
     */
    public static void registerNetworkReceiver(InitRetryManager manager) {
        // The flag, checked and set under lock, lets repeated failures register the receiver only
        // once. In this class it is cleared only after a successful response.
        synchronized (manager.lock) {
            if (!manager.receiverRegistered) {
                manager.receiverRegistered = true;
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                manager.context.registerReceiver(manager.connectivityReceiver, filter);
            }
        }
    }

    /**
     * 取消注册 CONNECTIVITY_CHANGE 广播
     */
    private void unregisterNetworkReceiver() {
        // Skipping the call when not registered avoids the IllegalArgumentException that
        // unregisterReceiver throws for a receiver it does not know.
        synchronized (lock) {
            if (receiverRegistered) {
                context.unregisterReceiver(connectivityReceiver);
                receiverRegistered = false;
            }
        }
    }

    /**
     * 网络连接广播接收器：网络恢复 + 前台 + 无注册结果 + 无在途请求 时立即发起重试
     */
    public final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Retries only when the network is connected, the SDK's app lifecycle reports the
            // foreground, and there is no response and no request in flight. retryIfIdle then
            // rechecks these conditions, plus the timer, under the manager's lock.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (NetworkUtils.isNetworkConnected(context)) {
                    AppLifecycle lifecycle = AdFlySdk.getInstance().getAppLifecycle();
                    if (lifecycle != null && lifecycle.isAppInForground()
                            && !hasRegisterResponse() && !hasInitRequest()) {
                        retryIfIdle(InitRetryManager.this);
                    }
                }
            }
        }
    };
}
