package com.sdk.ks.sdktools.tools;

import android.app.Activity;
import android.content.Context;

/**
 * 按名称查找资源 id
 */
public class ResUtils {
    private static ResUtils instance;
    private final Context context;

    private ResUtils(Context context) {
        this.context = context;
    }

    public static void init(Activity activity) {
        instance = new ResUtils(activity.getApplicationContext());
    }

    public static ResUtils getInstance() {
        return instance;
    }

    public int getStringResByName(String name) {
        return ResIdManger.getResId(context, "string", name);
    }

    public int getLayoutResByName(String name) {
        return ResIdManger.getResId(context, "layout", name);
    }

    public int getIdResByName(String name) {
        return ResIdManger.getResId(context, "id", name);
    }

    public int getStyleResIDByName(String name) {
        return ResIdManger.getResId(context, "style", name);
    }
}
