/*
 * Pager adapter that serves a fixed list of fragments with a parallel list of titles; the state
 * adapter may destroy off-screen pages and keep only their saved state. The title list must be at
 * least as long as the fragment list, since both are indexed by the same position.
 */
package com.ixtavex.app.module.template.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class TemplateFragmentAdapter extends FragmentStatePagerAdapter {

    ArrayList<Fragment> fragmentList = null;
    ArrayList<String> mTitles = null;
    Context context;

    public TemplateFragmentAdapter(Context mContext, FragmentManager fm, ArrayList<Fragment> fragmentList, ArrayList<String> mTitles) {
        super(fm);
        this.fragmentList = fragmentList;
        this.mTitles = mTitles;
        this.context = mContext;
    }


    @Override
    public Fragment getItem(int i) {
        return fragmentList.get(i);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list gives zero pages; mTitles gets no such check.
        return fragmentList == null ? 0 : fragmentList.size();
    }


}
