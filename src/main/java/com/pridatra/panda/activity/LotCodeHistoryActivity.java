/*
 * Pages through past draws' open codes in a pull-to-refresh list. Three triggers all end in the
 * same getData call: the first load, a pull-to-refresh that resets pageNo to the first page, and
 * the adapter's load-more that increments it. Because of this, pageNo is the shared state that
 * tells getData whether to replace the rows or append to them. getData fetches a page on an IO
 * thread and applies it on the main thread. It then sets the adapter's load-more state from the
 * server's page count.
 */
package com.pridatra.panda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pridatra.panda.R;
import com.pridatra.panda.adapter.LotCodeHistoryAdapter;
import com.pridatra.panda.base.BaseActivity;
import com.pridatra.panda.entity.BasePage;
import com.pridatra.panda.entity.BaseResult;
import com.pridatra.panda.entity.LotCodeInfo;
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
 * 往期开奖: the open codes of past draws, newest first; a tap opens that draw's detail.
 */
public class LotCodeHistoryActivity extends BaseActivity {

    /**
     * The first page number; getData compares pageNo with it to decide whether a response replaces
     * the rows or is appended.
     */
    public static final int DEFAULT_PAGENO = 1;

    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    LotCodeHistoryAdapter adapter;

    /**
     * The page to request next. It is incremented before a load-more request and stepped back when
     * that request fails, so the next load-more asks for the same page again.
     */
    private int pageNo = DEFAULT_PAGENO;
    private int pageSize = 20;

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, LotCodeHistoryActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lot_code_history);
        initTranslate();
        recyclerView = findViewById(R.id.recyclerview);
        refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = DEFAULT_PAGENO;
                getData();
            }
        });

        // Starts with no rows; the first successful first-page response fills it through
        // setNewData.
        adapter = new LotCodeHistoryAdapter(null);
        adapter.setEnableLoadMore(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(recyclerView);
        // Layout shown while the adapter holds no rows, including after a first page that came
        // back empty.
        adapter.setEmptyView(R.layout.layout_empty_list, recyclerView);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Increment before the request, because getData reads pageNo both to build the
                // request and to handle its response.
                pageNo++;
                getData();
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the row from the outer adapter field rather than the raw-typed callback
                // parameter, so getItem returns a LotCodeInfo without a cast.
                LotCodeInfo info = LotCodeHistoryActivity.this.adapter.getItem(position);
                LotDetailActivity.actionStart(mContext, info.getLotDate(), info.getCode());
            }
        });
        getData();
    }

    private void getData() {
        RetrofitUtils.getInstance().get(ApiImService.class)
                .getLotCodes(pageNo, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<BasePage<LotCodeInfo>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult<BasePage<LotCodeInfo>> result) {
                        // Both a non-zero errno and a missing data object count as failure.
                        if (result.getErrno() == 0 && result.getData() != null) {
                            if (pageNo == DEFAULT_PAGENO) {
                                adapter.setNewData(result.getData().getList());
                            } else {
                                adapter.addData(result.getData().getList());
                            }
                            // Example: with 3 pages, a response for page 2 calls loadMoreComplete
                            // so loading can continue, while a response for page 3 calls
                            // loadMoreEnd and no further pages are requested.
                            if (result.getData().getPages() > pageNo) {
                                adapter.loadMoreComplete();
                            } else {
                                adapter.loadMoreEnd();
                            }
                        } else if (pageNo != DEFAULT_PAGENO) {
                            // Only a later page is rolled back. A failed first page leaves pageNo
                            // and the existing rows as they were.
                            pageNo--;
                            adapter.loadMoreFail();
                        }
                        // Runs after every response, whether it succeeded or failed, so the
                        // refresh spinner always stops.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same rollback as a failed response: a failed later page is retried on
                        // the next load-more, and a failed first page keeps pageNo.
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
