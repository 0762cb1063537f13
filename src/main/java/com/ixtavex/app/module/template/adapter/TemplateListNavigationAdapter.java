/*
 * Quick adapter listing ChildrenBean classification names as a navigation column. Exactly the row
 * whose position equals the public position field is drawn with a blue background and white text;
 * every other row is white with black text.
 */
package com.ixtavex.app.module.template.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtavex.app.R;
import com.ixtavex.app.module.template.bean.TemplateClassificationGet;

import java.util.List;

public class TemplateListNavigationAdapter extends BaseQuickAdapter<TemplateClassificationGet.DataBean.ChildrenBeanX.ChildrenBean, BaseViewHolder> {

    /**
     * Defaults to 0, so the first row starts highlighted; the owner sets this and must refresh the
     * adapter for the highlight to move.
     */
    public int position = 0;

    public TemplateListNavigationAdapter(List<TemplateClassificationGet.DataBean.ChildrenBeanX.ChildrenBean> data) {
        super(R.layout.listview_item_template_list_navigation, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TemplateClassificationGet.DataBean.ChildrenBeanX.ChildrenBean item) {
        TextView tv_name = helper.getView(R.id.tv_name);
        tv_name.setText(item.getClassification_name());

        // Both branches set both colours, so a recycled view never keeps the highlight from its
        // previous row.
        if (position == helper.getPosition()) {
            helper.itemView.setBackgroundColor(0xFF3D68E8);
            tv_name.setTextColor(0xFFFFFFFF);
        } else {
            helper.itemView.setBackgroundColor(0xFFFFFFFF);
            tv_name.setTextColor(0xFF000000);
        }
    }
}
