/*
 * Serves ViewPager pages from a list of fragments, with position i giving the i-th fragment. The
 * list is held by reference; setList swaps it and tells the pager to read the count again.
 */
package com.dalbevex.view.fragmentadapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a ViewPager, one fragment each, in list order.
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    /**
     * Empty by default, so the one-argument constructor gives zero pages until setList is called.
     */
    private List<Fragment> mList = new ArrayList<Fragment>();

    public FragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public FragmentAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        mList = list;
    }

    public void setList(List<Fragment> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }
}
