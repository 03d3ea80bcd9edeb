package utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import util.CommonUtil;

/** Opens a package's page in the app store, in the store's own app when that is installed. */
public class MarketLauncher {
    public static void openMarket(Activity activity, String targetPkg, String marketPkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(CommonUtil.uriPrefix + targetPkg));
        if (CommonUtil.checkAppInstalled(activity, marketPkg)) {
            intent.setPackage(marketPkg);
        }
        activity.startActivity(intent);
    }
}
