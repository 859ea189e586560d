/*
 * Binds winner rows: nickname, goods name, formatted code, price, avatar, goods image and a
 * prize-level icon. The code view is also passed to PandaUtils.setLotCode along with openCode.
 * When built with isMine true, the list shows at most two rows.
 */
package com.pridatra.panda.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.panda.R;
import com.pridatra.panda.entity.LotNamesInfo;
import com.pridatra.panda.util.GlideUtils;
import com.pridatra.panda.util.PandaUtils;

import java.util.List;

public class RewardAdapter extends BaseQuickAdapter<LotNamesInfo, BaseViewHolder> {

    /**
     * Limits getItemCount to two rows; set only through the constructor.
     */
    private boolean isMine = false;
    private String openCode = "";
    /**
     * convert reads this value at bind time, so rows that are already bound keep the old value
     * until the adapter is notified.
     */
    public void setOpenCode(String openCode) {
        this.openCode = openCode;
    }

    public RewardAdapter(List<LotNamesInfo> data) {
        super(R.layout.item_list_reward, data);
        isMine = false;
    }

    public RewardAdapter(List<LotNamesInfo> data,boolean isMine) {
        super(R.layout.item_list_reward, data);
        this.isMine = isMine;
    }

    @Override
    protected void convert(BaseViewHolder helper, LotNamesInfo item) {
        helper.setText(R.id.tv_name,item.getNickname())
                .setText(R.id.tv_goods_name,item.getName())
                .setText(R.id.tv_code, PandaUtils.formatCode(item.getCode()))
                .setText(R.id.tv_goods_price,"￥"+item.getCounter_price());
        // Called after setText so that this utility acts on the view once it holds the formatted
        // code.
        PandaUtils.setLotCode(helper.getView(R.id.tv_code),openCode,item.getCode());
        GlideUtils.load(mContext,item.getAvatar(),helper.getView(R.id.img_head));
        GlideUtils.loadRound8(mContext,item.getPic_url(),helper.getView(R.id.img_goods));
        ImageView ivRewardStatus = helper.getView(R.id.img_reward_status);
        // Lot levels 1 to 3 each map to their own status icon; a code without a prize shows none.
        if (item.getLot_level() == 1){
            ivRewardStatus.setImageResource(R.drawable.ic_reward_1);
        }else if (item.getLot_level() == 2){
            ivRewardStatus.setImageResource(R.drawable.ic_reward_2);
        }else if (item.getLot_level() == 3){
            ivRewardStatus.setImageResource(R.drawable.ic_reward_3);
        }else {
            // Clearing the image stops a recycled row from keeping an icon from a previous item.
            ivRewardStatus.setImageDrawable(null);
        }

    }

    @Override
    public int getItemCount() {
        // 自己的中奖列表最多显示两条
        if (isMine){
            // With five entries and isMine true, only two rows are shown; with one entry, one row
            // is shown.
            if (mData.size()>2){
                return 2;
            }else{
                return super.getItemCount();
            }
        }else{
            return super.getItemCount();
        }

    }
}
