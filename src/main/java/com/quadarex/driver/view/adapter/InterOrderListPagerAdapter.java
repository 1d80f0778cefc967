/*
 * Serves a fixed list of InterOrderListFragment pages to a ViewPager through
 * FragmentStatePagerAdapter, titling each tab from the fragment's own tab number.
 */
package com.quadarex.driver.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quadarex.driver.view.business.inter.order.list.fragment.InterOrderListFragment;

import java.util.List;

/**
 * 实时调度列表适配器
 */

public class InterOrderListPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Pages are fetched by index from this list, so its order is the tab order.
     */
    private final List<InterOrderListFragment> fragmentList;

    public InterOrderListPagerAdapter(FragmentManager fm, List<InterOrderListFragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList == null ? -1 : fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String pageTitle = "";
        if (fragmentList == null) {
            return pageTitle;
        }
        // Tab numbers 0, 1 and 2 get their own titles. Any other number keeps the empty title.
        int tab = fragmentList.get(position).getTab();

        switch (tab) {
            case 0:
                pageTitle = "执行中";
                break;
            case 1:
                pageTitle = "待执行";
                break;
            case 2:
                pageTitle = "已完成";
                break;
        }
        return pageTitle;
    }
}
