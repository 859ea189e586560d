/*
 * Shows the balance passed in by the caller together with a paged list of balance records. From
 * this screen the user can open a withdrawal dialog or the withdrawal history screen. The list
 * paging matches the withdrawal history screen: refresh resets pageNo to 1, load-more increments
 * it, and getData uses it to decide whether to replace or append. A failed later page rolls pageNo
 * back so a retry asks for the same page. The balance text is set once from the Intent extra and
 * is not updated by getData.
 */
package com.pridatra.panda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pridatra.panda.R;
import com.pridatra.panda.adapter.RdgRecordAdapter;
import com.pridatra.panda.base.BaseActivity;
import com.pridatra.panda.dialog.WithDrawDialog;
import com.pridatra.panda.entity.BasePage;
import com.pridatra.panda.entity.BaseResult;
import com.pridatra.panda.entity.MoneyInfo;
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

public class YueRecordActivity extends BaseActivity {
    public static final int DEFAULT_PAGENO = 1;

    /**
     * The amount travels as a String under the "Amount" extra, and onCreate reads it back to build
     * the header text.
     */
    public static void actionStart(Context context,String amount){
        Intent intent = new Intent(context, YueRecordActivity.class);
        intent.putExtra("Amount",amount);
        context.startActivity(intent);
    }


    TextView tvJifen;

    TextView tvTips;

    TextView tvTitle;
    TextView tvDetail;

    Button btnWithDraw;

    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;

    RdgRecordAdapter adapter;

    /**
     * Shared between the refresh listener, the load-more listener and getData. It is set before
     * each request and decremented when a later page fails.
     */
    private int pageNo = DEFAULT_PAGENO;
    private int pageSize = 20;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yue_record);
        initTranslate();
        tvJifen = findViewById(R.id.tv_jifen);
        tvTips = findViewById(R.id.tv_tips_jifen);
        tvTitle = findViewById(R.id.tv_title);
        tvDetail = findViewById(R.id.tv_detail);
        btnWithDraw = findViewById(R.id.btn_with_draw);
        // Shows the amount from actionStart with a ¥ prefix; for example "12.50" is displayed as
        // "¥12.50".
        tvJifen.setText("¥"+getIntent().getStringExtra("Amount"));
        recyclerView = findViewById(R.id.recyclerview);
        refreshLayout = findViewById(R.id.refresh);
        // Resetting to page 1 makes onNext replace the list rather than append to it.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = DEFAULT_PAGENO;
                getData();
            }
        });


        adapter = new RdgRecordAdapter(null);
        adapter.setEnableLoadMore(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.layout_empty_list2,recyclerView);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Moves to the next page before requesting it, so after page 2 this asks for page
                // 3.
                pageNo++;
                getData();
            }
        },recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        btnWithDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap, with this activity as its context.
                new WithDrawDialog(YueRecordActivity.this).show();
            }
        });

        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the paged withdrawal history screen.
                WithDrawRecordActivity.actionStart(mContext);
            }
        });
        getData();
        AdvUtils.getInstance().getInsertAdv(this);
    }

    private void getData(){
        Observer<BaseResult<BasePage<MoneyInfo>>> observer = new Observer<BaseResult<BasePage<MoneyInfo>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResult<BasePage<MoneyInfo>> response) {
                // The list is updated only when errno is 0 and data is non-null.
                if (response.getErrno() == 0 && response.getData() != null){
                    if (pageNo == DEFAULT_PAGENO){
                        adapter.setNewData(response.getData().getList());
                    }else{
                        adapter.addData(response.getData().getList());
                    }
                    // If pages is greater than pageNo, more pages remain: with pages = 2 and
                    // pageNo = 1 loading continues, while at pageNo 2 it ends.
                    if (response.getData().getPages() > pageNo){
                        adapter.loadMoreComplete();
                    }else{
                        adapter.loadMoreEnd();
                    }
                }else{
                    // Reverses the load-more increment so the next scroll retries the page that
                    // failed; a failed first page changes nothing.
                    if (pageNo != DEFAULT_PAGENO) {
                        pageNo--;
                        adapter.loadMoreFail();
                    }
                }
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(Throwable e) {
                // Network errors roll back the same way as errno failures.
                if (pageNo != DEFAULT_PAGENO) {
                    pageNo--;
                    adapter.loadMoreFail();
                }
                // Stops the refresh spinner whether or not a rollback happened.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onComplete() {

            }
        };
        // Fetched off the main thread and delivered on it, so adapter and view calls in the
        // observer run on the UI thread.
        RetrofitUtils.getInstance().get(ApiImService.class)
                .getRpgList(pageNo,pageSize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
    
    
}
