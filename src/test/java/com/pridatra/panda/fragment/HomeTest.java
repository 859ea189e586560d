/*
 * Tests the home tab of MainActivity: the channel tab strip, the recommended list and its paging,
 * a channel's categories, search, and the screens these open. Lists are reached through home(),
 * child() and channel(), which look up fragments in HomeFragment's child fragment manager. names()
 * reads the goods names from a list's adapter. moreGoods() extends the backend's goods data so
 * that second pages exist; two tests call it before signIn, and the retry test calls it again
 * after restarting the backend.
 */
package com.pridatra.panda.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pridatra.panda.AppTest;
import com.pridatra.panda.R;
import com.pridatra.panda.activity.CategoryGoodsActivity;
import com.pridatra.panda.activity.MainActivity;
import com.pridatra.panda.activity.SearchGoodsActivity;
import com.pridatra.panda.entity.GoodsInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Home tab: 推荐 and the channels, the recommended list, channel categories, search and category goods. */
public class HomeTest extends AppTest {

    @Test
    public void homeTabBuildsRecommendedAndTheChannels() throws Exception {
        signIn();
        MainActivity main = start(MainActivity.class);
        // The tab layout's first child holds one view per tab. The titles are 推荐 plus one per
        // channel, and clicking the third tab moves item_viewpager to page 2.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tablayout)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        assertEquals("[推荐, 数码, 家居, 美妆]", titles.toString());
        tabs.getChildAt(2).performClick();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.item_viewpager)).getCurrentItem());
    }

    @Test
    public void recommendedListShowsPageOneThenAppendsPageTwo() throws Exception {
        moreGoods();
        signIn();
        MainActivity main = start(MainActivity.class);
        RecyclerView list = child(main, RemindGoodsFragment.class).getView().findViewById(R.id.recyclerview);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Page one holds 20 goods, and a header sits above them whose nested list shows 4 new
        // goods.
        assertEquals(20, adapter.getData().size());
        assertEquals("口红礼盒", ((GoodsInfo) adapter.getData().get(0)).getName());
        RecyclerView newGoods = ((ViewGroup) list.getChildAt(0)).findViewById(R.id.recyclerview);
        assertEquals(4, newGoods.getAdapter().getItemCount());

        // Scrolling to the last position loads page two and appends it, taking 20 goods to 27. The
        // last item is id 101, the copy from moreGoods with the earliest addTime, which fits a
        // newest-first order.
        list.scrollToPosition(adapter.getItemCount() - 1);
        idle(500);
        assertEquals(27, adapter.getData().size());
        assertEquals(101, ((GoodsInfo) adapter.getData().get(26)).getId());
    }

    @Test
    public void channelPageShowsItsCategoriesAndACategoryListsItsGoods() throws Exception {
        signIn();
        MainActivity main = start(MainActivity.class);
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tablayout)).getChildAt(0)).getChildAt(1).performClick();
        idle(500);
        HomeItemFragment channel = channel(main, 1);
        RecyclerView list = channel.getView().findViewById(R.id.recyclerview);
        assertEquals(6, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        RecyclerView categories = channel.getView().findViewById(R.id.category_recycler);
        assertEquals(3, categories.getAdapter().getItemCount());
        // Clicking the second category starts CategoryGoodsActivity. Started with that intent, it
        // shows the category title and its two goods.
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = nextStarted();
        assertEquals(CategoryGoodsActivity.class.getName(), intent.getComponent().getClassName());

        CategoryGoodsActivity category = start(CategoryGoodsActivity.class, intent);
        assertEquals("耳机", text(category, R.id.tv_title));
        assertEquals("[降噪头戴耳机, 无线蓝牙耳机]", names(category.findViewById(R.id.recyclerview)));
    }

    @Test
    public void aLaterPageThatFailedComesOnRetry() throws Exception {
        moreGoods();
        signIn();
        MainActivity main = start(MainActivity.class);
        RecyclerView recommended = child(main, RemindGoodsFragment.class).getView().findViewById(R.id.recyclerview);
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tablayout)).getChildAt(0)).getChildAt(1).performClick();
        idle(500);
        RecyclerView channel = channel(main, 1).getView().findViewById(R.id.recyclerview);
        // With the backend stopped, scrolling to the end of both lists makes their next-page
        // requests fail.
        stopBackend();
        for (RecyclerView list : new RecyclerView[]{recommended, channel}) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            idle(500);
        }
        setUpBackend(); // the server is back
        // Goods are added again and reload() is run before retrying, so the restarted backend has
        // second pages to serve.
        moreGoods();
        reload();
        for (RecyclerView list : new RecyclerView[]{recommended, channel}) {
            // After the failure, clicking each list's last row retries the next page. The
            // recommended list then reaches 27 goods and channel 1 reaches 21.
            list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.performClick();
            idle(500);
        }
        assertEquals(27, ((BaseQuickAdapter<?, ?>) recommended.getAdapter()).getData().size());
        assertEquals(21, ((BaseQuickAdapter<?, ?>) channel.getAdapter()).getData().size());
    }

    @Test
    public void leavingHomeBeforeTheAnswersRunsNoCallback() throws Exception {
        signIn();
        // Requests wait here until triggered, so each screen closes before its answers come.
        TestScheduler network = new TestScheduler();
        // Every request on the io scheduler goes to the TestScheduler, so triggerActions decides
        // when answers arrive.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> network);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The first screen is destroyed before any answer arrives. The second screen receives its
        // answers while alive and any follow-up requests' answers after it is destroyed. No log
        // entry may appear under the App tag.
        main.pause().stop().destroy();
        network.triggerActions();
        idle(500);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        network.triggerActions();
        idle(500);
        main.pause().stop().destroy();
        network.triggerActions();
        idle(500);
        assertEquals("[]", ShadowLog.getLogsForTag("App").toString());
    }

    @Test
    public void searchFindsGoodsByPartOfTheirName() throws Exception {
        signIn();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.tv_search).performClick();
        SearchGoodsActivity search = start(SearchGoodsActivity.class, nextStarted());
        // An empty keyword only shows a toast. The keyword 手机 matches the two goods whose names
        // contain it, and clicking the first opens GoodsDetailActivity with id 2.
        search.findViewById(R.id.btn_search).performClick();
        assertEquals("请输入商品名称", latestToast());

        ((EditText) search.findViewById(R.id.et_keyword)).setText("手机");
        search.findViewById(R.id.btn_search).performClick();
        idle(500);
        RecyclerView list = search.findViewById(R.id.recyclerview);
        assertEquals("[轻薄手机 128GB, 智能手机 8GB+256GB]", names(list));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = nextStarted();
        // The regex removes everything up to the last dot, leaving the bare class name.
        assertEquals("GoodsDetailActivity", detail.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
        assertEquals(2, detail.getIntExtra("id", 0));
    }

    /**
     * Returns null when no HomeFragment is attached, so the helpers below would then throw a
     * NullPointerException.
     */
    private static HomeFragment home(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) return (HomeFragment) f;
        }
        return null;
    }

    private static HomeItemFragment channel(MainActivity main, int type) {
        for (Fragment f : home(main).getChildFragmentManager().getFragments()) {
            if (f instanceof HomeItemFragment && f.getArguments().getInt("Type") == type) return (HomeItemFragment) f;
        }
        return null;
    }

    /** 15 more goods of channel 1, older than the others: the recommended list and channel 1 get a second page. */
    private void moreGoods() {
        // Each copy is a deep copy of the goods entry at index 1. The copies get ids 101 to 115
        // and add times on days 11 to 25 of the same month.
        JsonArray goods = data.getAsJsonArray("goods");
        for (int i = 1; i <= 15; i++) {
            JsonObject old = goods.get(1).getAsJsonObject().deepCopy();
            old.addProperty("id", 100 + i);
            old.addProperty("addTime", "2025-04-" + (10 + i) + " 09:00:00");
            goods.add(old);
        }
    }

    private static <T extends Fragment> T child(MainActivity main, Class<T> cls) {
        for (Fragment f : home(main).getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        return null;
    }

    /**
     * Throws a ClassCastException if the list's adapter is not a BaseQuickAdapter holding
     * GoodsInfo items.
     */
    private static String names(View list) {
        List<String> names = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) ((RecyclerView) list).getAdapter()).getData()) {
            names.add(((GoodsInfo) item).getName());
        }
        return names.toString();
    }
}
