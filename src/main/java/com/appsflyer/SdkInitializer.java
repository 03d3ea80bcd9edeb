/*
 * Starts the SDK's subsystems once per process. It sets analytics debug logging, configures the
 * tracker, registers an attribution listener, and initializes the platform, attribution and
 * network layers. It then parses a decoded JSON config and hands the result to the parameter store
 * and the ads manager. A feature switch chooses which managers start and in what order. The static
 * tracker is created when the class loads and is shared through getTracker.
 */
package com.appsflyer;

import android.app.Application;
import android.util.Log;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;
import com.appsflyer.netopt.netopt.NetOptCtrl;

import services.DataSyncManager;
import services.PurchaseManager;
import billing.BillingManager;
import utils.DebugLog;
import ads.AdsManager;
import connection.ConnectionManager;
import event.EventBus;
import platform.PlatformManager;
import util.CommonUtil;

import java.util.HashMap;
import java.util.Map;

public class SdkInitializer {
    private static final Config.Tracker tracker;
    private static boolean started;
    private static String TAG = "";

    static {
        TAG = Strings.StringDecoder.decode(new byte[]{}, "");
        tracker = new Config.Tracker();
        started = false;
    }

    public static Config.Tracker getTracker() {
        return tracker;
    }

    /**
     * Delegates to the full overload, passing decoded default values for url and region.
     */
    public static void initialize(Application app, boolean debug) {
        initialize(app, debug, 
            Strings.StringDecoder.decode(new byte[]{}, ""),
            Strings.StringDecoder.decode(new byte[]{}, ""));
    }

    public static void initialize(Application app, boolean debug, String url, String region) {
        // The flag is set before any work and is never reset, so a repeated call, including one
        // made during startup, returns immediately.
        if (started) return;
        started = true;
        analytics.AnalyticsFacade.setLogDebug(debug);
        Log.d(TAG, Strings.StringDecoder.decode(new byte[]{}, ""));
        Config.Tracker.configure(Strings.StringDecoder.decode(new byte[]{}, ""), false);
        
        // Registered before AdjustTracker.init, so any attribution change after startup makes
        // PlatformManager refresh its config.
        AdjustTracker.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                PlatformManager.getInstance().refreshConfig();
            }
        });

        PlatformManager.getInstance().init(app);
        // If the connection manager already reports ready at this point, analytics event sending
        // is turned off.
        if (ConnectionManager.getInstance().isReady()) {
            analytics.AnalyticsFacade.setEnabled(false);
        }

        AdjustTracker.init(app, region);
        NetworkBootstrap.init(app, url);
        
        // A null parse result skips ParamStore and AdsManager setup and only logs an error.
        // Startup still continues with the steps below.
        Map<String, String> cfg = CommonUtil.parseJsonStrToMap(Strings.StringDecoder.decode(new byte[]{}, ""));
        if (cfg != null) {
            ParamStore.initialize(app, cfg);
            AdsManager.getInstance().initialize(app, cfg);
        } else { 
            Log.e(TAG, Strings.StringDecoder.decode(new byte[]{}, ""));
        }

        if (FeatureSwitches.netOptEnabled()) {
            NetOptCtrl.getInstance().init(app);
        }
        
        // Both branches start SocketClient, ConnectionManager and DataSyncManager. Internal mode
        // also starts ConfigLoader and PurchaseManager, and otherwise EventBus and BillingManager
        // start instead.
        if (FeatureSwitches.internalMode()) {
            connection.SocketClient.getInstance().init();
            config.ConfigLoader.getInstance().init();
            connection.ConnectionManager.getInstance().init();
            PurchaseManager.getInstance().init();
            DataSyncManager.getInstance().init();
        } else {
            EventBus.getInstance().init();
            connection.SocketClient.getInstance().init();
            connection.ConnectionManager.getInstance().init();
            DataSyncManager.getInstance().init();
            BillingManager.getInstance().init();
        }

        DebugLog.v(TAG, Strings.StringDecoder.decode(new byte[]{}, "") + CommonUtil.getMetaData(app, Strings.StringDecoder.decode(new byte[]{}, "")));
        
        // An anonymous HashMap subclass whose instance initializer puts two decoded entries, then
        // sent as a single map event.
        HashMap<String, Object> p = new HashMap<String, Object>() {{
            put(Strings.StringDecoder.decode(new byte[]{}, ""), Strings.StringDecoder.decode(new byte[]{}, ""));
            put(Strings.StringDecoder.decode(new byte[]{}, ""), Strings.StringDecoder.decode(new byte[]{}, ""));
        }};
        analytics.AnalyticsFacade.logMapEvent(Strings.StringDecoder.decode(new byte[]{}, ""), p);
    }
}
