package com.ixtavex.app.module.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the main screen (home, templates, my), served straight from the list built in advance.
 * The tab bar has its own titles, so there are no page titles here.
 */
public class HomeViewPager extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragmentList;

    public HomeViewPager(FragmentManager fm, ArrayList<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }
}
