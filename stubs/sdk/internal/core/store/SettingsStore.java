package sdk.internal.core.store;

import android.content.Context;

import com.torrono.sdk.FlatAdSDK;

import java.util.List;

/** Stand-in for the FlatAds SDK's settings store: its preferences file flat_settings. */
public class SettingsStore {
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static void putString(String key, String value) {
        FlatAdSDK.appContext.getSharedPreferences("flat_settings", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void putFloat(String key, float value) {
        FlatAdSDK.appContext.getSharedPreferences("flat_settings", Context.MODE_PRIVATE).edit().putFloat(key, value).apply();
    }
}
