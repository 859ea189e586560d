// A plain stand-in for the ad SDK, which is not served.
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {

    private static final TTAdManager AD_MANAGER = context -> {
        AdStandIn.log("createAdNative " + context);
        return new AdStandIn.AdNative(context);
    };

    public static TTAdManager getAdManager() {
        AdStandIn.log("getAdManager");
        return AD_MANAGER;
    }
}
