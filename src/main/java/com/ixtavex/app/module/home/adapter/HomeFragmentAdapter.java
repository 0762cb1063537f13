/*
 * Supplies a ViewPager with a fixed list of fragments and a title for each page, looked up from
 * string resource ids. getCount returns 0 when the list is null, and mTitles needs at least as
 * many entries as the list, because getPageTitle indexes it by page position.
 */
package com.ixtavex.app.module.home.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class HomeFragmentAdapter extends FragmentStatePagerAdapter {
    ArrayList<Fragment> fragmentList = null;
    Context context = null;
    /**
     * String resource ids, one per page at the same index as its fragment.
     */
    int[] mTitles = null;
    public HomeFragmentAdapter(Context context, FragmentManager fm, ArrayList<Fragment> fragments,int[] mTitles) {
        super(fm);
        this.fragmentList = fragments;
        this.mTitles = mTitles;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(mTitles[position]);
    }

    @Override
    public int getCount() {
        return null == this.fragmentList ? 0 : this.fragmentList.size();
    }
}
