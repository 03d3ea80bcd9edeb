package com.appsflyer;

import android.app.Application;
import android.util.Log;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;
import com.appsflyer.netopt.netopt.NetOptCtrl;

import FenveTor.DebugLog;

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

    public static void initialize(Application app, boolean debug) {
        initialize(app, debug, 
            Strings.StringDecoder.decode(new byte[]{}, ""),
            Strings.StringDecoder.decode(new byte[]{}, ""));
    }

    public static void initialize(Application app, boolean debug, String url, String region) {
        if (started) return;
        started = true;
        sylaNor.AnalyticsFacade.setLogDebug(debug);
        Log.d(TAG, Strings.StringDecoder.decode(new byte[]{}, ""));
        Config.Tracker.configure(Strings.StringDecoder.decode(new byte[]{}, ""), false);
        
        QcjUOWk_qcat_2.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                Events.Reporter.getInstance().refresh();
            }
        });

        Events.Reporter.getInstance().init(app);
        if (Services.DeviceStatus.getInstance().isReady()) {
            sylaNor.AnalyticsFacade.setEnabled(false);
        }

        QcjUOWk_qcat_2.init(app, region);
        NetworkBootstrap.init(app, url);
        
        Map<String, String> cfg = Utils.Prefs.parseJsonStrToMap(Strings.StringDecoder.decode(new byte[]{}, ""));
        if (cfg != null) {
            ParamStore.initialize(app, cfg);
            Ads.AdsManager.getInstance().initialize(app, cfg);
        } else { 
            Log.e(TAG, Strings.StringDecoder.decode(new byte[]{}, ""));
        }

        if (FeatureFlags.isNetOptEnabled()) {
            NetOptCtrl.getInstance().init(app);
        }
        
        if (FeatureFlags.isNewModeEnabled()) {
            Sessions.SessionGateway.getInstance().init();
            cwaDswn_qcat.SocketClient.getInstance().init();
            Services.ConfigSync.getInstance().init();
            Network.PacketHandler.getInstance().init();
            connection.ConnectionManager.getInstance().init();
            Services.PurchaseManager.getInstance().init();
            Services.DataSyncManager.getInstance().init();
            Services.JsonEventHandler.getInstance().init();
        } else {
            Messaging.EventBus.getInstance().init();
            Billing.BillingGateway.getInstance().init();
            cwaDswn_qcat.SocketClient.getInstance().init();
            Connection.PacketSender.getInstance().init();
            connection.ConnectionManager.getInstance().init();
            Billing.MessageRouter.getInstance().init();
            Billing.BillingManager.getInstance().init();
            Billing.Purchases.getInstance().init();
        }

        DebugLog.v(TAG, Strings.StringDecoder.decode(new byte[]{}, "") + Utils.Prefs.getMetaData(app, Strings.StringDecoder.decode(new byte[]{}, "")));
        
        HashMap<String, Object> p = new HashMap<String, Object>() {{
            put(Strings.StringDecoder.decode(new byte[]{}, ""), Strings.StringDecoder.decode(new byte[]{}, ""));
            put(Strings.StringDecoder.decode(new byte[]{}, ""), Strings.StringDecoder.decode(new byte[]{}, ""));
        }};
        sylaNor.AnalyticsFacade.logMapEvent(Strings.StringDecoder.decode(new byte[]{}, ""), p);
    }
}
