/*
 * Binds each MoneyInfo record to an item_list_rdg_record row with its remark, time and amount. The
 * amount is followed by 元.
 */
package com.pridatra.panda.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.panda.R;
import com.pridatra.panda.entity.MoneyInfo;

import java.util.List;

public class RdgRecordAdapter extends BaseQuickAdapter<MoneyInfo, BaseViewHolder> {
    public RdgRecordAdapter(List<MoneyInfo> data) {
        super(R.layout.item_list_rdg_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MoneyInfo item) {
        helper.setText(R.id.tv_remark, item.getRemark())
                .setText(R.id.tv_time, item.getAddTime())
                .setText(R.id.tv_amount, item.getAmount() + "元");
    }
}
