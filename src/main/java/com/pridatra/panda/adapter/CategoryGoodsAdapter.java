/*
 * Binds each goods item into the related-goods row: price, name, participant count and image
 * loaded through GlideUtils.
 */
package com.pridatra.panda.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.panda.R;
import com.pridatra.panda.entity.GoodsInfo;
import com.pridatra.panda.util.GlideUtils;

import java.util.List;

public class CategoryGoodsAdapter extends BaseQuickAdapter<GoodsInfo, BaseViewHolder> {
    public CategoryGoodsAdapter(List<GoodsInfo> data) {
        super(R.layout.item_list_related_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsInfo item) {
        // Appending "" turns the price into a String, so the text overload of setText is used.
        helper.setText(R.id.tv_gold, item.getCounterPrice()+"")
                .setText(R.id.tv_name,item.getName())
                .setText(R.id.tv_nums,"累计"+item.getLotNum()+"人参与抽奖");
        GlideUtils.load(mContext,item.getPicUrl(),helper.getView(R.id.img_goods));

    }
}
