/*
 * Walks the points shop for a signed-in user whose backend record (me()) is set up first.
 * JifenShopActivity shows the balance, a help dialog, category tabs and a goods grid. A good leads
 * through ExchangeDetailActivity to GoodsExchangeActivity, which places the order, deducts points
 * and opens WXContactActivity. Robolectric does not launch the activities an activity starts, so
 * each next screen is started by hand from the intent nextStarted() returns. Picking an address
 * goes through startActivityForResult, and the test delivers the results itself with
 * receiveResult.
 */
package com.pridatra.panda.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pridatra.panda.AppTest;
import com.pridatra.panda.R;
import com.pridatra.panda.backend.BackendState;
import com.pridatra.panda.dialog.SimpleTipsDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Points shop: channels and points, exchange of points goods for an order, addresses, exchange records. */
public class PointsShopTest extends AppTest {

    @Test
    public void exchangeWithEnoughPointsMakesAnOrderShownInRecords() throws Exception {
        signIn();
        // 5000 points is enough for the first good in the grid, so the exchange goes through.
        me().points = 5000;
        // A default address makes the exchange screen fill in the consignee without any pick.
        me().addresses.add(addr());
        JifenShopActivity shop = start(JifenShopActivity.class);
        assertEquals("5000", text(shop, R.id.tv_jifen));
        shop.findViewById(R.id.img_question).performClick();
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.tv_content).contains("积分每个月月底会进行清零"));
        // The tab layout's first child is the strip that holds one TextView per category; there
        // are three here.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) shop.findViewById(R.id.tablayout)).getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals("数码", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("美妆", ((TextView) tabs.getChildAt(2)).getText().toString());

        ViewPager pager = shop.findViewById(R.id.item_viewpager);
        // The first ViewPager page holds the grid for the first category.
        RecyclerView grid = pager.getChildAt(0).findViewById(R.id.recyclerview);
        item(grid, 0).performClick();
        ExchangeDetailActivity detail = start(ExchangeDetailActivity.class, nextStarted());
        detail.findViewById(R.id.tv_exchange).performClick();
        GoodsExchangeActivity exchange = start(GoodsExchangeActivity.class, nextStarted());
        assertEquals("张三", text(exchange, R.id.tv_name));
        // Two taps before the answer comes make one order.
        TestScheduler io = new TestScheduler();
        // A TestScheduler on io keeps the first exchange request waiting, so the second tap
        // arrives while it is still pending. tap goes through real touch handling, so a button
        // disabled by the first tap swallows the second.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        tap(exchange.findViewById(R.id.tv_exchange));
        tap(exchange.findViewById(R.id.tv_exchange));
        // Runs every queued io action at once; afterwards io is set back to trampoline so later
        // requests answer straight away.
        io.triggerActions();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        idle(100);

        assertEquals(1, me().orders.size());
        BackendState.Order order = me().orders.get(0);
        assertEquals(text(exchange, R.id.tv_goods_name), order.goodsName);
        // Points fall by the good's retailPrice; e.g. a retailPrice of 1200 leaves 3800.
        assertEquals(5000 - backend().goods(order.goodsId).retailPrice.intValue(), me().points);
        // The newest points record is the price with a minus sign in front of it.
        assertEquals("-" + order.price, me().pointsRecords.get(me().pointsRecords.size() - 1).amount);
        // A successful exchange goes on to WXContactActivity for the new order.
        WXContactActivity contact = start(WXContactActivity.class, nextStarted());
        assertEquals("订单号：" + order.orderSn, text(contact, R.id.tv_order_sn));
        assertEquals(order.goodsName, text(contact, R.id.tv_goods_name));

        shop.findViewById(R.id.tv_record).performClick();
        ExchangRecordActivity records = start(ExchangRecordActivity.class, nextStarted());
        View row = item(records.findViewById(R.id.recyclerview), 0);
        assertEquals("订单号：" + order.orderSn, text(row, R.id.tv_order_sn));
        // A row in the records list opens the same contact screen.
        row.performClick();
        assertEquals("WXContactActivity", nextStartedName());
    }

    @Test
    public void shortPointsShowTheTipThatLeadsToTheDraw() throws Exception {
        signIn();
        me().addresses.add(addr());
        // The signed-in user has 0 points here, which is too few for good 13.
        GoodsExchangeActivity exchange = exchangeScreen(13);
        exchange.findViewById(R.id.tv_exchange).performClick();
        idle(100);

        SimpleTipsDialog tips = (SimpleTipsDialog) ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        assertTrue(((TextView) tips.findViewById(R.id.tv_content)).getText().toString().contains("积分不足"));
        // A refused exchange makes no order and leaves the balance unchanged.
        assertEquals(0, me().orders.size());
        assertEquals(0, me().points);
        tips.findViewById(R.id.tv_confirm).performClick();
        assertEquals("MainActivity", nextStartedName());
    }

    @Test
    public void addressAddedInListComesBackToTheExchange() throws Exception {
        signIn();
        me().points = 1000;
        me().addresses.add(addr());
        GoodsExchangeActivity exchange = exchangeScreen(13);
        assertEquals("张三", text(exchange, R.id.tv_name));
        // The address is gone from the server; a pick left without choosing fetches the list again.
        me().addresses.clear();
        // The screen asks for an address with REQUEST_CODE_ADDR; a cancelled pick makes it load
        // the address list again, and the list is now empty.
        exchange.findViewById(R.id.rl_addr).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(exchange).getNextStartedActivityForResult();
        assertEquals(GoodsExchangeActivity.REQUEST_CODE_ADDR, pick.requestCode);
        shadowOf(exchange).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        idle(100);
        // With no address left, the tips line shows.
        assertEquals(View.VISIBLE, exchange.findViewById(R.id.tv_tips).getVisibility());
        exchange.findViewById(R.id.tv_exchange).performClick();
        // Exchanging without an address is blocked with a toast.
        assertEquals("地址信息不能为空", latestToast());

        exchange.findViewById(R.id.rl_addr).performClick();
        pick = shadowOf(exchange).getNextStartedActivityForResult();
        // Starts the list with the pick's own intent, so the list runs in pick mode.
        AddrListActivity list = start(AddrListActivity.class, pick.intent);
        ((EditText) list.findViewById(R.id.et_name)).setText("李四");
        ((EditText) list.findViewById(R.id.et_tel)).setText("13900000000");
        ((EditText) list.findViewById(R.id.et_detail)).setText("人民路1号");
        // Saving sends the new address to the backend, which now holds exactly one.
        list.findViewById(R.id.tv_save).performClick();
        idle(100);
        assertEquals(1, me().addresses.size());
        // Tapping the saved row returns RESULT_OK with that address in the result intent.
        item(list.findViewById(R.id.recyclerview), 0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());

        // Handing that result to the exchange screen replaces the consignee and hides the tips.
        shadowOf(exchange).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("李四", text(exchange, R.id.tv_name));
        assertEquals(View.GONE, exchange.findViewById(R.id.tv_tips).getVisibility());
        exchange.findViewById(R.id.tv_exchange).performClick();
        idle(100);
        // The order carries the address that was picked.
        assertEquals("李四", me().orders.get(0).consignee);
    }

    /** A finger's tap: unlike performClick, it does nothing on a disabled view. */
    private static void tap(View view) {
        // DOWN and UP at the same time and at (1,1) inside the view make a click through
        // onTouchEvent, which gives no click on a disabled view.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // Lets the click that the touch handling posts run before the caller goes on.
        idle(200);
    }

    /**
     * Opens the detail screen straight from a goods id, without the shop, then goes on to the
     * exchange screen.
     */
    private GoodsExchangeActivity exchangeScreen(int goodsId) {
        ExchangeDetailActivity detail = start(ExchangeDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExchangeDetailActivity.class).putExtra("id", goodsId));
        detail.findViewById(R.id.tv_exchange).performClick();
        return start(GoodsExchangeActivity.class, nextStarted());
    }

    /**
     * Marked as the default address, so the exchange screen chooses it without a pick.
     */
    private static BackendState.Addr addr() {
        BackendState.Addr a = new BackendState.Addr();
        a.id = 900;
        a.name = "张三";
        a.tel = "13800000000";
        a.addressDetail = "长安街1号";
        a.isDefault = true;
        return a;
    }
}
