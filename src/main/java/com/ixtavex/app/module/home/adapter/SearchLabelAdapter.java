/*
 * Shows label templates as RecyclerView rows, each with a thumbnail scaled to a fixed width, a
 * cloud-state icon and a caption of name and size. Callers fill the adapter's list through the add
 * methods and then refresh it. onBindViewHolder reads one TemplateGet.DataBean per position and
 * loads its thumbnail either from an embedded base64 string or from the network through
 * GlideUtils. Clicks and long clicks go to one optional listener, which must be set before rows
 * are bound, because binding attaches handlers only when a listener is present.
 */
package com.ixtavex.app.module.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixtavex.app.R;
import com.ixtavex.app.api.HttpUtil;
import com.ixtavex.app.module.home.bean.TemplateGet;
import com.ixtavex.app.uitls.BitmapUtils;
import com.ixtavex.app.uitls.DpUtil;
import com.ixtavex.app.uitls.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchLabelAdapter extends RecyclerView.Adapter<SearchLabelAdapter.ViewHolder> {


    /**
     * Thumbnail width in pixels: 143 dp converted for this context's density when the adapter is
     * built. Every row uses it, and each height follows its template's aspect ratio.
     */
    private final int imgWidth;
    private Context mContext;
    private List<TemplateGet.DataBean> dataList = new ArrayList<>();

    /**
     * Returns the adapter's own backing list, so changes made through it change what is shown.
     */
    public List<TemplateGet.DataBean> getDataList() {
        return dataList;
    }

    /**
     * Appends without notifying the RecyclerView, so the caller must trigger a refresh before the
     * new rows appear.
     */
    public void addDataList(List<TemplateGet.DataBean> dataList) {
        this.dataList.addAll(dataList);
    }

    public void addDataList(TemplateGet.DataBean dataList) {
        this.dataList.add(dataList);
    }

    /**
     * Set once in the constructor. A value of 1 hides the cloud icon on every bound row; other
     * values leave its visibility untouched.
     */
    int search_label_type = 0;

    public SearchLabelAdapter(Context mContext, int search_label_type) {
        this.mContext = mContext;
        this.search_label_type = search_label_type;
        imgWidth = DpUtil.dip2px(mContext, 143);
    }

    @Override
    public SearchLabelAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.listview_item_home_my, parent, false);
        SearchLabelAdapter.ViewHolder holder = new SearchLabelAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final SearchLabelAdapter.ViewHolder holder, int position) {
        TemplateGet.DataBean mDateBean = dataList.get(position);

        // These views are set on every bind because holders are reused for different positions.
        holder.vLin.setVisibility(View.VISIBLE);
        holder.rlBottom.setVisibility(View.VISIBLE);
        holder.tvNewlyBuildText.setVisibility(View.GONE);

        //显示缩略图
        ViewGroup.LayoutParams layoutParams = holder.ivHomeMyItemImg.getLayoutParams();
        layoutParams.width = imgWidth;
        // Keeps the template's width-to-height ratio. With width "50", height "30" and imgWidth
        // 429 px, the height is 429 / 50 * 30 = 257.4, truncated to 257. If either string is
        // empty, the height from the layout or the previous bind stays.
        if (!TextUtils.isEmpty(mDateBean.getWidth()) && !TextUtils.isEmpty(mDateBean.getHeight()))
            layoutParams.height = (int) (imgWidth / Double.valueOf(mDateBean.getWidth()) * Double.valueOf(mDateBean.getHeight()));

        if (search_label_type == 1) {
            //本地搜索是显示一个 云图标不显示
            holder.ivCloudImg.setVisibility(View.GONE);
        }

        if (mDateBean.isLocal()) {
            holder.ivCloudImg.setImageResource(R.mipmap.ic_cloud_false);
            // Clearing first cancels any Glide request still pending for this reused ImageView, so
            // a late remote image cannot replace the decoded local bitmap.
            Glide.clear(holder.ivHomeMyItemImg);
            holder.ivHomeMyItemImg.setImageBitmap(BitmapUtils.base64ToBitmap(mDateBean.getBase64()));
        } else {
            // Loads the preview path appended to HttpUtil.fileUrl, passing the computed width and
            // height as the target size.
            GlideUtils.show(mContext, HttpUtil.fileUrl + mDateBean.getPreview_image(), holder.ivHomeMyItemImg, layoutParams.width, layoutParams.height);
            holder.ivCloudImg.setImageResource(R.mipmap.ic_cloud_true);
        }

        holder.tvLabelName.setText(mDateBean.getTemplate_name() + "(" + mDateBean.getWidth() + "*" + mDateBean.getHeight() + ")");//"70(6*30)"

        // Handlers are attached only if a listener exists at bind time, so a listener set later
        // reaches only rows bound after that.
        if (mOnItemClikListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens rather than captured at bind, so
                    // it stays right if rows have moved since binding.
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClikListener.onItemClik(holder.itemView, layoutPosition);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClikListener.onItemLongClik(holder.itemView, layoutPosition);
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Looks up the row's child views once per inflated row, so each bind reuses them without
     * repeating findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /*
         * 本地一个云标识，云端一个本地标识
         * */
        private ImageView ivCloudImg;
        private ImageView ivHomeMyItemImg;
        private TextView tvNewlyBuildText;
        private TextView tvLabelName;
        private LinearLayout rlBottom;
        private View vLin;

        public ViewHolder(View itemView) {
            super(itemView);

            vLin = itemView.findViewById(R.id.v_lin);
            rlBottom = (LinearLayout) itemView.findViewById(R.id.rl_bottom);
            tvNewlyBuildText = (TextView) itemView.findViewById(R.id.tv_newly_build_text);
            ivHomeMyItemImg = (ImageView) itemView.findViewById(R.id.iv_home_my_item_img);
            ivCloudImg = (ImageView) itemView.findViewById(R.id.iv_cloud_img);
            tvLabelName = (TextView) itemView.findViewById(R.id.tv_label_name);
        }
    }

    /**
     * Single optional receiver for row taps; while it is null, bound rows get no click handlers.
     */
    private OnItemClikListener mOnItemClikListener;

    public interface OnItemClikListener {
        void onItemClik(View view, int pos);

        void onItemLongClik(View view, int pos);
    }

    public void setItemClikListener(OnItemClikListener onItemClikListener) {
        this.mOnItemClikListener = onItemClikListener;
    }

}
