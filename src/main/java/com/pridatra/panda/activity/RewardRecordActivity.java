/*
 * Lists the user's prize wins page by page with pull-to-refresh and load-more. onCreate loads page
 * 1. A pull drops any request still in flight, resets pageNo to 1 and reloads; load-more raises
 * pageNo before asking getMyJLotWin. The observer built in getData replaces the rows for page 1
 * and appends later pages. When a later page fails, it lowers pageNo again so the next load-more
 * asks for that page once more.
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
import com.pridatra.panda.adapter.RewardRecordAdapter;
import com.pridatra.panda.base.BaseActivity;
import com.pridatra.panda.entity.BasePage;
import com.pridatra.panda.entity.BaseResult;
import com.pridatra.panda.entity.RewardInfo;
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

public class RewardRecordActivity extends BaseActivity {


    /**
     * Page numbers start at 1, and only page 1 replaces the rows in the adapter.
     */
    public static final int DEFAULT_PAGENO = 1;

    private int pageNo = DEFAULT_PAGENO;
    private int pageSize = 20;
    /** The page request in flight, dropped when a refresh starts again from page 1. */
    private final CompositeDisposable disposables = new CompositeDisposable();


    public static void actionStart(Context c) {
        c.startActivity(new Intent(c, RewardRecordActivity.class));
    }

    TextView tvTitle;

    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;

    RewardRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_list_activity);
        initTranslate();
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("中奖记录");
        recyclerView = findViewById(R.id.recyclerview);
        refreshLayout = findViewById(R.id.refresh);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reset before requesting, because onNext uses pageNo == DEFAULT_PAGENO to decide
                // between setNewData and addData. A later page still loading is dropped first.
                disposables.clear();
                pageNo = DEFAULT_PAGENO;
                getData();
            }
        });

        // Starts with no rows, so the empty layout set below shows until the first page arrives.
        adapter = new RewardRecordAdapter(null);
        adapter.setEnableLoadMore(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(recyclerView);

        adapter.setEmptyView(R.layout.layout_empty_list, recyclerView);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The increment comes first so the request is for the next page; both failure
                // paths in the observer undo it.
                pageNo++;
                getData();
            }
        }, recyclerView);

        // Taps on a row are received and ignored.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        getData();

        //广告
        AdvUtils.getInstance().getInsertAdv(this);
    }

    private void getData() {
        // The observer is built first and subscribed at the end; onSubscribe stores the request in
        // disposables so a pull can drop it.
        Observer<BaseResult<BasePage<RewardInfo>>> observer = new Observer<BaseResult<BasePage<RewardInfo>>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(BaseResult<BasePage<RewardInfo>> response) {
                // An error code or a missing body is a failure. Only a later page rolls pageNo
                // back and marks load-more as failed; a failed page 1 leaves the current rows in
                // place.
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
                    // With pages = 4, pages 1 to 3 call loadMoreComplete and keep the footer
                    // active, while page 4 calls loadMoreEnd and stops further load-more.
                    if (response.getData().getPages() > pageNo) {
                        //有更多
                        adapter.loadMoreComplete();
                    } else {
                        //没更多
                        adapter.loadMoreEnd();
                    }
                }

                // Stops the pull spinner after any response, good or bad.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(Throwable e) {
                // A network or parse error on a later page, for example page 3, puts pageNo back
                // to 2. On page 1 nothing is rolled back because no increment happened.
                if (pageNo != DEFAULT_PAGENO) {
                    pageNo--;
                    adapter.loadMoreFail();
                }
                refreshLayout.finishRefresh();
            }

            @Override
            public void onComplete() {

            }
        };

        RetrofitUtils.getInstance()
                .get(ApiImService.class)
                .getMyJLotWin(pageNo, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

    }
}
