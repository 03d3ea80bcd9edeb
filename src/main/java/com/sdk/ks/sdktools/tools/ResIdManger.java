package com.sdk.ks.sdktools.tools;

import android.content.Context;

/**
 * 资源 id 查找, 0 when the app has no resource of that type and name
 */
public class ResIdManger {

    public static int getResId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
