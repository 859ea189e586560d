/*
 * Binds each LotCodeInfo to an item_list_lot_code_history row for LotCodeHistoryActivity. The draw
 * date has 期 appended as the period label, and the open code appears beside it.
 */
package com.pridatra.panda.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.panda.R;
import com.pridatra.panda.entity.LotCodeInfo;

import java.util.List;

public class LotCodeHistoryAdapter extends BaseQuickAdapter<LotCodeInfo, BaseViewHolder> {
    public LotCodeHistoryAdapter(List<LotCodeInfo> data) {
        super(R.layout.item_list_lot_code_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LotCodeInfo item) {
        helper.setText(R.id.tv_no, item.getLotDate() + "期")
                .setText(R.id.tv_code, item.getCode());
    }
}
