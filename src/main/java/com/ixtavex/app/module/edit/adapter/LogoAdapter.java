/*
 * Shows logos in rows managed by BaseQuickAdapter. convert fills each row with the image loaded
 * from HttpUtil.fileUrl plus the item's relative path, and with its name. The delete button
 * appears only when logoType is 0 and reports the row's layout position to an optional listener.
 */
package com.ixtavex.app.module.edit.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtavex.app.R;
import com.ixtavex.app.api.HttpUtil;
import com.ixtavex.app.module.edit.bean.LogoGet;
import com.ixtavex.app.uitls.GlideUtils;

import java.util.ArrayList;

/**
 * Logo rows: the image from the file server and the name, and for the user's own logos (logoType 0) a delete
 * button that reports the row.
 */
public class LogoAdapter extends BaseQuickAdapter<LogoGet.DataBean, BaseViewHolder> {
    private final int logoType;
    private final OnDeleleLogoClickListener onDeleleLogoClickListener;

    public LogoAdapter(ArrayList<LogoGet.DataBean> data, int logoType, OnDeleleLogoClickListener onDeleleLogoClickListener) {
        // The layout id is inflated for each row, and data becomes the adapter's item list.
        super(R.layout.listview_item_logo, data);
        this.logoType = logoType;
        this.onDeleleLogoClickListener = onDeleleLogoClickListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, LogoGet.DataBean item) {
        ImageView ivLogo = helper.getView(R.id.iv_logo_image);
        // The full image URL is built by plain concatenation, for example base "…/files/" plus
        // "a.png"; a missing separator in either part yields a wrong URL.
        GlideUtils.show(helper.itemView.getContext(), HttpUtil.fileUrl + item.getLogo_image(), ivLogo);
        helper.setText(R.id.tv_logo_name, item.getLogo_name());
        View ivDelete = helper.getView(R.id.iv_logo_delete);
        // Visibility is set on every convert, because recycled rows would otherwise keep the
        // previous row's state.
        ivDelete.setVisibility(logoType == 0 ? View.VISIBLE : View.GONE);
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleleLogoClickListener != null) {
                    // The layout position is read at tap time; the listener may be null, and the
                    // tap is then ignored.
                    onDeleleLogoClickListener.onDeleleLogoClickListener(helper.getLayoutPosition());
                }
            }
        });
    }

    public interface OnDeleleLogoClickListener {
        void onDeleleLogoClickListener(int position);
    }
}
