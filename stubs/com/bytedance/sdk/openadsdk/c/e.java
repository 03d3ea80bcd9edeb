// Stand-in for the Pangle ad SDK's event reporter (not served): logs each event.
package com.bytedance.sdk.openadsdk.c;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.core.f.j;

import java.util.Map;

public class e {

    public static void f(Context context, j ad, String tag, String label, Map<String, Object> extra) {
        Log.i("PangleEvent", tag + " " + label + (extra == null ? "" : " " + extra));
    }
}
