/*
 * Binds each JifenInfo points record to an item_list_jifen_record row with its remark, time and
 * amount. The amount is shown as getAmount returns it, with no unit added.
 */
package com.pridatra.panda.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.panda.R;
import com.pridatra.panda.entity.JifenInfo;

import java.util.List;

public class JifenRecordAdapter extends BaseQuickAdapter<JifenInfo, BaseViewHolder> {
    public JifenRecordAdapter(List<JifenInfo> data) {
        super(R.layout.item_list_jifen_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JifenInfo item) {
        helper.setText(R.id.tv_remark, item.getRemark())
                .setText(R.id.tv_time, item.getAddTime())
                .setText(R.id.tv_amount, item.getAmount());
    }
}
