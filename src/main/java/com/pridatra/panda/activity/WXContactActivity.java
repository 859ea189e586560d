/*
 * Displays one points order that arrives as a Serializable ExchangeInfo under the "exchangeInfo"
 * key, which actionStart and onCreate share. It shows the goods name, points price and picture
 * from the order's first goods entry. It also shows the consignee, phone, address and order
 * number, plus the service WeChat id with a copy button.
 */
package com.pridatra.panda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pridatra.panda.R;
import com.pridatra.panda.base.BaseActivity;
import com.pridatra.panda.entity.ExchangeInfo;
import com.pridatra.panda.util.GlideUtils;
import com.pridatra.panda.util.PandaUtils;

/**
 * A points order: its goods, consignee and order number, and the service WeChat id to claim it.
 */
public class WXContactActivity extends BaseActivity {

    public static void actionStart(Context context, ExchangeInfo info) {
        Intent intent = new Intent(context, WXContactActivity.class);
        // ExchangeInfo is passed as a Serializable extra; this key must match the
        // getSerializableExtra call in onCreate.
        intent.putExtra("exchangeInfo", info);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_contact);
        initTranslate();

        ExchangeInfo info = (ExchangeInfo) getIntent().getSerializableExtra("exchangeInfo");
        // Only the first goods entry of the order is shown. A null or empty goods list leaves the
        // goods name, price and picture views as the layout defines them.
        if (info.getGoodsList() != null && info.getGoodsList().size() > 0) {
            ExchangeInfo.ExchangeGoodsInfo goods = info.getGoodsList().get(0);
            ((TextView) findViewById(R.id.tv_goods_name)).setText(goods.getGoodsName());
            ((TextView) findViewById(R.id.tv_gold)).setText(PandaUtils.formatMoney(goods.getPrice()) + "积分");
            GlideUtils.load(mContext, goods.getPicUrl(), findViewById(R.id.img_goods));
        }
        ((TextView) findViewById(R.id.tv_name)).setText("收货人：" + info.getConsignee());
        ((TextView) findViewById(R.id.tv_phone)).setText("联系电话：" + info.getMobile());
        ((TextView) findViewById(R.id.tv_addr)).setText("收货地址：" + info.getAddress());
        ((TextView) findViewById(R.id.tv_order_sn)).setText("订单号：" + info.getOrderSn());
        // Declared final so the anonymous click listener below can capture it; the label and the
        // clipboard get the same string.
        final String serviceWx = getString(R.string.service_wx);
        ((TextView) findViewById(R.id.tv_wx)).setText("客服微信：" + serviceWx);
        findViewById(R.id.tv_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PandaUtils.copyContent(mContext, serviceWx);
            }
        });
    }
}
