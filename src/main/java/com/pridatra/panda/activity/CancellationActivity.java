/*
 * Asks the server to delete the account when the confirm button is pressed. On errno 0 it opens
 * the login screen, calls UserInfoCache.logOut and closes itself; a refusal or failure only shows
 * a toast and leaves the screen open. The back image just closes the screen.
 */
package com.pridatra.panda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.pridatra.panda.R;
import com.pridatra.panda.base.BaseActivity;
import com.pridatra.panda.entity.BaseResult;
import com.pridatra.panda.http.ApiImService;
import com.pridatra.panda.http.RetrofitUtils;
import com.pridatra.panda.util.UserInfoCache;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Account cancellation: the server deletes the account, then the local user is cleared.
 */
public class CancellationActivity extends BaseActivity {

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, CancellationActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancellation);
        initTranslate();

        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelAccount();
            }
        });
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void cancelAccount() {
        RetrofitUtils.getInstance().get(ApiImService.class)
                .cancelAccount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult<Object> baseResult) {
                        if (baseResult.getErrno() == 0) {
                            ToastUtils.showShort("账号已注销");
                            // The login screen is launched first, then the cached user is logged
                            // out and this screen finished, so the user lands on login after the
                            // account is gone.
                            LoginActivity.actionStart(mContext);
                            UserInfoCache.getInstance().logOut();
                            finish();
                        } else {
                            // The server refused, so the account and the cached user stay as they
                            // are and the server's message is shown.
                            ToastUtils.showShort(baseResult.getErrmsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request changes nothing locally; the exception's message is
                        // shown.
                        ToastUtils.showShort("请求失败：" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
