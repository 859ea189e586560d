/*
 * Binds GoodsInfo to item_list_jifen_goods cells showing the picture, the name and the retail
 * price written as points.
 */
package com.pridatra.panda.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.panda.R;
import com.pridatra.panda.entity.GoodsInfo;
import com.pridatra.panda.util.GlideUtils;
import com.pridatra.panda.util.PandaUtils;

import java.util.List;

/**
 * Points goods: picture, name and points price. Used by the shop's strip and the channel grids.
 */
public class JifenGoodsRemindAdapter extends BaseQuickAdapter<GoodsInfo, BaseViewHolder> {
    public JifenGoodsRemindAdapter(List<GoodsInfo> data) {
        super(R.layout.item_list_jifen_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsInfo item) {
        // The points figure is getRetailPrice converted with doubleValue, formatted by
        // PandaUtils.formatMoney and followed by 积分, so getRetailPrice must not return null.
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_jifen, PandaUtils.formatMoney(item.getRetailPrice().doubleValue()) + "积分");
        GlideUtils.load(mContext, item.getPicUrl(), helper.getView(R.id.img_goods));
    }
}
