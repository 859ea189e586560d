/*
 * Loads a full-screen video ad through the TTAdSdk library and shows it once its video is cached.
 * A lazily created singleton holds one TTAdManager. getInsertAdv uses that manager to build an ad
 * loader for the given activity. The result comes back through listener callbacks, and the ad is
 * shown only from the cached callback that receives the ad object.
 */
package com.pridatra.panda.util;

import android.app.Activity;
import android.util.Log;

import com.blankj.utilcode.util.SizeUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.pridatra.panda.base.App;

public class AdvUtils {
    private static AdvUtils instance;
    TTAdManager ttAdManager;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating an instance.
     */
    public static AdvUtils getInstance(){
        if (instance == null) {
            synchronized (AdvUtils.class) {
                if (instance == null) {
                    instance = new AdvUtils();
                }
            }
        }
        return instance;
    }


    /**
     * 获取广告管理者
     */
    public TTAdManager getTTAdManager() {
        if (ttAdManager == null) {
            ttAdManager = TTAdSdk.getAdManager();
        }
        return ttAdManager;
    }

    public void getInsertAdv(Activity activity) {
        // When App.isCheck is set, no ad is requested at all.
        if (App.isCheck){
            return;
        }
        getTTAdManager().createAdNative(activity).loadFullScreenVideoAd(new AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID")               // 广告id
                .setExpressViewAcceptedSize(SizeUtils.dp2px(300), SizeUtils.dp2px(500))  //广告宽高
                .setSupportDeepLink(true)                            //支持深度链接
                .setOrientation(TTAdConstant.VERTICAL)   //广告方向
                .build(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("TAG", "onError: =========================");
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {


            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                // The ad is shown here rather than in onFullScreenVideoAdLoad, so playback starts
                // only after the video is cached, over the activity passed to getInsertAdv.
                ad.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            }


            @Override
            public void onFullScreenVideoCached() {
                Log.d("TAG", "onFullScreenVideoCached: ");
            }
        });
    }
}
