/*
 * Robolectric tests of the show tab. The first checks the first row's name, text and goods name,
 * and that posts are ordered newest first. It then taps the like label twice and expects the count
 * to go up and then down, both on screen and in the backend, and checks that the goods row opens
 * GoodsDetailActivity with the goods id. The second adds 16 posts and stops the backend while
 * scrolling to the end, so the next page fails; it then restarts the backend and taps the footer
 * to retry. showFragment and row reach the fragment and a row's view.
 */
package com.pridatra.panda.fragment;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pridatra.panda.AppTest;
import com.pridatra.panda.R;
import com.pridatra.panda.activity.GoodsDetailActivity;
import com.pridatra.panda.activity.MainActivity;
import com.pridatra.panda.adapter.ShowAdapter;
import com.pridatra.panda.entity.DynamicInfo;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Show tab: the stand-in's posts, likes and the goods row of a post. */
public class ShowTest extends AppTest {

    @Test
    public void listsPostsTogglesLikeAndOpensGoods() throws Exception {
        signIn();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.tv_show).performClick();
        idle(500);
        View root = showFragment(main).getView();

        View first = row(root, 0);
        assertEquals("木木", text(first, R.id.tv_name));
        assertEquals("保温杯颜值很高，推荐！", text(first, R.id.tv_content));
        assertEquals(backend().goods(10).name, text(first, R.id.tv_goods_name));
        List<DynamicInfo> posts = ((ShowAdapter) ((RecyclerView) root.findViewById(R.id.recyclerview)).getAdapter()).getData();
        // Posts are listed newest first, so ids run 5 down to 1.
        assertEquals(Arrays.asList(5, 4, 3, 2, 1), posts.stream().map(DynamicInfo::getId).collect(Collectors.toList()));
        assertEquals("赞 15", text(first, R.id.tv_zan));

        // The row is looked up again after each click because a rebind can give position 0 a
        // different holder view.
        first.findViewById(R.id.tv_zan).performClick();
        idle(200);
        first = row(root, 0);
        assertEquals("赞 16", text(first, R.id.tv_zan));
        assertTrue(first.findViewById(R.id.tv_zan).isSelected());
        // The like must reach the backend too: post 5's parseCount goes from 15 to 16 and the
        // user's id joins likedBy; the second click brings the count back to 15.
        assertEquals(16, backend().post(5).parseCount);
        assertTrue(backend().post(5).likedBy.contains(me().id));

        first.findViewById(R.id.tv_zan).performClick();
        idle(200);
        first = row(root, 0);
        assertEquals("赞 15", text(first, R.id.tv_zan));
        assertFalse(first.findViewById(R.id.tv_zan).isSelected());
        assertEquals(15, backend().post(5).parseCount);

        first.findViewById(R.id.good_layout).performClick();
        Intent detail = nextStarted();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Post 5's goods row carries goods 10, the same goods whose name the row showed.
        assertEquals(10, detail.getIntExtra("id", 0));
    }

    @Test
    public void aLaterPageThatFailedComesOnRetry() throws Exception {
        // The 16 extra posts are added before the list is first fetched, so there is more than one
        // page to load.
        morePosts();
        signIn();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.tv_show).performClick();
        idle(500);
        View root = showFragment(main).getView();
        RecyclerView list = root.findViewById(R.id.recyclerview);
        // The backend is stopped before scrolling to the end, so the next-page request fails and
        // the footer becomes the retry row.
        stopBackend();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle(500);
        // morePosts and reload are run again after setUpBackend so that the restarted backend
        // serves all 21 posts.
        setUpBackend(); // the server is back
        morePosts();
        reload();
        // The last adapter position is the footer; clicking it while the load has failed asks for
        // the page again.
        row(root, list.getAdapter().getItemCount() - 1).performClick();
        idle(500);
        // 5 original posts plus 16 added makes 21, so the retried page arrived in full.
        assertEquals(21, ((ShowAdapter) list.getAdapter()).getData().size());
    }

    /** 16 more posts, older than the others: the list gets a second page. */
    private void morePosts() {
        JsonArray posts = data.getAsJsonArray("posts");
        for (int i = 1; i <= 16; i++) {
            // Each copy takes the first post's fields, with an id from 101 to 116 and an addTime
            // whose day runs from 11 to 26.
            JsonObject post = posts.get(0).getAsJsonObject().deepCopy();
            post.addProperty("id", 100 + i);
            post.addProperty("addTime", "2025-05-" + (10 + i) + " 12:00:00");
            posts.add(post);
        }
    }

    private static ShowFragment showFragment(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShowFragment) {
                return (ShowFragment) fragment;
            }
        }
        throw new AssertionError("no ShowFragment");
    }

    private static View row(View root, int position) {
        RecyclerView list = root.findViewById(R.id.recyclerview);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the row must be on screen first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
