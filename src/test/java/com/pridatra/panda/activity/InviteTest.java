/*
 * Drives the invite flow end to end under Robolectric: a phone login through LoginActivity's
 * dialog, then a MainActivity whose invite-code dialog takes a code, then the inviter's own view
 * of the new user. The `main` field is shared by offeredDialog and the @After hook, so whichever
 * MainActivity was built last is paused, stopped and destroyed after the test. offeredDialog
 * clears ShadowDialog before each build, so it only searches dialogs from that launch and not the
 * earlier login dialog.
 */
package com.pridatra.panda.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;


import com.blankj.utilcode.util.SPUtils;
import com.pridatra.panda.AppTest;
import com.pridatra.panda.R;
import com.pridatra.panda.backend.BackendState;
import com.pridatra.panda.dialog.WriteInviteCodeDialog;
import com.pridatra.panda.util.UserInfoCache;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Invites: after a login MainActivity offers the invite-code dialog, a code binds to its owner, who sees the new user. */
public class InviteTest extends AppTest {
    /**
     * Last controller built by offeredDialog; it stays null in a test that never gets that far,
     * and closeMain then has nothing to close.
     */
    private ActivityController<MainActivity> main;

    @After
    public void closeMain() {
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    @Test
    public void validCodeBindsAndTheInviterListsTheNewUser() throws Exception {
        // With FIRST_LOGIN false, LoginActivity skips the privacy dialog, which would otherwise
        // come up over the login screen.
        SPUtils.getInstance().put("FIRST_LOGIN", false);
        LoginActivity login = start(LoginActivity.class);
        // Ticks the agreement box; without it, the other-login click only shows a toast and opens
        // no dialog.
        login.findViewById(R.id.tv_provider).performClick();
        login.findViewById(R.id.tv_other_login).performClick();
        Dialog loginDialog = ShadowDialog.getLatestDialog();
        ((EditText) loginDialog.findViewById(R.id.et_phone)).setText("13800138000");
        loginDialog.findViewById(R.id.btn_login).performClick();
        idle(100);
        assertEquals("MainActivity", nextStartedName());
        // Looks the user up by the token the login stored, so the later inviterId check reads the
        // backend's own record.
        BackendState.User user = backend().userByToken(UserInfoCache.getInstance().getToken());

        WriteInviteCodeDialog dialog = offeredDialog();
        ((EditText) dialog.findViewById(R.id.et_code)).setText("PANDA2");
        dialog.findViewById(R.id.btn_submit).performClick();
        idle(100);

        assertEquals("绑定成功！", latestToast());
        // A successful bind both shows the toast and dismisses the dialog.
        assertFalse(dialog.isShowing());
        assertTrue(UserInfoCache.getInstance().getInviteFlag());
        // The submitted code belongs to the user with id 2, so that user becomes the inviter.
        assertEquals(2, user.inviterId);
        main.pause().stop().destroy();
        // Once the invite flag is set, a fresh MainActivity must not offer the dialog again;
        // offeredDialog answers null in that case.
        assertNull(offeredDialog());

        // Gives the inviter a known token and makes it current, so InviteDetailActivity loads the
        // list as the inviter.
        BackendState.User inviter = backend().users().stream().filter(u -> u.id == 2).findFirst().get();
        inviter.tokens.add("token-inviter");
        UserInfoCache.getInstance().setToken("token-inviter");
        View row = item(start(InviteDetailActivity.class).findViewById(R.id.recyclerview), 0);
        assertEquals(user.nickname, text(row, R.id.tv_name));
        assertEquals("+1.00元", text(row, R.id.tv_amout));
    }

    /** Starts MainActivity and answers the invite-code dialog it shows, or null. */
    private WriteInviteCodeDialog offeredDialog() {
        ShadowDialog.reset();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle(500);
        // Searches all shown dialogs rather than the latest, because MainActivity can show other
        // dialogs after this one.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof WriteInviteCodeDialog) {
                return (WriteInviteCodeDialog) dialog;
            }
        }
        return null;
    }
}
