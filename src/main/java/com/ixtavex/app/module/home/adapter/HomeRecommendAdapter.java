/*
 * Shows recommended templates in a RecyclerView using the same card layout as the "my" list, but
 * every position is a normal card. Each card loads its preview from the server, hides the cloud
 * icon, and sizes its image from the template's width and height. Items are appended through
 * addDataList, which does not notify. Clicks and long clicks go to an optional listener with the
 * holder's position at the moment of the click.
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

import com.ixtavex.app.R;
import com.ixtavex.app.api.HttpUtil;
import com.ixtavex.app.module.home.bean.TemplateGet;
import com.ixtavex.app.uitls.DpUtil;
import com.ixtavex.app.uitls.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeRecommendAdapter extends RecyclerView.Adapter<HomeRecommendAdapter.ViewHolder>{
    private Context mContext;
    private List<TemplateGet.DataBean> dataList = new ArrayList<>();
    /**
     * 143 dp in pixels, fixed at construction; every card image is this wide.
     */
    private final int imgWidth;
    public HomeRecommendAdapter(Context mContext){
        this.mContext = mContext;

        this.imgWidth = DpUtil.dip2px(mContext,143);
    }

    public List<TemplateGet.DataBean> getDataList() {
        return dataList;
    }

    /**
     * Appends without notifying; the caller must call a notify method afterwards.
     */
    public void addDataList(List<TemplateGet.DataBean> dataList){
        this.dataList.addAll(dataList);
    }
    public void addDataList(TemplateGet.DataBean dataBean){
        this.dataList.add(dataBean);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.listview_item_home_my,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,int position) {
        TemplateGet.DataBean dataBean = dataList.get(position);
        holder.vLin.setVisibility(View.VISIBLE);
        holder.rlBottom.setVisibility(View.VISIBLE);
        holder.tvNewlyBuildText.setVisibility(View.GONE);
        // Hidden on every card, since the layout is shared with the list that marks local and
        // cloud templates.
        holder.ivCloudImg.setVisibility(View.GONE);
        ViewGroup.LayoutParams cardParams = holder.ivHomeMyItemImg.getLayoutParams();
        cardParams.width = imgWidth;
        // For example, with imgWidth 429 px and a 60*40 template, 429 / 60 * 40 = 286; if either
        // value is empty, the previous height stays, and non-numeric text throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(dataBean.getWidth()) && !TextUtils.isEmpty(dataBean.getHeight())){
            cardParams.height = (int) (imgWidth / Double.valueOf(dataBean.getWidth()) * Double.valueOf(dataBean.getHeight()));
        }
        // Every item is loaded from HttpUtil.fileUrl plus its preview path, at the computed card
        // size.
        GlideUtils.show(mContext,HttpUtil.fileUrl+dataBean.getPreview_image(),holder.ivHomeMyItemImg,cardParams.width,cardParams.height);
        holder.tvLabelName.setText(dataBean.getTemplate_name()+"("+dataBean.getWidth()+"*"+dataBean.getHeight()+")");
        // 如果设置了回调，则设置点击事件
        if (mOnItemClikListener != null) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position at click time, which stays correct after items above it
                    // move.
                    int position = holder.getLayoutPosition();
                    mOnItemClikListener.onItemClik(holder.itemView,position);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int position = holder.getLayoutPosition();
                    mOnItemClikListener.onItemLongClik(holder.itemView,position);
                    // The long click is left unconsumed, so the view does not treat it as handled.
                    return false;
                }
            });
        }
    }



    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        private View vLin;
        private LinearLayout rlBottom;
        private TextView tvNewlyBuildText;
        private ImageView ivHomeMyItemImg;
        private ImageView ivCloudImg;
        private TextView tvLabelName;
        public ViewHolder(View itemView) {
            super(itemView);
            vLin = itemView.findViewById(R.id.v_lin);
            rlBottom = itemView.findViewById(R.id.rl_bottom);
            tvNewlyBuildText = itemView.findViewById(R.id.tv_newly_build_text);
            ivHomeMyItemImg = itemView.findViewById(R.id.iv_home_my_item_img);
            ivCloudImg = itemView.findViewById(R.id.iv_cloud_img);
            tvLabelName = itemView.findViewById(R.id.tv_label_name);
        }
    }

    //自定义回调接口
    public interface OnItemClikListener{
        void onItemClik(View view, int position);
        void onItemLongClik(View view, int position);
    }

    /**
     * Null until setItemClikListener is called, and checked on each bind.
     */
    private OnItemClikListener mOnItemClikListener;
    public void setItemClikListener(OnItemClikListener mOnItemClikListener){
        this.mOnItemClikListener = mOnItemClikListener;
    }
}
