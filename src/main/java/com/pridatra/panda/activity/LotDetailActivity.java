/*
 * Shows the draw result for one date: the code passed in the intent is split into single-character
 * views, and two lists are filled by two network requests. getLotName fills `adapter` with the
 * date's entries, and getMyLot fills `myCodeAdapter` and shows or hides `tvMore`. Both adapters
 * get `lotCode` through setOpenCode before any data arrives. Both requests run on an IO thread and
 * deliver on the main thread. A tap on a row of the first list opens GoodsDetailActivity. `tvMore`
 * passes the current my-code rows, the date and the code on to DateRewardRecordActivity2.
 */
package com.pridatra.panda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pridatra.panda.R;
import com.pridatra.panda.adapter.RewardAdapter;
import com.pridatra.panda.base.BaseActivity;
import com.pridatra.panda.entity.BasePage;
import com.pridatra.panda.entity.BaseResult;
import com.pridatra.panda.entity.LotNamesInfo;
import com.pridatra.panda.http.ApiImService;
import com.pridatra.panda.http.RetrofitUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class LotDetailActivity extends BaseActivity {

    TextView tvNo;
    TextView tvNum1; // 对应lotCode的位置
    TextView tvNum2;
    TextView tvNum3;
    TextView tvNum4;
    TextView tvNum5;
    TextView tvNum6;
    TextView tvNum7;
    TextView[] textViews;
    TextView tvMore;


    RecyclerView recyclerView;
    RecyclerView myCodeRecyclerView;
    RewardAdapter adapter;
    RewardAdapter myCodeAdapter;
    String lotCode;

    /**
     * The extra keys "lotCode" and "lotDate" must match the keys read in onCreate. Note that the
     * parameter order is date first, then code.
     */
    public static void actionStart(Context context, String lotDate, String lotCode) {
        Intent intent = new Intent(context, LotDetailActivity.class);
        intent.putExtra("lotCode", lotCode);
        intent.putExtra("lotDate", lotDate);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lot_detail);
        initTranslate();
        // Kept in a field because the item views, both adapters, the tvMore click handler and the
        // getLotName callback all reuse it after onCreate returns.
        lotCode = getIntent().getStringExtra("lotCode");
        String lotDate = getIntent().getStringExtra("lotDate");

         tvNo = findViewById(R.id.tv_no);
         tvNum1 = findViewById(R.id.tv_num1);
         tvNum2 = findViewById(R.id.tv_num2);
         tvNum3 = findViewById(R.id.tv_num3);
         tvNum4 = findViewById(R.id.tv_num4);
         tvNum5 = findViewById(R.id.tv_num5);
         tvNum6 = findViewById(R.id.tv_num6);
         tvNum7 = findViewById(R.id.tv_num7);
         tvMore = findViewById(R.id.tv_more);

         recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        myCodeRecyclerView = findViewById(R.id.recyclerview_mycode);
        myCodeRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Starts with no rows. Rows arrive only through setNewData in the getLotName callback, so
        // the empty layout shows until then.
        adapter = new RewardAdapter(null);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOpenCode(lotCode);
        adapter.setEmptyView(R.layout.layout_empty_list, recyclerView);

        // Built with the extra true argument, unlike `adapter` above, and given its own empty
        // layout.
        myCodeAdapter = new RewardAdapter(null, true);
        myCodeAdapter.bindToRecyclerView(myCodeRecyclerView);
        myCodeAdapter.setOpenCode(lotCode);
        myCodeAdapter.setEmptyView(R.layout.layout_empty_list3, myCodeRecyclerView);



        // The callback parameter `adapter` shadows the field, so the code names the field through
        // LotDetailActivity.this. Both point to the same list here.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsDetailActivity.actionStart(mContext, LotDetailActivity.this.adapter.getItem(position).getId());
            }
        });
        this.textViews = new TextView[]{tvNum1, tvNum2, tvNum3, tvNum4, tvNum5, tvNum6, tvNum7};
        // Bounded by both lengths. For example, "12345" fills tvNum1 to tvNum5 and leaves tvNum6
        // and tvNum7 as the layout set them. A nine-character code shows only its first seven
        // characters.
        for (int i = 0; i < textViews.length && i < lotCode.length(); i++) {
            textViews[i].setText(lotCode.charAt(i) + "");
        }

        findViewById(R.id.img_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RuleDescActivity.actionStart(mContext, 1);
            }
        });

        // The heading is the raw date string followed by a fixed suffix.
        tvNo.setText(lotDate + "期开奖码");

        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads myCodeAdapter.getData() at click time, so it passes whatever getMyLot has
                // loaded by then, or an empty list.
                DateRewardRecordActivity2.actionStart(mContext, myCodeAdapter.getData(), lotDate, lotCode);
            }
        });
        // The two requests run independently, and their responses may arrive in either order. Each
        // one touches only its own adapter.
        getLotName(lotDate);
        getMyLot(lotDate);

    }

    /**
     * A failure shows a toast with the exception message. A non-zero errno does nothing visible.
     */
    private void getLotName(String lotDate) {
        RetrofitUtils.getInstance().get(ApiImService.class)
                .getLotNames(lotDate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<List<LotNamesInfo>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult<List<LotNamesInfo>> value) {
                        // The list is replaced only when errno is 0 and at least one entry comes
                        // back. Otherwise the earlier data or the empty view stays.
                        if (value.getErrno() == 0) {
                            if (value != null && value.getData() != null && value.getData().size() > 0) {
                                adapter.setNewData(value.getData());
                                // The open code is applied again after the data is replaced, so
                                // the new rows are bound with the same code.
                                adapter.setOpenCode(lotCode);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort("请求失败：" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends 1, 100 and the date. Transport errors are swallowed silently.
     */
    private void getMyLot(String lotDate){
        RetrofitUtils.getInstance().get(ApiImService.class)
                .getMyJLotWinByDate(1, 100, lotDate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<BasePage<LotNamesInfo>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult<BasePage<LotNamesInfo>> result) {
                        // With a non-zero errno, tvMore keeps whatever visibility it had before.
                        if (result.getErrno() == 0) {
                            if (result.getData() != null && result.getData().getList().size() > 0) {
                                myCodeAdapter.setNewData(result.getData().getList());
                                // tvMore appears only when at least one row came back, so its
                                // click never forwards a freshly emptied result. On an empty page
                                // the old rows stay, because setNewData is skipped.
                                tvMore.setVisibility(View.VISIBLE);
                            } else {
                                tvMore.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
