/*
 * Tests MessageFragment, the draw tab inside MainActivity, and the screens it leads to. Draw data
 * is written straight into the backend's JSON before reload(). A fixed clock decides which draw
 * counts as latest: setClock places it at noon Shanghai time, and one test moves it a day on.
 * Helpers find the tab's view, add an entry code to a user, and read or check a RecyclerView row
 * after scrolling it into place.
 */
package com.pridatra.panda.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pridatra.panda.AppTest;
import com.pridatra.panda.R;
import com.pridatra.panda.activity.DateRewardRecordActivity2;
import com.pridatra.panda.activity.LotCodeHistoryActivity;
import com.pridatra.panda.activity.LotDetailActivity;
import com.pridatra.panda.activity.MainActivity;
import com.pridatra.panda.adapter.RewardAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Clock;
import java.time.Instant;
import java.time.ZoneId;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Draw tab: the latest draw's code, winners and this user's entries; all entries; history and a past draw's detail. */
public class DrawTabTest extends AppTest {

    /**
     * Runs before every test. 04:00 UTC is noon in Asia/Shanghai, so the backend sees a local time
     * in the middle of the day.
     */
    @Before
    public void setClock() {
        backend().setClock(Clock.fixed(Instant.parse("2025-06-05T04:00:00Z"), ZoneId.of("Asia/Shanghai")));
    }


    @Test
    public void tabShowsLatestDrawAndLeadsToEntriesAndHistory() throws Exception {
        // Seeds one open code for the day before the clock and one entry for the second fixture
        // user. The signed-in user gets five entries: four on that draw and one on a draw two days
        // earlier. All edits are made before reload().
        data.getAsJsonObject("openCodes").addProperty("20250604", "1234567");
        addCode(data.getAsJsonArray("users").get(1).getAsJsonObject(), 7, "20250604", "1234577");
        JsonObject user = signIn();
        addCode(user, 1, "20250604", "1234567");
        addCode(user, 3, "20250604", "1234560");
        addCode(user, 7, "20250604", "1234500");
        addCode(user, 9, "20250604", "7654321");
        addCode(user, 2, "20250602", "1357920");
        reload();

        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.tv_message).performClick();
        idle(500);
        View tab = tabView(main);
        // The open code 1234567 is spread one digit per view, so view i shows i + 1.
        int[] digits = {R.id.tv_num1, R.id.tv_num2, R.id.tv_num3, R.id.tv_num4, R.id.tv_num5, R.id.tv_num6, R.id.tv_num7};
        for (int i = 0; i < 7; i++) {
            assertEquals(String.valueOf(i + 1), text(tab, digits[i]));
        }
        assertEquals("20250604期开奖码", text(tab, R.id.tv_no));
        RecyclerView winners = tab.findViewById(R.id.recyclerview);
        // The winners list has four rows from both users, each with its level icon. The user's own
        // list holds two of their codes, and tv_more is visible because entries exist.
        assertEquals(4, winners.getAdapter().getItemCount());
        assertRow(winners, 0, "测试用户", "1234567", R.drawable.ic_reward_1);
        assertRow(winners, 1, "小熊猫", "1234577", R.drawable.ic_reward_2);
        assertRow(winners, 3, "测试用户", "1234500", R.drawable.ic_reward_3);
        RecyclerView mine = tab.findViewById(R.id.recyclerview_mycode);
        assertEquals(2, mine.getAdapter().getItemCount());
        assertRow(mine, 1, "测试用户", "1234560", R.drawable.ic_reward_2);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_more).getVisibility());

        tab.findViewById(R.id.tv_more).performClick();
        DateRewardRecordActivity2 all = start(DateRewardRecordActivity2.class, nextStarted());
        RecyclerView allList = all.findViewById(R.id.recyclerview);
        assertEquals(4, allList.getAdapter().getItemCount());
        assertRow(allList, 2, "测试用户", "1234500", R.drawable.ic_reward_3);
        assertEquals("7654321", text(row(allList, 3), R.id.tv_code));
        // The holder bound to position 2 shows a level icon. Rebinding it to position 3, whose
        // code 7654321 has no icon, must clear the image so that a reused row does not keep an old
        // icon.
        RecyclerView.ViewHolder recycled = allList.findViewHolderForAdapterPosition(2);
        allList.getAdapter().bindViewHolder(recycled, 3);
        assertNull(((ImageView) recycled.itemView.findViewById(R.id.img_reward_status)).getDrawable());

        // History lists draws newest first, and row 2 is the older draw. Its detail shows that
        // draw's code, with the user's 1357920 in both the winners list and the own-codes list.
        tab.findViewById(R.id.img_history).performClick();
        LotCodeHistoryActivity history = start(LotCodeHistoryActivity.class, nextStarted());
        RecyclerView codes = history.findViewById(R.id.recyclerview);
        assertEquals("20250604期", text(row(codes, 0), R.id.tv_no));
        assertEquals("20250602期", text(row(codes, 2), R.id.tv_no));
        row(codes, 2).performClick();
        Intent detailIntent = nextStarted();
        assertEquals(LotDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        View detail = start(LotDetailActivity.class, detailIntent).getWindow().getDecorView();
        assertEquals("20250602期开奖码", text(detail, R.id.tv_no));
        assertEquals("9", text(detail, R.id.tv_num5));
        assertRow(detail.findViewById(R.id.recyclerview), 0, "测试用户", "1357920", R.drawable.ic_reward_2);
        assertRow(detail.findViewById(R.id.recyclerview_mycode), 0, "测试用户", "1357920", R.drawable.ic_reward_2);
    }

    @Test
    public void withoutEntriesTheEmptyViewLeadsHome() throws Exception {
        signIn();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.tv_message).performClick();
        idle(500);
        View tab = tabView(main);
        assertEquals(View.GONE, tab.findViewById(R.id.tv_more).getVisibility());
        // With no entries tv_more is hidden, and btn_lot switches the main pager to page 0.
        tab.findViewById(R.id.btn_lot).performClick();
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void aNewDrawWithoutEntriesShowsNoneOfTheLastOnes() throws Exception {
        data.getAsJsonObject("openCodes").addProperty("20250604", "1234567");
        data.getAsJsonObject("openCodes").addProperty("20250605", "7654321");
        addCode(signIn(), 1, "20250604", "1234567");
        reload();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle(500);
        View tab = tabView(main.get());
        RewardAdapter mine = (RewardAdapter) ((RecyclerView) tab.findViewById(R.id.recyclerview_mycode)).getAdapter();
        assertEquals(1, mine.getData().size());

        // Moving the clock a day on and resuming the screen makes the tab load the next draw. The
        // same adapter is kept, and it must end empty because the user has no entry on the new
        // draw.
        backend().setClock(Clock.fixed(Instant.parse("2025-06-06T04:00:00Z"), ZoneId.of("Asia/Shanghai")));
        main.pause().resume();
        idle(500);
        assertEquals("20250605期开奖码", text(tab, R.id.tv_no));
        assertEquals(0, mine.getData().size());
    }

    private static void addCode(JsonObject user, int goodsId, String date, String code) {
        // Creates the codes array on first use. addTime is built from the yyyyMMdd key as year,
        // month and day joined by dashes, with a fixed time of 09:00:00.
        if (!user.has("codes")) {
            user.add("codes", new JsonArray());
        }
        JsonObject c = new JsonObject();
        c.addProperty("goodsId", goodsId);
        c.addProperty("date", date);
        c.addProperty("code", code);
        c.addProperty("addTime", date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6) + " 09:00:00");
        user.getAsJsonArray("codes").add(c);
    }

    /**
     * Fails the test, instead of returning null, when no draw tab fragment is attached.
     */
    private static View tabView(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no draw tab");
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling and idling lay the row out first, because findViewHolderForAdapterPosition
        // returns null for a position with no view.
        list.scrollToPosition(position);
        idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void assertRow(RecyclerView list, int position, String name, String code, int levelIcon) {
        View row = row(list, position);
        assertEquals(name, text(row, R.id.tv_name));
        assertEquals(code, text(row, R.id.tv_code));
        ImageView status = row.findViewById(R.id.img_reward_status);
        // Compares the resource the drawable was created from, read through its Robolectric
        // shadow, rather than the drawable object.
        assertEquals(levelIcon, shadowOf(status.getDrawable()).getCreatedFromResId());
    }
}
