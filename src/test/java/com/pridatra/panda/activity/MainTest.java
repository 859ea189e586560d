/*
 * Checks MainActivity for a signed-in user: the four tabs move the ViewPager and keep exactly one
 * tab selected, a second back press exits only within two seconds, and the update dialog follows
 * the version block in `data`. Changes to `data` only apply after reload(), so each variant edits
 * the data, reloads and then starts a new MainActivity. uploadDialog picks the UploadDialog out of
 * all shown dialogs, because others may be showing too.
 */
package com.pridatra.panda.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.pridatra.panda.AppTest;
import com.pridatra.panda.R;
import com.pridatra.panda.dialog.UploadDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main screen: tabs, back to exit and the update check. */
public class MainTest extends AppTest {

    @Test
    public void tabsSelectTheirPages() throws Exception {
        signIn();
        MainActivity main = start(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.viewpager);
        // Array index equals page index, so tabs[page] is the tab for ViewPager page `page`.
        int[] tabs = {R.id.tv_home, R.id.tv_show, R.id.tv_message, R.id.tv_mine};
        // This order makes every click change the page, and it ends with the home tab clicked
        // while another page is showing.
        for (int page : new int[]{2, 1, 3, 0}) {
            main.findViewById(tabs[page]).performClick();
            idle(200);
            assertEquals(page, pager.getCurrentItem());
            for (int i = 0; i < tabs.length; i++) {
                // Only the clicked tab may be selected; e.g. after page 3 the flags read false,
                // false, false, true.
                assertEquals(i == page, main.findViewById(tabs[i]).isSelected());
            }
        }
    }

    @Test
    public void secondBackPressWithinTwoSecondsExits() throws Exception {
        signIn();
        MainActivity main = start(MainActivity.class);
        // The first press only shows the toast and starts the two-second window.
        main.onBackPressed();
        assertEquals("再点击一次返回键退出程序!", latestToast());
        assertFalse(main.isFinishing());
        // Waits past the two-second window, so the next press counts as a first press again.
        Thread.sleep(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void updateDialogShowsAndIsNotCancellableWhenForced() throws Exception {
        signIn();
        // isUpdate 1 is an optional update: the close icon shows and the dialog can be cancelled.
        data.getAsJsonObject("version").addProperty("isUpdate", 1);
        reload();
        start(MainActivity.class);
        UploadDialog dialog = uploadDialog();
        assertNotNull(dialog);
        assertEquals("1. 优化抽奖体验\n2. 修复已知问题", text(dialog, R.id.tv_content));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.img_close).getVisibility());
        assertTrue(shadowOf(dialog).isCancelable());
        // Confirming starts an ACTION_VIEW intent for the link.
        dialog.findViewById(R.id.bt_confirm).performClick();
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:8360/page/share.html?inviteCode=TEST01", view.getDataString());

        // Without the reset, uploadDialog would find the first launch's dialog again.
        ShadowDialog.reset();
        // isUpdate 2 forces the update: no close icon, and the dialog cannot be cancelled.
        data.getAsJsonObject("version").addProperty("isUpdate", 2);
        reload();
        start(MainActivity.class);
        dialog = uploadDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.img_close).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
        // A back press leaves a forced dialog showing.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    private static UploadDialog uploadDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof UploadDialog) return (UploadDialog) dialog;
        }
        return null;
    }
}
