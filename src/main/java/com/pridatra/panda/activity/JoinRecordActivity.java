/*
 * Paged list of the user's join records in a two-column grid, with pull-to-refresh and load-more.
 * Both gestures call getData: refresh first resets pageNo to the first page, and load-more
 * increments it. getData's observer uses pageNo to decide whether to replace or append data, and
 * whether a failure must roll the page back. An interstitial ad is also requested when the screen
 * is created.
 */
package com.pridatra.panda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pridatra.panda.R;
import com.pridatra.panda.adapter.JoinRecordAdapter;
import com.pridatra.panda.base.BaseActivity;
import com.pridatra.panda.entity.BasePage;
import com.pridatra.panda.entity.BaseResult;
import com.pridatra.panda.entity.LotNamesInfo;
import com.pridatra.panda.http.ApiImService;
import com.pridatra.panda.http.RetrofitUtils;
import com.pridatra.panda.util.AdvUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 参与记录
 */
public class JoinRecordActivity extends BaseActivity {

    /**
     * Reset value for refresh, and the marker that tells getData to replace the data instead of
     * appending to it.
     */
    public static final int DEFAULT_PAGENO = 1;

    TextView tvTitle;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;

    JoinRecordAdapter adapter;
    /**
     * Holds null here, so the adapter starts empty until the first response.
     */
    List<LotNamesInfo> list;

    private int pageNo = DEFAULT_PAGENO;
    private int pageSize = 20;
    private int type;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, JoinRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.base_list_activity);
        initTranslate();

        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("参与记录");

        recyclerView = findViewById(R.id.recyclerview);
        refreshLayout = findViewById(R.id.refresh);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting before the request makes onNext replace the list instead of appending
                // to it.
                pageNo = DEFAULT_PAGENO;
                getData();
            }
        });

        adapter = new JoinRecordAdapter(list);
        adapter.setEnableLoadMore(true);

        recyclerView.setLayoutManager(new GridLayoutManager(JoinRecordActivity.this, 2));
        // Binding first gives the adapter its RecyclerView, which the empty view and the load-more
        // listener both use.
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.layout_empty_list, recyclerView);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request; onNext and onError step it back if that
                // page fails.
                pageNo ++;
                getData();
            }
        }, recyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Qualified with JoinRecordActivity.this because the callback's own adapter
                // parameter shadows the field.
                GoodsDetailActivity.actionStart(mContext, JoinRecordActivity.this.adapter.getItem(position).getId());
            }
        });
        getData();

        AdvUtils.getInstance().getInsertAdv(this);
    }


    private void getData() {
        Observer observer = new Observer<BaseResult<BasePage<LotNamesInfo>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResult<BasePage<LotNamesInfo>> baseResult) {

                // Success needs both errno 0 and a non-null page.
                if (baseResult.getErrno() == 0 && baseResult.getData() != null) {
                    if (pageNo == DEFAULT_PAGENO) {
                        adapter.setNewData(baseResult.getData().getList());

                    } else {
                        adapter.addData(baseResult.getData().getList());
                    }

                    // Compares the total page count with the page just loaded. For example, with 3
                    // pages, pageNo 2 allows more loading, while pageNo 3 calls loadMoreEnd and
                    // stops further requests.
                    if (baseResult.getData().getPages() > pageNo) {
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd();
                    }

                } else {
                    // Rolling back means the next load-more retries the same page. A failed first
                    // page changes nothing except ending the refresh.
                    if (pageNo != DEFAULT_PAGENO) {
                        pageNo--;
                        adapter.loadMoreFail();
                    }
                }

                // Runs whether or not the data was good, so the refresh spinner always stops.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(Throwable e) {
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


        RetrofitUtils
                .getInstance()
                .get(ApiImService.class)
                .getMyJoinList(pageNo, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
