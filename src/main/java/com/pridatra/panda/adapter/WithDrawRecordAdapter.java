/*
 * Binds one withdrawal record to each row of a quick-adapter list, filling the
 * item_list_withdraw_record layout with the entity's amount, account, time and status.
 */
package com.pridatra.panda.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.panda.R;
import com.pridatra.panda.entity.WithDrawDetailInfo;

import java.util.List;

public class WithDrawRecordAdapter extends BaseQuickAdapter<WithDrawDetailInfo, BaseViewHolder> {
    public WithDrawRecordAdapter(List<WithDrawDetailInfo> data) {
        super(R.layout.item_list_withdraw_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithDrawDetailInfo item) {
        // Amount and account are wrapped in fixed Chinese labels, while time and status are shown
        // exactly as the entity returns them.
        helper.setText(R.id.tv_amount, "提现" + item.getAmount() + "元")
                .setText(R.id.tv_account, "支付宝:" + item.getAccount())
                .setText(R.id.tv_time, item.getAddTime())
                .setText(R.id.tv_status, item.getStatus());
    }
}
