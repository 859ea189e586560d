package com.pridatra.panda.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.pridatra.panda.activity.Splash;
import com.pridatra.panda.util.UserInfoCache;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Application: initialises utilcode and, once the user agreed, the third-party SDKs; shows the
 * splash again when the app comes back from the background.
 */
public class App extends Application {

    public static boolean isCheck = false;
    public static boolean isOnSplash = false;

    private static App instance;

    private int startedCount = 0;
    private boolean inBackground = false;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        // A request subscribed without an error consumer reports its failure here, not as a crash.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Log.e("App", "request failed", throwable);
            }
        });
        if (UserInfoCache.getInstance().getUserAggre()) {
            initOtherSDK();
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
                if (startedCount == 1 && inBackground) {
                    inBackground = false;
                    if (!isOnSplash) {
                        Splash.actionStart(activity);
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
                // A screen that closes itself does not send the app to the background.
                if (startedCount == 0 && !activity.isFinishing() && !activity.isChangingConfigurations()) {
                    inBackground = true;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Initialises the third-party SDKs; called only after the user agreed to the privacy policy.
     */
    public void initOtherSDK() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }
}
