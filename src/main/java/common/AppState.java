/*
 * Holds static state for the whole process. init stores an Application and getContext returns it.
 * A parameter map and a set of ignored keys are handed out by reference, so callers can change the
 * stored collections directly.
 */
package common;

import android.app.Application;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AppState {

    private static Application application;
    /**
     * Starts as an empty HashMap, so getParams never returns null.
     */
    private static Map<String, String> params = new HashMap<>();
    private static Set<String> ignoredKeys = new HashSet<>();



    /**
     * Removes each occurrence of the decoded marker text from link; a null link throws
     * NullPointerException.
     */
    public static String removeMarker(String link) {
        return link.replace(Strings.StringDecoder.decode(new byte[]{}, ""), "");
    }

    public static void init(Application app) {
        application = app;
    }

    public static Application getContext() {
        return application;
    }

    /**
     * A null argument leaves the current map in place; a non-null one replaces the reference, so
     * later changes by the caller show through getParams.
     */
    public static void setParams(Map<String, String> params) {
        if (params != null) {
            AppState.params = params;
        }
    }

    public static Map<String, String> getParams() {
        return params;
    }

    public static Set<String> getIgnoredKeys() {
        return ignoredKeys;
    }
}
