/*
 * Reads meta-data entries declared in the app manifest through one lazily created shared instance.
 * init must run first: it caches the ApplicationInfo fetched with GET_META_DATA. Each getter then
 * reads from its metaData bundle, and falls back to a fixed default (null, -999 or false) while
 * that info or bundle is absent.
 */
package com.sdk.ks.sdktools.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 清单文件工具包
 */
public class ManifestUtil {
    private static ManifestUtil instance;

    public ApplicationInfo applicationInfo =null;

    /**
     * Creates the instance on the first call; later calls return that same object.
     */
    public static ManifestUtil Instance(){
        if (instance==null)
            instance=new ManifestUtil();
        return instance;
    }

    public void init(Context context){
            try {
                // If the lookup throws NameNotFoundException, applicationInfo keeps its previous
                // value and the caller sees no error.
                applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            } catch (PackageManager.NameNotFoundException e) {
                e.getLocalizedMessage();
            }

    }

    public String getMetaString(String key){
        if (applicationInfo == null || applicationInfo.metaData == null)
            return null;
        else return applicationInfo.metaData.getString(key);

    }
    public int getMetaInt(String key){
        // -999 means the info or bundle is missing; a present bundle without the key yields
        // Bundle.getInt's default of 0 instead.
        if (applicationInfo == null || applicationInfo.metaData == null)
            return -999;
        else return applicationInfo.metaData.getInt(key);

    }
    public boolean getMetaBool(String key){
        if (applicationInfo == null || applicationInfo.metaData == null)
            return false;
        else return applicationInfo.metaData.getBoolean(key);

    }
    public Object getMetaObj(String key){
        if (applicationInfo == null || applicationInfo.metaData == null)
            return null;
        else return applicationInfo.metaData.get(key);

    }


}
