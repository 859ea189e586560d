/*
 * Binds each CollectGoodsInfo to an item_list_my_follow row showing the name and the counter price
 * prefixed with ￥. The picture is loaded through GlideUtils.loadRound8.
 */
package com.pridatra.panda.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.panda.R;
import com.pridatra.panda.entity.CollectGoodsInfo;
import com.pridatra.panda.util.GlideUtils;

import java.util.List;

public class MyFollowAdapter extends BaseQuickAdapter<CollectGoodsInfo, BaseViewHolder> {
    public MyFollowAdapter(List<CollectGoodsInfo> data) {
        super(R.layout.item_list_my_follow, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectGoodsInfo item) {
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_gold, "￥" + item.getCounterPrice());
        GlideUtils.loadRound8(mContext, item.getPicUrl(), helper.getView(R.id.img_goods));
    }
}
