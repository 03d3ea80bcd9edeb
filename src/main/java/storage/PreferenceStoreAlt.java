/*
 * BaseStore subclass that only passes the context and key to its parent.
 */
package storage;

import android.content.Context;

import storage.BaseStore;

public class PreferenceStoreAlt extends BaseStore {

    public PreferenceStoreAlt(Context context, String key) {
        super(context, key);
    }
}
