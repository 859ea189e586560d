/*
 * Shows one channel's points goods in a two-column grid and loads them one page at a time.
 * getInstance stores channelId in the arguments, and onCreateView reads it back, sets up the
 * adapter and fetches page 1. Reaching the end of the list raises pageNo and calls getData again.
 * The response handler replaces the list for page 1 and appends for later pages, then tells the
 * adapter whether more pages remain. pageNo is shared by the load-more listener and the callbacks,
 * and it is rolled back when a later page fails.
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
import com.pridatra.panda.activity.ExchangeDetailActivity;
import com.pridatra.panda.adapter.JifenGoodsRemindAdapter;
import com.pridatra.panda.base.BaseFragment;
import com.pridatra.panda.entity.BasePage;
import com.pridatra.panda.entity.BaseResult;
import com.pridatra.panda.entity.GoodsInfo;
import com.pridatra.panda.http.ApiImService;
import com.pridatra.panda.http.RetrofitUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * One points-shop channel: its points goods, paged in a two-column grid.
 */
public class JifentemFragment extends BaseFragment {
    /**
     * Pages are counted from 1; getData compares against this to tell a first load, which replaces
     * the list, from a load-more, which appends.
     */
    public static final int DEFAULT_PAGENO = 1;

    RecyclerView recyclerView;
    JifenGoodsRemindAdapter adapter;

    /**
     * Current page. It is raised before each load-more request and lowered again if that request
     * fails, so a retry asks for the same page.
     */
    private int pageNo = DEFAULT_PAGENO;
    private int pageSize = 20;
    private int channelId;

    /**
     * Passes channelId through the argument Bundle instead of a constructor, so the value survives
     * when the system recreates the fragment.
     */
    public static JifentemFragment getInstance(int channelId) {
        JifentemFragment fragment = new JifentemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("channelId", channelId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jifen_item, container, false);
        // If the key is missing, the fragment falls back to channel 0.
        channelId = getArguments().getInt("channelId", 0);
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Starts with no data; the first successful response fills it through setNewData.
        adapter = new JifenGoodsRemindAdapter(null);
        adapter.bindToRecyclerView(recyclerView);
        // The empty view appears while the adapter's list is empty, for example when page 1 comes
        // back with no goods.
        adapter.setEmptyView(R.layout.layout_empty_list, recyclerView);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Increments first so that getData requests the next page; after page 1 it asks
                // for page 2.
                pageNo++;
                getData();
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Uses the fragment's own adapter field, because the listener's adapter parameter
                // is the raw BaseQuickAdapter, whose getItem is not typed as GoodsInfo.
                ExchangeDetailActivity.actionStart(getActivity(), JifentemFragment.this.adapter.getItem(position).getId());
            }
        });
        getData();
        return view;
    }

    private void getData() {
        // The request runs on the io scheduler and results arrive on the main thread, the only
        // thread where the adapter and RecyclerView may be touched.
        RetrofitUtils.getInstance().get(ApiImService.class).getJifenGoodsList(channelId, pageNo, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<BasePage<GoodsInfo>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult<BasePage<GoodsInfo>> baseResult) {
                        // Both checks are needed, because errno 0 alone doesn't guarantee a data
                        // object.
                        if (baseResult.getErrno() == 0 && baseResult.getData() != null) {
                            if (pageNo == DEFAULT_PAGENO) {
                                // Page 1 replaces the whole list, so a reload discards any pages
                                // loaded before.
                                adapter.setNewData(baseResult.getData().getList());
                            } else {
                                adapter.addData(baseResult.getData().getList());
                            }
                            // With pages = 3, after page 2 the test 3 > 2 keeps load-more enabled;
                            // after page 3, 3 > 3 is false and loadMoreEnd stops further requests.
                            if (baseResult.getData().getPages() > pageNo) {
                                adapter.loadMoreComplete();
                            } else {
                                adapter.loadMoreEnd();
                            }
                        } else if (pageNo != DEFAULT_PAGENO) {
                            // Undoes the increment from onLoadMoreRequested so the next attempt
                            // retries the same page. On page 1 there is nothing to undo and the
                            // adapter gets no signal.
                            pageNo--;
                            adapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The same rollback as for an error envelope; a failed first load leaves
                        // pageNo at 1 and the list unchanged.
                        if (pageNo != DEFAULT_PAGENO) {
                            pageNo--;
                            adapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
