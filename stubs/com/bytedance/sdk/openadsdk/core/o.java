// Stand-in for the Pangle ad SDK's context holder (not served): the app's Application.
package com.bytedance.sdk.openadsdk.core;

import android.app.ActivityThread;
import android.content.Context;

public class o {

    public static Context a() {
        return ActivityThread.currentApplication();
    }
}
