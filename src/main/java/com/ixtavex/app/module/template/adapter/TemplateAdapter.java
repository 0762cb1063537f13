/*
 * Quick adapter that draws each template card with a preview image of fixed width and a height
 * scaled to the template's own aspect ratio. The image is loaded from HttpUtil.fileUrl joined with
 * the preview path, and the title reads name(width*height).
 */
package com.ixtavex.app.module.template.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtavex.app.R;
import com.ixtavex.app.api.HttpUtil;
import com.ixtavex.app.module.home.bean.TemplateGet;
import com.ixtavex.app.uitls.DpUtil;
import com.ixtavex.app.uitls.GlideUtils;

/**
 * 模板适配器
 */

public class TemplateAdapter extends BaseQuickAdapter<TemplateGet.DataBean, BaseViewHolder> {

    private final int imgWidth;

    public TemplateAdapter(Context mContext) {
        super(R.layout.listview_item_template);
        this.mContext = mContext;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display mDisplay = wm.getDefaultDisplay();
        // Width is 3.6/6.4 of the display width minus 10dp; e.g. a 1080px display where dip2px
        // returns 30 gives 1080*3.6/6.4 = 607.5, minus 30 = 577.5, cast to 577.
        imgWidth = (int) ( mDisplay.getWidth() * 3.6 / 6.4 - DpUtil.dip2px(mContext, 10));
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TemplateGet.DataBean item) {
        ImageView iv_preview_image = baseViewHolder.getView(R.id.iv_preview_image);
        ViewGroup.LayoutParams layoutParams = iv_preview_image.getLayoutParams();
        layoutParams.width = imgWidth;
        // When either size is empty the height is left alone, so a recycled view keeps whatever
        // height the layout or its previous bind set.
        if (!TextUtils.isEmpty(item.getWidth()) && !TextUtils.isEmpty(item.getHeight())) {
            // Keeps the template's aspect ratio; e.g. width "300", height "600", imgWidth 577
            // gives 577/300*600 = 1154. A non-numeric size throws NumberFormatException.
            layoutParams.height = (int) ((imgWidth) / Double.valueOf(item.getWidth()) * Double.valueOf(item.getHeight()));
        }
        GlideUtils.show(mContext, HttpUtil.fileUrl + item.getPreview_image(), iv_preview_image);
        baseViewHolder.setText(R.id.tv_template_name, item.getTemplate_name() + "(" + item.getWidth() + "*" + item.getHeight() + ")");
    }
}
