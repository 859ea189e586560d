/*
 * Centered, full-width dialog for entering an invite code. Submit trims the field, rejects an
 * empty one with a toast and sends bindInviteCode. Success sets the invite flag in UserInfoCache,
 * toasts and closes. A server error shows its message and a failed call a fixed toast, and both
 * leave the dialog open for another try.
 */
package com.pridatra.panda.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.pridatra.panda.R;
import com.pridatra.panda.entity.BaseResult;
import com.pridatra.panda.http.ApiImService;
import com.pridatra.panda.http.RetrofitUtils;
import com.pridatra.panda.util.UserInfoCache;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Binds the user to the owner of an invite code; once bound, MainActivity stops offering it.
 */
public class WriteInviteCodeDialog extends BaseDialog {
    EditText etCode;

    public WriteInviteCodeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_write_invite_code);
        etCode = findViewById(R.id.et_code);
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so that a code of only spaces is caught by the empty check below and no
                // request is made.
                String code = etCode.getText().toString().trim();
                if (code.length() == 0) {
                    ToastUtils.showShort("请输入邀请码");
                    return;
                }
                bindInviteCode(code);
            }
        });
    }

    /**
     * The reply body is typed as Object because only errno and errmsg are read.
     */
    private void bindInviteCode(String code) {
        RetrofitUtils.getInstance().get(ApiImService.class)
                .bindInviteCode(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult<Object> result) {
                        if (result.getErrno() == 0) {
                            // The flag is stored before the dialog closes, so any later check of
                            // it sees the bound state.
                            UserInfoCache.getInstance().setInviteFlag(true);
                            ToastUtils.showShort("绑定成功！");
                            dismiss();
                        } else {
                            // On a non-zero errno the field keeps what was typed so the user can
                            // correct it, and the server text is toasted unchanged.
                            ToastUtils.showShort(result.getErrmsg());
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
     * Full-width centered card, with the same window set-up as WithDrawDialog.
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
        // Back and outside taps do not close it, so the close icon is the only way out without
        // binding.
        return false;
    }
}
