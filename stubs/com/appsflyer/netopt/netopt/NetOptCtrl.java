package com.appsflyer.netopt.netopt;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the network optimiser: it tunes nothing, keeps the config and user it is handed and
 * logs the lifecycle it is told of (tag NetOptCtrl).
 */
public class NetOptCtrl {
    private static final NetOptCtrl INSTANCE = new NetOptCtrl();

    public String config;
    public String uid;

    public static NetOptCtrl getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        Log.v("NetOptCtrl", "init " + app.getPackageName());
    }

    public void onActivityStarted(Activity activity) {
        Log.v("NetOptCtrl", "started " + activity.getLocalClassName());
    }

    public void onActivityResumed(Activity activity) {
        Log.v("NetOptCtrl", "resumed " + activity.getLocalClassName());
    }

    public void onActivityDestroyed(Activity activity) {
        Log.v("NetOptCtrl", "destroyed " + activity.getLocalClassName());
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.v("NetOptCtrl", "result " + requestCode + " " + resultCode);
    }

    public void setNetOptConfig(String config, String uid) {
        this.config = config;
        this.uid = uid;
        Log.v("NetOptCtrl", "config " + config + " for " + uid);
    }
}
