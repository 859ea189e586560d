/*
 * Shows four rule pages in a ViewPager with a sliding tab strip and can open on a chosen page. The
 * titles array and the fragment list are matched by index, so the first title labels
 * JoinRuleFragment and the fourth labels JoinRuleFragment4. Both must keep the same order and
 * length. The optional position extra picks the starting page.
 */
package com.pridatra.panda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pridatra.panda.R;
import com.pridatra.panda.adapter.ViewStatePagerAdapter;
import com.pridatra.panda.base.BaseActivity;
import com.pridatra.panda.fragment.JoinRuleFragment;
import com.pridatra.panda.fragment.JoinRuleFragment2;
import com.pridatra.panda.fragment.JoinRuleFragment3;
import com.pridatra.panda.fragment.JoinRuleFragment4;
import com.pridatra.panda.widget.tablayout.SlidingScaleTabLayout;

import java.util.ArrayList;

public class RuleDescActivity extends BaseActivity{

    SlidingScaleTabLayout tabLayout;
    ViewPager viewPager;

    ViewStatePagerAdapter adapter;

    public static void actionStart(Context c){
        c.startActivity(new Intent(c, RuleDescActivity.class));
    }
    /**
     * Passes the page index as the position extra; 0 opens the first page and 3 the last.
     */
    public static void actionStart(Context c, int position){
        Intent intent = new Intent(c, RuleDescActivity.class);
        intent.putExtra("position", position);
        c.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule_desc);
        initTranslate();
        viewPager = findViewById(R.id.item_viewpager);
        tabLayout = findViewById(R.id.tablayout);

        String[] titles = {"参与抽奖","开奖规则","中奖规则","领奖规则"};

        ArrayList<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(JoinRuleFragment.getInstance());
        fragmentList.add(JoinRuleFragment2.getInstance());
        fragmentList.add(JoinRuleFragment3.getInstance());
        fragmentList.add(JoinRuleFragment4.getInstance());

        adapter = new ViewStatePagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        // The adapter is set on the pager before the tab strip is attached to it, and titles gives
        // one label per fragment.
        tabLayout.setViewPager(viewPager, titles);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Defaults to 0 when the screen is opened without the extra. ViewPager clamps an index
        // past the end to the last page.
        int position = getIntent().getIntExtra("position",0);
        viewPager.setCurrentItem(position);
    }



}
