/*
 * Keeps at least six lottery-code slots, padding with empty-code placeholders. Each slot shows
 * either a formatted code or a pending label. addlotData first strips empty-code entries, then
 * appends the new codes and pads back up to six. isMaxLotCode counts only non-empty codes.
 */
package com.pridatra.panda.adapter;

import android.graphics.Color;
import android.util.Log;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.panda.R;
import com.pridatra.panda.entity.GoodsLotCodeInfo;
import com.pridatra.panda.util.PandaUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyLotCodeAdapter extends BaseQuickAdapter<GoodsLotCodeInfo, BaseViewHolder>{
    /**
     * Doubles as the minimum slot count and the length threshold: codes of six characters or fewer
     * are shown as pending.
     */
    private static final  int min_lot_code = 6;
    public MyLotCodeAdapter(List<GoodsLotCodeInfo> data) {
        super(R.layout.item_list_my_lot_code, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsLotCodeInfo item) {
        TextView textView = helper.getView(R.id.tv_code);
        if (item == null){
            textView.setText("暂无");
            textView.setSelected(false);
        }else{
            // Placeholders (code "") and codes up to six characters long get the dimmed pending
            // label; longer codes are formatted and marked selected.
            if (item.getCode() == null || item.getCode().length() <= min_lot_code ){
                textView.setText("待领取");
                textView.setSelected(false);
                textView.setTextColor(Color.parseColor("#99000000"));
            }else{
                textView.setText(PandaUtils.formatCode(item.getCode()));
                textView.setTextColor(Color.BLACK);
                textView.setSelected(true);
            }
        }


    }

    /**
     * Wraps a single code in a list so both overloads go through the same strip-and-pad path.
     */
    public void addlotData(GoodsLotCodeInfo codeInfo){
        List<GoodsLotCodeInfo> dataList = new ArrayList<>();
        dataList.add(codeInfo);
        addlotData(dataList);
    }
    public void addlotData(List<GoodsLotCodeInfo> codeInfos){
        //先去掉没有抽奖码的
        Iterator<GoodsLotCodeInfo> iter = mData.iterator();
        while (iter.hasNext()){
            GoodsLotCodeInfo codeInfo = iter.next();
            if (codeInfo.getCode() == null || codeInfo.getCode().length() == 0 ){
                iter.remove();
            }
        }
        mData.addAll(codeInfos);
        // With two real codes, for example, four placeholders are appended to make six slots; with
        // six or more, none are added.
        if (mData.size() < min_lot_code){
            int dataSize = mData.size();
            for (int i = 0; i < (min_lot_code-dataSize); i++) {
                mData.add(new GoodsLotCodeInfo(""));
            }
        }
        Log.d(TAG, "addlotData: ======="+mData.size());
        notifyDataSetChanged();
    }

    public boolean isMaxLotCode(){
        int codeCount = 0;
        for (int i = 0; i < mData.size(); i++) {
            // Placeholders have an empty code and are not counted, so six padded slots with two
            // real codes give false.
            if (mData.get(i).getCode() != null && mData.get(i).getCode().length()>0){
                codeCount++;
            }
        }
        return  codeCount >= min_lot_code;
    }
}
