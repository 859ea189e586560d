/*
 * Shows the user's points records as a paged list, with a total passed in by actionStart as a
 * string shown in the header. Pull-to-refresh resets pageNo to the first page and load-more
 * increments it, and both call getData, which either replaces or appends the list depending on
 * pageNo. When a later page fails, pageNo is rolled back so that the next load-more asks for the
 * same page again. It also asks AdvUtils for an insert ad when the screen opens.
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
import com.pridatra.panda.adapter.JifenRecordAdapter;
import com.pridatra.panda.base.BaseActivity;
import com.pridatra.panda.entity.BasePage;
import com.pridatra.panda.entity.BaseResult;
import com.pridatra.panda.entity.JifenInfo;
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

public class JifenRecordActivity extends BaseActivity {

    RecyclerView recyclerView;
    TextView tvJifen;
    TextView tvTitle;

    TextView tvTips;
    SmartRefreshLayout refreshLayout;
    JifenRecordAdapter adapter;
    List<JifenInfo> list;
    /**
     * Shared by the refresh listener, the load-more listener and getData, and counted from
     * DEFAULT_PAGENO.
     */
    private int pageNo = 1;
    public static final int DEFAULT_PAGENO = 1;
    /**
     * Number of records asked for per request.
     */
    private int pageSize = 20;

    public static void actionStart(Context context, String amount){
        Intent intent = new Intent(context, JifenRecordActivity.class);
        intent.putExtra("Amount", amount);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jifen_record);
        initTranslate();

        tvJifen = findViewById(R.id.tv_jifen);
        tvTips = findViewById(R.id.tv_tips_jifen);
        tvTitle = findViewById(R.id.tv_title);
        // Shown as passed in, with no formatting here.
        tvJifen.setText(getIntent().getStringExtra("Amount"));
        recyclerView = findViewById(R.id.recyclerview);
        refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = DEFAULT_PAGENO;
                getData();
            }
        });
        adapter = new JifenRecordAdapter(list);
        adapter.setEnableLoadMore(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(recyclerView);
        // Shown whenever the adapter holds no records.
        adapter.setEmptyView(R.layout.layout_empty_list2,recyclerView);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Moved forward before the fetch, so getData can step it back when the page fails.
                pageNo ++;
                getData();
            }
        },recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        // Loads the first page at once, without the user having to pull to refresh.
        getData();
        AdvUtils.getInstance().getInsertAdv(JifenRecordActivity.this);
    }

    private void getData(){
        RetrofitUtils.getInstance().get(ApiImService.class).getAssetsRecord(1,pageNo,pageSize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<BasePage<JifenInfo>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult<BasePage<JifenInfo>> basePageBaseResult) {
                        if (basePageBaseResult.getErrno() == 0 && basePageBaseResult.getData() != null){
                            // The first page replaces the content, so a refresh drops any pages
                            // appended earlier.
                            if (pageNo == DEFAULT_PAGENO){
                                adapter.setNewData(basePageBaseResult.getData().getList());
                            }else {
                                adapter.addData(basePageBaseResult.getData().getList());
                            }
                            // Example: with 3 pages, a reply for page 2 allows more loading, and a
                            // reply for page 3 ends load-more.
                            if (basePageBaseResult.getData().getPages() > pageNo){
                                adapter.loadMoreComplete();
                            }else{
                                adapter.loadMoreEnd();
                            }

                        }else {
                            // Example: if page 3 fails, pageNo goes back to 2 and the next
                            // load-more asks for page 3 again; a failed first page leaves the list
                            // and page number as they were.
                            if (pageNo != DEFAULT_PAGENO){
                                pageNo--;
                                adapter.loadMoreFail();
                            }
                        }
                        // Runs after every reply so the pull indicator stops even when the page
                        // failed.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network errors roll back the page the same way as an error reply.
                        if (pageNo != DEFAULT_PAGENO){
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
