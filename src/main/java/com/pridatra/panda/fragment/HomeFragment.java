/*
 * Builds the home screen: it inflates the layout, wires the search box and styles the status bar,
 * then loads the home index and turns it into tabbed pages. The request runs on the io scheduler
 * and its result is handled on the main thread. A successful reply gets a local entry at the front
 * of its channel list, sets App.isCheck, and fills the ViewPager with one page per channel. Views
 * are looked up in onCreateView, which runs before onActivityCreated starts the request, so the
 * callbacks can use them. Each subscription joins a shared CompositeDisposable that is cleared
 * when the view is destroyed.
 */
package com.pridatra.panda.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.pridatra.panda.R;
import com.pridatra.panda.activity.MainActivity;
import com.pridatra.panda.activity.SearchGoodsActivity;
import com.pridatra.panda.adapter.ViewStatePagerAdapter;
import com.pridatra.panda.base.App;
import com.pridatra.panda.base.BaseFragment;
import com.pridatra.panda.entity.BannerInfo;
import com.pridatra.panda.entity.BaseResult;
import com.pridatra.panda.entity.ChannelInfo;
import com.pridatra.panda.entity.HomeInfo;
import com.pridatra.panda.http.ApiImService;
import com.pridatra.panda.http.RetrofitUtils;
import com.pridatra.panda.util.PandaUtils;
import com.pridatra.panda.widget.tablayout.SlidingScaleTabLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {

    ViewPager viewPager;
    SlidingScaleTabLayout tabLayout;
    View statusbar;

    ViewStatePagerAdapter adapter;
    /**
     * Banner image used on its own, in place of the server's banners, when the reply's check flag
     * is true.
     */
    private String checkedBanner="http://yanxuan.nosdn.127.net/8e50c65fda145e6dd1bf4fb7ee0fcecc.jpg";
    /** Requests in flight, disposed with the view. */
    private final CompositeDisposable disposables = new CompositeDisposable();


    public static HomeFragment getInstance() {
        HomeFragment homeFragment = new HomeFragment();
        homeFragment.setArguments(new Bundle());
        return homeFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        viewPager = view.findViewById(R.id.item_viewpager);
        tabLayout = view.findViewById(R.id.tablayout);
        statusbar = view.findViewById(R.id.statusbar);
        view.findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchGoodsActivity.actionStart(getActivity());
            }
        });
        // Must come after statusbar is found, because initTranslate hands that view to
        // ImmersionBar.
        initTranslate();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getTitleList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() disposes pending requests but keeps the container usable, so a recreated view
        // can add new ones; dispose() would make any later add dispose at once.
        disposables.clear();
    }

    /**
     * items and fragmentList are filled in step, so tab i is titled by channel i and shows page i.
     * With three channels from the server plus the local one there are four tabs: page 0 is a
     * RemindGoodsFragment, and pages 1 to 3 are HomeItemFragments built from each channel's id.
     */
    private void initViewPager(List<ChannelInfo> infoList, final BaseResult<HomeInfo> result) {
        String[] items = new String[infoList.size()];
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        for (int i = 0; i < infoList.size(); i++) {
            items[i] = infoList.get(i).getName();
            if (i == 0) {
                List<BannerInfo> bannerList;
                // With the check flag set, a one-item banner list made from checkedBanner replaces
                // the server banners.
                if (result.getData().isCheck()) {
                    bannerList = new ArrayList<>();
                    bannerList.add(new BannerInfo(checkedBanner));
                } else {
                    bannerList = result.getData().getBanner();
                }
                fragmentList.add(RemindGoodsFragment.getInstance(PandaUtils.filterJifen(result.getData().getNewGoodsList(), false), bannerList));
            } else {
                fragmentList.add(HomeItemFragment.getInstance(infoList.get(i).getId()));
            }

        }
        adapter = new ViewStatePagerAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager, items);
        // A limit equal to the page count keeps every page alive once it has been created, so
        // switching tabs does not rebuild pages.
        viewPager.setOffscreenPageLimit(items.length);
    }


    private void getTitleList() {
        RetrofitUtils.getInstance().get(ApiImService.class).getHomeIndex().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResult<HomeInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(BaseResult<HomeInfo> result) {

                if (result.getErrno() == 0) {
                    // A reply without channels leaves the pager empty and skips App.isCheck and
                    // every later step.
                    if (result.getData().getChannel() == null) {
                        return;
                    }
                    List<ChannelInfo> channelList = result.getData().getChannel();
                    // Inserting at index 0 moves each server channel up by one, which is why
                    // initViewPager treats index 0 as the local page.
                    channelList.add(0, new ChannelInfo("推荐"));
                    App.isCheck = result.getData().isCheck();

                    initViewPager(channelList, result);
                    // initRedpackge is called only when the check flag is false, and the cast ties
                    // this fragment to a MainActivity host.
                    if (!result.getData().isCheck()) {
                        ((MainActivity) getActivity()).initRedpackge();
                    }

                } else {
                    ToastUtils.showShort("请求失败：" + result.getErrmsg());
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

    @Override
    public void initTranslate() {
        ImmersionBar.with(this)
                .navigationBarEnable(false)
                .statusBarView(statusbar)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }
}
