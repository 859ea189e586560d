/*
 * Shows the goods of one category in a two-column grid, with pull-to-refresh and load-more paging.
 * pageNo is the shared state: refresh resets it to 1, load-more raises it before the request, and
 * getData uses it both in the request and to choose between replacing and appending the result,
 * lowering it again if a later page fails. layoutId, initHead, getData and the protected pageNo
 * and keyword let a subclass change the layout, header and search term while keeping this paging.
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
import com.pridatra.panda.adapter.CategoryGoodsAdapter;
import com.pridatra.panda.base.BaseActivity;
import com.pridatra.panda.entity.BasePage;
import com.pridatra.panda.entity.BaseResult;
import com.pridatra.panda.entity.GoodsInfo;
import com.pridatra.panda.http.ApiImService;
import com.pridatra.panda.http.RetrofitUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 分类商品
 */
public class CategoryGoodsActivity extends BaseActivity {

    public static final int DEFAULT_PAGENO = 1;

    TextView tvTitle;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;

    CategoryGoodsAdapter adapter;
    /**
     * Never assigned in this class, so the adapter is built with null and starts empty.
     */
    List<GoodsInfo> list;

    /**
     * 1-based page sent to getGoodsList; refresh, load-more and the rollback in getData are what
     * change it.
     */
    protected int pageNo = DEFAULT_PAGENO;
    private int pageSize = 20;
    private int categoryId;
    /**
     * Passed to getGoodsList as the search term; this class never sets it, so it stays null unless
     * a subclass assigns it.
     */
    protected String keyword;

    public static void actionStart(Context context, String name, int categoryId) {
        Intent intent = new Intent(context, CategoryGoodsActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("categoryId", categoryId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A layout from layoutId must still contain img_back, recyclerview and refresh, because
        // they are looked up just below.
        setContentView(layoutId());
        initTranslate();

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.recyclerview);
        refreshLayout = findViewById(R.id.refresh);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNo = DEFAULT_PAGENO;
                getData();
            }
        });

        adapter = new CategoryGoodsAdapter(list);
        adapter.setEnableLoadMore(true);

        recyclerView.setLayoutManager(new GridLayoutManager(CategoryGoodsActivity.this, 2));
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.layout_empty_list, recyclerView);
        // Example: after page 1 of 3 pages, load-more sets pageNo to 2 and requests page 2; if
        // that fails, getData puts pageNo back to 1 so the next try asks for page 2 again.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNo++;
                getData();
            }
        }, recyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsDetailActivity.actionStart(mContext, CategoryGoodsActivity.this.adapter.getItem(position).getId());
            }
        });
        initHead();
    }

    protected int layoutId() {
        return R.layout.activity_category_goods;
    }

    /**
     * The category's name as title, then its goods.
     */
    protected void initHead() {
        // A missing categoryId extra gives 0, which is sent to the server as it is.
        categoryId = getIntent().getIntExtra("categoryId", 0);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(getIntent().getStringExtra("name"));
        getData();
    }

    protected void getData() {
        RetrofitUtils.getInstance().get(ApiImService.class)
                .getGoodsList(keyword, categoryId, pageNo, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<BasePage<GoodsInfo>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult<BasePage<GoodsInfo>> baseResult) {
                        if (baseResult.getErrno() == 0 && baseResult.getData() != null) {
                            // Page 1 (first load or refresh) replaces the list; any later page is
                            // appended.
                            if (pageNo == DEFAULT_PAGENO) {
                                adapter.setNewData(baseResult.getData().getList());
                            } else {
                                adapter.addData(baseResult.getData().getList());
                            }
                            // More pages exist only while the reported page count exceeds pageNo;
                            // with 2 pages and pageNo 2, loadMoreEnd stops further load-more
                            // calls.
                            if (baseResult.getData().getPages() > pageNo) {
                                adapter.loadMoreComplete();
                            } else {
                                adapter.loadMoreEnd();
                            }
                        } else {
                            // A failed page 1 leaves both the list and pageNo unchanged; a failed
                            // later page rolls pageNo back and marks load-more as failed so it can
                            // be retried.
                            if (pageNo != DEFAULT_PAGENO) {
                                pageNo--;
                                adapter.loadMoreFail();
                            }
                        }
                        // Runs on every response, used or not, so the refresh indicator always
                        // stops.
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
                });
    }
}
