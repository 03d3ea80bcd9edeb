package com.appsflyer;

import android.app.Application;
import android.text.TextUtils;

/** Gives the game server's address the app starts with to the socket client (its setting "ks.server.game"). */
public class NetworkBootstrap {
    public static void init(Application app, String url) {
        if (!TextUtils.isEmpty(url)) {
            System.setProperty("ks.server.game", url);
        }
    }
}
