/*
 * Runs two chained requests each time the dialog starts. getMyRedPakage finds the user's packet
 * id, then addRedMoney credits the share task (type 2) to it, and the reply fills the amount and
 * tips texts. Server errors appear in the tips text while the dialog stays open; a failed call
 * toasts and closes it.
 */
package com.pridatra.panda.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.pridatra.panda.R;
import com.pridatra.panda.entity.BaseResult;
import com.pridatra.panda.entity.RedpakegeInfo;
import com.pridatra.panda.http.ApiImService;
import com.pridatra.panda.http.RetrofitUtils;
import com.pridatra.panda.util.PandaUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Shown after a successful WeChat share: each show claims the share task (addRedMoney type 2) on
 * the user's red packet and shows what it added (in the 元宝 phase, the 元宝 it holds).
 */
public class ShareTaskDialog extends BaseDialog {
    /**
     * Filled only by the network callbacks; onStart clears it so that an earlier reward never
     * shows while a new claim is pending.
     */
    TextView tvMoney;
    TextView tvTips;

    public ShareTaskDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_task);
        tvMoney = findViewById(R.id.tv_money);
        tvTips = findViewById(R.id.tv_tips);
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * onStart runs on every show, not only the first, so both texts are reset and the claim is
     * made again each time the same instance is shown.
     */
    @Override
    protected void onStart() {
        super.onStart();
        tvMoney.setText("");
        tvTips.setText("正在领取分享奖励...");
        getRedpackge();
    }

    private void getRedpackge() {
        RetrofitUtils.getInstance().get(ApiImService.class)
                .getMyRedPakage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<RedpakegeInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult<RedpakegeInfo> result) {
                        // A success without data is handled like an error: the tips text shows the
                        // server message and no claim is made.
                        if (result.getErrno() == 0 && result.getData() != null) {
                            addRedMoney(result.getData().getRpkId());
                        } else {
                            tvTips.setText(result.getErrmsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure closes the dialog at once, since no reward text
                        // would ever arrive.
                        ToastUtils.showShort("请求失败！");
                        dismiss();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Second step: rpkId comes from the first reply, and 2 is the task type sent for a share.
     */
    private void addRedMoney(int rpkId) {
        RetrofitUtils.getInstance().get(ApiImService.class)
                .addRedMoney(rpkId, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<RedpakegeInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult<RedpakegeInfo> result) {
                        // Checks run in order: first an error, then a server-supplied message,
                        // which replaces the amount display, then the reward breakdown.
                        if (result.getErrno() != 0) {
                            tvTips.setText("请求失败！" + result.getErrmsg());
                        } else if (result.getData().getMsg() != null && result.getData().getMsg().length() > 0) {
                            tvTips.setText(result.getData().getMsg());
                        } else {
                            // Picks one reward label: money when exMoney is above zero, otherwise
                            // coins when task is "coin", otherwise the 元宝 total. For example,
                            // exMoney 0 with task "coin" and exCoin 30 gives "+30金币".
                            tvMoney.setText(result.getData().getExMoney() > 0
                                    ? "+" + PandaUtils.get2Money(result.getData().getExMoney()) + "元"
                                    : result.getData().getTask().equals("coin") ? "+" + result.getData().getExCoin() + "金币"
                                    : result.getData().getGold() + "元宝");
                            // The balance uses get2Money while the withdraw threshold uses
                            // formatMoney, so the two amounts may be formatted differently.
                            tvTips.setText("红包余额" + PandaUtils.get2Money(result.getData().getMoney()) + "元，满"
                                    + PandaUtils.formatMoney(result.getData().getWdMoney()) + "元可提现");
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
     * Centered, wrap-content window with the bottom slide animation.
     */
    @Override
    public void init(Context context) {
        Window window = getWindow();
        window.setWindowAnimations(R.style.BottomAnim);
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(windowParams);
    }

    @Override
    public boolean isCancelAble() {
        return true;
    }
}
