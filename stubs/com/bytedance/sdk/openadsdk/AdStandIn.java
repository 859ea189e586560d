// A plain stand-in for the ad SDK, which is not served.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves every ad at once as a grey "广告" placeholder and reports what the SDK reports when the user watches it
 * through. Callbacks are posted to the main looper, in order.
 */
final class AdStandIn {

    private static final long SPLASH_COUNTDOWN_MS = 3000;
    private static final long EXPRESS_VIDEO_MS = 5000;
    private static final String REWARD_NAME = "奖励";

    private AdStandIn() {
    }

    static void post(long delayMillis, Runnable runnable) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    static View placeholder(Context context) {
        TextView view = new TextView(context);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        view.setTextColor(Color.DKGRAY);
        view.setText("广告");
        return view;
    }

    static final class AdNative implements TTAdNative {

        private final Context context;

        AdNative(Context context) {
            this.context = context;
        }

        @Override
        public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
            // Loading never fails here and needs no network: the ad comes on the next main-loop
            // turn, unlike the SDK, which fetches it and may call onError.
            TTRewardVideoAd ad = new RewardVideo(adSlot);
            post(0, () -> {
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            });
        }

        @Override
        public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, adSlot.adCount); i++) {
                ads.add(new Express(context));
            }
            post(0, () -> listener.onNativeExpressAdLoad(ads));
        }

        @Override
        public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeOut) {
            TTSplashAd ad = new Splash(placeholder(context));
            post(0, () -> listener.onSplashAdLoad(ad));
        }

        @Override
        public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
            // Showing this full-screen ad does nothing and fires no callbacks, unlike the SDK,
            // which plays a video.
            TTFullScreenVideoAd ad = (activity, ritScenes, scenes) -> {
            };
            post(0, () -> {
                listener.onFullScreenVideoAdLoad(ad);
                listener.onFullScreenVideoCached();
                listener.onFullScreenVideoCached(ad);
            });
        }
    }

    private static final class RewardVideo implements TTRewardVideoAd {

        private final AdSlot adSlot;
        private RewardAdInteractionListener listener;

        RewardVideo(AdSlot adSlot) {
            this.adSlot = adSlot;
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes ritScenes, String scenes) {
            RewardAdInteractionListener l = listener;
            if (l == null) {
                return;
            }
            post(0, l::onAdShow);
            post(0, l::onVideoComplete);
            // The reward is always verified, with the slot's reward amount, though nothing was
            // watched.
            post(0, () -> l.onRewardVerify(true, adSlot.rewardAmount, REWARD_NAME, 0, ""));
            post(0, l::onAdClose);
        }
    }

    private static final class Splash implements TTSplashAd {

        private final View view;

        Splash(View view) {
            this.view = view;
        }

        @Override
        public View getSplashView() {
            return view;
        }

        @Override
        public void setSplashInteractionListener(AdInteractionListener listener) {
            post(0, () -> listener.onAdShow(view, 0));
            post(SPLASH_COUNTDOWN_MS, listener::onAdTimeOver);
        }
    }

    private static final class Express implements TTNativeExpressAd {

        private final Context context;
        private View view;
        private ExpressVideoAdListener listener;

        Express(Context context) {
            this.context = context;
        }

        @Override
        public void setVideoAdListener(ExpressVideoAdListener listener) {
            this.listener = listener;
        }

        /**
         * Makes the ad view and plays its video: the end is reported only if the view is still on screen then.
         */
        @Override
        public void render() {
            View shown = placeholder(context);
            view = shown;
            ExpressVideoAdListener l = listener;
            if (l == null) {
                return;
            }
            post(0, () -> {
                l.onVideoLoad();
                l.onVideoAdStartPlay();
            });
            post(EXPRESS_VIDEO_MS, () -> {
                if (shown.isAttachedToWindow()) {
                    l.onVideoAdComplete();
                }
            });
        }

        @Override
        public View getExpressAdView() {
            if (view == null) {
                view = placeholder(context);
            }
            return view;
        }

        /** Lets go of the ad's view and listener. */
        @Override
        public void destroy() {
            view = null;
            listener = null;
        }
    }
}
