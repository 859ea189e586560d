// A plain stand-in for the ad SDK, which is not served.
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {

    private static final TTAdManager AD_MANAGER = AdStandIn.AdNative::new;

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
