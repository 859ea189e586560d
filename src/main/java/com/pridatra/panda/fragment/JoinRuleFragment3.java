/*
 * Shows fixed text on how a draw code wins. onCreateView inflates the same rule layout as the
 * other rule pages and sets tv_rule1 to a span built with SpanUtils: the rules in plain text, then
 * a red label, then the worked example.
 */
package com.pridatra.panda.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.pridatra.panda.R;
import com.pridatra.panda.base.BaseFragment;

/**
 * Static rules page: how a code wins (中奖规则).
 */
public class JoinRuleFragment3 extends BaseFragment {

    public static JoinRuleFragment3 getInstance() {
        JoinRuleFragment3 fragment = new JoinRuleFragment3();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rule_join, container, false);
        String rule = "抽奖码与开奖码逐位比较，同一位置上的数字相同即为一位相同：\n" +
                "一等奖(幸运奖)：7位数字全部相同；\n" +
                "二等奖：6位数字相同；\n" +
                "三等奖：5位数字相同。\n";
        // The example follows the position-by-position count in BackendState.level: 1234560
        // against 1234567 matches at six positions, giving level 2, and 1234500 matches at five,
        // giving level 3.
        String example = "开奖码为1234567，抽奖码1234560有6位相同，获得二等奖；抽奖码1234500有5位相同，获得三等奖。";
        ((TextView) view.findViewById(R.id.tv_rule1)).setText(new SpanUtils()
                .append(rule).append("例如:").setForegroundColor(Color.parseColor("#F54A45"))
                .append(example)
                .create());
        return view;
    }
}
