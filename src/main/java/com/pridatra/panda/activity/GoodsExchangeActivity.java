/*
 * Lets the user redeem one goods item for points: it shows the item handed over by actionStart,
 * finds a delivery address and submits an order. onResume fetches the address list unless the
 * screen is returning from onActivityResult, which instead applies the address picked in
 * AddrListActivity or fetches the list again. initAddr and the empty-list branch of getAddrData
 * keep addrInfo and addressId in step, and submitOrder relies on both after the submit click has
 * checked addressId. On success it builds an ExchangeInfo from the address and the item, opens
 * WXContactActivity with it and closes this screen.
 */
package com.pridatra.panda.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pridatra.panda.R;
import com.pridatra.panda.base.BaseActivity;
import com.pridatra.panda.dialog.SimpleTipsDialog;
import com.pridatra.panda.entity.AddrInfo;
import com.pridatra.panda.entity.BasePage;
import com.pridatra.panda.entity.BaseResult;
import com.pridatra.panda.entity.ExchangeInfo;
import com.pridatra.panda.entity.GoodsDetailInfo;
import com.pridatra.panda.entity.SubmitOrderResult;
import com.pridatra.panda.http.ApiImService;
import com.pridatra.panda.http.RetrofitUtils;
import com.pridatra.panda.util.GlideUtils;
import com.pridatra.panda.util.PandaUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsExchangeActivity extends BaseActivity {
    TextView tvExchange;
    TextView tvName;
    TextView tvPhone;
    TextView tvTips;
    TextView tvAddr;
    TextView tvJifen;
    RelativeLayout rlAddr;
    ImageView imgGoods;
    TextView tvGoodsName;
    TextView tvGoodsPrice;
    /**
     * Passed to AddrListActivity and matched again in onActivityResult to recognise the picked
     * address.
     */
    public static  final int  REQUEST_CODE_ADDR = 291;
    /**
     * Stays -1 while no address is known, and the submit click refuses to order while it is -1.
     */
    private int addressId = -1;

    /**
     * Read from the goods detail in onCreate and sent with the order.
     */
    private int goodId = - 1;
    /**
     * Comes from the intent extra and stays -1 when the caller's extra is missing.
     */
    private int productId = -1;


    AddrInfo addrInfo;
    GoodsDetailInfo goodsDetailInfo;
    /**
     * The caller must pass a detail object whose info is set, because onCreate reads its id, name,
     * price and picture without null checks.
     */
    public static void actionStart(Context context, GoodsDetailInfo goodsDetailInfo, int productId) {
        Intent intent = new Intent(context, GoodsExchangeActivity.class);
        intent.putExtra("goodsDetailInfo", goodsDetailInfo);
        intent.putExtra("productId", productId);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_exchange);
        initTranslate();

        // The extra keys here and below must match the ones actionStart writes.
        goodsDetailInfo = (GoodsDetailInfo) getIntent().getSerializableExtra("goodsDetailInfo");
        goodId = goodsDetailInfo.getInfo().getId();

        productId = getIntent().getIntExtra("productId", -1);

        rlAddr = findViewById(R.id.rl_addr);
        tvName = findViewById(R.id.tv_name);
        tvAddr = findViewById(R.id.tv_addr);
        tvPhone = findViewById(R.id.tv_phone);
        tvTips = findViewById(R.id.tv_tips);
        tvExchange = findViewById(R.id.tv_exchange);
        tvJifen = findViewById(R.id.tv_jifen);
        tvGoodsName = findViewById(R.id.tv_goods_name);
        tvGoodsPrice = findViewById(R.id.tv_gold);
        imgGoods = findViewById(R.id.img_goods);
        rlAddr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked address comes back through onActivityResult with this request code.
                AddrListActivity.actionStart(GoodsExchangeActivity.this, REQUEST_CODE_ADDR);
            }
        });
        tvGoodsName.setText(goodsDetailInfo.getInfo().getName());
        tvGoodsPrice.setText("支付"+ PandaUtils.formatMoney(goodsDetailInfo.getInfo().getRetailPrice().doubleValue()) + "积分");
        // Each colour and size call styles the span appended just before it, so the label keeps
        // the default style while the amount is red and enlarged and the unit is red.
        tvJifen.setText(new SpanUtils().append("实付款:").append(PandaUtils.formatMoney(goodsDetailInfo.getInfo().getRetailPrice().doubleValue())).setForegroundColor(Color.parseColor("#F54A45")).setFontSize(20,true).append("积分").setForegroundColor(Color.parseColor("#F54A45")).create());
        GlideUtils.load(mContext, goodsDetailInfo.getInfo().getPicUrl(), imgGoods);
        findViewById(R.id.tv_exchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks submitting while no address is set: before initAddr has run, or after the
                // list came back empty. That also guarantees addrInfo is non-null when onNext
                // builds the ExchangeInfo.
                if (addressId == -1){
                    ToastUtils.showShort("地址信息不能为空");
                    return;
                }

                // Off until the answer comes, so a second tap sends no second order.
                v.setEnabled(false);
                submitOrder();


            }
        });
    }

    /**
     * Sends the chosen address, the goods id and the product id, with an empty message and a
     * number of 0.
     */
    private void submitOrder(){
        Map<String, Object> params = new HashMap<>();
        params.put("addressId", addressId);
        params.put("goodId", goodId);
        params.put("productId", productId);
        params.put("message", "");
        params.put("number", 0);

        RetrofitUtils.getInstance().get(ApiImService.class).submitOrder( params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<SubmitOrderResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult<SubmitOrderResult> baseResult) {
                        // Any server answer re-enables the button so the user can try again after
                        // a failed order.
                        tvExchange.setEnabled(true);
                        // Only errno 0 counts as success. 767 shows a tip whose confirm opens
                        // MainActivity, and every other code just shows the server message.
                        if (baseResult.getErrno() == 0) {

                            ToastUtils.showShort("下单成功！");
                            ExchangeInfo info = new ExchangeInfo();

                            // The same province, city and detail text that initAddr shows on
                            // screen.
                            info.setAddress(addrInfo.getProvince() + " " + addrInfo.getCity() + " " + addrInfo.getAddressDetail());
                            info.setMobile(addrInfo.getTel());
                            info.setConsignee(addrInfo.getName());
                            info.setOrderSn(baseResult.getData().getOrderSn());
                            List<ExchangeInfo.ExchangeGoodsInfo> goodsList = new ArrayList<>();

                            ExchangeInfo.ExchangeGoodsInfo exchangeGoodsInfo = new ExchangeInfo.ExchangeGoodsInfo();
                            exchangeGoodsInfo.setGoodsName(goodsDetailInfo.getInfo().getName());
                            exchangeGoodsInfo.setPicUrl(goodsDetailInfo.getInfo().getPicUrl());
                            // Concatenating with an empty string turns the retail price into its
                            // string form.
                            exchangeGoodsInfo.setPrice("" + goodsDetailInfo.getInfo().getRetailPrice());
                            goodsList.add(exchangeGoodsInfo);
                            info.setGoodsList(goodsList);
                            WXContactActivity.actionStart(mContext, info);
                            // Closing here means back from WXContactActivity skips this order
                            // screen.
                            finish();
                        } else if (baseResult.getErrno() == 767 ){
                            SimpleTipsDialog tipsDialog = new SimpleTipsDialog(mContext,"立即抽奖","您的积分不足，去抽奖获得更多积分吧！");
                            tipsDialog.show();
                            tipsDialog.setOnSelectClickListener(new SimpleTipsDialog.onSelectClickListener() {
                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onConfirm() {
                                    MainActivity.actionStart(mContext);
                                }
                            });
                        }else {
                            ToastUtils.showShort("下单失败:" + baseResult.getErrmsg());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network error re-enables the button as well, or the screen would stay
                        // stuck.
                        tvExchange.setEnabled(true);
                        ToastUtils.showShort(StringUtils.getString(R.string.net_error) + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                });

    }

    /**
     * Set by onActivityResult, which runs before onResume on return, so that onResume skips its
     * own fetch once; it is reset after every resume so later resumes fetch again.
     */
    private boolean isResult = false;
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("TAG", "onResume: =====================");
        if (!isResult) {
            getAddrData();
        }
       isResult = false;
    }

    private void getAddrData() {
        RetrofitUtils.getInstance().get(ApiImService.class).getAddrList(1, 1).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<BasePage<AddrInfo>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult<BasePage<AddrInfo>> baseResult) {
                        // A failed call, a missing page or an empty list all take the else branch
                        // below.
                        if (baseResult.getErrno() == 0 && baseResult.getData() != null && baseResult.getData().getList().size() > 0) {
                            // Prefer the default address, otherwise fall back to the first one
                            addrInfo = baseResult.getData().getList().get(0);
                            // Example: with three addresses where only the second is default, the
                            // second is used; with none default, the first set above stays.
                            for (int i = 0; i < baseResult.getData().getList().size(); i++) {
                                if (baseResult.getData().getList().get(i).isDefault()) {
                                    addrInfo = (baseResult.getData().getList().get(i));

                                    break;
                                }
                            }
                            initAddr(addrInfo);



                        } else {
                            // No address left: the one shown before no longer counts.
                            addrInfo = null;
                            addressId = -1;
                           tvTips.setVisibility(View.VISIBLE);
                            tvAddr.setText("");
                            tvPhone.setText("");
                            tvName.setText("");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The address shown before stays in place on a network error.
                        ToastUtils.showShort(StringUtils.getString(R.string.net_error) + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        isResult = true;
        // Only an OK result for the address request applies a choice; any other result, such as
        // leaving the list with back, checks the server list again.
        if (requestCode == REQUEST_CODE_ADDR && resultCode == Activity.RESULT_OK) {
            // The result intent must carry the picked address under the AddrInfo key.
            initAddr((AddrInfo) data.getSerializableExtra("AddrInfo"));
        }else {
            getAddrData();
        }
    }

    /**
     * Stores both the object and its id, since submitOrder reads the id and onNext reads the
     * object.
     */
    private void initAddr(AddrInfo addrInfo) {
        this.addrInfo = addrInfo;
        addressId = addrInfo.getId();
        tvName.setText(addrInfo.getName());
        tvAddr.setText(addrInfo.getProvince() + " " + addrInfo.getCity() + " " + addrInfo.getAddressDetail());
        tvPhone.setText(addrInfo.getTel());
        tvTips.setVisibility(View.GONE);
    }

    @Override
    public void back(View view) {

        SimpleTipsDialog simpleTipsDialog = new SimpleTipsDialog(mContext, "暂时放弃", "再想想", "订单已生成，确定放弃兑换吗？\n喜欢的商品可能会被抢空哦！");
        simpleTipsDialog.show();
        simpleTipsDialog.setOnSelectClickListener(new SimpleTipsDialog.onSelectClickListener() {
            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onConfirm() {
            }
        });
    }
}
