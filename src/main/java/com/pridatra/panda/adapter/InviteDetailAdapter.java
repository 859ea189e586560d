/*
 * Fills an invitation row with the invitee's avatar, nickname and time, and the amount earned
 * shown as "+" amount "元".
 */
package com.pridatra.panda.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.panda.R;
import com.pridatra.panda.entity.InviteInfo2;
import com.pridatra.panda.util.GlideUtils;

import java.util.List;

public class InviteDetailAdapter extends BaseQuickAdapter<InviteInfo2, BaseViewHolder> {
    public InviteDetailAdapter(List<InviteInfo2> data) {
        super(R.layout.item_list_invite_info, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InviteInfo2 item) {
        GlideUtils.load(mContext,item.getAvatar(),helper.getView(R.id.img_head));
        // An amount of 5, for example, is displayed as "+5元".
        helper.setText(R.id.tv_name,item.getNickname())
                .setText(R.id.tv_time,item.getAdd_time())
                .setText(R.id.tv_amout,"+"+item.getAmount()+"元");

    }
}
