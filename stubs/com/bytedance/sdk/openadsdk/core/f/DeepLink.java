// Stand-in for the Pangle ad SDK's link of an ad (not served): its deep link and its URL.
package com.bytedance.sdk.openadsdk.core.f;

public class DeepLink {
    private final String deepLinkUrl;
    private final String url;

    public DeepLink(String deepLinkUrl, String url) {
        this.deepLinkUrl = deepLinkUrl;
        this.url = url;
    }

    public String a() {
        return url;
    }

    public String c() {
        return deepLinkUrl;
    }
}
