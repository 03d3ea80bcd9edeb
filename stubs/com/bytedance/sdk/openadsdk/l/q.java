// Stand-in for the Pangle ad SDK's intent helper (not served): a view intent for a deep link, or
// null when no app on the device handles it.
package com.bytedance.sdk.openadsdk.l;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class q {

    public static Intent a(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        return context.getPackageManager().resolveActivity(intent, 0) == null ? null : intent;
    }
}
