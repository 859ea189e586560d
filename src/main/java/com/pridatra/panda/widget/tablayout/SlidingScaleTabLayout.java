/*
 * Builds one TextView per title in a horizontal LinearLayout inside this scroll view and ties them
 * to a ViewPager in both directions. A tap sets the pager's item, and the pager's page-selected
 * callback restyles every tab and scrolls the selected one toward the centre. No tabs exist until
 * setViewPager runs. Calling it again detaches the listener from the previous pager and rebuilds
 * the tabs from the new titles.
 */
package com.pridatra.panda.widget.tablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SizeUtils;
import com.pridatra.panda.R;

/**
 * A row of tab titles for a ViewPager; the selected title is larger, bold and red.
 */
public class SlidingScaleTabLayout extends HorizontalScrollView {

    /**
     * Both sizes are in sp; updateTabs applies them with COMPLEX_UNIT_SP.
     */
    private static final float TEXT_SIZE = 14;
    private static final float SELECTED_TEXT_SIZE = 18;

    private final LinearLayout tabsContainer;
    private ViewPager viewPager;
    /**
     * Kept as one instance so setViewPager can remove it from an earlier pager.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            updateTabs(position);
        }
    };

    public SlidingScaleTabLayout(Context context) {
        this(context, null);
    }

    public SlidingScaleTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // When the tabs are narrower than the view, the container stretches to the full width.
        setFillViewport(true);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager vp, String[] titles) {
        // If the listener were left attached, the old pager would keep restyling these tabs.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = vp;
        tabsContainer.removeAllViews();
        int padding = SizeUtils.dp2px(12);
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field at click time, so the tap targets whichever pager is set by
                    // then.
                    viewPager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        vp.addOnPageChangeListener(pageListener);
        // Styles the tabs for the pager's current item right away, because onPageSelected fires
        // only on later page changes.
        updateTabs(vp.getCurrentItem());
    }

    private void updateTabs(int position) {
        // Casts every child to TextView; only setViewPager adds children.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == position;
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? SELECTED_TEXT_SIZE : TEXT_SIZE);
            tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            tab.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.red : R.color.black));
            tab.setSelected(selected);
        }
        // getChildAt gives null for an out-of-range position, such as with an empty title list,
        // and then no scroll happens.
        final View current = tabsContainer.getChildAt(position);
        if (current != null) {
            // Posted so the tab's left and width are read after the pending layout pass has
            // measured the new text sizes.
            post(new Runnable() {
                @Override
                public void run() {
                    // Example: a 1080 px view and a tab at left 900 that is 200 wide gives a
                    // scroll to 900 - 440 = 460, which centres the tab. HorizontalScrollView
                    // clamps out-of-range values.
                    smoothScrollTo(current.getLeft() - (getWidth() - current.getWidth()) / 2, 0);
                }
            });
        }
    }
}
