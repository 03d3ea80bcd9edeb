/*
 * Loads key=value lines from the WFConfigs asset into a static map, and getSDKParams returns null
 * until init has run. A read failure is only logged, leaving whatever was parsed before it.
 */
package com.sdk.ks.kssdk.base.misc;

import android.content.Context;

import com.sdk.ks.sdktools.log.FloggerPlus;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;

public class AssetUtil {
    private static HashMap<String, String> params;
    public static void init(Context context) {
        // The reader closes the asset however reading ends.
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                context.getAssets().open("WFConfigs")))) {
            params = new HashMap<String, String>();
            String line;
            while ((line = bf.readLine()) != null) {
                // Parsing stops at the first line without '=', so any later lines are ignored.
                if (!line.contains("=")) break;
                // Limit 2 keeps later '=' signs in the value, so "a=b=c" maps "a" to "b=c".
                String[] keyVale = line.split("=", 2);
                params.put(keyVale[0], keyVale[1]);
            }
            // A missing key reads as false, so nothing is logged.
            if (Boolean.valueOf(params.get("ks_debugMode"))) {
                FloggerPlus.e("AssetUtil SDKParams:" + params.toString());
            }
        } catch (Exception e) {
            FloggerPlus.e("AssetUtil Error:" + e.toString());
        }
    }

    public static HashMap<String, String> getSDKParams() {
        return params;
    }
}
