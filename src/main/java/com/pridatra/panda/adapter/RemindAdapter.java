package com.pridatra.panda.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.panda.R;
import com.pridatra.panda.entity.GoodsInfo;
import com.pridatra.panda.util.GlideUtils;

import java.util.List;

/**
 * Unlike the related-goods adapters, it uses item_list_remind_goods and also fills tv_desc from
 * the brief.
 */
public class RemindAdapter extends BaseQuickAdapter<GoodsInfo, BaseViewHolder> {
    public RemindAdapter(List<GoodsInfo> data) {
        super(R.layout.item_list_remind_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsInfo item) {
        helper.setText(R.id.tv_gold, item.getCounterPrice()+"")
                .setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_desc, item.getBrief())
                .setText(R.id.tv_nums,"累计"+item.getLotNum()+"人参与抽奖");
        // 4 is passed to loadRound for the corner rounding of the goods image.
        GlideUtils.loadRound(mContext,item.getPicUrl(),helper.getView(R.id.img_goods),4);

    }
}
