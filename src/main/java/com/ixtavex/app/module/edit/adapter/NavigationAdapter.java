/*
 * Shows logo sub-categories as a vertical list in which one row is highlighted. The highlighted
 * index lives in the public position field, and convert compares it with each row's position.
 * Changing the highlight therefore needs the field updated and then a refresh of the adapter.
 */
package com.ixtavex.app.module.edit.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtavex.app.R;
import com.ixtavex.app.module.edit.bean.LogoClassificationGet;

import java.util.List;

/**
 * Logo sub-categories on the left of the logo list.
 */
public class NavigationAdapter extends BaseQuickAdapter<LogoClassificationGet.DataBean.ChildrenBean, BaseViewHolder> {

    /**
     * Index of the highlighted row. The caller sets it and then refreshes the adapter.
     */
    public int position = 0;

    public NavigationAdapter(List<LogoClassificationGet.DataBean.ChildrenBean> data) {
        super(R.layout.listview_item_logo_navigation, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LogoClassificationGet.DataBean.ChildrenBean item) {
        TextView tvName = helper.getView(R.id.tv_navigation_name);
        tvName.setText(item.getClassification_name());
        // Both branches set colours because recycled rows would otherwise keep an old highlight.
        // The chosen row gets the highlight background with white text; others get a white
        // background and black text.
        if (position == helper.getPosition()) {
            helper.itemView.setBackgroundColor(0xFF3D68E8);
            tvName.setTextColor(0xFFFFFFFF);
        } else {
            helper.itemView.setBackgroundColor(0xFFFFFFFF);
            tvName.setTextColor(0xFF000000);
        }
    }
}
