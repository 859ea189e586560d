/*
 * Shows a list of LotNamesInfo for one draw, with a header giving the draw date and its open code.
 * actionStart puts the list, date and code into the intent, and onCreate reads them back and hands
 * the open code to RewardAdapter, which marks the digits that match. Tapping a row opens the goods
 * detail for that item's id.
 */
package com.pridatra.panda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pridatra.panda.R;
import com.pridatra.panda.adapter.RewardAdapter;
import com.pridatra.panda.base.BaseActivity;
import com.pridatra.panda.entity.LotNamesInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * All of the user's codes of one draw, with the digits that match the open code marked.
 */
public class DateRewardRecordActivity2 extends BaseActivity {

    RewardAdapter adapter;

    public static void actionStart(Context context, List<LotNamesInfo> myList, String lotDate, String openCode) {
        Intent intent = new Intent(context, DateRewardRecordActivity2.class);
        // Copying into an ArrayList makes the list Serializable for the extra; each LotNamesInfo
        // must be serializable too, or writing the intent fails.
        intent.putExtra("list", new ArrayList<>(myList));
        intent.putExtra("lotDate", lotDate);
        intent.putExtra("openCode", openCode);
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_reward_record);
        initTranslate();
        String lotDate = getIntent().getStringExtra("lotDate");
        String openCode = getIntent().getStringExtra("openCode");
        // Unchecked cast of what actionStart stored under "list"; the annotation on onCreate hides
        // the warning.
        List<LotNamesInfo> list = (List<LotNamesInfo>) getIntent().getSerializableExtra("list");

        ((TextView) findViewById(R.id.tv_no)).setText(lotDate + "期开奖码：" + openCode);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RewardAdapter(list);
        adapter.setOpenCode(openCode);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsDetailActivity.actionStart(mContext, DateRewardRecordActivity2.this.adapter.getItem(position).getId());
            }
        });
    }
}
