/*
 * Shows one channel's goods in a two-column grid with pull-to-refresh and paged loading, plus a
 * header grid of categories. The channel id comes from the arguments written by getInstance.
 * Refresh resets pageNo to the first page and load-more advances it. getData sends pageNo with the
 * request, and when the reply arrives it reads pageNo again to choose between replacing and
 * appending and to decide whether more pages remain. The category header is fetched once per view,
 * alongside the first refresh. All requests share a CompositeDisposable that is cleared with the
 * view, so no callback touches the views after they are gone.
 */
package com.pridatra.panda.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pridatra.panda.R;
import com.pridatra.panda.activity.CategoryGoodsActivity;
import com.pridatra.panda.activity.GoodsDetailActivity;
import com.pridatra.panda.adapter.CategoryAdapter;
import com.pridatra.panda.adapter.HomeAdapter;
import com.pridatra.panda.base.BaseFragment;
import com.pridatra.panda.entity.BasePage;
import com.pridatra.panda.entity.BaseResult;
import com.pridatra.panda.entity.BrotherCategoryInfo;
import com.pridatra.panda.entity.HomeGoodsInfo;
import com.pridatra.panda.http.ApiImService;
import com.pridatra.panda.http.RetrofitUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class HomeItemFragment extends BaseFragment {

    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    HomeAdapter adapter;
    List<HomeGoodsInfo> list;

    /**
     * Page numbers start at DEFAULT_PAGENO, which is 1. Comparing against it is how getData tells
     * a refresh from a later page.
     */
    private int pageNo = DEFAULT_PAGENO;
    /**
     * Each request asks for 20 goods.
     */
    private int pageSize = 20;
    public static final int DEFAULT_PAGENO = 1;

    /**
     * Stays 0 until onCreateView reads the argument, and 0 is also the fallback when the key is
     * missing.
     */
    private int channelId = 0;
    /** Requests in flight, disposed with the view. */
    private final CompositeDisposable disposables = new CompositeDisposable();


    public static HomeItemFragment getInstance(int channelId) {
        HomeItemFragment fragment = new HomeItemFragment();
        Bundle bundle = new Bundle();
        // The key must match the one read in onCreateView.
        bundle.putInt("Type", channelId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_list_fragment, container, false);

        recyclerView = view.findViewById(R.id.recyclerview);
        refreshLayout = view.findViewById(R.id.refresh);
        channelId = getArguments().getInt("Type", 0);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        list = new ArrayList<>();
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new HomeAdapter(list);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.layout_empty_list, recyclerView);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageNo moves forward before the request, and getData reads it both for the
                // request and to choose append over replace. A failed page moves it back.
                pageNo++;
                getData();
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);
        // Paging comes only from the adapter's load-more footer. The refresh layout's own
        // load-more is turned off so the two can't both request pages.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Goes back to page 1 so the reply replaces the list instead of adding to it.
                pageNo = DEFAULT_PAGENO;
                getData();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsDetailActivity.actionStart(getActivity(), ((HomeAdapter) adapter).getData().get(position).getId());
            }
        });

        // autoRefresh fires onRefresh, which loads page 1. The category request runs alongside it,
        // so the header and the goods may arrive in either order.
        refreshLayout.autoRefresh();
        getCategoryList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();
    }

    /**
     * Adds a category header only when the reply succeeds and carries data. Errors and failed
     * replies are dropped, which leaves the grid without a header.
     */
    private void getCategoryList() {
        RetrofitUtils.getInstance().get(ApiImService.class).getBrotherCategoryInfo(channelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<BrotherCategoryInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(BaseResult<BrotherCategoryInfo> baseResult) {
                        if (baseResult.getErrno() == 0 && baseResult.getData() != null) {
                            // Inflated against recyclerView with attach set to false, so it gets
                            // that parent's layout params but is added to the list only by
                            // addHeaderView.
                            View headView = LayoutInflater.from(getActivity()).inflate(R.layout.head_category_info, recyclerView, false);
                            RecyclerView categoryRecyclerView = headView.findViewById(R.id.category_recycler);
                            final CategoryAdapter categoryGoodsAdapter = new CategoryAdapter(baseResult.getData().getBrotherCategory());
                            categoryRecyclerView.setAdapter(categoryGoodsAdapter);
                            // Categories are laid out five to a row.
                            categoryRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
                            adapter.addHeaderView(headView);
                            categoryGoodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // Opens the category screen with the tapped category's name
                                    // and id, read from the header's own adapter rather than the
                                    // goods adapter.
                                    CategoryGoodsActivity.actionStart(getActivity(), categoryGoodsAdapter.getItem(position).getName(), categoryGoodsAdapter.getItem(position).getId());
                                }
                            });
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

    /**
     * pageNo must stay unchanged until the reply arrives, because the callbacks read it again to
     * decide how to apply the page.
     */
    private void getData() {

        RetrofitUtils.getInstance().get(ApiImService.class).getHomeGoods(channelId, pageNo, pageSize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<BasePage<HomeGoodsInfo>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(BaseResult<BasePage<HomeGoodsInfo>> basePageBaseResult) {
                        if (basePageBaseResult.getErrno() == 0 && basePageBaseResult.getData() != null) {
                            // Trace: refresh sets pageNo to 1, so setNewData replaces the list. A
                            // load-more moves it to 2, and addData appends that page.
                            if (pageNo == DEFAULT_PAGENO) {
                                adapter.setNewData(basePageBaseResult.getData().getList());
                            } else {
                                adapter.addData(basePageBaseResult.getData().getList());
                            }
                            // getPages is the total page count. With 3 pages, the replies for
                            // pages 1 and 2 call loadMoreComplete so the footer can load again,
                            // and page 3 calls loadMoreEnd, which stops further load-more calls.
                            if (basePageBaseResult.getData().getPages() > pageNo) {
                                adapter.loadMoreComplete();
                            } else {
                                adapter.loadMoreEnd();
                            }
                        } else {
                            // A failed first page has no load-more state to fail, so only the
                            // refresh spinner is stopped. A failed later page is asked again on
                            // retry.
                            if (pageNo != DEFAULT_PAGENO) {
                                adapter.loadMoreFail();
                                pageNo--;
                            }
                        }
                        // Runs after every reply, successful or not, so the refresh spinner stops
                        // either way.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same handling as a failed reply: a later page is marked failed and
                        // rolled back, and the first page only stops the spinner.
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
