/*
 * A paged feed of posts in which a post can be liked and its attached goods opened. Setup calls
 * getData for page 1 at once; after that the adapter footer asks for later pages and a pull-down
 * reloads page 1, with pageNo shared between them. Tapping a like flips the post's flag and count
 * on the spot, redraws that row and then sends the change to the server through zan. initTranslate
 * is called in onCreateView so that the status bar spacer is set up as soon as it is found.
 */
package com.pridatra.panda.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.pridatra.panda.R;
import com.pridatra.panda.activity.GoodsDetailActivity;
import com.pridatra.panda.adapter.ShowAdapter;
import com.pridatra.panda.base.BaseFragment;
import com.pridatra.panda.entity.BasePage;
import com.pridatra.panda.entity.BaseResult;
import com.pridatra.panda.entity.DynamicInfo;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 晒图
 */
public class ShowFragment extends BaseFragment {

    ImageView imgAdd;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    ShowAdapter adapter;
    List<DynamicInfo> list;
    private View statusbar;

    /**
     * Page to ask for next. It is raised before each load-more request and lowered again when that
     * page fails.
     */
    private int pageNo = DEFAULT_PAGENO;
    public static final int DEFAULT_PAGENO = 1;
    private int pageSize = 20;
    /** Requests in flight, disposed with the view. */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static ShowFragment getInstance() {
        return new ShowFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show, container, false);
        statusbar = view.findViewById(R.id.statusbar);
        imgAdd = view.findViewById(R.id.img_publish);
        recyclerView = view.findViewById(R.id.recyclerview);
        refreshLayout = view.findViewById(R.id.refresh);
        // Must come after statusbar is found, because initTranslate hands that view to
        // ImmersionBar.
        initTranslate();
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ShowAdapter(list);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.layout_empty_list, recyclerView);
        // pageNo is raised before the request so the footer fetches the next page.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNo++;
                getData();
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);

        // The adapter's footer does the paging, and the refresh layout only handles pull-down
        // reload.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);

        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The publish button only shows a "not open yet" toast.
                ToastUtils.showShort("暂未开放！");

            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A later page still loading is dropped, so its answer can't replace page 1.
                disposables.clear();
                pageNo = DEFAULT_PAGENO;
                getData();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Likes are updated on screen before the server replies. For example, a post that
                // is not liked and has 5 likes becomes liked with 6, and a second tap sets it back
                // to 5 and not liked.
                if (view.getId() == R.id.tv_zan) {
                    ShowFragment.this.adapter.getItem(position).setParse(!ShowFragment.this.adapter.getItem(position).getParse());
                    int zanCount = ShowFragment.this.adapter.getItem(position).getParseCount();
                    if (ShowFragment.this.adapter.getItem(position).getParse()) {
                        ShowFragment.this.adapter.getItem(position).setParseCount(zanCount + 1);
                    } else {
                        ShowFragment.this.adapter.getItem(position).setParseCount(zanCount - 1);
                    }
                    ShowFragment.this.adapter.notifyItemChanged(position);
                    // Sends the new state, read back after the flip, along with the post id.
                    zan(ShowFragment.this.adapter.getItem(position).getParse(), ShowFragment.this.adapter.getItem(position).getId());

                } else if (view.getId() == R.id.good_layout) {
                    //去购买商品
                    GoodsDetailActivity.actionStart(getActivity(), ShowFragment.this.adapter.getItem(position).getLitemallGoods().getId());
                }

            }
        });
        // The first page loads directly, with no refresh spinner shown.
        getData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear rather than dispose keeps the composite usable for a recreated view.
        disposables.clear();
    }


    /**
     * Asks for page pageNo of pageSize posts on an IO thread and handles the reply on the main
     * thread.
     */
    private void getData() {
        RetrofitUtils.getInstance().get(ApiImService.class).getDynamicList(pageNo, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<BasePage<DynamicInfo>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that a refresh or onDestroyView can cancel the request before
                        // its callbacks touch the list.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(BaseResult<BasePage<DynamicInfo>> basePageBaseResult) {
                        if (basePageBaseResult.getErrno() == 0 && basePageBaseResult.getData() != null) {
                            if (pageNo == DEFAULT_PAGENO) {
                                adapter.setNewData(basePageBaseResult.getData().getList());
                            } else {
                                adapter.addData(basePageBaseResult.getData().getList());
                            }
                            // With 4 pages in all, pageNo 3 keeps the footer ready for more, while
                            // pageNo 4 calls loadMoreEnd and stops paging.
                            if (basePageBaseResult.getData().getPages() > pageNo) {
                                adapter.loadMoreComplete();
                            } else {
                                adapter.loadMoreEnd();
                            }
                        } else {
                            // A failed first page leaves the list as it was. Only later pages show
                            // the retry footer, and the retry asks for the same page again.
                            if (pageNo != DEFAULT_PAGENO) {
                                adapter.loadMoreFail();
                                pageNo--;
                            }
                        }
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parsing errors roll back a later page in the same way, so a
                        // retry asks for the same page.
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


    /**
     * op is "1" for a like and "2" for an unlike, and cdId is the post id as text. The reply is
     * never read, and this request is not added to disposables.
     */
    private void zan(boolean isZan, int id) {
        Map<String, String> map = new HashMap<>();
        map.put("op", isZan ? "1" : "2");
        map.put("cdId", "" + id);
        RetrofitUtils.getInstance().get(ApiImService.class).zan(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * 透明状态栏
     */
    @Override
    public void initTranslate() {
        // The navigation bar is left alone, the statusbar view becomes the space under the status
        // bar, and dark status bar icons are asked for, with 0.2 as the darkening used where dark
        // icons can't be shown.
        ImmersionBar.with(this)
                .navigationBarEnable(false)
                .statusBarView(statusbar)
                .statusBarDarkFont(true, 0.2f)
                .init();

    }
}
