package com.sdk.ks.kssdk.tools;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times of the downtime notice, written "yyyy-MM-dd HH:mm:ss".
 */
public class TimeUtils {

    /**
     * Whether now lies in the downtime window; a window that is missing or unreadable is no
     * downtime.
     */
    public static boolean checkDownTime(String start_time, String end_time) {
        if (TextUtils.isEmpty(start_time) || TextUtils.isEmpty(end_time)) {
            return false;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Date now = new Date();
            return !now.before(format.parse(start_time)) && now.before(format.parse(end_time));
        } catch (ParseException e) {
            return false;
        }
    }
}
