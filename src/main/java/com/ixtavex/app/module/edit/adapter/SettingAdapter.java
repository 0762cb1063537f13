package com.ixtavex.app.module.edit.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtavex.app.R;
import com.ixtavex.app.module.edit.activity.NewActivity;

/**
 * The editor's tool grid (gv_tab inside fa_tab): an icon and a title per tool. Tab 2 lists the
 * insert tools, tab 4 the align tools (NewActivity passes tab number 3 for them); the grid's item
 * clicks go to NewActivity.onItemClick, which reads the checked tab.
 */
public class SettingAdapter extends BaseAdapter {
    private final NewActivity mContext;
    private int[] imgs = new int[0];
    private int[] titles = new int[0];
    private FrameLayout frameLayout;

    public SettingAdapter(NewActivity context) {
        this.mContext = context;
    }

    /**
     * imgs are drawable ids and titles string ids, in the same order. tab is the tab number the
     * list belongs to (2 insert, 3 align); the rows look the same for both.
     */
    public void setList(int[] imgs, int[] titles, int tab) {
        this.imgs = imgs;
        this.titles = titles;
        if (frameLayout != null) {
            frameLayout.setVisibility(View.VISIBLE);
        }
        notifyDataSetChanged();
    }

    /**
     * The frame holding the grid; a new tool list shows it.
     */
    public void getFramlayout(FrameLayout frameLayout) {
        this.frameLayout = frameLayout;
    }

    @Override
    public int getCount() {
        return Math.min(imgs.length, titles.length);
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_item_setting, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.iv_setting_img)).setImageResource(imgs[position]);
        ((TextView) convertView.findViewById(R.id.tv_setting_title)).setText(titles[position]);
        return convertView;
    }
}
