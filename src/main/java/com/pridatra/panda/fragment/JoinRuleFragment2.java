/*
 * Shows a static rules page. Two TextViews get text built with SpanUtils from fixed strings, and a
 * contact row opens ServiceActivity2. Views are found in onCreateView and filled in
 * onActivityCreated, which runs later, so they are set by then.
 */
package com.pridatra.panda.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.pridatra.panda.R;
import com.pridatra.panda.activity.ServiceActivity2;
import com.pridatra.panda.base.BaseFragment;

public class JoinRuleFragment2 extends BaseFragment {
    TextView tvRule1;
    TextView  tvRule2;
    LinearLayout llContact;


    /**
     * Arguments are an empty bundle, and nothing in this class reads them.
     */
    public static JoinRuleFragment2 getInstance() {
        JoinRuleFragment2 fragment = new JoinRuleFragment2();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rule_join2, container, false);
        tvRule1= view.findViewById(R.id.tv_rule1);
        tvRule2= view.findViewById(R.id.tv_rule2);
        llContact= view.findViewById(R.id.ll_contact);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String rule1="每日0点至23:59:59期间参与抽奖视为一期，将在次日早上10点开出前一天的中奖结果，本平台会在开 奖结果\u2eda展示中奖用户的头像和中奖的抽奖码";
        String rule2="开奖码由7位数字按顺序组成，开奖码通过7个城市(北京、上海、广州、深圳、成都、杭州、武汉)早上8 点的“高德地图平均\u2ecb速”的第二位小数按顺序拼成7位中奖 号码;如果第二位小数为0则取0作为号码; “高德地图平均\u2ecb速”由高的地图提供 的第三方数据，可 点击高德地图官网进行各城市平均\u2ecb速查询;\n高德地图官网:";
        String exampleLabel="例如:";
        String example="小红在1号早上8点参与了一个抽奖，晚上22点又参与了一个抽奖，这两个抽奖结果小红可以在2 号早上10点看到开奖结果";
        // setForegroundColor applies only to the latest append, so just the example label is red.
        // rule1 and example keep the default color.
        tvRule1.setText(new SpanUtils()
                .append(rule1).append(exampleLabel).setForegroundColor(Color.parseColor("#F54A45"))
                .append(example)
                .create());


        // By the same rule, only the appended address is colored. No click span is set on it, so
        // it shows as plain red text.
        tvRule2.setText(new SpanUtils()
                .append(rule2).append("https://report.amap.com/detail.do?city=110000").setForegroundColor(Color.parseColor("#F54A45"))

                .create());
        // Passes a fixed title string to the service screen.
        llContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceActivity2.actionStart(getActivity(),"规则");
            }
        });
    }
}
