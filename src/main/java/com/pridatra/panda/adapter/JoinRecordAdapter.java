/*
 * Shows entries from the lottery name list in the same row layout that the goods adapters use. It
 * binds price, name, participant count and picture.
 */
package com.pridatra.panda.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.panda.R;
import com.pridatra.panda.entity.LotNamesInfo;
import com.pridatra.panda.util.GlideUtils;

import java.util.List;

public class JoinRecordAdapter extends BaseQuickAdapter<LotNamesInfo, BaseViewHolder> {
    public JoinRecordAdapter(List<LotNamesInfo> data) {
        super(R.layout.item_list_related_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LotNamesInfo item) {
        // Underscore getters are read here; the price is made into text by appending "".
        helper.setText(R.id.tv_gold,item.getCounter_price()+"")
                .setText(R.id.tv_name,item.getName())
                .setText(R.id.tv_nums,"累计"+item.getLotNum()+"人参与抽奖");
        GlideUtils.load(mContext,item.getPic_url(),helper.getView(R.id.img_goods));
    }
}
