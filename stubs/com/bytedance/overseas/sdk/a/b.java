// Stand-in for the Pangle ad SDK's click-handler base (not served): holds what a_2 reads.
package com.bytedance.overseas.sdk.a;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.f.DeepLink;
import com.bytedance.sdk.openadsdk.core.f.j;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class b {
    protected final DeepLink a;
    protected final j b;
    protected final String c;
    protected boolean d;
    protected final AtomicBoolean e_3 = new AtomicBoolean();
    private final Context context;

    public b(Context context, j jVar, String str) {
        this.context = context;
        this.b = jVar;
        this.c = str;
        this.a = jVar == null ? null : jVar.U();
    }

    protected Context c() {
        return context;
    }

    public abstract boolean a();

    public abstract boolean b();
}
