/*
 * Fills the signed-in user's record in `data` with points, money, withdrawal, draw-code and follow
 * records, reloads, and then opens each record screen from the mine tab. Every list loads 20 rows
 * a page and fetches the next page when scrolled to its end. The second test makes each list's
 * second page fail by swapping in a refused token, then taps the retry footer. open starts
 * whatever screen a click asked for and returns that screen's decor view; rows counts the
 * adapter's data; row scrolls a position into view so that its holder exists.
 */
package com.pridatra.panda.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pridatra.panda.AppTest;
import com.pridatra.panda.R;
import com.pridatra.panda.fragment.MineFragment;
import com.pridatra.panda.util.UserInfoCache;

import org.junit.Test;

import java.time.Clock;
import java.time.Instant;
import java.time.ZoneId;

import static org.junit.Assert.assertEquals;

/** Records: each record screen the mine tab opens lists the user's records from the stand-in, paged. */
public class RecordsTest extends AppTest {

    @Test
    public void recordScreensListTheUsersRecords() throws Exception {
        // A fixed clock places the seeded draw in the past, so its open code decides wins.
        backend().setClock(Clock.fixed(Instant.parse("2025-06-05T04:00:00Z"), ZoneId.of("Asia/Shanghai")));
        // The open code for the seeded draw; only the first seeded code matches it exactly.
        data.getAsJsonObject("openCodes").addProperty("20250604", "1234567");
        JsonObject user = signIn();
        JsonArray points = new JsonArray();
        for (int i = 1; i <= 25; i++) {
            points.add(record(i, "+10", "签到" + i));
        }
        user.add("pointsRecords", points);
        JsonArray money = new JsonArray();
        money.add(record(1, "+15.00", "开启红包"));
        money.add(record(2, "+1.00", "观看视频"));
        user.add("moneyRecords", money);
        user.add("withdrawals", array("{\"id\": 1, \"amount\": \"20.00\", \"account\": \"a@b.com\", \"realName\": \"张三\","
                + " \"addTime\": \"2025-06-01 10:00:00\", \"status\": \"审核中\"}"));
        user.add("codes", array("{\"goodsId\": 3, \"date\": \"20250604\", \"code\": \"1234567\", \"addTime\": \"2025-06-04 09:00:00\"}",
                "{\"goodsId\": 3, \"date\": \"20250604\", \"code\": \"1234560\", \"addTime\": \"2025-06-04 09:01:00\"}",
                "{\"goodsId\": 1, \"date\": \"20250604\", \"code\": \"1234500\", \"addTime\": \"2025-06-04 09:02:00\"}"));
        user.add("collections", array("{\"id\": 1, \"valueId\": 5, \"addTime\": \"2025-06-01 10:00:00\"}",
                "{\"id\": 2, \"valueId\": 7, \"addTime\": \"2025-06-02 10:00:00\"}"));
        // Edits to `data` take effect only after reload.
        reload();

        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.tv_mine).performClick();
        idle(500);
        View mine = null;
        // Takes the view of the mine tab's fragment; the tab click and idle(500) make sure it
        // exists.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                mine = f.getView();
            }
        }

        View jifen = open(mine, R.id.tv_jifen);
        assertEquals("1110", text(jifen, R.id.tv_jifen));
        // The newest row is the win reward that the backend adds for the matching code, above the
        // sign-in records.
        assertEquals("中奖（20250604期三等奖）", rowText(jifen, 0, R.id.tv_remark));
        assertEquals("+10", rowText(jifen, 0, R.id.tv_amount));
        assertEquals(20, rows(jifen));
        RecyclerView list = jifen.findViewById(R.id.recyclerview);
        // Scrolling to the last row loads page two: 28 rows, that is the 25 seeded sign-ins plus 3
        // rows the backend adds, the win among them.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle(500);
        assertEquals(28, rows(jifen));
        // Sign-in 1 has the earliest addTime and ends up last, so lists run newest first.
        assertEquals("签到1", rowText(jifen, 27, R.id.tv_remark));

        View yue = open(mine, R.id.tv_yue);
        // The two money records, newest first, so the second one seeded is on top.
        assertEquals(2, rows(yue));
        assertEquals("观看视频", rowText(yue, 0, R.id.tv_remark));
        assertEquals("+1.00元", rowText(yue, 0, R.id.tv_amount));
        View withdrawals = open(yue, R.id.tv_detail);
        assertEquals("提现20.00元", rowText(withdrawals, 0, R.id.tv_amount));
        assertEquals("审核中", rowText(withdrawals, 0, R.id.tv_status));

        View joins = open(mine, R.id.tv_join_record);
        // Three codes make two rows: the two codes for goods 3 share one row and goods 1 has the
        // other.
        assertEquals(2, rows(joins));
        assertEquals("智能手机 8GB+256GB", rowText(joins, 0, R.id.tv_name));

        View wins = open(mine, R.id.tv_reward_record);
        // A single win row shows the draw's open code.
        assertEquals(1, rows(wins));
        assertEquals("开奖码:1234567", rowText(wins, 0, R.id.tv_code));
        RecyclerView prizes = row(wins, 0).findViewById(R.id.recyclerview);
        assertEquals(2, prizes.getAdapter().getItemCount());
        assertEquals("抽奖码:1234567", text(prizes.findViewHolderForAdapterPosition(0).itemView, R.id.tv_my_code));
        // The row's inner list starts with 2 code rows; show-more expands it to 3.
        row(wins, 0).findViewById(R.id.tv_show_more).performClick();
        idle(100);
        assertEquals(3, prizes.getAdapter().getItemCount());

        View follows = open(mine, R.id.tv_my_follow);
        assertEquals(2, rows(follows));
        // Follow 2 (valueId 7) is newer and comes first; tapping it opens GoodsDetailActivity with
        // id 7.
        assertEquals("空气炸锅 5L", rowText(follows, 0, R.id.tv_name));
        row(follows, 0).performClick();
        Intent detail = nextStarted();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(7, detail.getIntExtra("id", 0));
    }

    @Test
    public void aFailedPageIsAskedAgainOnTheRetry() throws Exception {
        backend().setClock(Clock.fixed(Instant.parse("2025-06-05T04:00:00Z"), ZoneId.of("Asia/Shanghai")));
        JsonObject user = signIn();
        JsonArray records = new JsonArray();
        JsonArray codes = new JsonArray();
        JsonArray collections = new JsonArray();
        for (int i = 1; i <= 25; i++) {
            records.add(record(i, "+1.00", "观看视频" + i));
            // Copies the first good with ids 101 to 125, so each code and follow points at a good
            // of its own.
            JsonObject goods = data.getAsJsonArray("goods").get(0).deepCopy().getAsJsonObject();
            goods.addProperty("id", 100 + i);
            data.getAsJsonArray("goods").add(goods);
            String date = String.format("202505%02d", i);
            // Each day's open code equals that day's seeded code, so all 25 codes win.
            data.getAsJsonObject("openCodes").addProperty(date, "1234567");
            codes.add(new JsonParser().parse("{\"goodsId\": " + (100 + i) + ", \"date\": \"" + date + "\", \"code\": \"1234567\","
                    + " \"addTime\": \"" + date.substring(0, 4) + "-05-" + date.substring(6) + " 09:00:00\"}"));
            collections.add(new JsonParser().parse("{\"id\": " + i + ", \"valueId\": " + (100 + i) + ", \"addTime\": \"2025-06-01 10:00:00\"}"));
        }
        user.add("pointsRecords", records);
        // The same array serves as points, money and withdrawal records.
        user.add("moneyRecords", records);
        user.add("withdrawals", records);
        user.add("codes", codes);
        user.add("collections", collections);
        reload();

        // The 25 wins add 25 points records of their own.
        assertEquals(40, rowsAfterAFailedPage(JifenRecordActivity.class));
        // 25 records make a page of 20 plus a page of 5 once the retry loads it.
        assertEquals(25, rowsAfterAFailedPage(YueRecordActivity.class));
        assertEquals(25, rowsAfterAFailedPage(WithDrawRecordActivity.class));
        assertEquals(25, rowsAfterAFailedPage(JoinRecordActivity.class));
        assertEquals(25, rowsAfterAFailedPage(RewardRecordActivity.class));
        assertEquals(25, rowsAfterAFailedPage(MyFollowActivity.class));
    }

    /** Shows the first page, fails the second (the token is refused), then taps the retry footer: the rows then. */
    private static int rowsAfterAFailedPage(Class<? extends Activity> cls) {
        // The decor view lets findViewById reach the activity's views.
        View screen = start(cls).getWindow().getDecorView();
        assertEquals(20, rows(screen));
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // With a refused token, the second page fails and the footer turns into a retry.
        UserInfoCache.getInstance().setToken("refused");
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle(500);
        // Puts back the signed-in token so that the retry succeeds.
        UserInfoCache.getInstance().setToken(TOKEN);
        // The footer is the adapter's last item, after the data rows; clicking it asks for the
        // page again.
        list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.performClick();
        idle(500);
        return rows(screen);
    }

    private static JsonObject record(int id, String amount, String remark) {
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        r.addProperty("amount", amount);
        r.addProperty("remark", remark);
        // The minute equals the id, so a higher id is newer; e.g. id 7 gives 10:07:00. This only
        // holds for ids up to 59.
        r.addProperty("addTime", String.format("2025-06-01 10:%02d:00", id));
        return r;
    }

    private static JsonArray array(String... objects) {
        JsonArray array = new JsonArray();
        for (String o : objects) {
            array.add(new JsonParser().parse(o));
        }
        return array;
    }

    /** Clicks a view and starts the screen the app asked for; answers its content. */
    @SuppressWarnings("unchecked")
    private static View open(View root, int id) throws Exception {
        root.findViewById(id).performClick();
        Intent intent = nextStarted();
        // The cast is unchecked; the class is whatever the started intent names.
        Class<Activity> cls = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return start(cls, intent).getWindow().getDecorView();
    }

    private static int rows(View screen) {
        // Counts the loaded data and not the adapter items, so a footer is not counted.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.recyclerview)).getAdapter()).getData().size();
    }

    private static View row(View screen, int position) {
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // Scrolling makes RecyclerView bind the position; findViewHolderForAdapterPosition gives
        // null for a position that is not laid out.
        list.scrollToPosition(position);
        idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(View screen, int position, int id) {
        return text(row(screen, position), id);
    }
}
