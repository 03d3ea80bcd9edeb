package com.adfly.sdk.core;

import android.content.Context;

/** Stand-in for the AdFly SDK: keeps the user id the registration gave. */
public class ConfigHelp {
    public static void a(Context context, String uid) {
        context.getSharedPreferences("adfly_sdk", Context.MODE_PRIVATE).edit().putString("uid", uid).apply();
    }
}
