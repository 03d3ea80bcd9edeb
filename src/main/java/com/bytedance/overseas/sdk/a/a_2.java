/*
 * Opens an ad's link in another app. a() launches the deeplink from a.c() through an intent built
 * by q.a, and b() launches the URL from b.U() with a plain ACTION_VIEW intent. Each adds
 * FLAG_ACTIVITY_NEW_TASK when c() is not an Activity, logs an event through e.f and returns true
 * on success; any Throwable is swallowed and gives false.
 */
package com.bytedance.overseas.sdk.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.c.e;
import com.bytedance.sdk.openadsdk.c.n;
import com.bytedance.sdk.openadsdk.core.f.j;
import com.bytedance.sdk.openadsdk.core.o;
import com.bytedance.sdk.openadsdk.l.q;

class a_2 extends b {

    @Override
    public boolean a() {
        // A zero from b.am() turns deeplink opening off; a null b skips this check and goes on to
        // the a check.
        if (this.b != null && this.b.am() == 0) {
            return false;
        }
        if (this.a == null) {
            return false;
        }
        try {
            String deeplinkUrl = a.c();
            if (!TextUtils.isEmpty(deeplinkUrl)) {
                // Android requires Intent.FLAG_ACTIVITY_NEW_TASK when starting an activity from a
                // context that is not an Activity.
                Intent intent = q.a(c(), deeplinkUrl);
                if (intent == null) {
                    // q.a may give no intent for this URL, and then nothing is started or logged.
                    return false;
                }
                intent.putExtra("START_ONLY_FOR_ANDROID", true);
                if (!(c() instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                c().startActivity(intent);
                // click_open is logged only after startActivity returns; if it throws, the catch
                // returns false with no log.
                e.f(c(), b, c, "click_open", null);
                return true;
            }
        } catch (Throwable th) {
        }
        return false;
    }


    @Override
    public boolean b() {
        if ((this.b.U() != null)) {
            try {

                String url = this.b.U().a();
                if (!TextUtils.isEmpty(url)) {
                    final Uri uri = Uri.parse(url);
                    final Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(uri);


                    if (!(c() instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    // Logged before startActivity, so the event is recorded even if the launch
                    // then throws and falls through to the fallback event.
                    com.bytedance.sdk.openadsdk.c.e.f(o.a(), b, c, "open_url_app", null);
                    c().startActivity(intent);
                    // n.a().a(b, c) runs only after a successful launch.
                    n.a().a(b, c);
                    return true;
                }
            } catch (Throwable e10) {
            }

            // Reached on an empty URL or a thrown error. d limits this event to once, unless e_3
            // reads true, in which case it is logged on every call.
            if (!d || e_3.get()) {
                d = true;
                com.bytedance.sdk.openadsdk.c.e.f(c(), b, c, "open_fallback_url", null);
            }

        }

        // False on every path except a successful launch, including after the fallback event.
        return false;
    }

    public a_2(Context context, j jVar, String str) {
        super(context, jVar, str);
    }

    }
