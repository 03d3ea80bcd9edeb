// Stand-in for the Pangle ad SDK's open-in-app tracker (not served): logs each opened ad.
package com.bytedance.sdk.openadsdk.c;

import android.util.Log;

import com.bytedance.sdk.openadsdk.core.f.j;

public class n {
    private static final n INSTANCE = new n();

    public static n a() {
        return INSTANCE;
    }

    public void a(j ad, String tag) {
        Log.i("PangleEvent", tag + " opened");
    }
}
