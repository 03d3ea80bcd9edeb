package com.appsflyer;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import util.CommonUtil;

/**
 * Holds shared application-level state.
 *
 * Provides access to the global Context, a main thread Handler, and runtime state flags.
 */
public class AppState {
    public static boolean inForeground;

    private static Application context;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private static boolean initialized = false;

    /**
     * @return Main-thread Handler.
     */
    public static Handler getHandler() {
        return HANDLER;
    }

    /**
     * Initializes static application state with the provided Application instance
     * and records whether this is the first run of the current day.
     *
     * @param app The global Application instance.
     */
    public static void init(Application app) {
        context = app;
        initialized = checkDailyFirstRun();
    }
    /**
     * @return Application Context instance.
     */
    public static Application getContext() {
        return context;
    }

    /**
     * @return true if init() ran on the first run of the current day.
     */
    public static boolean isFirstRunToday() {
        return initialized;
    }

    // Compares the day of the stored timestamp with today; on a new day stores the current time.
    private static boolean checkDailyFirstRun() {
        long prev = CommonUtil.getByKey(getContext(), Strings.StringDecoder.decode(new byte[]{}, ""), 0L);
        long now = System.currentTimeMillis();
        boolean isNewDay = (int)(now / (24 * 3600 * 1000)) != (int)(prev / (24 * 3600 * 1000));
        if (isNewDay) {
            CommonUtil.putAndCommitKey(getContext(), Strings.StringDecoder.decode(new byte[]{}, ""), now);
        }
        return isNewDay;
    }
}
