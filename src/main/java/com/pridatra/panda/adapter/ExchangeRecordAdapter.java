/*
 * Binds each ExchangeInfo order to an item_list_exchange_record row. The time and order number are
 * set for every row. The goods name, points price and picture are filled from the first goods
 * entry only when the order has one.
 */
package com.pridatra.panda.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.panda.R;
import com.pridatra.panda.entity.ExchangeInfo;
import com.pridatra.panda.util.GlideUtils;
import com.pridatra.panda.util.PandaUtils;

import java.util.List;

/**
 * One points order per row: its first goods, time and order number.
 */
public class ExchangeRecordAdapter extends BaseQuickAdapter<ExchangeInfo, BaseViewHolder> {
    public ExchangeRecordAdapter(List<ExchangeInfo> data) {
        super(R.layout.item_list_exchange_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExchangeInfo item) {
        helper.setText(R.id.tv_time, item.getAddTime())
                .setText(R.id.tv_order_sn, "订单号：" + item.getOrderSn());
        // For orders with a null or empty goods list, the goods setters are skipped entirely.
        if (item.getGoodsList() != null && item.getGoodsList().size() > 0) {
            ExchangeInfo.ExchangeGoodsInfo goods = item.getGoodsList().get(0);
            helper.setText(R.id.tv_goods_name, goods.getGoodsName())
                    .setText(R.id.tv_gold, PandaUtils.formatMoney(goods.getPrice()) + "积分");
            GlideUtils.load(mContext, goods.getPicUrl(), helper.getView(R.id.img_goods));
        }
    }
}
