// Stand-in for the Pangle ad SDK's ad data (not served): whether a deep link is tried, and the link.
package com.bytedance.sdk.openadsdk.core.f;

public class j {
    private final int am;
    private final DeepLink link;

    public j(int am, DeepLink link) {
        this.am = am;
        this.link = link;
    }

    /** 0: the deep link is not tried. */
    public int am() {
        return am;
    }

    public DeepLink U() {
        return link;
    }
}
