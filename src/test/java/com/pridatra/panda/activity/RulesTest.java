/*
 * Checks that the question icon on the draw tab opens RuleDescActivity already switched to the
 * 开奖规则 tab, and that the page shown mentions the draw time. Two helpers read the selected tab's
 * title and the text of the page the pager shows.
 */
package com.pridatra.panda.activity;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pridatra.panda.AppTest;
import com.pridatra.panda.R;
import com.pridatra.panda.adapter.ViewStatePagerAdapter;
import com.pridatra.panda.fragment.MessageFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Rules: the draw tab's question icon opens the rules on 开奖规则. */
public class RulesTest extends AppTest {

    @Test
    public void rulesOpenOnTheTabGiven() throws Exception {
        signIn();
        MainActivity main = start(MainActivity.class);
        // tv_message switches to the draw tab, and the icon is clicked on the MessageFragment's
        // own view. The intent that click started is then replayed so RuleDescActivity receives
        // its extras.
        main.findViewById(R.id.tv_message).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment) {
                f.getView().findViewById(R.id.img_question).performClick();
            }
        }
        RuleDescActivity rules = start(RuleDescActivity.class, nextStarted());
        assertEquals("开奖规则", selectedTab(rules));
        assertTrue(currentPageText(rules).contains("次日早上10点"));
    }

    private static String selectedTab(RuleDescActivity rules) {
        // The tab layout's first child is the strip that holds one view per tab. The method
        // returns null when no tab is selected.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) rules.findViewById(R.id.tablayout)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (tabs.getChildAt(i).isSelected()) {
                return ((TextView) tabs.getChildAt(i)).getText().toString();
            }
        }
        return null;
    }

    private static String currentPageText(RuleDescActivity rules) {
        ViewPager pager = rules.findViewById(R.id.item_viewpager);
        ViewStatePagerAdapter adapter = (ViewStatePagerAdapter) pager.getAdapter();
        return text(adapter.getItem(pager.getCurrentItem()).getView(), R.id.tv_rule1);
    }
}
