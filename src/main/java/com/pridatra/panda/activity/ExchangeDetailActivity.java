/*
 * Shows one points-exchange product and lets the user favourite it, share it, contact service or
 * go on to exchange it. onCreate builds the views, reads the product id from the launching intent
 * and requests its detail; a good answer fills the name, prices, count, favourite state, picture
 * banner and HTML description. initView must run before getDetail, because the answer handler
 * writes straight into the view fields that initView looks up. A favourite tap changes isFav and
 * the views at once and then sends the collection request, and doFav reverses those same fields if
 * the request fails.
 */
package com.pridatra.panda.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pridatra.panda.R;
import com.pridatra.panda.adapter.GoodsPicBannerAdapter;
import com.pridatra.panda.base.BaseActivity;
import com.pridatra.panda.entity.BaseResult;
import com.pridatra.panda.entity.GoodsDetailInfo;
import com.pridatra.panda.http.ApiImService;
import com.pridatra.panda.http.RetrofitUtils;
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

public class ExchangeDetailActivity extends BaseActivity {
    private static final String TAG="ExchangeDetailActivity";
    TextView tvName,tvNums,tvJifen,tvExchange,tvDesc,tvFav;
    Banner banner;
    WebView webView;
    ImageView imgShare,imgFav;;
    GoodsPicBannerAdapter bannerAdapter;
    LinearLayout llFav,llContact;

    /**
     * Stays null until a detail answer with errno 0 and non-null data arrives; the exchange button
     * checks it before acting.
     */
    GoodsDetailInfo detailInfo;
    /**
     * Id of the first entry in the product list. It stays -1 until the detail arrives and is
     * handed to the exchange screen.
     */
    int productId =-1;

    /**
     * Read from the "id" extra, falling back to 0 when the extra is absent. It is used both for
     * the detail request and as valueId in the collection request.
     */
    private int goodsId = 0;
    /**
     * Mirrors the selected state of imgFav and the text of tvFav. The detail answer, the favourite
     * tap and the failure path in doFav each write all three together.
     */
    private boolean isFav=false;
    /** The detail request, disposed at onDestroy so that its answer reaches no closed screen. */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The "id" key here must match the key onCreate reads.
     */
    public static void actionStart(Context context, int id){
        Intent intent=new Intent(context,ExchangeDetailActivity.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_goods_detail);
        initTranslate();
        initView();
        goodsId = getIntent().getIntExtra("id", 0);
        getDetail();
    }

    private void getDetail() {
        // The request runs on the io scheduler and delivers its callbacks on the main thread, so
        // onNext may set views directly.
        RetrofitUtils.getInstance().get(ApiImService.class).getGoodsDetail(goodsId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResult<GoodsDetailInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(BaseResult<GoodsDetailInfo> goodsDetailInfoBaseResult) {
                // An answer with a nonzero errno or null data is dropped without a message, so the
                // layout keeps its default texts and the exchange button stays inert.
                if (goodsDetailInfoBaseResult.getErrno() == 0&&goodsDetailInfoBaseResult.getData()!=null) {
                    detailInfo = goodsDetailInfoBaseResult.getData();
                    // Id and count come only from the first product entry, so the list must hold
                    // at least one entry.
                    productId=detailInfo.getProductList().get(0).getId();
                    String nums=detailInfo.getProductList().get(0).getNumber();
                    // Shows the formatted retail price plus a space, followed by the unit 积分 drawn
                    // at 0.7 of the normal font size.
                    tvJifen.setText(new SpanUtils().append(PandaUtils.formatMoney(detailInfo.getInfo().getRetailPrice().doubleValue())+" ").append("积分").setFontProportion(0.7f).create());
                    tvName.setText(detailInfo.getInfo().getName());
                    tvNums.setText("数量："+nums);
                    // Counter price in yuan, retail price in points and the count form one span;
                    // 顺丰包邮 is appended as a second span coloured #F54A45.
                    tvDesc.setText(new SpanUtils().append("原价："+PandaUtils.formatMoney(detailInfo.getInfo().getCounterPrice().doubleValue())+"元  "
                            +PandaUtils.formatMoney(detailInfo.getInfo().getRetailPrice().doubleValue())+"积分可兑换，限量"+nums+"个,先到先得~")
                            .append("顺丰包邮").setForegroundColor(Color.parseColor("#F54A45")).create());
                    tvExchange.setText("使用"+PandaUtils.formatMoney(detailInfo.getInfo().getRetailPrice().doubleValue())+"积分兑换");

                    // The server sends the favourite flag as an integer, and only the value 1
                    // counts as collected.
                    isFav = detailInfo.getUserHasCollect() == 1;
                    imgFav.setSelected(isFav);
                    if (isFav) {
                        tvFav.setText("已收藏");
                    } else {
                        tvFav.setText("收藏");
                    }

                    List<String> imgList = detailInfo.getInfo().getGallery();
                    // picUrl is added to the end of the gallery list taken from the info, so the
                    // main picture becomes the last banner page.
                    imgList.add(detailInfo.getInfo().getPicUrl());
                    bannerAdapter.setNewData(imgList);
                    // The description is an HTML string rendered as text/html in utf-8, with no
                    // base URL and no history URL.
                    webView.loadDataWithBaseURL(null, detailInfo.getInfo().getDetail(), "text/html", "utf-8", null);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport and parse failures only show a toast, and the views stay as they were.
                ToastUtils.showShort("请求失败：" + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });


    }

    private void initView() {
        webView=findViewById(R.id.webview);
        imgShare=findViewById(R.id.img_share);
        tvName=findViewById(R.id.tv_name);
        tvNums=findViewById(R.id.tv_nums);
        tvJifen=findViewById(R.id.tv_jifen);
        tvFav=findViewById(R.id.tv_fav);
        imgFav=findViewById(R.id.img_fav);
        tvDesc=findViewById(R.id.tv_desc);
        tvExchange=findViewById(R.id.tv_exchange);
        llContact=findViewById(R.id.ll_contact);
        llFav=findViewById(R.id.ll_fav);

        initWebView();
        banner = findViewById(R.id.banner);
        // The adapter starts with no data and is filled by setNewData once the detail arrives.
        bannerAdapter = new GoodsPicBannerAdapter(mContext, null);
        // The indicator is 4dp wide normally and 10dp when selected, 4dp high, and uses red for
        // the selected page. The later setBannerRound(0) call replaces the 5dp rounding set here.
        banner.setAdapter(bannerAdapter, true)
                .setIndicator(new BannerRectangleIndicator(this))
                .setBannerRound(BannerUtils.dp2px(5))
                .setIndicatorNormalWidth((int) BannerUtils.dp2px(4))
                .setIndicatorHeight((int) BannerUtils.dp2px(4))
                .setIndicatorSelectedWidth((int) BannerUtils.dp2px(10))
                .setIndicatorSelectedColor(ContextCompat.getColor(this, R.color.red))
                .setIndicatorNormalColor(ContextCompat.getColor(this, R.color.gray2));
        banner.setIndicatorSpace((int) BannerUtils.dp2px(4));
        banner.setIndicatorRadius((int) BannerUtils.dp2px(3));
        // Pages advance automatically every 5000 ms, and the gallery effect uses zero margins.
        banner.isAutoLoop(true).setLoopTime(5000)
                .setBannerGalleryEffect(0, 0, 0)
                .setBannerRound(0);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {

                // Passes the adapter's own list, so the tapped position indexes the same order,
                // including the appended picUrl.
                LookPhotoActivity.actionStart(mContext, bannerAdapter.getDataList(), position);
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        llFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state flips and the toast shows before the request is sent; doFav flips it
                // back if the request fails.
                isFav = !isFav;
                imgFav.setSelected(isFav);
                if (isFav) {
                    tvFav.setText("已收藏");
                    ToastUtils.showShort("收藏成功，可在个人中心查看");
                } else {
                    tvFav.setText("收藏");
                    ToastUtils.showShort("已取消收藏");
                }
                doFav();
            }
        });
        llContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceActivity2.actionStart(mContext,"积分兑换");
            }
        });
        tvExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a good detail answer arrives do nothing.
                if (detailInfo != null) {
                    GoodsExchangeActivity.actionStart(mContext, detailInfo,productId);
                }
            }
        });

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareToWxUtils(mContext).toShare();
            }
        });

    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        // setMixedContentMode exists only from API 21, so older devices skip it; compatibility
        // mode lets a secure page load some plain-http resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //支持js
        webSettings.setJavaScriptEnabled(true);
        // 启用localStorage 和 sessionStorage
        webSettings.setDomStorageEnabled(true);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //禁止访问文件
        webSettings.setAllowFileAccess(false);
        //允许js自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //允许加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");
    }

    /**
     * Sends type "0" and valueId equal to goodsId. The parameters are the same whether isFav has
     * just turned on or off.
     */
    private void doFav() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "0");
        params.put("valueId", goodsId + "");
        RetrofitUtils.getInstance().get(ApiImService.class).collection(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult baseResult) {
                        // A server refusal is routed through onError with errmsg, so refusals and
                        // transport failures share one revert path.
                        if (baseResult.getErrno() != 0) {
                            onError(new Exception(baseResult.getErrmsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Flipping a second time restores the value from before the tap and
                        // resyncs the icon and label. For example, isFav is false, a tap sets it
                        // to true and shows the success toast, and errno 1 sets it back to false
                        // and shows 操作失败.
                        isFav = !isFav;
                        imgFav.setSelected(isFav);
                        tvFav.setText(isFav ? "已收藏" : "收藏");
                        ToastUtils.showShort("操作失败：" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the stored detail subscription stops its onNext from touching views after the
        // screen is gone.
        disposables.clear();
    }
}
