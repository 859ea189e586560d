/*
 * Serves a ViewPager from a caller-owned fragment list. Each position returns that list entry, and
 * the page count is the list size, or zero when the list is null.
 */
package com.pridatra.panda.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of a ViewPager, one fragment each.
 */
public class ViewStatePagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments;

    public ViewStatePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        // Legacy behaviour: the shown page gets setUserVisibleHint calls instead of having its
        // lifecycle limited.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
