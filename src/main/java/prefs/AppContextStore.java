/*
 * Keeps one static Context, set by init; getContext returns null until then.
 */
package prefs;

import android.content.Context;

public class AppContextStore {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void init(Context context) {
        AppContextStore.context = context;
    }
}
