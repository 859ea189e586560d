/*
 * Guides a red packet to its next step. It shows the gap to the withdrawal amount, asks the server
 * whether this packet's task is an ad or a share, and relabels the submit button to match. Submit
 * dismisses and then either loads a reward video or starts a share. A video closed after a
 * verified reward posts addRedMoney with the task type, and a plain success opens
 * RedPackgeProgressDialog with the returned packet. A failed task-type lookup toasts and
 * dismisses.
 */
package com.pridatra.panda.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.pridatra.panda.R;
import com.pridatra.panda.entity.BaseResult;
import com.pridatra.panda.entity.RedpakegeInfo;
import com.pridatra.panda.http.ApiImService;
import com.pridatra.panda.http.RetrofitUtils;
import com.pridatra.panda.util.AdvUtils;
import com.pridatra.panda.util.PandaUtils;
import com.pridatra.panda.util.ShareToWxUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RedPackgeGuideDialog extends BaseDialog {
    private String TAG = "RedPackgeGuideDialog";
    TextView tvMoney;
    TextView tvMoney2;
    TextView tvMoneyNeed;
    Button btnNext;
    RedpakegeInfo redpakegeInfo;
    /**
     * Kept as an Activity, because showRewardVideoAd and RedPackgeProgressDialog both use it after
     * this dialog has already been dismissed.
     */
    Activity context;
    //1 看广告 2分享
    private int type = 1;

    /**
     * The info needs a packet id and money values, because initView and both requests read it
     * without checks.
     */
    public RedPackgeGuideDialog(Activity context, RedpakegeInfo redpakegeInfo) {
        super(context);
        this.context = context;
        this.redpakegeInfo = redpakegeInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_red_packge_guide);
        initView();
    }

    private void initView() {
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvMoney = findViewById(R.id.tv_money);
        tvMoney2 = findViewById(R.id.tv_money2);
        tvMoneyNeed = findViewById(R.id.tv_money_need);
        btnNext = findViewById(R.id.btn_submit);
        // The dialog dismisses before either path starts. The ad and claim callbacks still run
        // afterwards, because they hold this object and the Activity.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // If the user taps before getWorkType answers, type is still its default of 1, so
                // the ad path runs.
                if (type == 1) {
                    toSeeAdv();
                } else {
                    toShare();
                }

            }
        });
        // The gap is the withdrawal target minus current money, passed through get2Money2.
        // Example: a target of 20 and money of 19.5 give 0.5 before formatting.
        double needMoney = PandaUtils.get2Money2(redpakegeInfo.getWdMoney() - redpakegeInfo.getMoney());
        // Only the two amounts are tinted, since each setForegroundColor applies to the span
        // appended just before it.
        tvMoney.setText(new SpanUtils()
                .append("仅差").append(needMoney + "元").setForegroundColor(Color.parseColor("#FFFFD74C"))
                .append("提现").append(PandaUtils.formatMoney(redpakegeInfo.getWdMoney()) + "元").setForegroundColor(Color.parseColor("#FFFFD74C"))
                .append("到支付宝")
                .create());
        // setFontProportion shrinks only the unit span to 0.7 of the normal size, leaving the
        // amount full size.
        tvMoney2.setText(new SpanUtils()
                .append(PandaUtils.get2Money(redpakegeInfo.getMoney())).append("元")
                .setFontProportion(0.7f)
                .create());
        tvMoneyNeed.setText(PandaUtils.get2Money(redpakegeInfo.getWdMoney()) + "元");
        tvMoneyNeed.setText("仅差" + needMoney + "元");

        // Called last, after btnNext has been found, because the response handler relabels that
        // button.
        getWorkType();
    }

    @Override
    public void init(Context context) {
        // The window fills the screen in both dimensions, is centered, and has no decor padding.
        Window window = getWindow();
        window.setWindowAnimations(R.style.BottomAnim);
        //将window居中显示
        window.setGravity(Gravity.CENTER);
        //消除边距
        window.getDecorView().setPadding(0, 0, 0, 0);
//设置窗口的宽高为充满全屏
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(windowParams);
    }

    @Override
    public boolean isCancelAble() {
        return true;
    }

    /**
     * Fetches the task type for this packet on an io thread and handles the reply on the main
     * thread, where btnNext may be touched. With errno 0, a value other than 1 or 2 leaves both
     * type and the label unchanged. type is also what updateRedpackge sends to the server.
     */
    private void getWorkType() {
        RetrofitUtils.getInstance().get(ApiImService.class)
                .getWrokType(redpakegeInfo.getRpkId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<Integer>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult<Integer> result) {
                        if (result.getErrno() == 0) {
                            if (result.getData() == 1) {
                                btnNext.setText("领现金并观看视频");
                                //1 看广告 2分享
                                type = 1;
                            } else if (result.getData() == 2) {
                                type = 2;
                                btnNext.setText("领现金并向好友炫耀");
                            }
                        } else {
                            ToastUtils.showShort("请求失败！");
                            // A non-zero errno and a network error end the same way: a toast, then
                            // the dialog closes.
                            dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort("请求失败！");
                        dismiss();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Loads a reward video and shows it as soon as its material is cached. The claim is sent from
     * onAdClose only when onRewardVerify reported the reward; a skipped or failed video claims
     * nothing.
     */
    private void toSeeAdv() {
        // The manager comes from AdvUtils. Each call builds a fresh TTAdNative on the dialog's
        // context.
        TTAdManager ttAdManager = AdvUtils.getInstance().getTTAdManager();
        //创建TTAdNative对象
        TTAdNative adNative = ttAdManager.createAdNative(getContext());
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID")
                .setRewardAmount(3)//奖励的数量
                .setOrientation(2)//必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build();

        // Loading and showing are asynchronous: nothing appears until the material-cached callback
        // fires. A load error only shows a toast, so no claim is sent.
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            //穿山甲激励视频异常回调
            @Override
            public void onError(int code, String message) {
                ToastUtils.showShort("广告加载失败" + message);

            }

            //穿山甲激励视频物料加载回调
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {

            }

            //穿山甲激励视频缓存成功回调
            @Override
            public void onRewardVideoCached() {

            }

            //穿山甲激励视频素材缓存成功回调.
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                //展示广告，并传入广告展示的场景
                ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    // Belongs to this listener instance, so each loaded video starts unverified
                    // and is checked once, when it closes.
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
                        //领取红包奖励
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
                        Log.d(TAG, "onRewardVerify: ===================" + rewardVerify + "====" + rewardAmount + "====" + rewardName + "====" + errorCode + "====" + errorMsg);
                        // A later false report never clears an earlier true one.
                        if (rewardVerify) {
                            rewardVerified = true;
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d(TAG, "onSkippedVideo: ===================");
                    }
                });
                // Shown from the cached-material callback through the Activity field, because the
                // dialog was dismissed on the click that started the load.
                ttRewardVideoAd.showRewardVideoAd(context, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
            }
        });
    }

    /**
     * Posts the claim with the packet id and the current type. With errno 0, a non-empty message
     * in the returned packet is toasted and ends the flow. Without such a message, the returned
     * packet opens RedPackgeProgressDialog. A non-zero errno shows a toast with the server's
     * errmsg, and a network error shows a plain toast.
     */
    private void updateRedpackge() {
        RetrofitUtils.getInstance().get(ApiImService.class)
                .addRedMoney(redpakegeInfo.getRpkId(), type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<RedpakegeInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult<RedpakegeInfo> result) {
                        if (result.getErrno() == 0) {
                            if (result.getData().getMsg() != null
                                    && result.getData().getMsg().length() > 0) {
                                ToastUtils.showShort(result.getData().getMsg());
                                return;
                            }
                            // The progress dialog is built on the Activity, since this dialog is
                            // already closed when the claim arrives from the ad path.
                            new RedPackgeProgressDialog(context, result.getData()).show();
                            dismiss();
                            return;
                        }
                        ToastUtils.showShort("请求失败！" + result.getErrmsg());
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
     * Only starts the share. In this class, addRedMoney is called only from the reward-video
     * close.
     */
    private void toShare() {
        new ShareToWxUtils(getContext()).toShare();
    }
}
