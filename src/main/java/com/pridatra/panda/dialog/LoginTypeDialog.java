/*
 * Bottom sheet that logs in by phone number. The button sends the trimmed field to loginByPhone.
 * On success the token, invite code and user are stored in UserInfoCache, the dialog closes,
 * MainActivity opens and CloseLoginEvent is posted for its subscribers. A non-zero errno shows the
 * server message, and a failed call shows the exception text.
 */
package com.pridatra.panda.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.pridatra.panda.R;
import com.pridatra.panda.activity.MainActivity;
import com.pridatra.panda.entity.BaseResult;
import com.pridatra.panda.entity.LoginInfo;
import com.pridatra.panda.event.CloseLoginEvent;
import com.pridatra.panda.http.ApiImService;
import com.pridatra.panda.http.RetrofitUtils;
import com.pridatra.panda.util.UserInfoCache;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The other login way: log in or register by phone number.
 */
public class LoginTypeDialog extends BaseDialog {

    private EditText etPhone;

    public LoginTypeDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login_type);
        etPhone = findViewById(R.id.et_phone);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time and trimmed of surrounding spaces; no format check is made
                // here.
                login(etPhone.getText().toString().trim());
            }
        });
    }

    /**
     * Runs the call on the io scheduler and delivers it on the main thread, because the observer
     * dismisses the dialog, starts an activity and shows toasts.
     */
    private void login(String mobile) {
        RetrofitUtils.getInstance().get(ApiImService.class)
                .loginByPhone(mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<LoginInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult<LoginInfo> baseResult) {
                        // errno 0 is success, and only then is getData() read; it must carry both
                        // the token and the user info.
                        if (baseResult.getErrno() == 0) {
                            UserInfoCache.getInstance().setToken(baseResult.getData().getToken());
                            UserInfoCache.getInstance().setInviteCode(baseResult.getData().getUserInfo().getInviteCode());
                            UserInfoCache.getInstance().saveUserInfo(baseResult.getData().getUserInfo().getUser());
                            // Dismisses before starting MainActivity with the dialog's context.
                            // The event is posted last, after all three values are stored.
                            dismiss();
                            MainActivity.actionStart(getContext());
                            EventBus.getDefault().post(new CloseLoginEvent());
                        } else {
                            ToastUtils.showShort(baseResult.getErrmsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort("请求失败：" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void init(Context context) {
        Window window = getWindow();
        window.setWindowAnimations(R.style.BottomAnim);
        window.setGravity(Gravity.BOTTOM);

        // Zero decor padding plus MATCH_PARENT width lets the sheet span the full screen width at
        // the bottom.
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
    }

    @Override
    public boolean isCancelAble() {
        // Back and outside taps close it, because BaseDialog applies this value to both.
        return true;
    }
}
