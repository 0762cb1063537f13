/*
 * Feeds a ViewPager one LogoListFragment per logo category and uses the matching category name as
 * each tab title. Both lists are index-aligned and passed in by the caller. The page count comes
 * from the fragment list alone.
 */
package com.ixtavex.app.module.edit.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ixtavex.app.module.edit.bean.LogoClassificationGet;
import com.ixtavex.app.module.edit.fragment.LogoListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One LogoListFragment per logo category; the tab titles are the category names, in the same
 * order as the fragments.
 */
public class LogoFragmentAdapter extends FragmentStatePagerAdapter {
    private final ArrayList<LogoListFragment> fragmentList;
    private final List<LogoClassificationGet.DataBean> tabList;

    public LogoFragmentAdapter(Context context, FragmentManager fm, ArrayList<LogoListFragment> fragmentList,
                               List<LogoClassificationGet.DataBean> tabList) {
        // FragmentStatePagerAdapter may destroy fragments that scroll away and keep only their
        // saved state.
        super(fm);
        this.fragmentList = fragmentList;
        this.tabList = tabList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // tabList must be at least as long as fragmentList; a shorter list throws
        // IndexOutOfBoundsException for the extra pages.
        return tabList.get(position).getClassification_name();
    }

    @Override
    public int getCount() {
        // A null fragment list yields no pages instead of a crash.
        return fragmentList == null ? 0 : fragmentList.size();
    }
}
