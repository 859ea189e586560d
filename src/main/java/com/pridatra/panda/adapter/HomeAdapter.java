/*
 * Fills the home-list row for each goods item with price, name, participant count and picture. The
 * count has no "累计" prefix here.
 */
package com.pridatra.panda.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.panda.R;
import com.pridatra.panda.entity.HomeGoodsInfo;
import com.pridatra.panda.util.GlideUtils;

import java.util.List;

public class HomeAdapter extends BaseQuickAdapter<HomeGoodsInfo, BaseViewHolder> {
    public HomeAdapter(List<HomeGoodsInfo> data) {
        super(R.layout.item_list_home, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeGoodsInfo item) {
        // The price is concatenated with "" so it is shown as text.
        helper.setText(R.id.tv_gold, item.getCounterPrice()+"")
                .setText(R.id.tv_name,item.getName())
                .setText(R.id.tv_nums,item.getLotNum()+"人参与抽奖");
        GlideUtils.load(mContext,item.getPicUrl(),helper.getView(R.id.img_goods));

    }
}
