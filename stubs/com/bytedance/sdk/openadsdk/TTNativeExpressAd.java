// A plain stand-in for the ad SDK, which is not served.
package com.bytedance.sdk.openadsdk;

import android.view.View;

/**
 * The SDK's version also declares interaction and dislike listener setters.
 */
public interface TTNativeExpressAd {

    void setVideoAdListener(ExpressVideoAdListener listener);

    void render();

    View getExpressAdView();

    void destroy();

    interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }
}
