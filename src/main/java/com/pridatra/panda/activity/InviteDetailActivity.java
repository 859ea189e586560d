/*
 * Pages through the users who registered with this user's invite, with pull-to-refresh and
 * load-more, in the shared base_list_activity layout whose title is set in code. pageNo is the
 * shared state: refresh sets it to 1, load-more raises it, and getData replaces the list on page
 * 1, appends otherwise, and steps pageNo back when a later page fails. Rows have no tap handler.
 */
package com.pridatra.panda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pridatra.panda.R;
import com.pridatra.panda.adapter.InviteDetailAdapter;
import com.pridatra.panda.base.BaseActivity;
import com.pridatra.panda.entity.BasePage;
import com.pridatra.panda.entity.BaseResult;
import com.pridatra.panda.entity.InviteInfo2;
import com.pridatra.panda.http.ApiImService;
import com.pridatra.panda.http.RetrofitUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 邀请明细: the users who entered this user's invite code.
 */
public class InviteDetailActivity extends BaseActivity {
    public static final int DEFAULT_PAGENO = 1;

    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    InviteDetailAdapter adapter;

    /**
     * 1-based page sent to getInviteList; refresh, load-more and the rollback in getData are what
     * change it.
     */
    private int pageNo = DEFAULT_PAGENO;
    private int pageSize = 20;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, InviteDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_list_activity);
        initTranslate();

        ((TextView) findViewById(R.id.tv_title)).setText("邀请明细");
        recyclerView = findViewById(R.id.recyclerview);
        refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNo = DEFAULT_PAGENO;
                getData();
            }
        });

        // Starts with no data; the empty view shows until a page arrives.
        adapter = new InviteDetailAdapter(null);
        adapter.setEnableLoadMore(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.layout_empty_list, recyclerView);
        // Raises pageNo before fetching; getData undoes it if the page fails, so the retry asks
        // for the same page.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNo++;
                getData();
            }
        }, recyclerView);
        // First load, with pageNo at 1, so the result replaces the empty list.
        getData();
    }

    private void getData() {
        RetrofitUtils.getInstance().get(ApiImService.class).getInviteList(pageNo, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<BasePage<InviteInfo2>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult<BasePage<InviteInfo2>> baseResult) {
                        if (baseResult.getErrno() == 0 && baseResult.getData() != null) {
                            // Page 1 replaces the list; later pages are appended.
                            if (pageNo == DEFAULT_PAGENO) {
                                adapter.setNewData(baseResult.getData().getList());
                            } else {
                                adapter.addData(baseResult.getData().getList());
                            }
                            // Example: pages 3 and pageNo 2 calls loadMoreComplete, so load-more
                            // can fire again; at pageNo 3 loadMoreEnd stops it.
                            if (baseResult.getData().getPages() > pageNo) {
                                adapter.loadMoreComplete();
                            } else {
                                adapter.loadMoreEnd();
                            }
                        } else if (pageNo != DEFAULT_PAGENO) {
                            // A failed later page is rolled back so it can be retried; a failed
                            // page 1 leaves list and pageNo unchanged.
                            pageNo--;
                            adapter.loadMoreFail();
                        }
                        // Runs on every response so the refresh indicator always stops.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network failure gets the same rollback as a server error.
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
}
