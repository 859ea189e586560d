/*
 * Settings screen with links to the user agreement and privacy pages, account cancellation, and a
 * logout behind a confirmation dialog. It listens on the default EventBus from onCreate to
 * onDestroy, so a LogoutEvent posted elsewhere closes it as well. Confirming logout opens the
 * login screen, starts the server logout (whose end clears the cached user) and closes this
 * screen.
 */
package com.pridatra.panda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pridatra.panda.R;
import com.pridatra.panda.base.BaseActivity;
import com.pridatra.panda.base.WebUtils;
import com.pridatra.panda.dialog.SimpleWarningDialog;
import com.pridatra.panda.event.LogoutEvent;
import com.pridatra.panda.http.ApiImService;
import com.pridatra.panda.http.RetrofitUtils;
import com.pridatra.panda.util.UserInfoCache;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//设置
public class SettingActivity extends BaseActivity {

    TextView tvXieyi;
    TextView tvYinsi;
    TextView tvLogout;

    public static void actionStart(Context c){
        c.startActivity(new Intent(c, SettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initTranslate();
        // Registration here is matched by the unregister in onDestroy; while registered, the bus
        // holds this activity and delivers LogoutEvent to onEvent.
        EventBus.getDefault().register(this);
        tvXieyi = findViewById(R.id.tv_xieyi);
        tvYinsi = findViewById(R.id.tv_yinsi);
        tvLogout = findViewById(R.id.tv_logout);

        tvXieyi.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                WebUtils.toUserXieyi(mContext);
            }
        });
        tvYinsi.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                WebUtils.toYinsi(mContext);
            }
        });
        findViewById(R.id.tv_cancellation).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // Opens the account cancellation screen on top of this one, which stays open
                // underneath.
                CancellationActivity.actionStart(mContext);
            }
        });
        tvLogout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // The arguments are the cancel label, the confirm label and the question; nothing
                // happens until the user confirms.
                SimpleWarningDialog simpleWarningDialog = new SimpleWarningDialog(mContext, "取消", "确定", "是否要退出登录？");
                simpleWarningDialog.show();
                simpleWarningDialog.setOnSelectClickListener(new SimpleWarningDialog.onSelectClickListener() {
                    @Override
                    public void onConfirm() {
                        //退出登录
                        LoginActivity.actionStart(mContext);
                        // logout only starts the request. The cached user is cleared later, when
                        // the request ends, after this screen has already finished.
                        logout();
                        // Finishing right away leaves the logout request running; its subscription
                        // is not kept by this screen.
                        finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });


        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, LogoutEvent posts no longer reach this screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The login screen opens after a logout or an account cancellation: no screen of the old
     * account stays.
     */
    @Subscribe
    public void onEvent(LogoutEvent event) {
        finish();
    }

    //服务器 退出登录
    private void logout(){
        // The result is ignored. A subscribe() with no error consumer sends failures to the
        // RxJavaPlugins global error handler. The cached user is cleared once the request has
        // ended, so the request still carries the token.
        RetrofitUtils.getInstance().get(ApiImService.class)
                .logout()
                .doFinally(new Action() {
                    @Override
                    public void run() {
                        UserInfoCache.getInstance().logOut();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

}
