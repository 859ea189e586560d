/*
 * Sends the entered number to the server to bind it to the signed-in user. On errno 0 it writes
 * the number into the cached UserInfo, saves it and closes; otherwise it shows the server's
 * message. The cache is changed only after the server accepts the number, so a rejected or failed
 * request leaves the local user as it was.
 */
package com.pridatra.panda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.pridatra.panda.R;
import com.pridatra.panda.base.BaseActivity;
import com.pridatra.panda.entity.BaseResult;
import com.pridatra.panda.entity.UserInfo;
import com.pridatra.panda.http.ApiImService;
import com.pridatra.panda.http.RetrofitUtils;
import com.pridatra.panda.util.UserInfoCache;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Binds a phone number to the user and stores it on the cached user.
 */
public class BindPhoneActivity extends BaseActivity {

    EditText etPhone;

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, BindPhoneActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        initTranslate();
        etPhone = findViewById(R.id.et_phone);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text goes to the request as it is; no empty or format check is made
                // first.
                bindPhone(etPhone.getText().toString().trim());
            }
        });
    }

    /**
     * mobile is final so the anonymous observer can read it in onNext.
     */
    private void bindPhone(final String mobile) {
        RetrofitUtils.getInstance().get(ApiImService.class)
                .bindPhone(mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<UserInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult<UserInfo> result) {
                        if (result.getErrno() == 0) {
                            // The cached user is read, given the new number and saved back, so
                            // later screens see the number without another fetch; the UserInfo in
                            // the response is not used.
                            UserInfoCache cache = UserInfoCache.getInstance();
                            UserInfo userInfo = cache.getUserInfo();
                            userInfo.setMobile(mobile);
                            cache.saveUserInfo(userInfo);
                            ToastUtils.showShort("绑定成功");
                            finish();
                        } else {
                            ToastUtils.showShort(result.getErrmsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures show the exception's message and keep the
                        // screen open for another try.
                        ToastUtils.showShort("请求失败：" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
