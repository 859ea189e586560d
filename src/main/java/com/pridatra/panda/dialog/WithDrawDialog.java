/*
 * Centered, full-width dialog for withdrawing the red packet balance to Alipay. On creation it
 * prefills the saved account and name and loads the packet to show the balance and threshold.
 * Submit requires both fields to be non-empty, saves them to UserInfoCache and sends withDraw.
 * Success toasts and closes; server errors and failures toast and keep the dialog open.
 */
package com.pridatra.panda.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.pridatra.panda.R;
import com.pridatra.panda.entity.BaseResult;
import com.pridatra.panda.entity.RedpakegeInfo;
import com.pridatra.panda.entity.WithDrawDetailInfo;
import com.pridatra.panda.http.ApiImService;
import com.pridatra.panda.http.RetrofitUtils;
import com.pridatra.panda.util.PandaUtils;
import com.pridatra.panda.util.UserInfoCache;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Withdraws the red packet to Alipay. The account and real name are kept in UserInfoCache.
 */
public class WithDrawDialog extends BaseDialog {
    TextView tvMoney;
    TextView tvTips;
    EditText etAccount;
    EditText etName;

    public WithDrawDialog(Activity context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_with_draw);
        tvMoney = findViewById(R.id.tv_money);
        tvTips = findViewById(R.id.tv_tips);
        etAccount = findViewById(R.id.et_account);
        etName = findViewById(R.id.et_name);
        // The prefill comes from the values saved by the last submit, so a repeat withdrawal needs
        // no retyping.
        etAccount.setText(UserInfoCache.getInstance().getZfbAccount());
        etName.setText(UserInfoCache.getInstance().getRealName());
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = etAccount.getText().toString().trim();
                String realName = etName.getText().toString().trim();
                // Both fields are trimmed first, so input made only of spaces counts as empty and
                // nothing is saved or sent.
                if (account.length() == 0 || realName.length() == 0) {
                    ToastUtils.showShort("请填写支付宝账号和真实姓名");
                    return;
                }
                // Saved before the request runs, so the entries are kept even when the withdrawal
                // is rejected or fails.
                UserInfoCache.getInstance().setZfbAccount(account);
                UserInfoCache.getInstance().setRealName(realName);
                withDraw(account, realName);
            }
        });
        // Loaded after the views are bound, because the callback writes to tvMoney and tvTips.
        getRedpackge();
    }

    /**
     * Same packet lookup as in ShareTaskDialog, used here only for display.
     */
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
                        // The texts are replaced only on success with data; otherwise the layout's
                        // own texts stay.
                        if (result.getErrno() == 0 && result.getData() != null) {
                            tvMoney.setText("¥" + PandaUtils.get2Money(result.getData().getMoney()));
                            tvTips.setText("满" + PandaUtils.formatMoney(result.getData().getWdMoney()) + "元可提现到支付宝");
                        }
                    }

                    // A failed balance load is silent, and submit still works without it.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * withDraw takes only the account and the name; no amount is sent and no balance check is made
     * here.
     */
    private void withDraw(String account, String realName) {
        RetrofitUtils.getInstance().get(ApiImService.class)
                .withDraw(account, realName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<WithDrawDetailInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult<WithDrawDetailInfo> result) {
                        // errno 0 means the request was accepted; the dialog closes without
                        // reloading the balance.
                        if (result.getErrno() == 0) {
                            ToastUtils.showShort("提现申请已提交！");
                            dismiss();
                        } else {
                            ToastUtils.showShort(result.getErrmsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure keeps the dialog open with its fields filled, so the user can
                        // submit again.
                        ToastUtils.showShort("请求失败！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * MATCH_PARENT width with zero decor padding gives a full-width card for the two input fields.
     */
    @Override
    public void init(Context context) {
        Window window = getWindow();
        window.setWindowAnimations(R.style.BottomAnim);
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(windowParams);
    }

    @Override
    public boolean isCancelAble() {
        return true;
    }
}
