package cn.kkk.sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * Stand-in for the account SDK's device facts, read from Android's own APIs; a fact the app may not
 * read gives "".
 */
@SuppressLint({"HardwareIds", "MissingPermission"})
public class PhoneInfoUtil {

    public static String getImeiCode(Context context) {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    /** An id for this device that stays the same across installs. */
    public static String getDeviceCode(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return EncoderUtil.encodeByMD5(androidId + Build.MANUFACTURER + Build.MODEL);
    }

    public static String getDisplay(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public static String getPhoneType() {
        return Build.MODEL;
    }

    public static String getPhoneSystem() {
        return Build.VERSION.RELEASE;
    }

    public static String getNet(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }

    public static String getOper(Context context) {
        String oper = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
        return oper == null ? "" : oper;
    }

    public static String getLocation(Context context) {
        try {
            Location l = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            return l == null ? "" : l.getLatitude() + "," + l.getLongitude();
        } catch (Exception e) {
            return "";
        }
    }
}
