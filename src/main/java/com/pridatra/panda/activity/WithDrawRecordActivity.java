/*
 * Shows the signed-in user's withdrawal records as a paged list. Pulling down to refresh loads
 * page 1 again, and scrolling to the end loads the next page. Both paths call getData, which reads
 * the shared pageNo field. The response then either replaces the list or adds to it. If a later
 * page fails to load, pageNo is stepped back so the next load-more asks for that page again.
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
import com.pridatra.panda.adapter.WithDrawRecordAdapter;
import com.pridatra.panda.base.BaseActivity;
import com.pridatra.panda.entity.BasePage;
import com.pridatra.panda.entity.BaseResult;
import com.pridatra.panda.entity.WithDrawDetailInfo;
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

public class WithDrawRecordActivity extends BaseActivity {
    /**
     * First page number. getData replaces the list when pageNo equals it, and a failed first page
     * rolls nothing back.
     */
    public static final int DEFAULT_PAGENO = 1;

    public static void actionStart(Context context){
        Intent intent = new Intent(context, WithDrawRecordActivity.class);
        context.startActivity(intent);
    }


    TextView tvTitle;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;

    WithDrawRecordAdapter adapter;

    /**
     * Page that the next getData call will request. Callers change it before calling, and it is
     * decremented again when a later page fails.
     */
    private int pageNo = DEFAULT_PAGENO;
    private int pageSize = 20;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_list_activity);
        initTranslate();
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("提现明细");
        recyclerView = findViewById(R.id.recyclerview);
        refreshLayout = findViewById(R.id.refresh);
        // Refresh resets pageNo before loading, so onNext replaces the adapter's data instead of
        // appending to it.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = DEFAULT_PAGENO;
                getData();
            }
        });


        adapter = new WithDrawRecordAdapter(null);
        adapter.setEnableLoadMore(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.layout_empty_list,recyclerView);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The increment happens before the request, so the request asks for the next page;
                // after page 1, for example, it fetches page 2.
                pageNo++;
                getData();
            }
        },recyclerView);

        // Initial load of page 1, done once the refresh and load-more listeners are in place.
        getData();
        AdvUtils.getInstance().getInsertAdv(this);
    }

    private void getData(){
        Observer<BaseResult<BasePage<WithDrawDetailInfo>>> observer = new Observer<BaseResult<BasePage<WithDrawDetailInfo>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResult<BasePage<WithDrawDetailInfo>> response) {
                // A page counts as loaded only when errno is 0 and data is present; anything else
                // takes the failure branch below.
                if (response.getErrno() == 0 && response.getData() != null){
                    if (pageNo == DEFAULT_PAGENO){
                        adapter.setNewData(response.getData().getList());
                    }else{
                        adapter.addData(response.getData().getList());
                    }
                    // With pages = 3, pageNo 2 still has a page after it (loadMoreComplete), while
                    // pageNo 3 ends paging (loadMoreEnd).
                    if (response.getData().getPages() > pageNo){
                        adapter.loadMoreComplete();
                    }else{
                        adapter.loadMoreEnd();
                    }
                }else{
                    // Undoes the increment from onLoadMoreRequested so a retry requests the same
                    // page; a failed page 1 leaves the current list as it is.
                    if (pageNo != DEFAULT_PAGENO) {
                        pageNo--;
                        adapter.loadMoreFail();
                    }
                }
                // Runs on success and failure alike so the refresh indicator always stops.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(Throwable e) {
                // A transport error gets the same rollback as an errno failure.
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
        // The request runs on the IO scheduler and results come back on the main thread, so the
        // observer can update views directly.
        RetrofitUtils.getInstance().get(ApiImService.class)
                .getWithDrawList(pageNo,pageSize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
    
    
}
