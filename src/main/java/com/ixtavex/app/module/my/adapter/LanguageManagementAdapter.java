/*
 * Lists languages for selection. Each row shows a string resource named by its Language entry and
 * is drawn in a highlight color when its type matches the language type stored under
 * SP_MultiLanguage, which defaults to 0. Row taps and long presses go, with the current layout
 * position, to an OnItemClikListener set before binding.
 */
package com.ixtavex.app.module.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtavex.app.R;
import com.ixtavex.app.module.my.bean.Language;
import com.ixtavex.app.uitls.SharePreUtil;

import java.util.ArrayList;
import java.util.List;

public class LanguageManagementAdapter extends RecyclerView.Adapter<LanguageManagementAdapter.ViewHolder> {
    private List<Language> dataList = new ArrayList<>();
    private Context mContext;
    private LanguageManagementAdapter.OnItemClikListener mOnItemClikListener;
    /**
     * Read once in the constructor, so a changed preference shows only in a new adapter.
     */
    private final int languageType;

    public List<Language> getDataList() {
        return dataList;
    }

    public void addDataList(List<Language> dataList) {
        this.dataList.addAll(dataList);
    }

    public void addDataList(Language data) {
        this.dataList.add(data);
    }

    public LanguageManagementAdapter(Context mContext, List<Language> data) {
        this.mContext = mContext;
        languageType =  SharePreUtil.getInt("SP_MultiLanguage", 0);
        // Copies the entries into the adapter's own list, so later adds or removes on the caller's
        // list do not change what is shown.
        dataList.addAll(data);
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.listview_item_language_management, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(LanguageManagementAdapter.ViewHolder holder, final int position) {
        Language printerConnectionBean = dataList.get(position);
        if(languageType == printerConnectionBean.getType()){
            // Opaque ARGB colors: blue marks the current language and dark gray marks the rest.
            // Both branches set a color because holders are recycled.
            holder.tvLanguage.setTextColor(0xff3D68E8);
        }else{
            holder.tvLanguage.setTextColor(0xff333333);
        }
        // getName returns a string resource id, which is resolved against mContext's resources.
        holder.tvLanguage.setText(mContext.getString(printerConnectionBean.getName()));
        if (mOnItemClikListener != null) {

            //如果设置了监听器,则重写
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not captured at bind time, so it follows
                    // later moves of the row.
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClikListener.onItemClik(holder.itemView, layoutPosition);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClikListener.onItemLongClik(holder.itemView, layoutPosition);
                    // Returning false leaves the long press unconsumed.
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
     * Caches the row's single text view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvLanguage;

        public ViewHolder(View view) {
            super(view);
            tvLanguage = (TextView) view.findViewById(R.id.tv_language);
        }
    }

    //添加点击事件
    public interface OnItemClikListener {
        void onItemClik(View view, int pos);

        void onItemLongClik(View view, int pos);
    }

    public void setItemClikListener(LanguageManagementAdapter.OnItemClikListener mOnItemClikListener) {
        this.mOnItemClikListener = mOnItemClikListener;
    }

}
