/*
 * Shows templates in a RecyclerView as cards with a preview image, a name and a size, where
 * position 0 is drawn as a fixed "new" card. Callers fill dataList through addDataList; neither
 * overload calls a notify method. For other positions the image height follows the template's
 * width and height, and the picture comes from a Base64 string for local templates or from a
 * server path otherwise. Clicks and long clicks go to an optional listener with the holder's
 * position at the moment of the click.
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

public class HomeMyAdapter extends RecyclerView.Adapter<HomeMyAdapter.ViewHolder>{
    private Context mContext;
    private List<TemplateGet.DataBean> dataList = new ArrayList<>();
    /**
     * 143 dp in pixels, computed once; every card image is this wide, and its height is derived
     * from it.
     */
    private final int imgWidth;
    public HomeMyAdapter(Context mContext){
        this.mContext = mContext;

        this.imgWidth = DpUtil.dip2px(mContext,143);
    }

    /**
     * Returns the live list, so callers' changes show up in the adapter once they notify it.
     */
    public List<TemplateGet.DataBean> getDataList() {
        return dataList;
    }

    /**
     * Appends without notifying; the caller must call a notify method for the list to redraw.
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
        // Position 0 ignores its item for the image: it hides the divider and the bottom bar,
        // shows the "new" text, and uses a fixed 70 dp height.
        if (position==0){
            holder.vLin.setVisibility(View.GONE);
            holder.rlBottom.setVisibility(View.GONE);
            holder.tvNewlyBuildText.setVisibility(View.VISIBLE);
            holder.ivHomeMyItemImg.setImageResource(R.mipmap.ic_newly_build);
            ViewGroup.LayoutParams cardParams = holder.ivHomeMyItemImg.getLayoutParams();
            cardParams.width = imgWidth;
            cardParams.height = DpUtil.dip2px(mContext,70);
            Glide.with(mContext).load(R.mipmap.ic_newly_build).into(holder.ivHomeMyItemImg);
        }else {
            holder.vLin.setVisibility(View.VISIBLE);
            holder.rlBottom.setVisibility(View.VISIBLE);
            holder.tvNewlyBuildText.setVisibility(View.GONE);
            // Local templates get the "false" cloud icon, and all others get the "true" one.
            if (dataBean.isLocal()){
                holder.ivCloudImg.setImageResource(R.mipmap.ic_cloud_false);
            }else {
                holder.ivCloudImg.setImageResource(R.mipmap.ic_cloud_true);
            }
            ViewGroup.LayoutParams cardParams = holder.ivHomeMyItemImg.getLayoutParams();
            cardParams.width = imgWidth;
            // Height is the width scaled by height over width; for example, with imgWidth 429 px
            // and a 40*30 template, 429 / 40 * 30 = 321.75, cast to 321. If either value is empty,
            // the height left from the layout or a recycled card stays, and non-numeric text makes
            // Double.valueOf throw NumberFormatException.
            if (!TextUtils.isEmpty(dataBean.getWidth()) && !TextUtils.isEmpty(dataBean.getHeight())){
                cardParams.height = (int) (imgWidth / Double.valueOf(dataBean.getWidth()) * Double.valueOf(dataBean.getHeight()));
            }
            if (dataBean.isLocal()){
                // Cancels any pending Glide request on this recycled view, so that a late network
                // load cannot replace the Base64 bitmap.
                Glide.clear(holder.ivHomeMyItemImg);
                holder.ivHomeMyItemImg.setImageBitmap(BitmapUtils.base64ToBitmap(dataBean.getBase64()));
            }else {
                // The preview path is appended to HttpUtil.fileUrl and requested at the card's
                // computed size.
                GlideUtils.show(mContext,HttpUtil.fileUrl+dataBean.getPreview_image(),holder.ivHomeMyItemImg,cardParams.width,cardParams.height);
            }

        }

        // Also runs for position 0, giving text such as "Name(40*30)"; null values print as "null"
        // through string concatenation.
        holder.tvLabelName.setText(dataBean.getTemplate_name()+"("+dataBean.getWidth()+"*"+dataBean.getHeight()+")");
        // 如果设置了回调，则设置点击事件
        if (mOnItemClikListener != null) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position when the click happens instead of using the bound one,
                    // which can be stale after items move.
                    int position = holder.getLayoutPosition();
                    mOnItemClikListener.onItemClik(holder.itemView,position);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int position = holder.getLayoutPosition();
                    mOnItemClikListener.onItemLongClik(holder.itemView,position);
                    // Returning false leaves the long click unconsumed, so the view does not count
                    // it as handled.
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
     * Looks up each child view once per inflated card, so binding does not need to search again.
     */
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
     * Null until setItemClikListener is called; it is checked on every bind, so only cards bound
     * after it is set get handlers.
     */
    private OnItemClikListener mOnItemClikListener;
    public void setItemClikListener(OnItemClikListener mOnItemClikListener){
        this.mOnItemClikListener = mOnItemClikListener;
    }
}
