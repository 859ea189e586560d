/*
 * Launch screen that decides where the app goes next, and may show a splash ad first. onCreate
 * sets App.isOnSplash, arms an 8000 ms fallback and asks the server for a check status; the answer
 * sets App.isCheck and then requests the ad. The fallback, the 2000 ms timer when isCheck is true,
 * ad errors and timeouts, and the ad's skip and end all call toNexPage, whose isToNextPage guard
 * lets it route only once. It closes the screen when opened by actionStart, goes to the welcome
 * page on first launch, to login with no session, and home otherwise.
 */
package com.pridatra.panda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.pridatra.panda.R;
import com.pridatra.panda.base.App;
import com.pridatra.panda.base.BaseActivity;
import com.pridatra.panda.entity.BaseResult;
import com.pridatra.panda.http.ApiImService;
import com.pridatra.panda.http.RetrofitUtils;
import com.pridatra.panda.util.AdvUtils;
import com.pridatra.panda.util.UserInfoCache;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class Splash extends BaseActivity {

    FrameLayout mSplashContainer;
    LinearLayout logoLayout;



    /**
     * Passed to loadSplashAd as the ad load timeout in milliseconds; after 3.5 s, onTimeout sends
     * the user on.
     */
    private static final int AD_TIME_OUT = 3500;



    /**
     * 超时后兜底跳转的延迟时间
     */
    private static final int SPLASH_TIME = 8000;

    public static final String TAG = "Splash";


    /**
     * True only when started through actionStart, which sets the extra; toNexPage then just closes
     * this screen.
     */
    private boolean backToFront = false;
    /**
     * Set once toNexPage has chosen a route, so later callers, such as the ad ending after the
     * fallback fired, do nothing.
     */
    private boolean isToNextPage = false;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, Splash.class);
        intent.putExtra("backToFront", true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.isOnSplash = true;

        backToFront = getIntent().getBooleanExtra("backToFront", false);

        setContentView(R.layout.activity_splash);
        initTranslate();
        mSplashContainer = findViewById(R.id.splash_adv_container);
        logoLayout = findViewById(R.id.logo_layout);

        // Fallback for a silent network: after 8 s toNexPage runs even if neither the status check
        // nor the ad has answered.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toNexPage();
            }
        }, SPLASH_TIME);

        checkStatus();
    }

    private void checkStatus() {
        RetrofitUtils.getInstance().get(ApiImService.class)
                .getCheckStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult<Boolean> response) {
                        // Only an errno of 0 updates App.isCheck; on any other code the previous
                        // value stays and the ad is still requested.
                        if (response.getErrno() == 0) {
                            App.isCheck = response.getData();
                            if (response.getData()) {
                                //审核中，直接跳转下一页

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        toNexPage();
                                    }
                                }, 2000);
                            }
                        }

                        // The ad request follows the status answer. If the check ends in onError
                        // instead, no ad is requested and only the 8 s fallback moves on.
                        getAdv();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void getAdv() {
        AdvUtils.getInstance()
                .getTTAdManager()
                .createAdNative(this)
                .loadSplashAd(new AdSlot.Builder()
                        .setCodeId("YOUR_SPLASH_CODE_ID")
                        .setImageAcceptedSize(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight() - SizeUtils.dp2px(90))
                        .build(), new TTAdNative.SplashAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        toNexPage();
                    }

                    @Override
                    public void onTimeout() {
                        toNexPage();
                    }

                    @Override
                    public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                        //获取SplashView  普通广告模式
                        if (ttSplashAd == null) {
                            return;
                        }

                        // While isCheck is true, no ad is shown; the 2000 ms timer from
                        // checkStatus does the routing.
                        if (App.isCheck) {
                            return;
                        }

                        View view = ttSplashAd.getSplashView();
                        // The view is added only while the screen is still open. Otherwise
                        // toNexPage runs at once, and it returns early if the screen is finishing.
                        if (view != null && mSplashContainer != null && !Splash.this.isFinishing()) {
                            mSplashContainer.removeAllViews();
                            //把SplashView添加到ViewGroup中
                            mSplashContainer.addView(view);
                            logoLayout.setVisibility(View.VISIBLE);

                            //设置SplashView的交互监听器
                            ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                                @Override
                                public void onAdClicked(View view, int type) {
                                    Log.d(TAG, "onAdClicked: =================");
                                }

                                @Override
                                public void onAdShow(View view, int type) {
                                    Log.d(TAG, "onAdShow: =================");
                                }

                                @Override
                                public void onAdSkip() {
                                    Log.d(TAG, "onAdSkip: =================");
                                    // A skip and the ad's natural end both hand over to toNexPage;
                                    // clicks and shows are only logged.
                                    toNexPage();
                                }

                                @Override
                                public void onAdTimeOver() {
                                    Log.d(TAG, "onAdTimeOver: =================");
                                    toNexPage();
                                }
                            });
                        } else {
                            toNexPage();
                        }

                    }

                }, AD_TIME_OUT);

    }

    /**
     * 跳转到登录页等页面
     */
    private void toNexPage() {
        // Blocks a second route after backToFront has already finished the screen, since that
        // branch returns before isToNextPage is set.
        if (isFinishing()) {
            return;
        }

        if (isToNextPage) {
            return;
        }

        if (backToFront) {
            finish();
            return;
        } else if (SPUtils.getInstance().getBoolean("FIRST_ENTER", true)) {
            toWelcome();
            SPUtils.getInstance().put("FIRST_ENTER", false);
        }else if(!UserInfoCache.getInstance().isLogin()){
            toLogin();
        }else {
            toHome();
        }

        // Set before the 2000 ms page delay ends, so any caller in that window finds the route
        // already chosen.
        isToNextPage = true;
    }

    //欢迎页
    private void toWelcome(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Left with back during the wait: no page opens.
                if (isFinishing()) {
                    return;
                }
                WelcomeActivity.actionStart(Splash.this);
                finish();
            }
        }, 2000);
    }

    private void toLogin(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                LoginActivity.actionStart(Splash.this);
                finish();
            }
        }, 2000);
    }


    private void toHome(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                MainActivity.actionStart(Splash.this);
                finish();
            }
        }, 2000);
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared whenever the screen is destroyed, so App.isOnSplash is true only while this
        // screen exists.
        App.isOnSplash = false;
    }
}
