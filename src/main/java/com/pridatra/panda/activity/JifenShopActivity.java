/*
 * Points shop screen: onCreate binds the views and then starts three independent loads whose
 * callbacks fill different parts of the page. The home-index request turns its channel list into
 * tab titles and pager fragments, and feeds its filtered new-goods list into a horizontal strip.
 * The assets request shows the total amount of the coin-type 1 entry. The ad request keeps up to
 * three loaded ads in advList and shows one at a time in advLayout, using curAdvPosition as shared
 * state between the load callback and advListener, which moves to the next ad each time a video
 * completes. onDestroy destroys every loaded ad.
 */
package com.pridatra.panda.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.pridatra.panda.R;
import com.pridatra.panda.adapter.JifenGoodsRemindAdapter;
import com.pridatra.panda.adapter.ViewStatePagerAdapter;
import com.pridatra.panda.base.BaseActivity;
import com.pridatra.panda.entity.AssetsInfo;
import com.pridatra.panda.entity.BaseResult;
import com.pridatra.panda.entity.ChannelInfo;
import com.pridatra.panda.entity.HomeInfo;
import com.pridatra.panda.dialog.SimpleTipsDialog;
import com.pridatra.panda.fragment.JifentemFragment;
import com.pridatra.panda.fragment.MineFragment;
import com.pridatra.panda.http.ApiImService;
import com.pridatra.panda.http.RetrofitUtils;
import com.pridatra.panda.util.AdvUtils;
import com.pridatra.panda.util.PandaUtils;
import com.pridatra.panda.widget.tablayout.SlidingScaleTabLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城
 */
public class JifenShopActivity extends BaseActivity {

    FrameLayout advLayout;
    RecyclerView recyclerView;
    TextView tvJifen;
    AppBarLayout appBarLayout;
    Toolbar toolbar;
    /**
     * Created with null data; getTitleList replaces its contents once the home index succeeds.
     */
    JifenGoodsRemindAdapter newGoodsRemindAdapter;
    ViewPager viewPager;
    SlidingScaleTabLayout tabLayout;
    ViewStatePagerAdapter adapter;

    /**
     * Stays null until the ad load callback receives at least one ad, which is why onDestroy
     * checks it first.
     */
    List<TTNativeExpressAd> advList;
    /**
     * Index into advList of the ad now on screen; advListener advances it and wraps it modulo the
     * list size.
     */
    private int curAdvPosition = 0;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, JifenShopActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jifen_shop);
        // Has to run after setContentView, because initTranslate looks up statusBarView with
        // findViewById.
        initTranslate();



        advLayout =findViewById( R.id.advLayout);
        recyclerView = findViewById(R.id.recyclerview_remind);
        tvJifen = findViewById(R.id.tv_jifen);
        appBarLayout = findViewById(R.id.appBar_layout);
        toolbar = findViewById(R.id.toolbar);
        // An offset of 0 means fully expanded, and -getTotalScrollRange() means fully collapsed.
        // Only the collapsed state turns the toolbar black. For example, with a range of 300, an
        // offset of -300 gives black, while -150 or 0 stays transparent.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // 变化时处理的相应操作
                if (offset == 0) {
                    toolbar.setBackgroundColor(Color.TRANSPARENT);
                }  else if (Math.abs(offset) == appBarLayout.getTotalScrollRange()) {
                    toolbar.setBackgroundColor(Color.BLACK);
                } else {
                    toolbar.setBackgroundColor(Color.TRANSPARENT);
                }


            }
        });

        viewPager = findViewById( R.id.item_viewpager);
        tabLayout = findViewById(R.id.tablayout);
        newGoodsRemindAdapter = new JifenGoodsRemindAdapter(null);
        // Horizontal, non-reversed layout, so the new goods scroll sideways in one row.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(newGoodsRemindAdapter);
        newGoodsRemindAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes the adapter's current data. Its item's id is passed to the detail
                // screen.
                ExchangeDetailActivity.actionStart(mContext, newGoodsRemindAdapter.getData().get(position).getId());
            }
        });


        findViewById(R.id.img_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the rules text held in MineFragment.JIFEN_RULES, with a single dismiss
                // label.
                new SimpleTipsDialog(mContext,"知道了",MineFragment.JIFEN_RULES).show();
            }
        });
        findViewById(R.id.tv_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExchangRecordActivity.actionStart(mContext);
            }
        });



        // The three requests do not depend on each other, so their results can arrive on the main
        // thread in any order.
        getTitleList();
        getAssets1();
        getAdv();
    }



    private void getTitleList() {

        RetrofitUtils
                .getInstance()
                .get(ApiImService.class)
                .getHomeIndex()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<HomeInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult<HomeInfo> baseResult) {

                        if (baseResult.getErrno() == 0) {
                            // A missing channel list returns before the new-goods strip is filled,
                            // so both the tabs and the strip stay empty.
                            if (baseResult.getData().getChannel() == null) {
                                return;

                            }
                            List<ChannelInfo> channelInfoList = baseResult.getData().getChannel();
                            initViewPager(channelInfoList);
                            // The list returned by PandaUtils.filterJifen (called with true) fully
                            // replaces the strip's data rather than being appended.
                            newGoodsRemindAdapter.setNewData(PandaUtils.filterJifen(baseResult.getData().getNewGoodsList(), true));
                        } else {
                            ToastUtils.showShort("请求失败：" + baseResult.getErrmsg());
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
     * Builds two parallel collections: the title at index i belongs to the fragment at index i,
     * both taken from the same ChannelInfo. An empty channel list gives zero titles and zero
     * pages.
     */
    private void initViewPager(List<ChannelInfo> channelInfoList) {
        int length = channelInfoList.size();
        String[] typeArray = new String[length];
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < channelInfoList.size(); i++) {
            typeArray[i] = channelInfoList.get(i).getName();
            fragments.add(JifentemFragment.getInstance(channelInfoList.get(i).getId()));
        }

        // A new adapter is built on every call, so a later successful response replaces the whole
        // set of pages.
        adapter = new ViewStatePagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager, typeArray);


        // The limit equals the page count, so with four channels all four fragments stay alive and
        // switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(length);

    }

    /**
     * Only the first successful entry of coin type 1 matters for the display; errors and non-zero
     * errno leave tvJifen unchanged.
     */
    public void getAssets1() {

        RetrofitUtils
                .getInstance()
                .get(ApiImService.class)
                .getAssets()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<List<AssetsInfo>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult<List<AssetsInfo>> baseResult) {

                        if (baseResult.getErrno() == 0) {

                            // A response without asset entries is ignored.
                            if (baseResult.getData() == null || baseResult.getData().size() < 1) {
                                return;
                            }

                            for (int i = 0; i< baseResult.getData().size(); i++) {
                                AssetsInfo assetsInfo = baseResult.getData().get(i);
                                // Every entry is scanned, so if several have coin type 1, the last
                                // one's amount is what stays shown.
                                if (assetsInfo.getCoinType() == 1) {
                                    tvJifen.setText(assetsInfo.getTotalAmount());

                                }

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
        // Pads the statusBarView placeholder for the status bar, leaves the navigation bar alone
        // and keeps light status-bar text.
        ImmersionBar.with(this)
                .statusBarView(findViewById(R.id.statusBarView))
                .navigationBarEnable(false)
                .statusBarDarkFont(false, 0.2f).init();
    }

    private void getAdv() {

        // Asks the ad SDK for up to three express ads, sized to the full screen width with a
        // height argument of 0, and supports deep links.
        AdvUtils.getInstance().getTTAdManager().createAdNative(mContext).loadNativeExpressAd(
                // 要请求广告的代码位ID
                new AdSlot.Builder().setCodeId("946401057")
                        .setSupportDeepLink(true)
                        .setAdCount(3)
                        .setExpressViewAcceptedSize(ScreenUtils.getScreenWidth(), 0)
                        .build(),
                // 请求结果回调接口
                new TTAdNative.NativeExpressAdListener() {
                    // 请求失败时触发
                    @Override //广告加载失败的回调方法
                    public void onError(int code, String message) {
                        // A load failure is only logged; advList stays null and advLayout keeps
                        // whatever it already held.
                        Log.d("TAG", "onError: ==================" + code + "-----" + message);

                    }

                    // 加载成功时触发
                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        Log.d("TAG", "onNativeExpressAdLoad: =======================" + ads.size());
                        // Only the ad at curAdvPosition (0 after the first load) is shown; the
                        // rest wait in advList for the rotation in advListener.
                        if (ads.size() > 0) {
                            advList = ads;
                            // The listener is attached before render so that this ad's completion
                            // event moves the rotation on.
                            advList.get(curAdvPosition).setVideoAdListener(advListener);
                            //渲染
                            advList.get(curAdvPosition).render();
                            // Clearing first keeps exactly one ad view in the layout.
                            advLayout.removeAllViews();
                            advLayout.addView(advList.get(curAdvPosition).getExpressAdView());
                        }
                    }
                });
    }



    /**
     * One listener is shared by all loaded ads and attached to each one as it becomes current. Of
     * its callbacks, only completion changes state.
     */
    TTNativeExpressAd.ExpressVideoAdListener advListener = new TTNativeExpressAd.ExpressVideoAdListener() {
        @Override
        public void onVideoLoad() {

        }

        @Override
        public void onVideoError(int errorCode, int extraCode) {

        }

        @Override
        public void onVideoAdStartPlay() {
            Log.d("TAG", "onVideoAdStartPlay: ========================");
        }

        @Override
        public void onVideoAdPaused() {
            Log.d("TAG", "onVideoAdPaused: ========================");

        }

        @Override
        public void onVideoAdContinuePlay() {
            Log.d("TAG", "onVideoAdContinuePlay: ========================");
        }

        @Override
        public void onProgressUpdate(long current, long duration) {

        }

        @Override
        public void onVideoAdComplete() {
            Log.d("TAG", "onVideoAdComplete: ========================");
            // Increment then wrap. For example, with three ads at position 2: 2 becomes 3, and 3 %
            // 3 gives 0, back to the first ad. With a single ad it is always 0, so the same ad is
            // rendered again.
            curAdvPosition++;
            // 轮播已加载的广告
            curAdvPosition = curAdvPosition % advList.size();
            advList.get(curAdvPosition).setVideoAdListener(advListener);
            //渲染
            advList.get(curAdvPosition).render();
            advLayout.removeAllViews();
            advLayout.addView(advList.get(curAdvPosition).getExpressAdView());

        }

        @Override
        public void onClickRetry() {
            Log.d("TAG", "onClickRetry: ========================");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys each ad, including those never shown, once the screen goes away.
        if (advList != null) {
            for (TTNativeExpressAd ad : advList) {
                ad.destroy();
            }
        }
    }
}
