/*
 * Serves pages from a fixed fragment array by position and carries an offscreen limit, 1 by
 * default, which TabContainerView applies to its pager.
 */
package com.sylelin.tabview.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private Fragment[] fragments;
    private int offscreenLimit = 1;

    public TabPagerAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    /**
     * TabContainerView reads this only inside setAdapter, so it must be set before the adapter is
     * handed over.
     */
    public void setOffscreenLimit(int limit) {
        offscreenLimit = limit;
    }

    public int getOffscreenLimit() {
        return offscreenLimit;
    }
}
