/*
 * Exercises SettingActivity's agreement links, logout and account cancellation against the test
 * backend. Each test checks the local session in UserInfoCache, the backend's record of the user
 * and the next activity started.
 */
package com.pridatra.panda.activity;

import android.app.Dialog;
import android.content.Intent;

import com.pridatra.panda.AppTest;
import com.pridatra.panda.R;
import com.pridatra.panda.util.UserInfoCache;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Settings: agreement pages, logout confirmed against the backend, account cancellation. */
public class SettingsTest extends AppTest {

    @Test
    public void logoutAsksThenEndsTheSessionOnTheServer() throws Exception {
        signIn();
        SettingActivity setting = start(SettingActivity.class);

        // Cancelling the confirmation changes nothing: the user is still logged in, the backend
        // still has the session and no activity is started.
        setting.findViewById(R.id.tv_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        idle(100);
        assertTrue(UserInfoCache.getInstance().isLogin());
        assertNotNull(me());
        assertNull(nextStartedName());

        setting.findViewById(R.id.tv_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming clears the cached session and the backend session, yet user 500 stays in the
        // user list, unlike after cancellation below. The screen starts LoginActivity and
        // finishes.
        dialog.findViewById(R.id.tv_confirm).performClick();
        idle(100);
        assertFalse(UserInfoCache.getInstance().isLogin());
        assertNull(UserInfoCache.getInstance().getUserInfo());
        assertNull(me());
        assertEquals(1, backend().users().stream().filter(u -> u.id == 500).count());
        assertEquals("LoginActivity", nextStartedName());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void logoutWithTheServerUnreachableStillEndsTheSession() throws Exception {
        signIn();
        SettingActivity setting = start(SettingActivity.class);
        // With the backend stopped the logout request fails, but the local session is still
        // cleared and LoginActivity still opens.
        stopBackend();
        setting.findViewById(R.id.tv_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        idle(100);
        assertFalse(UserInfoCache.getInstance().isLogin());
        assertEquals("LoginActivity", nextStartedName());
    }

    @Test
    public void agreementLinksOpenTheirPages() throws Exception {
        SettingActivity setting = start(SettingActivity.class);
        setting.findViewById(R.id.tv_xieyi).performClick();
        Intent web = nextStarted();
        assertEquals(setting.getString(R.string.url_xieyi), web.getStringExtra("url"));
        setting.findViewById(R.id.tv_yinsi).performClick();
        assertEquals(setting.getString(R.string.url_yinsi), nextStarted().getStringExtra("url"));
    }

    @Test
    public void cancellationDeletesTheUserAndReturnsToLogin() throws Exception {
        signIn();
        SettingActivity setting = start(SettingActivity.class);
        // Cancellation happens on a separate screen. Confirming there deletes user 500 from the
        // backend, starts LoginActivity and finishes both that screen and the settings screen.
        setting.findViewById(R.id.tv_cancellation).performClick();
        assertEquals("CancellationActivity", nextStartedName());

        CancellationActivity cancellation = start(CancellationActivity.class);
        cancellation.findViewById(R.id.btn_confirm).performClick();
        idle(100);
        assertEquals(0, backend().users().stream().filter(u -> u.id == 500).count());
        assertFalse(UserInfoCache.getInstance().isLogin());
        assertEquals("LoginActivity", nextStartedName());
        assertTrue(cancellation.isFinishing());
        assertTrue(setting.isFinishing());
    }
}
