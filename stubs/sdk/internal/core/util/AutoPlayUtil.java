package sdk.internal.core.util;

import android.content.Context;

import app.ads.core.util.NetworkUtils;

/** Stand-in for the FlatAds SDK: a video plays by itself while the device is online. */
public class AutoPlayUtil {
    public static boolean canAutoPlay(Context context, String from) {
        return !"unknow".equals(NetworkUtils.getNetworkType(context));
    }
}
