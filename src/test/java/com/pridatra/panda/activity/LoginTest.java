/*
 * Checks LoginActivity's two ways in (a WeChat answer posted on the EventBus and the phone
 * dialog), plus the agreement box and the first-login privacy dialog. After each successful login
 * the test compares UserInfoCache's token, invite code and profile with the backend user record
 * that login produced. startLogin presets FIRST_LOGIN so the privacy dialog stays away; only the
 * privacy test starts without it. resp builds the SendAuth answers that a WeChat callback would
 * post, so the test does not need a WeChat app.
 */
package com.pridatra.panda.activity;

import android.app.Dialog;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.pridatra.panda.AppTest;
import com.pridatra.panda.R;
import com.pridatra.panda.backend.BackendState;
import com.pridatra.panda.util.UserInfoCache;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Login: WeChat's answer or a phone number logs the user in against the backend; the agreement box gates both. */
public class LoginTest extends AppTest {

    /**
     * Marks the privacy agreement as already done, so that no privacy dialog covers the screen or
     * becomes ShadowDialog's latest dialog.
     */
    private LoginActivity startLogin() {
        SPUtils.getInstance().put("FIRST_LOGIN", false);
        return start(LoginActivity.class);
    }

    /**
     * Returns the first backend user that matches, or null; the callers then dereference the
     * result, so a login that made no user fails as an exception.
     */
    private BackendState.User userWhere(java.util.function.Predicate<BackendState.User> test) {
        for (BackendState.User u : backend().users()) {
            if (test.test(u)) return u;
        }
        return null;
    }

    private static SendAuth.Resp resp(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        return resp;
    }

    @Test
    public void weChatCodeLogsInAndOpensHome() {
        LoginActivity login = startLogin();
        login.findViewById(R.id.tv_provider).performClick();
        // No WeChat app is installed on the test device, so the request fails with this toast; the
        // test then feeds the activity's EventBus subscriber by hand.
        login.findViewById(R.id.rl_wechat_login).performClick();
        assertEquals("操作失败，请确认手机安装了微信！", latestToast());

        // A user-cancel code leaves the user logged out and only shows a toast.
        EventBus.getDefault().post(resp(BaseResp.ErrCode.ERR_USER_CANCEL, null));
        idle(100);
        assertEquals("授权取消！", latestToast());
        assertFalse(UserInfoCache.getInstance().isLogin());

        // ERR_OK with an empty code is refused: no login, no next screen and the login screen
        // stays open.
        EventBus.getDefault().post(resp(BaseResp.ErrCode.ERR_OK, ""));
        idle(100);
        assertEquals("登录失败：登录code为空", latestToast());
        assertFalse(UserInfoCache.getInstance().isLogin());
        assertNull(nextStarted());
        assertFalse(login.isFinishing());

        // A non-empty code logs in as the backend user holding that wxCode; the stored token has
        // to be one of that user's tokens.
        EventBus.getDefault().post(resp(BaseResp.ErrCode.ERR_OK, "wx-code-1"));
        idle(100);
        BackendState.User user = userWhere(u -> "wx-code-1".equals(u.wxCode));
        String token = UserInfoCache.getInstance().getToken();
        assertTrue(user.tokens.contains(token));
        assertEquals(user.inviteCode, UserInfoCache.getInstance().getInviteCode());
        assertEquals(user.nickname, UserInfoCache.getInstance().getUserInfo().getNickname());
        assertEquals("MainActivity", nextStartedName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void uncheckedBoxStopsBothWays() {
        LoginActivity login = startLogin();
        // tv_provider is not clicked here, so the box stays unticked and both entrances are
        // blocked.
        login.findViewById(R.id.rl_wechat_login).performClick();
        assertEquals("请同意用户协议！", latestToast());
        login.findViewById(R.id.tv_other_login).performClick();
        assertEquals("请同意用户协议！", latestToast());
        // No dialog at all proves that the phone dialog never opened and that FIRST_LOGIN kept the
        // privacy dialog away.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(UserInfoCache.getInstance().getUserAggre());
    }

    @Test
    public void phoneNumberLogsInAndOpensHome() {
        LoginActivity login = startLogin();
        login.findViewById(R.id.tv_provider).performClick();
        login.findViewById(R.id.tv_other_login).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_phone)).setText("13800138000");
        dialog.findViewById(R.id.btn_login).performClick();
        idle(100);
        BackendState.User user = userWhere(u -> "13800138000".equals(u.mobile));
        assertTrue(user.tokens.contains(UserInfoCache.getInstance().getToken()));
        assertEquals(user.inviteCode, UserInfoCache.getInstance().getInviteCode());
        assertEquals("13800138000", UserInfoCache.getInstance().getUserInfo().getMobile());
        // The phone dialog closes itself once the login succeeds.
        assertFalse(dialog.isShowing());
        assertEquals("MainActivity", nextStartedName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void privacyDialogRecordsAgreementOrClosesScreen() {
        // FIRST_LOGIN is unset here, so the privacy dialog comes up after a delay; idle(600) waits
        // past it.
        start(LoginActivity.class);
        idle(600);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_aggre).performClick();
        // The read defaults to true, so false here can only come from the agree button storing it.
        assertFalse(SPUtils.getInstance().getBoolean("FIRST_LOGIN", true));

        // Removing the key makes the next start a first login again.
        SPUtils.getInstance().remove("FIRST_LOGIN");
        LoginActivity login = start(LoginActivity.class);
        idle(600);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_refuse).performClick();
        assertTrue(login.isFinishing());
        // Refusing closes the screen and stores nothing, so the read still falls back to its
        // default of true.
        assertTrue(SPUtils.getInstance().getBoolean("FIRST_LOGIN", true));
    }
}
