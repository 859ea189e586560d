/*
 * Binds GoodsInfo to item_list_new_goods cells showing the counter price, the name and the picture
 * loaded through GlideUtils.
 */
package com.pridatra.panda.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.panda.R;
import com.pridatra.panda.entity.GoodsInfo;
import com.pridatra.panda.util.GlideUtils;

import java.util.List;

/**
 * 首页头部横向的新品列表
 */
public class NewGoodsRemindAdapter extends BaseQuickAdapter<GoodsInfo, BaseViewHolder> {
    public NewGoodsRemindAdapter(List<GoodsInfo> data) {
        super(R.layout.item_list_new_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsInfo item) {
        // Concatenating with "" turns the counter price into text as-is, with no currency sign or
        // formatting.
        helper.setText(R.id.tv_gold, item.getCounterPrice() + "")
                .setText(R.id.tv_name, item.getName());
        GlideUtils.load(mContext, item.getPicUrl(), helper.getView(R.id.img_goods));
    }
}
