/*
 * Shows the signed-in user's saved goods as a paged list with pull-to-refresh and load-more.
 * onCreate, the pull listener and the load-more listener each set pageNo and then call getData.
 * getData asks getCollectGoodsList for that page and, on the main thread, either replaces the rows
 * (page 1) or appends them (later pages). pageNo is shared by all three paths: it is raised before
 * a load-more request and lowered again when that request fails, so after a failure it points back
 * at the last page loaded.
 */
package com.pridatra.panda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pridatra.panda.R;
import com.pridatra.panda.adapter.MyFollowAdapter;
import com.pridatra.panda.base.BaseActivity;
import com.pridatra.panda.entity.BasePage;
import com.pridatra.panda.entity.BaseResult;
import com.pridatra.panda.entity.CollectGoodsInfo;
import com.pridatra.panda.http.ApiImService;
import com.pridatra.panda.http.RetrofitUtils;
import com.pridatra.panda.util.AdvUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MyFollowActivity extends BaseActivity {

    /**
     * Paging starts at 1, and only page 1 replaces the rows; every higher page is appended.
     */
    public static final int DEFAULT_PAGENO = 1;

    private int pageNo = DEFAULT_PAGENO;
    private int pageSize = 20;
    /** The page requests, disposed at onDestroy so that no answer reaches a closed screen. */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Opens the screen with no extras; the first page is requested in onCreate.
     */
    public static void actionStart(Context c) {
        c.startActivity(new Intent(c, MyFollowActivity.class));
    }

    TextView tvTitle;

    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;

    MyFollowAdapter adapter;
    List<CollectGoodsInfo> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_list_activity);
        initTranslate();
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("我的收藏");
        recyclerView = findViewById(R.id.recyclerview);
        refreshLayout = findViewById(R.id.refresh);

        // A pull resets to page 1 so that onNext replaces the rows instead of appending them.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = DEFAULT_PAGENO;
                getData();
            }
        });

        adapter = new MyFollowAdapter(list);
        adapter.setEnableLoadMore(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is bound first, and setEmptyView is then given the same RecyclerView as the
        // parent for the empty layout.
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.layout_empty_list, recyclerView);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Raised before the request so getData asks for the next page; onNext or onError
                // lowers it again if that page fails.
                pageNo++;
                getData();
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The outer adapter field is named in full because the listener's own parameter
                // hides it; the row's value id is what opens the goods detail screen.
                GoodsDetailActivity.actionStart(mContext, MyFollowActivity.this.adapter.getItem(position).getValueId());
            }
        });

        getData();

        //广告
        AdvUtils.getInstance().getInsertAdv(this);
    }

    private void getData() {
        RetrofitUtils.getInstance()
                .get(ApiImService.class)
                .getCollectGoodsList(0, pageNo, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<BasePage<CollectGoodsInfo>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(BaseResult<BasePage<CollectGoodsInfo>> response) {
                        // An error code or a missing page body counts as a failure. On page 1 the
                        // rows stay as they were; on a later page pageNo steps back so the next
                        // load-more asks for the same page again.
                        if (response.getErrno() != 0 || response.getData() == null) {
                            //异常或者不对
                            if (pageNo != DEFAULT_PAGENO) {
                                pageNo--;
                                adapter.loadMoreFail();
                            }
                        } else {
                            if (pageNo == DEFAULT_PAGENO) {
                                adapter.setNewData(response.getData().getList());
                            } else {
                                adapter.addData(response.getData().getList());
                            }
                            // More pages remain while the total exceeds the current page: with 3
                            // pages, page 2 keeps load-more active and page 3 ends it.
                            if (response.getData().getPages() > pageNo) {
                                //有更多
                                adapter.loadMoreComplete();
                            } else {
                                //没更多
                                adapter.loadMoreEnd();
                            }
                        }

                        // Called after both success and failure, so the pull spinner stops
                        // whichever listener started the request.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // This is the same rollback as a failed response. With pageNo at 2 it
                        // returns to 1, and the footer shows the load-more failure so the page can
                        // be asked for again.
                        if (pageNo != DEFAULT_PAGENO) {
                            pageNo--;
                            adapter.loadMoreFail();
                        }
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }
}
