package util;

import android.content.SharedPreferences;

import java.lang.reflect.Field;

import common.Storage;
import prefs.PreferenceHelper;

/** The stores keep the preferences of the first app they see; tests point them at the current one. */
public class Stores {
    public static void reset() throws Exception {
        for (Class<?> store : new Class<?>[]{CommonUtil.class, Storage.class, PreferenceHelper.class}) {
            for (Field field : store.getDeclaredFields()) {
                if (field.getType() == SharedPreferences.class) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }
}
