package com.spin.ok.gp;

import android.app.ActivityThread;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.spin.ok.gp.utils.Error;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the OkSpin SDK: it starts, loads icons and opens interactive ads on the main looper
 * once started, and tells its listener; an icon is a plain coloured square whose tap is a click, and an opened
 * interactive ad closes a few seconds later. It shows no real ad.
 */
public class OkSpin {
    static final long INTERACTIVE_MILLIS = 3000;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Set<String> ICONS = new HashSet<>();
    private static boolean init;
    private static SpinListener listener;

    public interface SpinListener {
        void onInitSuccess();
        void onInitFailed(Error error);
        void onIconReady(String id);
        void onIconLoadFailed(String id, Error error);
        void onIconShowFailed(String id, Error error);
        void onIconClick(String id);
        void onInteractiveOpen(String id);
        void onInteractiveOpenFailed(String id, Error error);
        void onInteractiveClose(String id);
        void onOfferWallOpen(String id);
        void onOfferWallOpenFailed(String id, Error error);
        void onOfferWallClose(String id);
    }

    public static boolean isInit() {
        return init;
    }

    public static void initSDK(String key) {
        init = true;
        HANDLER.post(() -> listener.onInitSuccess());
    }

    public static void setListener(SpinListener spinListener) {
        listener = spinListener;
    }

    public static void loadIcon(String id) {
        HANDLER.post(() -> {
            ICONS.add(id);
            listener.onIconReady(id);
        });
    }

    public static boolean isIconReady(String id) {
        return ICONS.contains(id);
    }

    public static View showIcon(String id) {
        if (!isIconReady(id)) {
            listener.onIconShowFailed(id, new Error("icon not ready"));
            return null;
        }
        View icon = new View(ActivityThread.currentApplication());
        icon.setBackgroundColor(Color.rgb(156, 39, 176));
        icon.setOnClickListener(v -> {
            listener.onIconClick(id);
            openInteractive(id);
        });
        return icon;
    }

    public static boolean isInteractiveReady(String id) {
        return init;
    }

    public static void openInteractive(String id) {
        if (!init) {
            return;
        }
        listener.onInteractiveOpen(id);
        HANDLER.postDelayed(() -> listener.onInteractiveClose(id), INTERACTIVE_MILLIS);
    }
}
