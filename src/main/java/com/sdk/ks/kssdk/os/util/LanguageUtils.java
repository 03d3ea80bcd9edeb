/*
 * Sets the locale of the app's Resources from a language code stored in UserData, falling back to
 * the device locale's language when none is stored. getLanguage supplies the code. Each
 * applyLanguage overload maps "en", "zh-Hans" and "zh-Hant" to fixed locales and pushes the
 * changed Configuration through updateConfiguration. The overloads differ on other codes: the
 * one-argument form keeps a device "zh" and forces English for the rest, while the two-argument
 * form uses Locale.getDefault(). refreshLanguage applies a change only when the current language
 * part differs.
 */
package com.sdk.ks.kssdk.os.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.sdk.ks.sdktools.data.UserData;
import com.sdk.ks.sdktools.log.Logger;

import java.util.Locale;

public class LanguageUtils {

    /**
     * 获取语言
     */
    public static String getLanguage(Context context) {
        String userLan = UserData.Instance().getLanguage();
        // TextUtils.isEmpty treats both null and "" as not stored.
        if (TextUtils.isEmpty(userLan)) {
            Configuration configuration = context.getResources().getConfiguration();
            // This yields only the language part, such as "zh" or "en", never the script-tagged
            // "zh-Hans" or "zh-Hant" forms that a stored setting can hold.
            userLan = configuration.locale.getLanguage();
        }
        return userLan;

    }

    public static void applyLanguage(Context context) {
        Resources resources = context.getResources();
        //获取设置对象
        Configuration configuration = resources.getConfiguration();
        //获取屏幕参数：获取分辨率、屏幕方向
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        //获取选择状态
        String language = LanguageUtils.getLanguage(context);
        // Throws NullPointerException if getLanguage returns null. The device's own Chinese ("zh",
        // when no language is stored) is kept; any other unlisted value falls back to English.
        switch (language) {
            case "en": // 英文
                configuration.locale = Locale.ENGLISH;
                break;
            case "zh-Hans": // 简体中文
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case "zh-Hant": // 繁体中文
                configuration.locale = Locale.TRADITIONAL_CHINESE;
                break;
            case "zh": // 设备的中文
                break;
            default:
                configuration.locale = Locale.ENGLISH;
        }
        Logger.d("语言" + configuration.locale.toString());
        resources.updateConfiguration(configuration, displayMetrics);
    }

    public static void applyLanguage(Context context, String language) {
        Resources resources = context.getResources();
        //获取设置对象
        Configuration configuration = resources.getConfiguration();
        //获取屏幕参数：获取分辨率、屏幕方向
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Unlike the one-argument overload, "zh" and any other unlisted code such as "fr" fall to
        // the default and take Locale.getDefault().
        switch (language) {
            case "en": // 英文
                configuration.locale = Locale.ENGLISH;
                break;
            case "zh-Hans": // 简体中文
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case "zh-Hant": // 繁体中文
                configuration.locale = Locale.TRADITIONAL_CHINESE;
                break;
            default:
                configuration.locale = Locale.getDefault();
        }
        Logger.d("语言" + configuration.locale.toString());
        resources.updateConfiguration(configuration, displayMetrics);
    }

    /**
     * 刷新语言
     */
    public static void refreshLanguage(Context context) {
        Logger.d("refreshLanguage");
        String language = LanguageUtils.getLanguage(context);
        Configuration configuration = context.getResources().getConfiguration();


        // For a stored "zh-Hans", applying sets the locale whose language part is "zh", which
        // never equals "zh-Hans", so applyLanguage runs on every refresh.
        String conLanguage = configuration.locale.getLanguage();
        if (!conLanguage.equals(language)) {
            LanguageUtils.applyLanguage(context, language);
        }

    }


}
