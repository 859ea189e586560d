/*
 * Drives the red packet flow of MainActivity under Robolectric against the test backend, checking
 * both the dialogs and the packet stored for the signed-in user. Every test but the first seeds a
 * packet with packet(). Each then starts a screen, clicks the red packet frame or posts a
 * WXShareInfoEvent, lets the main looper run with idle(), and reads the newest dialog from
 * ShadowDialog. The controller of a home screen started by startMain() is kept in a field so that
 * closeMain can take it down after the test.
 */
package com.pridatra.panda.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pridatra.panda.AppTest;
import com.pridatra.panda.R;
import com.pridatra.panda.backend.BackendState;
import com.pridatra.panda.dialog.MainRedPackgeDialog;
import com.pridatra.panda.dialog.RedPackgeGetGoldDialog;
import com.pridatra.panda.dialog.RedPackgeGuideDialog;
import com.pridatra.panda.dialog.RedPackgeLotDialog;
import com.pridatra.panda.dialog.RedPackgeProgressDialog;
import com.pridatra.panda.dialog.ShareTaskDialog;
import com.pridatra.panda.dialog.SimpleTipsDialog;
import com.pridatra.panda.entity.RedPackgeLotInfo;
import com.pridatra.panda.dialog.WithDrawDialog;
import com.pridatra.panda.event.WXShareInfoEvent;
import com.pridatra.panda.util.UserInfoCache;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Red packet: opening, ad and share tasks, the 元宝 phase, 元宝 and coin conversion and withdrawal. */
public class RedPacketTest extends AppTest {
    /**
     * Set only by startMain, so it stays null in tests that start their screens with start().
     * JUnit creates a new instance for each test, so it does not carry over between tests.
     */
    private ActivityController<MainActivity> main;

    /**
     * Pausing, stopping and destroying the home screen runs the rest of its lifecycle after each
     * test. The null check covers tests that never call startMain.
     */
    @After
    public void closeMain() {
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    @Test
    public void newUserOpensPacketAndAdTasksRaiseIt() throws Exception {
        // No packet is seeded, so starting the screen shows MainRedPackgeDialog. Opening it gives
        // 15.00, which the home screen shows as ¥15.00.
        signIn();
        MainActivity activity = startMain();
        MainRedPackgeDialog open = (MainRedPackgeDialog) ShadowDialog.getLatestDialog();
        open.findViewById(R.id.btn_open).performClick();
        idle(100);
        assertEquals("¥15.00", text(activity, R.id.tv_money));
        assertEquals(15.0, me().openPacket().money.doubleValue(), 0.001);

        // Each reward task adds one yuan. The guide's button takes 15 to 16, then the progress
        // dialog's next button takes 16 to 17, and that same dialog refreshes its tv_money in
        // place.
        RedPackgeGuideDialog guide = (RedPackgeGuideDialog) ShadowDialog.getLatestDialog();
        TextView next = guide.findViewById(R.id.btn_submit);
        assertEquals("领现金并观看视频", next.getText().toString());
        next.performClick();
        idle(100);
        assertEquals(16.0, me().openPacket().money.doubleValue(), 0.001);
        RedPackgeProgressDialog progress = (RedPackgeProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("16.00元", text(progress, R.id.tv_money));

        progress.findViewById(R.id.btn_next).performClick();
        idle(100);
        assertEquals(17.0, me().openPacket().money.doubleValue(), 0.001);
        assertEquals("17.00元", text(progress, R.id.tv_money));
    }

    @Test
    public void skippedVideoClaimsNothing() throws Exception {
        signIn();
        packet("15.00", 0, false);
        // The ad manager's reward video is replaced by one reported as skipped. Claiming through
        // the guide must then leave the seeded 15.00 unchanged.
        adManager(rewardAds(listener -> listener.onRewardVideoCached(skippedVideo())));
        startMain().findViewById(R.id.frame_rdp).performClick();
        idle(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        idle(100);
        assertEquals(15.0, me().openPacket().money.doubleValue(), 0.001);
    }

    @Test
    @Config(qualifiers = "de")
    public void guideShowsTheMissingMoneyWhereTheDecimalSeparatorIsAComma() throws Exception {
        signIn();
        packet("15.00", 0, false);
        startMain().findViewById(R.id.frame_rdp).performClick();
        idle(100);
        assertEquals("仅差5.0元", text(ShadowDialog.getLatestDialog(), R.id.tv_money_need));
    }

    @Test
    public void packetAtThresholdWithdrawsAndTheRecordAppears() throws Exception {
        signIn();
        // 20.00 equals the wdMoney threshold set in packet(), so clicking the packet opens the
        // withdraw dialog instead of the guide.
        packet("20.00", 0, false);
        MainActivity activity = startMain();
        activity.findViewById(R.id.frame_rdp).performClick();
        idle(100);
        WithDrawDialog dialog = (WithDrawDialog) ShadowDialog.getLatestDialog();
        assertEquals("¥20.00", text(dialog, R.id.tv_money));
        ((EditText) dialog.findViewById(R.id.et_account)).setText("panda@alipay.com");
        ((EditText) dialog.findViewById(R.id.et_name)).setText("张三");
        dialog.findViewById(R.id.btn_submit).performClick();
        idle(100);

        // A successful withdrawal removes the open packet and stores a withdrawal with its
        // account. It also keeps the account in UserInfoCache, and the record screen's first row
        // shows the amount.
        assertEquals("提现申请已提交！", latestToast());
        assertNull(me().openPacket());
        assertEquals("panda@alipay.com", me().withdrawals.get(0).account);
        assertEquals("panda@alipay.com", UserInfoCache.getInstance().getZfbAccount());
        WithDrawRecordActivity records = start(WithDrawRecordActivity.class);
        assertEquals("提现20.00元", text(item(records.findViewById(R.id.recyclerview), 0), R.id.tv_amount));
    }

    @Test
    public void withdrawBelowThresholdFromBalanceScreenShowsWhy() throws Exception {
        signIn();
        packet("16.00", 0, false);
        // The account and name are cached first so the dialog opens prefilled. The Amount extra
        // gives the balance screen its 16.00.
        UserInfoCache.getInstance().setZfbAccount("panda@alipay.com");
        UserInfoCache.getInstance().setRealName("张三");
        YueRecordActivity balance = start(YueRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YueRecordActivity.class).putExtra("Amount", "16.00"));
        balance.findViewById(R.id.btn_with_draw).performClick();
        idle(100);
        WithDrawDialog dialog = (WithDrawDialog) ShadowDialog.getLatestDialog();
        assertEquals("panda@alipay.com", ((EditText) dialog.findViewById(R.id.et_account)).getText().toString());
        dialog.findViewById(R.id.btn_submit).performClick();
        idle(100);

        // 16.00 is below the 20.00 threshold, so the toast names the threshold, the dialog stays
        // open and no withdrawal is stored.
        assertEquals("未达到提现金额，满20.00元可提现", latestToast());
        assertTrue(dialog.isShowing());
        assertTrue(me().withdrawals.isEmpty());
    }

    @Test
    public void sharesAddTheLastCoinsThenYuanbaoThatTheWheelShows() throws Exception {
        signIn();
        // Starting at 500 coins, the first share adds 250 to reach 750. The second share, made at
        // 750 coins, yields 250 元宝 instead of coins.
        packet("19.00", 500, false);
        MainActivity activity = startMain();
        EventBus.getDefault().post(new WXShareInfoEvent(0));
        idle(100);
        assertEquals(750, me().openPacket().coin);
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals("+250金币", text(share, R.id.tv_money));
        share.dismiss();

        EventBus.getDefault().post(new WXShareInfoEvent(0));
        idle(100);
        assertEquals(250, me().openPacket().gold);
        share = ShadowDialog.getLatestDialog();
        assertEquals("250元宝", text(share, R.id.tv_money));
        share.dismiss();

        // Clicking the packet now opens the lottery wheel. After the cell at position 5 is
        // clicked, nine seconds of idle time let the wheel settle on the data item at index 4, the
        // checked 元宝 cell. The gold dialog then shows the 250 元宝 held and 750 still missing.
        activity.findViewById(R.id.frame_rdp).performClick();
        idle(100);
        RedPackgeLotDialog lot = (RedPackgeLotDialog) ShadowDialog.getLatestDialog();
        RecyclerView cells = lot.findViewById(R.id.recyclerview);
        item(cells, 5).performClick();
        idle(9000);
        RedPackgeLotInfo stop = ((BaseQuickAdapter<RedPackgeLotInfo, ?>) cells.getAdapter()).getData().get(4);
        assertEquals("元宝", stop.getName());
        assertTrue(stop.isCheck());
        RedPackgeGetGoldDialog gold = (RedPackgeGetGoldDialog) ShadowDialog.getLatestDialog();
        assertEquals("250元宝", text(gold, R.id.tv_money));
        assertEquals("仅差750.0个元宝即可兑换250金币", text(gold, R.id.tv_money2));
    }

    @Test
    public void conversionTipTurnsYuanbaoIntoCoinsThenCoinsIntoTheMissingMoney() throws Exception {
        signIn();
        // The returned packet is the stored object, so its fields are set before the screen starts
        // and read afterwards to see the backend's changes.
        BackendState.RedPacket p = packet("19.00", 750, false);
        p.gold = 1000;
        p.goldConversion = true;
        MainActivity activity = startMain();
        convertThroughTip(activity);
        // First tip: the 1000 元宝 are converted, coins go from 750 to 1000 and coinConversion is
        // set, while the money stays 19.00.
        assertEquals("¥19.00", text(activity, R.id.tv_money));
        assertEquals(1000, p.coin);
        assertTrue(p.coinConversion);

        // Second tip: the coins are converted into the missing 1.00, giving 20.00 and zero coins.
        convertThroughTip(activity);
        assertEquals("兑换成功！", latestToast());
        assertEquals("¥20.00", text(activity, R.id.tv_money));
        assertEquals(20.0, p.money.doubleValue(), 0.001);
        assertEquals(0, p.coin);
    }

    /**
     * Clicks the packet, expects the conversion tip and confirms it. Which conversion happens
     * depends on the packet's state, and the caller checks the result.
     */
    private void convertThroughTip(MainActivity activity) {
        activity.findViewById(R.id.frame_rdp).performClick();
        idle(100);
        SimpleTipsDialog tip = (SimpleTipsDialog) ShadowDialog.getLatestDialog();
        assertEquals("马上兑换，立即提现", text(tip, R.id.tv_content));
        tip.findViewById(R.id.tv_confirm).performClick();
        idle(100);
    }

    @Test
    public void shareResultZeroClaimsTheShareTask() throws Exception {
        signIn();
        packet("15.00", 0, false);
        startMain();
        // A share result of -2 must not claim the task, so no share dialog appears and the money
        // is unchanged. Result 0 then adds 1.00, taking 15.00 to 16.00 and appending a money
        // record with the 分享好友 remark.
        EventBus.getDefault().post(new WXShareInfoEvent(-2));
        idle(100);
        assertFalse(ShadowDialog.getLatestDialog() instanceof ShareTaskDialog);
        assertEquals(15.0, me().openPacket().money.doubleValue(), 0.001);

        EventBus.getDefault().post(new WXShareInfoEvent(0));
        idle(100);
        ShareTaskDialog dialog = (ShareTaskDialog) ShadowDialog.getLatestDialog();
        assertEquals("+1.00元", text(dialog, R.id.tv_money));
        assertEquals(16.0, me().openPacket().money.doubleValue(), 0.001);
        assertEquals("分享好友", me().moneyRecords.get(me().moneyRecords.size() - 1).remark);
    }

    /**
     * setup() runs create through resume. The longer idle lets the screen's startup requests, and
     * any dialog they open, finish before the test reads ShadowDialog.
     */
    private MainActivity startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle(500);
        return main.get();
    }

    /**
     * Seeds an open packet with rpkId 800, a withdrawal threshold (wdMoney) of 20.00 and an
     * exchange amount (exMoney) of 1.00. It is added to the signed-in user's packets.
     */
    private BackendState.RedPacket packet(String money, int coin, boolean coinConversion) {
        BackendState.RedPacket p = new BackendState.RedPacket();
        p.rpkId = 800;
        p.money = new BigDecimal(money);
        p.wdMoney = new BigDecimal("20.00");
        p.exMoney = new BigDecimal("1.00");
        p.coin = coin;
        p.coinConversion = coinConversion;
        me().redPackets.add(p);
        return p;
    }
}
