/*
 * Shows the latest draw's code, the names listed for that draw, and the user's own entries for the
 * same draw date. Every load goes through getData, where the isLoadData flag stops
 * onActivityCreated, onResume and onHiddenChanged from starting overlapping requests. getLotCode
 * reads the first returned draw and stores its code and date in openCode and lotDate. It then
 * starts getLotName and getMyLot, which both hand openCode to their adapters. Views are bound in
 * onCreateView and the adapters are made in onActivityCreated, before getData first runs, so they
 * exist when any response arrives.
 */
package com.pridatra.panda.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.pridatra.panda.R;
import com.pridatra.panda.activity.DateRewardRecordActivity2;
import com.pridatra.panda.activity.GoodsDetailActivity;
import com.pridatra.panda.activity.LotCodeHistoryActivity;
import com.pridatra.panda.activity.MainActivity;
import com.pridatra.panda.activity.RuleDescActivity;
import com.pridatra.panda.adapter.RewardAdapter;
import com.pridatra.panda.base.BaseFragment;
import com.pridatra.panda.entity.BasePage;
import com.pridatra.panda.entity.BaseResult;
import com.pridatra.panda.entity.LotCodeInfo;
import com.pridatra.panda.entity.LotNamesInfo;
import com.pridatra.panda.http.ApiImService;
import com.pridatra.panda.http.RetrofitUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MessageFragment extends BaseFragment{

    TextView tvNo;
    TextView tvNum1;
    TextView tvNum2;
    TextView tvNum3;
    TextView tvNum4;
    TextView tvNum5;
    TextView tvNum6;
    TextView tvNum7;
    TextView tvMore;


    ImageView imgHistory;

    ImageView imgQuestion;

    /**
     * The seven code boxes in display order; box i shows character i of the draw code.
     */
    TextView[] nums;

    RecyclerView recyclerView;

    RewardAdapter adapter;
    RecyclerView myCodeRecyclerView;
    RewardAdapter myCodeAdapter;

    View statusbar;

    /**
     * True from the moment getData starts a request until getLotCode's response or error clears
     * it. getLotName also clears it.
     */
    private boolean isLoadData = false;
    /**
     * Holds the code of the latest draw that getLotCode received; it stays empty until the first
     * successful response. It goes to both adapters and to DateRewardRecordActivity2.
     */
    private String openCode="";

    /**
     * Holds the date of the same draw as openCode, set at the same moment. It is passed on to
     * DateRewardRecordActivity2.
     */
    private String lotDate="";

    public static MessageFragment getInstance() {
        return new MessageFragment();
    }
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_message, viewGroup, false);
        statusbar = view.findViewById(R.id.statusbar);
        // Must run after statusbar is assigned, because initTranslate hands that view to
        // ImmersionBar as the status bar view.
        initTranslate();
        imgHistory = view.findViewById(R.id.img_history);
        imgQuestion = view.findViewById(R.id.img_question);
        tvNo=view.findViewById(R.id.tv_no);
        tvNum1=view.findViewById(R.id.tv_num1);
        tvNum2=view.findViewById(R.id.tv_num2);
        tvNum3=view.findViewById(R.id.tv_num3);
        tvNum4=view.findViewById(R.id.tv_num4);
        tvNum5=view.findViewById(R.id.tv_num5);
        tvNum6=view.findViewById(R.id.tv_num6);
        tvNum7=view.findViewById(R.id.tv_num7);

        recyclerView = view.findViewById(R.id.recyclerview);
        myCodeRecyclerView = view.findViewById(R.id.recyclerview_mycode);
        myCodeRecyclerView.setNestedScrollingEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
        tvMore=view.findViewById(R.id.tv_more);

        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the entries currently in the user's list, together with the stored draw
                // date and code. getMyLot only makes this link visible when that list has entries.
                DateRewardRecordActivity2.actionStart(getActivity(),myCodeAdapter.getData(),lotDate,openCode);
            }
        });

        // Built after all seven lookups, so the array holds the inflated views rather than nulls.
        nums= new TextView[]{tvNum1, tvNum2, tvNum3, tvNum4, tvNum5, tvNum6, tvNum7};
        return view;
    }

    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        imgHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LotCodeHistoryActivity.actionStart(getActivity());
            }
        });
        imgQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RuleDescActivity.actionStart(getActivity(),1);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Both adapters start with no data and show their empty layouts until getLotName or
        // getMyLot fills them.
        adapter = new RewardAdapter(null);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.layout_empty_list2,recyclerView);

        myCodeRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        myCodeAdapter = new RewardAdapter(null,true);
        myCodeAdapter.bindToRecyclerView(myCodeRecyclerView);
        // The user's list gets its own empty layout, whose button switches the host to position 0.
        // The cast means this fragment only works inside MainActivity.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_lot,myCodeRecyclerView,false);
        emptyView.findViewById(R.id.btn_lot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).selectPosition(0);
            }
        });
        myCodeAdapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener parameter named adapter hides the field, so the field is reached
                // through MessageFragment.this.
                GoodsDetailActivity.actionStart(getActivity(),MessageFragment.this.adapter.getItem(position).getId());
            }
        });
        myCodeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsDetailActivity.actionStart(getActivity(),myCodeAdapter.getItem(position).getId());
            }
        });

        // First load. When onResume follows while this request is still pending, the flag makes it
        // return without a second request.
        getData();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d("TAG", "onHiddenChanged: ===============================================");
        // Reloads only when the fragment is shown again, not when it is hidden.
        if(!hidden){
            getData();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("TAG", "setUserVisibleHint: =========================================");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, for example after coming back from a detail screen. The guard
        // in getData is the only thing that can skip it.
        getData();

    }

    /**
     * Entry point for all loads. It sets the flag before getLotCode, so repeated lifecycle
     * callbacks collapse into one request.
     */
    private void getData() {
        if(isLoadData){
            return;
        }
        isLoadData=true;
        getLotCode();
    }
    /**
     * Fetches the name list with an empty argument. On success it replaces the adapter's data,
     * then gives the adapter the stored openCode.
     */
    private void getLotName(){
        RetrofitUtils.getInstance().get(ApiImService.class)
                .getLotNames("")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<List<LotNamesInfo>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult<List<LotNamesInfo>> listBaseResult) {
                        if(listBaseResult.getErrno()==0&&listBaseResult.getData()!=null&&listBaseResult.getData().size()>=0){
                            adapter.setNewData(listBaseResult.getData());
                            adapter.setOpenCode(openCode);
                        }
                        // Clears the flag again, although getLotCode already cleared it when its
                        // own response arrived.
                        isLoadData=false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort("请求失败："+e.getMessage());
                        isLoadData=false;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void getLotCode(){
        RetrofitUtils.getInstance().get(ApiImService.class)
                .getLotCodes(1,1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<BasePage<LotCodeInfo>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult<BasePage<LotCodeInfo>> result) {
                        // Nothing is updated unless errno is 0 and the page has at least one
                        // entry; only that first entry is used.
                        if(result.getErrno()==0&&result.getData().getList()!=null&&
                        result.getData().getList().size()>0){
                            LotCodeInfo lotCodeInfo = result.getData().getList().get(0);
                            // Copies the code one character per box. For example, code "3815264"
                            // puts '3' in tvNum1 through '4' in tvNum7. A shorter code leaves the
                            // remaining boxes with their earlier text.
                            for (int i = 0; i < lotCodeInfo.getCode().length(); i++) {
                                nums[i].setText(lotCodeInfo.getCode().charAt(i)+"");
                            }
                            tvNo.setText(lotCodeInfo.getLotDate()+"期开奖码");
                            // Stored before getLotName and getMyLot start, so both read this
                            // draw's code and date.
                            openCode=lotCodeInfo.getCode();
                            lotDate=lotCodeInfo.getLotDate();
                            getLotName();
                            getMyLot(lotCodeInfo.getLotDate());
                        }
                        // Cleared as soon as this response arrives, while getLotName and getMyLot
                        // may still be running.
                        isLoadData=false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort("请求失败："+e.getMessage());
                        isLoadData=false;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The parameter hides the lotDate field; it is the draw date getLotCode just read.
     */
    private void getMyLot(String lotDate){
        RetrofitUtils.getInstance().get(ApiImService.class)
                .getMyJLotWinByDate(1,100,lotDate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<BasePage<LotNamesInfo>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult<BasePage<LotNamesInfo>> result) {
                        // When errno is not 0, or when onError fires, the list and the "more" link
                        // keep their previous state.
                        if(result.getErrno()==0){
                            // A non-empty page replaces the list and shows the "more" link. An
                            // empty or null page empties the list and hides the link, so no entries
                            // of an earlier draw stay under the new one.
                            if(result.getData()!=null&&result.getData().getList().size()>0){
                                myCodeAdapter.setOpenCode(openCode);
                                myCodeAdapter.setNewData(result.getData().getList());
                                tvMore.setVisibility(View.VISIBLE);
                            }else{
                                myCodeAdapter.setNewData(null);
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

    @Override
    public void initTranslate() {
        // Makes statusbar the status bar placeholder and switches to dark status-bar text. The
        // navigation bar is left out of the immersive setup.
        ImmersionBar.with(this)
                .navigationBarEnable(false)
                .statusBarView(statusbar)
                .statusBarDarkFont(true,0.2f)
                .init();
    }
}
