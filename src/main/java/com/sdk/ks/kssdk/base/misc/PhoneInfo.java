package com.sdk.ks.kssdk.base.misc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.kkk.sdk.util.PhoneInfoUtil;

import com.sdk.ks.sdktools.data.UserData;

import java.io.File;
import java.util.UUID;

/**
 * The device facts sent with every request, read once.
 */
public class PhoneInfo {

    public static String model = Build.MODEL;
    public static String brand = Build.BRAND;

    private static PhoneInfo instance;

    public String IMEI;
    public String mac;
    public String deviceInfo;
    public String utma;
    public String resolution;
    public String androidVersion;
    public int androidLevel;
    public String isEmulator;
    public String isRoot;
    public String serial;
    public String serialNumber;
    /** Apps may not read it since Android 10. */
    public String IMSI = "";
    public String android_Id;
    public String operatCodeStr;
    public String uuidstr;

    private final Context context;

    public static PhoneInfo getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PhoneInfo(context.getApplicationContext());
        }
        return instance;
    }

    @SuppressLint("HardwareIds")
    private PhoneInfo(Context context) {
        this.context = context;
        IMEI = PhoneInfoUtil.getImeiCode(context);
        mac = PhoneInfoUtil.getMacAddress(context);
        deviceInfo = UserData.Instance().getDevice_info();
        utma = UserData.Instance().getUtma();
        resolution = PhoneInfoUtil.getDisplay(context);
        androidVersion = Build.VERSION.RELEASE;
        androidLevel = Build.VERSION.SDK_INT;
        isEmulator = Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.contains("goldfish") ? "1" : "0";
        isRoot = new File("/system/xbin/su").exists() || new File("/system/bin/su").exists() ? "1" : "0";
        serial = Build.SERIAL;
        serialNumber = getSaved(SharePreferencesUtil.SERIAL, Build.SERIAL);
        android_Id = UserData.Instance().getAndroid_id();
        operatCodeStr = PhoneInfoUtil.getOper(context);
        uuidstr = getSaved(SharePreferencesUtil.UUID, UUID.randomUUID().toString());
    }

    /**
     * The value kept under key, else the given one, kept from now on.
     */
    private String getSaved(String key, String value) {
        String saved = SharePreferencesUtil.getString(context, key);
        if (TextUtils.isEmpty(saved)) {
            SharePreferencesUtil.setString(context, key, value);
            return value;
        }
        return saved;
    }

    public String getNetWorkType() {
        return PhoneInfoUtil.getNet(context);
    }

    public String getLocation() {
        return PhoneInfoUtil.getLocation(context);
    }
}
