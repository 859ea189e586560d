/*
 * A goods list screen whose header holds a banner, a draw-time rule line and a horizontal strip of
 * new goods. The banner and strip use lists handed in through getInstance, while the rows below
 * come from the server page by page. onActivityCreated unpacks the arguments, sets up the paged
 * adapter, builds the header and then starts a refresh that loads page 1. The load-more listener,
 * the refresh listener and the getData callbacks all share pageNo: page 1 replaces the rows, later
 * pages are appended, and a failed later page is rolled back. Pending requests sit in disposables,
 * which is cleared on refresh and when the view is destroyed.
 */
package com.pridatra.panda.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pridatra.panda.R;
import com.pridatra.panda.activity.GoodsDetailActivity;
import com.pridatra.panda.activity.WebActivity;
import com.pridatra.panda.adapter.HomeBannerAdapter;
import com.pridatra.panda.adapter.NewGoodsRemindAdapter;
import com.pridatra.panda.adapter.RemindAdapter;
import com.pridatra.panda.base.BaseFragment;
import com.pridatra.panda.base.WebUtils;
import com.pridatra.panda.entity.BannerInfo;
import com.pridatra.panda.entity.BasePage;
import com.pridatra.panda.entity.BaseResult;
import com.pridatra.panda.entity.GoodsInfo;
import com.pridatra.panda.http.ApiImService;
import com.pridatra.panda.http.RetrofitUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.List;

public class RemindGoodsFragment extends BaseFragment {

    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;

    RemindAdapter adapter;

    private List<BannerInfo> bannerInfos;
    private List<GoodsInfo> newGoodsList;

    View headView;

    /**
     * Page to ask for next. It is raised before each load-more request and lowered again when that
     * page fails, so it always names the last page that was loaded or is loading.
     */
    private int pageNo = DEFAULT_PAGENO;
    public static final int DEFAULT_PAGENO = 1;
    private int pageSize = 20;
    /** Requests in flight, disposed with the view. */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Both lists must have a runtime type that is Serializable, such as ArrayList, or the cast
     * throws ClassCastException; a null list passes the cast.
     */
    public static RemindGoodsFragment getInstance(List<GoodsInfo> newGoodsList, List<BannerInfo> bannerInfos) {
        RemindGoodsFragment fragment = new RemindGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("newGoodsList", (Serializable) newGoodsList);
        bundle.putSerializable("bannerInfos", (Serializable) bannerInfos);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_list_fragment, container, false);
        recyclerView = view.findViewById(R.id.recyclerview);
        refreshLayout = view.findViewById(R.id.refresh);
        initTranslate();
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments is non-null only for instances made through getInstance, so building this
        // fragment any other way fails here.
        newGoodsList = (List<GoodsInfo>) getArguments().getSerializable("newGoodsList");
        bannerInfos = (List<BannerInfo>) getArguments().getSerializable("bannerInfos");


        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with no rows; they are filled in by getData.
        adapter = new RemindAdapter(null);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.layout_empty_list, recyclerView);
        // The adapter's footer does the paging, so pageNo is raised before the request to fetch
        // the next page.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNo++;
                getData();
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);

        // Paging is left to the adapter's footer, so the refresh layout only handles pull-down.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull to refresh goes back to page 1, which makes getData replace the list
                // instead of appending to it. A later page still loading is dropped first.
                disposables.clear();
                pageNo = DEFAULT_PAGENO;
                getData();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener's adapter parameter shadows the field, so the field is named
                // through the outer class.
                GoodsDetailActivity.actionStart(getActivity(), RemindGoodsFragment.this.adapter.getData().get(position).getId());
            }
        });

        // This must come after the adapter exists, because the header is added to it, and after
        // the arguments are read, because the banner and the strip use those lists.
        initHead();
        // Starting the refresh shows the spinner and runs the refresh listener, which loads page
        // 1.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear rather than dispose keeps the composite usable, so a recreated view can still
        // track new requests.
        disposables.clear();
    }


    //初始化头部
    private void initHead() {
        // This local view shadows the headView field. It is inflated against recyclerView without
        // attaching, so it takes that parent's layout params.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.head_remind_goods, recyclerView, false);

        Banner banner = headView.findViewById(R.id.banner);
        HomeBannerAdapter bannerAdapter = new HomeBannerAdapter(getActivity(), bannerInfos);
        banner.setAdapter(bannerAdapter, true);
        // The banner pages on its own every 5000 ms, which is five seconds.
        banner.isAutoLoop(true)
                .setLoopTime(5000L)
                .setBannerGalleryEffect(0, 0, 0f)
                .setBannerRound(0f);
        banner.setOnBannerListener(new OnBannerListener<BannerInfo>() {
            @Override
            public void OnBannerClick(BannerInfo data, int position) {

                // Banners with a null or empty link do nothing when tapped.
                if (data.getLink() != null && data.getLink().length() != 0) {
                    WebActivity.actionStart(getActivity(), data.getLink(), data.getName());
                }
            }
        });

        TextView tvRule = headView.findViewById(R.id.tv_rule);
        // SpanUtils colours only the segment appended just before setForegroundColor, so the
        // middle part alone is drawn in #F54A45.
        SpannableStringBuilder ruleText = new SpanUtils()
                .append(" 次日")
                .append("早上10点")
                .setForegroundColor(Color.parseColor("#F54A45"))
                .append("开奖")
                .create();
        tvRule.setText(ruleText);

        headView.findViewById(R.id.tv_gonglue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebUtils.toGonglue(getActivity());
            }
        });

        // This is the header's own horizontal list and shadows the recyclerView field.
        RecyclerView recyclerView = headView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        NewGoodsRemindAdapter newGoodsRemindAdapter = new NewGoodsRemindAdapter(newGoodsList);

        recyclerView.setAdapter(newGoodsRemindAdapter);

        newGoodsRemindAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsDetailActivity.actionStart(getActivity(), newGoodsRemindAdapter.getData().get(position).getId());
            }
        });

        // A header view stays above the rows when setNewData replaces them, so building it once is
        // enough.
        this.adapter.addHeaderView(headView);
    }


    /**
     * Asks for page pageNo of pageSize rows on an IO thread and handles the reply on the main
     * thread.
     */
    private void getData() {
        RetrofitUtils.getInstance().get(ApiImService.class).getRemindGoodsList(true, pageNo, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<BasePage<GoodsInfo>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that a refresh or onDestroyView can cancel the request before
                        // its callbacks touch the list.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(BaseResult<BasePage<GoodsInfo>> result) {
                        if (result.getErrno() == 0 && result.getData() != null) {
                            if (pageNo == DEFAULT_PAGENO) {
                                adapter.setNewData(result.getData().getList());
                            } else {
                                adapter.addData(result.getData().getList());
                            }
                            // With 3 pages in all, a reply for page 2 calls loadMoreComplete so
                            // the footer can ask for page 3; a reply for page 3 calls loadMoreEnd
                            // and no further pages are requested.
                            if (result.getData().getPages() > pageNo) {
                                adapter.loadMoreComplete();
                            } else {
                                adapter.loadMoreEnd();
                            }
                        } else {
                            // A failed first page only stops the spinner. A failed later page
                            // shows the retry footer instead, and the retry asks for it again.
                            if (pageNo != DEFAULT_PAGENO) {
                                adapter.loadMoreFail();
                                pageNo--;
                            }
                        }
                        // Runs for every reply, including later pages, so a pull spinner never
                        // stays on.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parsing errors follow the same rule. For example, if page 3
                        // fails, pageNo drops back to 2, and a retry raises it to 3 again.
                        if (pageNo != DEFAULT_PAGENO) {
                            adapter.loadMoreFail();
                            pageNo--;
                        }
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


}
