/*
 * Robolectric tests of the mine tab in MainActivity. The first puts points and an open red packet
 * on the signed-in user, calls reload, and checks the tab's name, invite code, id, points and
 * balance labels. The second binds a phone through BindPhoneActivity and checks that the tab shows
 * the number masked once MainActivity resumes. tabView finds the tab's view by scanning the
 * activity's fragments for a MineFragment.
 */
package com.pridatra.panda.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pridatra.panda.AppTest;
import com.pridatra.panda.R;
import com.pridatra.panda.activity.BindPhoneActivity;
import com.pridatra.panda.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Mine tab: the user's name, invite code, points and balance; binding a phone. */
public class MineTabTest extends AppTest {

    @Test
    public void tabShowsUserAndAssets() throws Exception {
        // The user JSON is edited before reload is called and before MainActivity starts, because
        // the assertions below expect the tab to read these values on its first load.
        JsonObject user = signIn();
        user.addProperty("points", 1110);
        JsonObject packet = new JsonObject();
        packet.addProperty("rpkId", 900);
        packet.addProperty("money", "16.5");
        packet.addProperty("wdMoney", "20.00");
        packet.addProperty("exMoney", "1.00");
        JsonArray packets = new JsonArray();
        packets.add(packet);
        user.add("redPackets", packets);
        reload();

        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.tv_mine).performClick();
        idle(500);
        View tab = tabView(main);
        assertEquals("测试用户", text(tab, R.id.tv_name));
        assertEquals("我的邀请码:TEST01", text(tab, R.id.tv_share_code));
        assertEquals("ID:500", text(tab, R.id.tv_id));
        assertEquals("1110", text(tab, R.id.tv_jifen));
        // The money value "16.5" is expected as "16.50", with two decimal places; wdMoney and
        // exMoney are not what this label shows.
        assertEquals("16.50", text(tab, R.id.tv_yue));
        // With no mobile set, the bind-phone image shows and the phone text is gone; the second
        // test checks the reverse.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.img_bind_phone).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.tv_phone).getVisibility());
    }

    @Test
    public void bindingPhoneShowsItMaskedOnReturn() throws Exception {
        signIn();
        // The controller is kept so the test can pause MainActivity while the bind screen is in
        // front and resume it afterwards, which is when the tab is expected to show the new
        // number.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(500);
        View tab = tabView(controller.get());
        tab.findViewById(R.id.tv_band_phone).performClick();
        controller.pause();
        // The intent that the bind click started is used to start BindPhoneActivity.
        BindPhoneActivity bind = start(BindPhoneActivity.class, nextStarted());
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13812345678");
        bind.findViewById(R.id.btn_submit).performClick();
        idle(100);
        assertTrue(bind.isFinishing());
        assertEquals("13812345678", me().mobile);
        controller.resume();
        idle(100);
        // Masking keeps the first three and last four digits: 13812345678 becomes 138****5678.
        assertEquals("138****5678", text(tab, R.id.tv_phone));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_phone).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.img_bind_phone).getVisibility());
    }

    private static View tabView(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no mine tab");
    }
}
