/*
 * Login screen. Both login buttons first require the agreement checkbox, record the consent and
 * initialize the third-party SDKs. The WeChat path sends an auth request, and the result comes
 * back as a SendAuth.Resp posted on EventBus. On ERR_OK that handler stores the code and calls
 * toLogin, which exchanges it with the server, caches the token and user, then opens MainActivity
 * and closes this screen. EventBus registration lasts from onCreate to onDestroy. A first-launch
 * privacy dialog appears after a delay until the user agrees.
 */
package com.pridatra.panda.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pridatra.panda.R;
import com.pridatra.panda.base.App;
import com.pridatra.panda.base.BaseActivity;
import com.pridatra.panda.base.WebUtils;
import com.pridatra.panda.dialog.LoginTypeDialog;
import com.pridatra.panda.dialog.YinSiTipDialog;
import com.pridatra.panda.entity.BaseResult;
import com.pridatra.panda.entity.LoginInfo;
import com.pridatra.panda.entity.LoginWxReq;
import com.pridatra.panda.event.CloseLoginEvent;
import com.pridatra.panda.event.LogoutEvent;
import com.pridatra.panda.http.ApiImService;
import com.pridatra.panda.http.RetrofitUtils;
import com.pridatra.panda.util.UserInfoCache;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity {

    RelativeLayout rlWeChatLogin;
    CheckBox cbProvider;
    TextView tvOther;

    private IWXAPI api; //微信api
    /**
     * Written by the SendAuth.Resp handler and read by toLogin; still empty if toLogin were called
     * before any auth response.
     */
    private String wxCode = ""; //微信返回的授权码

    /**
     * Posts LogoutEvent before launching, so every start through this method also notifies logout
     * subscribers.
     */
    public static void actionStart(Context context) {
        EventBus.getDefault().post(new LogoutEvent());

        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        // Needed for both @Subscribe handlers below; it is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);

        initTranslate();
        rlWeChatLogin = findViewById(R.id.rl_wechat_login);
        cbProvider = findViewById(R.id.tv_provider);
        tvOther = findViewById(R.id.tv_other_login);

        rlWeChatLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 1 is the WeChat path; any other value opens LoginTypeDialog.
                handlerLogin(1);
            }
        });
        tvOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlerLogin(2);
            }
        });

        // Builds the checkbox label with two red, non-underlined clickable spans that open the
        // user agreement and the privacy policy pages.
        SpanUtils
                .with(cbProvider)
                .append("确认登录即代表您已阅读并同意 ")
                .append(" 《用户协议》")
                .setForegroundColor(Color.parseColor("#F54A45"))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
                        WebUtils.toUserXieyi(mContext);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                })
                .append("  和  ")
                .append("《隐私政策》")
                .setForegroundColor(Color.parseColor("#F54A45"))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
                        WebUtils.toYinsi(mContext);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                })
                .create();


        // Runs 1000 ms after creation. FIRST_LOGIN defaults to true, and only the agree callback
        // writes false, so the dialog returns on later visits until the user agrees.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (SPUtils.getInstance().getBoolean("FIRST_LOGIN", true)) {

                    YinSiTipDialog yinSiTipDialog = new YinSiTipDialog(LoginActivity.this);
                    yinSiTipDialog.setOnAggreListener(new YinSiTipDialog.OnAggreListener() {
                        @Override
                        public void onAggre() {

                            SPUtils.getInstance().put("FIRST_LOGIN", false);
                        }
                    });
                    yinSiTipDialog.show();
                }

            }
        }, 1000);

    }

    private void regToWx() {

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // Returns before registering, so no auth request is sent when WeChat is missing.
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort("操作失败，请确认手机安装了微信！");
            return;
        }

        // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // Sent with the request and returned unchanged in the response.
        req.state = "wechat_sdk_login"; // 用于保持请求和回调的状态，授权请求后原样带回给第三方
        api.sendReq(req);

    }


    private void handlerLogin(int mode) {

        // The checkbox gate comes before recording consent and before any SDK setup, so nothing is
        // initialized without agreement.
        if (!cbProvider.isChecked()) {
            ToastUtils.showShort("请同意用户协议！");
            return;
        }
        UserInfoCache.getInstance().setUserAggre(true);
        //初始化三方sdk
        App.getInstance().initOtherSDK();

        if (mode == 1) { //微信登录
            regToWx();
        } else { //其他方式登录
            new LoginTypeDialog(mContext).show();
        }
    }


    private void toLogin() {

        RetrofitUtils
                .getInstance()
                .get(ApiImService.class)
                .loginByWx(new LoginWxReq(wxCode))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<LoginInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult<LoginInfo> baseResult) {
                        Log.d("TAG", "onNext: ======================获取微信登陆成功");
                        // On success, the token, invite code and user are cached in that order;
                        // this reads data and its userInfo without null checks.
                        if (baseResult.getErrno() == 0) {

                            UserInfoCache.getInstance().setToken(baseResult.getData().getToken());
                            UserInfoCache.getInstance().setInviteCode(baseResult.getData().getUserInfo().getInviteCode());
                            UserInfoCache.getInstance().saveUserInfo(baseResult.getData().getUserInfo().getUser());
                        } else {
                            ToastUtils.showShort("登录失败：" + baseResult.getErrmsg());
                            return;
                        }
                        // Runs only after a successful login; a refused one or onError keeps this
                        // screen open.
                        MainActivity.actionStart(mContext);
                        finish();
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
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Lets other screens close this one by posting CloseLoginEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseLoginEvent event) {
        finish();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SendAuth.Resp resp) {

        // Only ERR_OK stores the code and starts the server login; cancel and every other code
        // only show a toast.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                //用户同意授权
                ToastUtils.showShort("授权成功！");
                wxCode = resp.code;
                toLogin();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtils.showShort("授权取消！");
                //用户取消授权
                break;
            default:
                //授权失败
                ToastUtils.showShort("授权失败！");
                break;
        }

    }


}
