/*
 * Binds each prize entry of a reward record: name, price, "抽奖码:" followed by the code, the rounded
 * goods image, and a status icon for levels 1 to 3. For any other level the icon is hidden.
 */
package com.pridatra.panda.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.panda.R;
import com.pridatra.panda.entity.RewardInfo;
import com.pridatra.panda.util.GlideUtils;

import java.util.List;

public class RewardRecordItemAdapter extends BaseQuickAdapter<RewardInfo.PrizeLotInfo, BaseViewHolder> {
    public RewardRecordItemAdapter(List<RewardInfo.PrizeLotInfo> data) {
        super(R.layout.item_list_reward_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RewardInfo.PrizeLotInfo item) {
        helper.setText(R.id.tv_goods_name,item.getName())
                .setText(R.id.tv_goods_price,"￥"+item.getCounter_price())
                .setText(R.id.tv_my_code,"抽奖码:"+item.getCode());
        GlideUtils.loadRound8(mContext,item.getPic_url(),helper.getView(R.id.img_goods));
        ImageView ivRewardStatus = helper.getView(R.id.img_lot_status);
        // Visibility is reset on every bind because a recycled row may still be GONE from an
        // earlier item with no prize level.
        ivRewardStatus.setVisibility(View.VISIBLE);
        if (item.getLot_level() == 1){
            ivRewardStatus.setImageResource(R.drawable.ic_reward_1);
        }else if (item.getLot_level() == 2){
            ivRewardStatus.setImageResource(R.drawable.ic_reward_2);
        }else if (item.getLot_level() == 3){
            ivRewardStatus.setImageResource(R.drawable.ic_reward_3);
        }else{
            // GONE rather than a null image, so the icon takes no space in rows without a prize
            // level.
            ivRewardStatus.setVisibility(View.GONE);
        }

    }
}
