/*
 * Shows one item's detail page and lets the user get lottery codes for it, often by first watching
 * a reward video ad. onCreate binds the views, reads the item id and starts three independent
 * requests: the detail (header, picture banner, HTML description, favourite state, isCheck), the
 * user's existing codes, and related items. A code round starts in gotoLot and goes through
 * getAdv. That opens a random related item once the code limit is reached, asks for a code
 * directly when isCheck is set, and otherwise plays a reward ad whose rewarded close calls goLot.
 * goLot adds the new code and shows a dialog that can start another round through getAdv(false).
 * The request fields and adapters are shared by all callbacks, and the tracked requests are
 * disposed in onDestroy.
 */
package com.pridatra.panda.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pridatra.panda.R;
import com.pridatra.panda.adapter.GoodsPicBannerAdapter;
import com.pridatra.panda.adapter.JoinLotHeadAdapter;
import com.pridatra.panda.adapter.MyLotCodeAdapter;
import com.pridatra.panda.adapter.RelatedGoodsAdapter;
import com.pridatra.panda.base.BaseActivity;
import com.pridatra.panda.dialog.GetLotCodeDialog;
import com.pridatra.panda.dialog.SimpleTipsDialog;
import com.pridatra.panda.entity.BaseResult;
import com.pridatra.panda.entity.GoodsDetailInfo;
import com.pridatra.panda.entity.GoodsInfo;
import com.pridatra.panda.entity.GoodsLotCodeInfo;
import com.pridatra.panda.http.ApiImService;
import com.pridatra.panda.http.RetrofitUtils;
import com.pridatra.panda.util.AdvUtils;
import com.pridatra.panda.util.LoadUtils;
import com.pridatra.panda.util.PandaUtils;
import com.pridatra.panda.util.ShareToWxUtils;
import com.pridatra.panda.widget.indicator.BannerRectangleIndicator;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.util.BannerUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 商品详情
 */
public class GoodsDetailActivity extends BaseActivity {

    /**
     * View references, all bound in initView, which onCreate runs before starting any request, so
     * the response callbacks can write to them directly.
     */
    WebView webView;
    ImageView imgShare;
    Banner banner;
    TextView tvNo;
    TextView tvMoney;
    TextView tvName;
    TextView tvNums;
    TextView tvRules;
    /**
     * tvRule1 and line1 are shown only when the detail response reports isCheck as false.
     */
    TextView tvRule1;
    View line1;
    TextView tvFav;
    TextView tvGoLot;
    TextView tvBuy;
    RecyclerView joinRecyclerView;
    RecyclerView myLotRecyclerView;
    LinearLayout layoutMyCode;

    LinearLayout relatedLayout;
    RecyclerView relatedRecyclerview;
    LinearLayout contactLayot;

    /**
     * Each adapter is created with no data in initView and filled later by a response: the banner
     * and avatars by getDetail, the codes by getLotList and goLot, and the related items by
     * getGoodsRelated.
     */
    GoodsPicBannerAdapter bannerAdapter;
    JoinLotHeadAdapter joinLotHeadAdapter;
    MyLotCodeAdapter myLotCodeAdapter;
    RelatedGoodsAdapter relatedGoodsAdapter;

    private static final String TAG = "GoodsDetailActivity";

    /**
     * Read from the "id" extra in onCreate, 0 when it is absent, and sent with every request this
     * page makes.
     */
    private int goodsId = 0;
    /**
     * Mirrors the favourite state shown on tvFav. It is set from the detail response, flipped at
     * once by a tap, and flipped back by doFav when the request fails.
     */
    private boolean isFav = false;
    /**
     * Stays empty until the detail arrives, so the buy button does nothing before then.
     */
    private String link = "";
    /**
     * Starts true, so a code round begun before the detail arrives asks for the code without an
     * ad. After that it holds the value from the detail response.
     */
    private boolean isCheck = true;
    /** The page's requests, disposed at onDestroy so that no answer reaches a closed screen. */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Puts the id under the "id" key that onCreate reads back. Related-item taps and getAdv also
     * use it to open another item's page.
     */
    public static void actionStart(Context context, int id) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        // initTranslate comes from BaseActivity and runs before the views are looked up.
        initTranslate();
        // initView must run before the three requests, because their callbacks use the views and
        // adapters it creates.
        initView();
        // goodsId has to be set before the requests below, since each one sends it.
        goodsId = getIntent().getIntExtra("id", 0);
        // The three requests run in parallel, and their answers may arrive in any order.
        getDetail();
        getLotList();
        getGoodsRelated();
    }

    /**
     * Loads the item detail and fills the header, banner, description and favourite state. Any
     * failure shows a dialog whose button closes the page.
     */
    private void getDetail() {
        RetrofitUtils.getInstance().get(ApiImService.class).getGoodsDetail(goodsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<GoodsDetailInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(BaseResult<GoodsDetailInfo> result) {
                        // Only errno 0 with data counts as success. Any other answer shows the
                        // same closing dialog as a network error.
                        if (result.getErrno() == 0 && result.getData() != null) {
                            GoodsDetailInfo data = result.getData();
                            // The issue label takes its number from PandaUtils.getCurTime, not
                            // from the response.
                            tvNo.setText("第" + PandaUtils.getCurTime() + "期");
                            // The empty-string prefix turns the price into text before it is
                            // passed to setText.
                            tvMoney.setText("" + data.getInfo().getCounterPrice());
                            tvName.setText(data.getInfo().getName());
                            joinLotHeadAdapter.setNewData(data.getLotAvatar());
                            // Only the value 1 counts as collected; any other value leaves the
                            // item unfavourited.
                            isFav = data.getUserHasCollect() == 1;
                            tvFav.setSelected(isFav);

                            if (isFav) {
                                tvFav.setText("已收藏");
                            } else {
                                tvFav.setText("收藏");
                            }
                            link = data.getInfo().getLink();
                            // The main picture is appended to the gallery list from the response,
                            // so it shows last. For example, gallery [a, b] with picUrl c gives a
                            // banner of [a, b, c].
                            List<String> gallerys = data.getInfo().getGallery();
                            gallerys.add(data.getInfo().getPicUrl());
                            bannerAdapter.setNewData(gallerys);
                            // The count goes into the "累计N人参与" template. For example, a lotNum of
                            // 25 reads 累计25人参与.
                            tvNums.setText("累计" + data.getInfo().getLotNum().toString() + "人参与");
                            // The description is loaded as an HTML string with no base URL, so it
                            // is rendered as data and not fetched from a page address.
                            webView.loadDataWithBaseURL(null, data.getInfo().getDetail(), "text/html", "utf-8", null);
                            // Stored for getAdv, which skips the ad when it is true. The same flag
                            // hides the second rule row and its divider.
                            isCheck = result.getData().isCheck();
                            if (isCheck) {
                                tvRule1.setVisibility(View.GONE);
                                line1.setVisibility(View.GONE);
                            } else {
                                tvRule1.setVisibility(View.VISIBLE);
                                line1.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // The item cannot be shown without its data, so confirming the dialog
                            // finishes the activity.
                            SimpleTipsDialog dialog = new SimpleTipsDialog(mContext, "确定", "获取商品信息失败！", false);
                            dialog.setOnSelectClickListener(new SimpleTipsDialog.onSelectClickListener() {
                                @Override
                                public void onConfirm() {
                                    finish();
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                            dialog.show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure gets the same dialog as a failed server answer, and
                        // confirming it closes the page.
                        SimpleTipsDialog dialog = new SimpleTipsDialog(mContext, "确定", "获取商品信息失败！", false);
                        dialog.setOnSelectClickListener(new SimpleTipsDialog.onSelectClickListener() {
                            @Override
                            public void onConfirm() {
                                finish();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                        dialog.show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Looks up every view and builds the banner, the three lists and all click listeners. It must
     * run before any response handler touches a view.
     */
    private void initView() {
        webView = findViewById(R.id.webview);
        imgShare = findViewById(R.id.img_share);
        tvNo = findViewById(R.id.tv_no);
        tvMoney = findViewById(R.id.tv_money);
        tvName = findViewById(R.id.tv_name);
        tvNums = findViewById(R.id.tv_nums);
        tvRules = findViewById(R.id.tv_rules);
        tvFav = findViewById(R.id.tv_fav);
        tvGoLot = findViewById(R.id.tv_go_lot);
        tvBuy = findViewById(R.id.tv_buy);
        joinRecyclerView = findViewById(R.id.join_recyclerview);
        myLotRecyclerView = findViewById(R.id.recyclerview_code);
        layoutMyCode = findViewById(R.id.layout_my_lot);
        relatedLayout = findViewById(R.id.layout_goods_related);
        relatedRecyclerview = findViewById(R.id.recyclerview_related);
        contactLayot = findViewById(R.id.ll_contact);
        tvRule1 = findViewById(R.id.tv_rule1);
        line1 = findViewById(R.id.line1);

        // The contact row opens the service screen, passing "商品详情" as the label for where it came
        // from.
        contactLayot.setOnClickListener(view -> ServiceActivity2.actionStart(mContext, "商品详情"));

        initWebView();
        banner = findViewById(R.id.banner);

        // The banner starts empty. getDetail fills it through setNewData once the gallery arrives.
        bannerAdapter = new GoodsPicBannerAdapter(mContext, null);

        banner.setAdapter(bannerAdapter, true);
        banner.setIndicator(new BannerRectangleIndicator(this));
        // The second chain below calls setBannerRound(0) after this one. Since the later call
        // applies last, the banner ends with a 0 corner radius, not the 5dp set here.
        banner
                .setBannerRound(BannerUtils.dp2px(5))
                .setIndicatorNormalWidth((int) BannerUtils.dp2px(4))
                .setIndicatorHeight((int) BannerUtils.dp2px(4))
                .setIndicatorSelectedWidth((int) BannerUtils.dp2px(10))
                .setIndicatorSelectedColor(ContextCompat.getColor(this, R.color.red))
                .setIndicatorNormalColor(ContextCompat.getColor(this, R.color.gray2));
        banner.setIndicatorSpace((int) BannerUtils.dp2px(4));
        banner.setIndicatorRadius((int) BannerUtils.dp2px(3));
        // Pictures advance every 5000 ms, that is every 5 seconds, and the gallery effect is set
        // to zero margins and scale.
        banner
                .isAutoLoop(true)
                .setLoopTime(5000)
                .setBannerGalleryEffect(0, 0, 0)
                .setBannerRound(0);

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // Opens the photo viewer on the banner's full list, starting at the picture that
                // was tapped.
                LookPhotoActivity.actionStart(mContext, bannerAdapter.getDataList(), position);
            }
        });

        // Avatars of people who joined scroll horizontally in one row.
        joinRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        joinLotHeadAdapter = new JoinLotHeadAdapter(null);
        joinRecyclerView.setAdapter(joinLotHeadAdapter);

        // The user's codes sit in a two-column grid.
        myLotRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        myLotCodeAdapter = new MyLotCodeAdapter(null);
        myLotRecyclerView.setAdapter(myLotCodeAdapter);

        myLotCodeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only an item with a null or empty code starts a new round. Tapping an item that
                // already holds a code does nothing.
                if (myLotCodeAdapter.getItem(position).getCode() == null || myLotCodeAdapter.getItem(position).getCode().length() == 0) {
                    gotoLot();
                }
            }
        });

        // Related items use a two-column grid, and tapping one opens that item's own detail page
        // by its id.
        relatedRecyclerview.setLayoutManager(new GridLayoutManager(this, 2));
        relatedGoodsAdapter = new RelatedGoodsAdapter(null);
        relatedGoodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                actionStart(mContext, relatedGoodsAdapter.getItem(position).getId());
            }
        });
        relatedRecyclerview.setAdapter(relatedGoodsAdapter);

        findViewById(R.id.back).setOnClickListener(v -> finish());

        tvRules.setOnClickListener(v ->
            RuleDescActivity.actionStart(GoodsDetailActivity.this)
        );

        // The icon and toast change before the request is sent; doFav switches them back if it
        // fails.
        tvFav.setOnClickListener(v -> {
            // The new state shows at once. The request itself goes out afterwards in doFav.
            isFav = !isFav;
            tvFav.setSelected(isFav);
            if (isFav) {
                tvFav.setText("已收藏");
                ToastUtils.showShort("收藏成功，可在个人中心查看");
            } else {
                tvFav.setText("收藏");
                ToastUtils.showShort("已取消收藏");
            }
            doFav();
        });

        tvGoLot.setOnClickListener(v -> {
            gotoLot();
        });

        tvBuy.setOnClickListener(v -> {
            // Opens the purchase page in a web screen only when the detail has supplied a
            // non-empty link.
            if (link != null && link.length() > 0) {
                WebActivity.actionStart(mContext, link, "商品详情");
            }
        });

        imgShare.setOnClickListener(view -> {
            // A new share helper is built for each tap.
            new ShareToWxUtils(mContext).toShare();
        });
    }

    /**
     * Configures the WebView that shows the description HTML. It runs from initView, before
     * getDetail can load anything into it.
     */
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);//这个属性应该是设置是否启用或禁用wide viewport,此属性用于页面是否自适应（即若页面过大，是否自动缩小）
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setSupportZoom(false);// 设置是否支持缩放
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//根据cache-control决定是否从网络上取数据。
        webSettings.setAllowFileAccess(true);//设置可以访问文件
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        webSettings.setLoadsImagesAutomatically(true);//支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");// 设置文本编码
        // setMixedContentMode exists only from API 21 (Lollipop), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // JavaScript and DOM storage are both enabled for the description content.
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);//启用DOM Storage
    }

    /**
     * Sends the favourite request. The body holds only type "0" and the item id, so the same
     * request goes out whether the tap added or removed the favourite.
     */
    private void doFav() {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("type", "0");
        mapParams.put("valueId", "" + goodsId);
        RetrofitUtils.getInstance().get(ApiImService.class).collection(mapParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult result) {
                        // A non-zero errno is passed to onError with the server message, so server
                        // and network failures both undo the change and show the same toast.
                        if (result.getErrno() != 0) {
                            onError(new Exception(result.getErrmsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The icon and text were switched before the request: a failed one
                        // switches them back.
                        isFav = !isFav;
                        tvFav.setSelected(isFav);
                        tvFav.setText(isFav ? "已收藏" : "收藏");
                        ToastUtils.showShort("操作失败：" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Decides how a code round continues. A full code list sends the user to another item, isCheck
     * asks for the code directly, and otherwise a reward ad is loaded and played. The show flag is
     * passed unchanged to goLot.
     */
    private void getAdv(boolean show) {
        // Once the code adapter reports its limit, this round opens another item's page instead of
        // asking for a code.
        if (myLotCodeAdapter.isMaxLotCode()) {
            GoodsInfo goodsInfo = null;
            // Picks again until it gets a non-null item. This depends on getGoodsRelated having
            // filled the related adapter; without a related item the round just ends.
            if (relatedGoodsAdapter.getData().isEmpty()) {
                LoadUtils.stopLoading();
                return;
            }
            while (goodsInfo == null) {
                // nextInt(size) gives an index from 0 to size−1. For example, 4 related items give
                // 0 to 3.
                int random = new Random().nextInt(relatedGoodsAdapter.getData().size());
                goodsInfo = relatedGoodsAdapter.getItem(random);
            }
            // A random related item's page opens on top of this one, and the loading dialog is
            // then closed.
            GoodsDetailActivity.actionStart(mContext, goodsInfo.getId());
            LoadUtils.stopLoading();
            return;
        }
        // When isCheck is true, no ad is loaded or shown and the code is requested at once.
        if (isCheck) {
            goLot(show);
            return;
        }

        // Builds the ad slot with reward amount 3 and loads a reward video. Playback waits for the
        // cached callback below.
        AdvUtils.getInstance().getTTAdManager().createAdNative(mContext)
                .loadRewardVideoAd(new AdSlot.Builder()
                    .setCodeId("946269749")
                    .setRewardAmount(3)
                    .setOrientation(2)
                    .build(), new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        // goLot is not called, so no code is requested when the ad fails to load;
                        // the loading dialog from gotoLot is closed here.
                        LoadUtils.stopLoading();
                        ToastUtils.showShort("广告加载失败" + message);
                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {

                    }

                    // play starts only once the video is cached. The load callback and the
                    // no-argument cached callback do nothing.
                    @Override
                    public void onRewardVideoCached(TTRewardVideoAd ad) {
                        Log.d(TAG, "onRewardVideoAdLoad: ===========================");
                        play(ad, show);
                    }

                    @Override
                    public void onRewardVideoCached() {

                    }
                });
    }

    /**
     * Starts a round from the buttons or from an empty code slot. It shows the loading dialog and
     * calls getAdv with show set, so the round ends in the confirmation dialog.
     */
    private void gotoLot() {
        // The loading dialog stays up through the ad. It is closed in goLot, when the ad fails to
        // load or gives no reward, or in getAdv when the code limit is reached.
        LoadUtils.showLoading(this, "正在生成抽奖码");
        getAdv(true);
    }

    /**
     * Asks the server for a new code and adds it to the list. showTipsDialog chooses whether a
     * confirmation dialog comes before the code dialog.
     */
    private void goLot(boolean showTipsDialog) {
        RetrofitUtils.getInstance().get(ApiImService.class).lotCode(goodsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<Integer>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(BaseResult<Integer> baseResult) {
                        // The loading dialog closes as soon as the server answers, whether the
                        // answer succeeded or failed.
                        LoadUtils.stopLoading();
                        if (baseResult.getErrno() == 0) {
                            layoutMyCode.setVisibility(View.VISIBLE);
                            // The new code arrives as an integer. It is turned into text, wrapped
                            // in a GoodsLotCodeInfo and added to the list, and the code panel
                            // becomes visible even if it was hidden.
                            GoodsLotCodeInfo lotCodeInfo = new GoodsLotCodeInfo(baseResult.getData().toString());
                            myLotCodeAdapter.addlotData(lotCodeInfo);
                            // Rounds started by gotoLot pass true and show a confirmation dialog
                            // first. Rounds started from the code dialog pass false and go
                            // straight to the code dialog.
                            if (showTipsDialog) {
                                SimpleTipsDialog dialog = new SimpleTipsDialog(mContext, "点击领取", "抽奖码已经生成！");
                                // The dialog can be closed only with its button, which leads on to
                                // the code dialog.
                                dialog.setCancelable(false);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                                dialog.setOnSelectClickListener(new SimpleTipsDialog.onSelectClickListener() {
                                    @Override
                                    public void onConfirm() {
                                        // Selecting in the code dialog calls getAdv(false) for
                                        // another round. That round shows no loading dialog,
                                        // because only gotoLot shows one.
                                        GetLotCodeDialog dialog = new GetLotCodeDialog(mContext, baseResult.getData().toString(), "11.79%");
                                        dialog.setOnSelectListener(new GetLotCodeDialog.OnSelectListener() {
                                            @Override
                                            public void onSelect() {
                                                getAdv(false);
                                            }
                                        });
                                        dialog.show();
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                            } else {
                                GetLotCodeDialog dialog = new GetLotCodeDialog(mContext, baseResult.getData().toString(), "11.79%");
                                dialog.setOnSelectListener(new GetLotCodeDialog.OnSelectListener() {
                                    @Override
                                    public void onSelect() {
                                        getAdv(false);
                                    }
                                });
                                dialog.show();
                            }
                        } else {
                            // On a non-zero errno only the server message is shown, and no code is
                            // added.
                            ToastUtils.showShort(baseResult.getErrmsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadUtils.stopLoading();
                        // Network failures show the net_error string followed by the exception
                        // message.
                        ToastUtils.showShort(StringUtils.getString(R.string.net_error) + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Loads the codes the user already holds for this item. They are added to the list in full,
     * and the panel is revealed only when at least one arrives.
     */
    private void getLotList() {
        RetrofitUtils.getInstance().get(ApiImService.class).getLotCodesByGoodsId(goodsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<List<GoodsLotCodeInfo>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(BaseResult<List<GoodsLotCodeInfo>> result) {
                        if (result.getErrno() == 0) {
                            if (result.getData().size() > 0) {
                                layoutMyCode.setVisibility(View.VISIBLE);
                            }
                            myLotCodeAdapter.addlotData(result.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadUtils.stopLoading();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Loads related items. getAdv later picks from them at random once the code limit is reached.
     */
    private void getGoodsRelated() {
        RetrofitUtils.getInstance().get(ApiImService.class).getGoodsRelated(goodsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<List<GoodsInfo>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(BaseResult<List<GoodsInfo>> result) {
                        if (result.getErrno() == 0) {
                            // A response that arrives while the page is closing is ignored.
                            if (isFinishing()) {
                                return;
                            }
                            if (result.getData() != null && result.getData().size() != 0) {
                                relatedLayout.setVisibility(View.VISIBLE);
                                // New items are appended to the adapter's list in place and then
                                // redrawn, not swapped in as a new list.
                                relatedGoodsAdapter.getData().addAll(result.getData());
                                relatedGoodsAdapter.notifyDataSetChanged();
                            } else {
                                // A null or empty list hides the whole related section.
                                relatedLayout.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadUtils.stopLoading();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sets the interaction listener before showing the ad, so its callbacks are in place when
     * playback starts.
     */
    private void play(TTRewardVideoAd ad, boolean showTips) {
        //设置广告互动监听回调
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            // Each call to play creates a new listener, so every ad starts with this flag false.
            private boolean rewardVerified;

            @Override
            public void onAdShow() {
                Log.d(TAG, "onAdShow: ===================");
            }

            @Override
            public void onAdVideoBarClick() {
                Log.d(TAG, "onAdVideoBarClick: ===================");
            }

            @Override
            public void onAdClose() {
                Log.d(TAG, "onAdClose: ===================");
                // The code is requested when the ad closes, and only if onRewardVerify reported the
                // reward; a skipped or failed video requests none and just closes the loading.
                if (rewardVerified) {
                    goLot(showTips);
                } else {
                    LoadUtils.stopLoading();
                }
            }

            @Override
            public void onVideoComplete() {
                //视频播放完成回调
                Log.d(TAG, "onVideoComplete: ===================");
            }

            @Override
            public void onVideoError() {
                Log.d(TAG, "onVideoError: ===================");
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                Log.d(TAG, "onRewardVerify: ===================" + rewardVerify + "====" + rewardAmount + "====" + rewardName + "====" + errorCode + "====" + errorMsg);
                // Only a true verification sets the flag. A later false report does not clear it.
                if (rewardVerify) {
                    rewardVerified = true;
                }
            }

            @Override
            public void onSkippedVideo() {
                Log.d(TAG, "onSkippedVideo: ===================");
            }
        });
        //展示广告，并传入广告展示的场景
        ad.showRewardVideoAd((Activity) mContext, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear disposes the requests registered by getDetail, goLot, getLotList and
        // getGoodsRelated. doFav does not register its request, so it is not disposed here.
        disposables.clear();
    }

}
