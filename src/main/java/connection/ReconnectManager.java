/*
 * Drives reconnection to the server from bus events; init registers for network, connection-state,
 * check, idle and resume events and records the current network state. A DISCONNECTED state
 * schedules a retry on the main-thread Handler, with a delay that doubles per consecutive failure
 * up to 60 seconds. CONNECTED, network recovery and app resume reset that backoff. Every attempt
 * goes through tryConnect, which does nothing while a pause from pauseFor is active, or when the
 * app is in the background or offline.
 */
package connection;

import android.os.Handler;
import android.os.Looper;

import analytics.AnalyticsFacade;
import event.EventBus;
import event.EventListener;
import event.EventType;
import analytics.DeviceInfo;
import settings.SdkSettings;

import com.appsflyer.AppState;

/**
 * 重连管理器
 * 断开连接后的重连策略：
 * 1.重连间隔以指数的方式增加，最长60秒
 * 2.网络状态改变时，立刻重连
 * 3.网络不可用时，不执行重连
 */
public class ReconnectManager implements EventListener {
    private static ReconnectManager instance;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean retryPending = false;
    private boolean networkAvailable;
    // 网络的类型：
    private int networkType;
    // 重连间隔（秒）
    private int backoffSeconds;
    // 连续错误次数
    private int failureCount = 0;
    // 屏蔽多少秒
    private int pauseSeconds;

    public static ReconnectManager getInstance() {
        if (instance == null) {
            instance = new ReconnectManager();
        }
        return instance;
    }

    public ReconnectManager() {
        backoffSeconds = 1; // 基础重连间隔 1秒
    }

    public void init() {
        EventBus.getInstance().register(this, EventType.NETWORK_CHANGED);
        EventBus.getInstance().register(this, EventType.CONNECTION_STATE_CHANGED);
        EventBus.getInstance().register(this, EventType.CONNECTION_CHECK);
        EventBus.getInstance().register(this, EventType.IDLE);
        EventBus.getInstance().register(this, EventType.APP_RESUMED);
        networkAvailable = DeviceInfo.isNetworkAvailable(AppState.getContext());
        networkType = DeviceInfo.getNetworkType(AppState.getContext());
        resetBackoff();
    }

    /**
     * 重置重连间隔和错误次数
     */
    public void resetBackoff() {
        // Cancels any queued retry so a delay left from earlier failures cannot fire after the
        // reset.
        mHandler.removeCallbacks(retryRunnable);
        retryPending = false;
        failureCount = 0;
        backoffSeconds = 1;
    }

    Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            tryConnect();
        }
    };
    /**
     * Posted by pauseFor; it clears the pause first, because tryConnect returns early while
     * pauseSeconds is nonzero.
     */
    Runnable resumeRunnable = new Runnable() {
        @Override
        public void run() {
            pauseSeconds = 0;
            resetBackoff();
            tryConnect();
        }
    };

    @Override
    public void onEvent(EventType event, Object data) {
        switch (event) {
            case NETWORK_CHANGED://网络连接状态改变
                // Payloads are cast unchecked, so NETWORK_CHANGED must carry a Boolean and
                // CONNECTION_STATE_CHANGED a ConnectionState.
                onNetworkChanged((Boolean) data);
                break;//true:可用的；
            case CONNECTION_STATE_CHANGED://服务器链接状态改变
                handleState((ConnectionManager.ConnectionState) data);
                break;
            case CONNECTION_CHECK:
                retryIfDisconnected();
                break;
            case IDLE:
                onIdle();
                break;
            case APP_RESUMED:
                onResume();
                break;
            default:
                break;
        }
    }

    private void onIdle() {
    }

    /**
     * 未连接时尝试重连
     */
    private void retryIfDisconnected() {
        if (!ConnectionManager.getInstance().isConnected()) {
            tryConnect();
        }
    }

    /**
     * 服务器链接状态改变
     */
    private void handleState(ConnectionManager.ConnectionState state) {
        switch (state) {
            case CONNECTED://已连接
                resetBackoff();
                pauseSeconds = 0;// 屏蔽多少秒
                // Analytics is toggled only when the setting asks to disable tracking offline;
                // otherwise its state is left alone.
                if (SdkSettings.getInstance().disableTrackingWhenOffline()) {
                    AnalyticsFacade.setEnabled(true);
                }
                break;
            case DISCONNECTED:// 未连接/已断开
                if (SdkSettings.getInstance().disableTrackingWhenOffline()) {
                    AnalyticsFacade.setEnabled(false);
                }
                scheduleRetry();
                break;
            default:
                break;
        }
    }

    private void scheduleRetry() {
        if (isPaused()) {
            return;
        }
        ConnectionManager.ConnectionState state = ConnectionManager.getInstance().getState();
        // 这几个状态下不安排重连
        switch (state) {
            // An attempt in progress or a live connection needs no retry, and failureCount is not
            // increased.
            case CONNECTING:
            case CONNECTED:
            case READY:
                return;
        }
        failureCount++;
        // The first failure keeps the current interval and later ones double it; after a reset,
        // failures 1 to 7 wait 1, 2, 4, 8, 16, 32 and 60 seconds, the last capped from 64.
        if (failureCount > 1) {
            backoffSeconds *= 2;
            if (backoffSeconds > 60) {
                backoffSeconds = 60;
            }
        }
        // This is the only place a retry is posted, and removing first keeps at most one queued.
        mHandler.removeCallbacks(retryRunnable);
        mHandler.postDelayed(retryRunnable, backoffSeconds * 1000);
    }

    private void tryConnect() {
        if (isPaused()) {
            return;
        }
        // 联网执行
        if (AppState.inForeground && DeviceInfo.isNetworkAvailable(AppState.getContext())) {
            // The pending retry is dropped because this attempt replaces it.
            mHandler.removeCallbacks(retryRunnable);
            ConnectionManager.getInstance().connect();
        }
    }

    /**
     * 网络连接状态改变
     *
     * @param available true:可用的；
     */
    private void onNetworkChanged(boolean available) {
        int currentNetworkType = DeviceInfo.getNetworkType(AppState.getContext());
        if (available) {
            // Reconnects only when the network was previously unavailable, the network type
            // switched, or the connection manager reports it needs a reconnect; repeated identical
            // available events do nothing.
            if (available != networkAvailable || currentNetworkType != networkType
                    || ConnectionManager.getInstance().needsReconnect()) {
                resetBackoff();
                tryConnect();
            }
        }
        networkAvailable = available;
        networkType = DeviceInfo.getNetworkType(AppState.getContext());
    }

    /**
     * 停止连接多少秒
     */
    public void pauseFor(int seconds) {
        // A new call replaces any earlier pause timer; after seconds*1000 ms resumeRunnable ends
        // the pause, resets backoff and tries to connect.
        pauseSeconds = seconds;
        mHandler.removeCallbacks(resumeRunnable);
        mHandler.postDelayed(resumeRunnable, pauseSeconds * 1000);
    }

    boolean isPaused() {
        // Any nonzero value counts as paused, negative ones included.
        return pauseSeconds != 0;
    }

    public void onResume() {
        // Uses the last recorded availability rather than a fresh query; tryConnect still checks
        // the live network itself.
        if (networkAvailable) {
            // 立即尝试重连一次。
            resetBackoff();
            tryConnect();
        }
    }
}
