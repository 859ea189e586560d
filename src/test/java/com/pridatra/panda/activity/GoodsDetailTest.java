/*
 * Tests the goods detail screen against the backend built from the shared data. The tests cover
 * opening goods by id, collecting them, drawing codes through the reward-ad flow up to the sixth
 * code of the day, and a failed detail request. Each test signs in, opens the screen through open
 * with an id extra, acts on its views, and checks both what the screen shows and the backend's
 * state through me and todayCodes. formatted reproduces how codes are shown: a space after the
 * fourth digit.
 */
package com.pridatra.panda.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pridatra.panda.AppTest;
import com.pridatra.panda.R;
import com.pridatra.panda.backend.BackendState;
import com.pridatra.panda.util.LoadUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Goods detail: the stand-in's goods, the favourite, draw rounds (reward ad, codes, limit of six) and a failed detail. */
public class GoodsDetailTest extends AppTest {

    @Test
    public void showsGoodsAndFavouriteTapCollectsIt() throws Exception {
        signIn();
        GoodsDetailActivity activity = open(1);
        View root = activity.getWindow().getDecorView();
        assertEquals(backend().goods(1).name, text(root, R.id.tv_name));
        assertEquals("3999.00", text(root, R.id.tv_money));
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_goods_related).getVisibility());
        assertEquals("收藏", text(root, R.id.tv_fav));

        root.findViewById(R.id.tv_fav).performClick();
        idle(200);
        assertEquals("已收藏", text(root, R.id.tv_fav));
        // The tap must reach the backend: the user's collections gain exactly one entry, for goods
        // 1.
        assertEquals(1, me().collections.size());
        assertEquals(1, me().collections.get(0).valueId);

        // With the backend down, the second tap's request fails. The label and the selected state
        // must stay as collected rather than being undone.
        stopBackend();
        root.findViewById(R.id.tv_fav).performClick();
        idle(200);
        assertEquals("已收藏", text(root, R.id.tv_fav));
        assertTrue(root.findViewById(R.id.tv_fav).isSelected());
    }

    @Test
    public void drawRoundAddsSevenDigitCodeThenGetRunsNextRound() throws Exception {
        signIn();
        GoodsDetailActivity activity = open(1);
        View root = activity.getWindow().getDecorView();
        // Before any draw, the user's code area is hidden.
        assertEquals(View.GONE, root.findViewById(R.id.layout_my_lot).getVisibility());

        root.findViewById(R.id.tv_go_lot).performClick();
        idle(500);
        List<String> codes = todayCodes(1);
        assertEquals(1, codes.size());
        // Seven digits, and the first is not zero.
        assertTrue(codes.get(0).matches("[1-9]\\d{6}"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_my_lot).getVisibility());
        // Cell 0 shows the new code formatted, and cell 1 shows the text of the next empty slot.
        assertEquals(formatted(codes.get(0)), cellText(root, 0));
        assertEquals("待领取", cellText(root, 1));

        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("抽奖码已经生成！", text(tip, R.id.tv_content));
        // Confirming the tip opens the dialog that shows the drawn code.
        tip.findViewById(R.id.tv_confirm).performClick();
        idle(200);
        Dialog got = ShadowDialog.getLatestDialog();
        assertEquals(formatted(codes.get(0)), text(got, R.id.tv_code));

        // Get in that dialog runs another draw round directly. The second code shows up both in
        // cell 1 and in the newest dialog.
        got.findViewById(R.id.ll_get).performClick();
        idle(500);
        codes = todayCodes(1);
        assertEquals(2, codes.size());
        assertEquals(formatted(codes.get(1)), cellText(root, 1));
        assertEquals(formatted(codes.get(1)), text(ShadowDialog.getLatestDialog(), R.id.tv_code));
    }

    @Test
    public void emptyCellDrawsTheSixthCodeThenARoundOpensRelatedGoods() throws Exception {
        // Five codes are held already, so cell 5 is the first empty one.
        holdCodesOfToday(signIn(), 5);
        GoodsDetailActivity activity = open(1);
        View root = activity.getWindow().getDecorView();
        // The held code at index 4 is "1234564", which formatted splits into "1234" and "564".
        assertEquals("1234 564", cellText(root, 4));

        cell(root, 5).performClick();
        idle(500);
        // Tapping an empty cell draws just as the draw button does; this adds the sixth code.
        assertEquals(6, todayCodes(1).size());
        ShadowDialog.getLatestDialog().dismiss();

        // At six codes, the draw button adds none and instead opens a different goods of the same
        // category.
        root.findViewById(R.id.tv_go_lot).performClick();
        idle(200);
        assertEquals(6, todayCodes(1).size());
        Intent next = nextStarted();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        int id = next.getIntExtra("id", 0);
        assertNotEquals(1, id);
        assertEquals(backend().goods(1).categoryId, backend().goods(id).categoryId);
    }

    @Test
    public void limitWithoutRelatedGoodsEndsTheRound() throws Exception {
        // The changed category reaches the backend through the reload inside signIn.
        data.getAsJsonArray("goods").get(0).getAsJsonObject().addProperty("categoryId", 99);
        holdCodesOfToday(signIn(), 6);
        View root = open(1).getWindow().getDecorView();
        root.findViewById(R.id.tv_go_lot).performClick();
        idle(200);
        // The round must end with the loading dialog closed and no screen started.
        assertFalse(LoadUtils.loadingDialog.isShowing());
        assertNull(nextStarted());
    }

    @Test
    public void failedOrSkippedRewardAdGivesNoCodeAndClosesTheLoading() throws Exception {
        signIn();
        View root = open(1).getWindow().getDecorView();
        // The ad SDK answers the load with an error. The screen must toast the joined text and
        // close the loading.
        adManager(rewardAds(listener -> listener.onError(20001, "无广告")));
        root.findViewById(R.id.tv_go_lot).performClick();
        idle(200);
        assertEquals("广告加载失败无广告", latestToast());
        assertFalse(LoadUtils.loadingDialog.isShowing());

        // A skipped video reports no reward, so the user must hold no codes afterwards.
        adManager(rewardAds(listener -> listener.onRewardVideoCached(skippedVideo())));
        root.findViewById(R.id.tv_go_lot).performClick();
        idle(200);
        assertFalse(LoadUtils.loadingDialog.isShowing());
        assertTrue(me().codes.isEmpty());
    }

    @Test
    public void failedDetailShowsDialogWhoseConfirmClosesTheScreen() throws Exception {
        signIn();
        GoodsDetailActivity activity = open(999);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("获取商品信息失败！", text(dialog, R.id.tv_content));
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertTrue(activity.isFinishing());

        // Left before the answer came: the closed screen shows nothing.
        TestScheduler io = new TestScheduler();
        // From here, requests wait on the TestScheduler until triggerActions, so the answer
        // arrives only after the second screen is destroyed.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        Robolectric.buildActivity(GoodsDetailActivity.class, activity.getIntent()).setup().pause().stop().destroy();
        io.triggerActions();
        idle(200);
        // No new dialog appeared: the latest is still the one from the first screen.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    private GoodsDetailActivity open(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class);
        intent.putExtra("id", id);
        return start(GoodsDetailActivity.class, intent);
    }

    /** Gives the user the count of today's codes for goods 1. */
    private void holdCodesOfToday(JsonObject user, int count) throws IOException {
        // Replaces any codes the user had. Each code uses the backend's today, so todayCodes
        // counts it, and code i is "123456" followed by i.
        JsonArray held = new JsonArray();
        for (int i = 0; i < count; i++) {
            JsonObject code = new JsonObject();
            code.addProperty("goodsId", 1);
            code.addProperty("date", backend().today());
            code.addProperty("code", "123456" + i);
            code.addProperty("addTime", "2025-06-01 08:00:00");
            held.add(code);
        }
        user.add("codes", held);
        reload();
    }

    /**
     * Keeps the signed-in user's backend codes for one goods and the backend's current date, in
     * stored order.
     */
    private List<String> todayCodes(int goodsId) {
        String today = backend().today();
        return me().codes.stream().filter(c -> c.goodsId == goodsId && c.date.equals(today))
                .map((BackendState.Code c) -> c.code).collect(Collectors.toList());
    }

    private static String formatted(String code) {
        return code.substring(0, 4) + " " + code.substring(4);
    }

    /**
     * Assumes the row at the position is laid out; otherwise findViewHolderForAdapterPosition
     * gives null and this line throws.
     */
    private static View cell(View root, int position) {
        RecyclerView codes = root.findViewById(R.id.recyclerview_code);
        return codes.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String cellText(View root, int position) {
        return text(cell(root, position), R.id.tv_code);
    }
}
