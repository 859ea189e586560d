/*
 * Shows a full-screen red packet result that fills in the user's avatar, the packet amount, the
 * extra cash earned and a withdrawal amount from a RedpakegeInfo. The next button loads a reward
 * video ad. Once that ad is cached, a listener is attached and the ad is shown over the stored
 * Activity. When the ad closes, the server is asked to add money to the packet, but only if the ad
 * SDK has verified the reward. A successful reply with no message replaces the stored info and
 * redraws the labels through initData.
 */
package com.pridatra.panda.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.pridatra.panda.R;
import com.pridatra.panda.entity.BaseResult;
import com.pridatra.panda.entity.RedpakegeInfo;
import com.pridatra.panda.http.ApiImService;
import com.pridatra.panda.http.RetrofitUtils;
import com.pridatra.panda.util.AdvUtils;
import com.pridatra.panda.util.GlideUtils;
import com.pridatra.panda.util.PandaUtils;
import com.pridatra.panda.util.UserInfoCache;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RedPackgeProgressDialog extends BaseDialog {
    private String TAG = RedPackgeProgressDialog.class.getSimpleName();
    /**
     * Holds the figures that initData shows; updateRedpackge replaces it with the server's data,
     * so it changes during the dialog's life.
     */
    RedpakegeInfo redpakegeInfo;
    TextView tvMoney1;
    TextView tvMoney2;
    TextView tvMoney3;
    TextView tvMoney4;
    ImageView imgHead;
    /**
     * Kept as an Activity because showRewardVideoAd is given this object rather than getContext().
     */
    Activity context;

    public RedPackgeProgressDialog(@NonNull Activity context, RedpakegeInfo redpakegeInfo) {
        super(context);
        this.redpakegeInfo = redpakegeInfo;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_red_packge_progress);
        // initView must run after setContentView, because its findViewById calls look up views in
        // the layout that this call inflates.
        initView();
    }

    private void initView() {
        tvMoney1 = findViewById(R.id.tv_money);
        tvMoney2 = findViewById(R.id.tv_money2);
        tvMoney3 = findViewById(R.id.tv_money3);
        tvMoney4 = findViewById(R.id.tv_money4);
        imgHead = findViewById(R.id.img_head);
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSeeAdv();
            }
        });
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initData();
    }

    /**
     * Reads everything from the redpakegeInfo field, so calling it again after the field is
     * replaced refreshes all five views in place.
     */
    private void initData() {
        GlideUtils.load(getContext(),
                UserInfoCache.getInstance().getUserInfo().getAvatar(),
                imgHead);
        tvMoney1.setText(PandaUtils.get2Money(redpakegeInfo.getMoney())+"元");
        // Only the amount span gets the opaque red-tinted colour, because setForegroundColor
        // applies to the text appended just before it; the two surrounding phrases keep the
        // default colour.
        tvMoney2.setText(new SpanUtils()
                .append("任务完成，成功获得")
                .append(PandaUtils.get2Money(redpakegeInfo.getExMoney())+"元")
                .setForegroundColor(Color.parseColor("#FFFF4747"))
                .append("现金")
                .create());
        // The withdrawal amount goes through formatMoney, while the other three amounts use
        // get2Money.
        tvMoney3.setText(PandaUtils.formatMoney(redpakegeInfo.getWdMoney())+"元");
        tvMoney4.setText("+"+PandaUtils.get2Money(redpakegeInfo.getExMoney())+"元");
    }

    @Override
    public void init(Context context) {
        // Sizes the window to MATCH_PARENT in both directions and clears the decor padding, so the
        // layout covers the whole screen.
        Window window = getWindow();
        window.setWindowAnimations(R.style.BottomAnim);
        window.setGravity(Gravity.CENTER);

        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
    }

    /**
     * Sends the packet id with the value 1 to addRedMoney. The call runs on the io scheduler, and
     * results arrive on the main thread so that the toasts and initData can touch views.
     */
    private void updateRedpackge(){
        RetrofitUtils.getInstance().get(ApiImService.class)
                .addRedMoney(redpakegeInfo.getRpkId(),1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<RedpakegeInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResult<RedpakegeInfo> redpakegeInfoBaseResult) {
                        // There are three outcomes when errno is 0 or not. With errno 0 and a
                        // non-empty msg, only the msg is shown and the old figures stay. With
                        // errno 0 and a null or empty msg, the data is adopted and redrawn. Any
                        // other errno shows errmsg.
                        if (redpakegeInfoBaseResult.getErrno()==0){
                            if (redpakegeInfoBaseResult.getData().getMsg()!=null&&redpakegeInfoBaseResult.getData().getMsg().length()>0){
                                ToastUtils.showShort(redpakegeInfoBaseResult.getData().getMsg());
                            }else {
                                redpakegeInfo = redpakegeInfoBaseResult.getData();
                                initData();
                            }
                        }else {
                            ToastUtils.showShort("请求失败！"+redpakegeInfoBaseResult.getErrmsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort("请求失败！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Requests a reward video with reward amount 3 and orientation 2. A load failure only shows a
     * toast with the SDK's message, and nothing is done in onRewardVideoAdLoad, so the ad is shown
     * only from the cached callback that carries the ad object.
     */
    private void toSeeAdv(){
        AdvUtils.getInstance().getTTAdManager().createAdNative(getContext()).loadRewardVideoAd(new AdSlot.Builder()
                .setCodeId("YOUR_REWARD_AD_CODE_ID")//广告代码位ID
                .setRewardAmount(3)//设置激励视频奖励
                .setOrientation(2)//广告展示的横竖屏
                .build(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                ToastUtils.showShort("广告加载失败"+message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
            }

            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    // Each loaded ad gets its own listener instance, so a verification from one ad
                    // never carries over to another.
                    private boolean rewardVerified;

                    @Override
                    public void onAdShow() {
                        Log.d(TAG, "onAdShow: ===================");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d(TAG, "onAdVideoBarClick: ===================");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d(TAG, "onAdClose: ===================");
                        // Closing the ad without a verified reward, for example after a skip or a
                        // video error that the SDK did not verify, leaves the packet unchanged.
                        if (rewardVerified) {
                            updateRedpackge();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d(TAG, "onVideoComplete: ===================");
                    }

                    @Override
                    public void onVideoError() {
                        Log.d(TAG, "onVideoError: ===================");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        Log.d(TAG, "onRewardVerify: ==================="+rewardVerify+"===="+rewardAmount+"===="+rewardName+"===="+errorCode+"===="+errorMsg);
                        // A later false report never clears a verification that was already
                        // recorded for this ad.
                        if (rewardVerify) {
                            rewardVerified = true;
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d(TAG, "onSkippedVideo: ===================");
                    }
                });
                //展示广告，并传入广告展示的场景
                ttRewardVideoAd.showRewardVideoAd(context, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
            }
        });
    }
    @Override
    public boolean isCancelAble() {
        // Reports this dialog as cancelable to BaseDialog.
        return true;
    }
}
