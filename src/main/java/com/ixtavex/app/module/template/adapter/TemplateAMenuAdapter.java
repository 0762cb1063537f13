/*
 * RecyclerView adapter listing classifications by name, showing a select mark on each row whose
 * position is in the public positionSet. Owners fill dataList through the add methods or
 * getDataList and must call notifyDataSetChanged themselves, because none of these methods notify.
 * Click and long click pass the row's current layout position to an optional listener, which is
 * attached only if it was set before the row was bound.
 */
package com.ixtavex.app.module.template.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtavex.app.R;
import com.ixtavex.app.module.template.bean.TemplateClassificationGet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class TemplateAMenuAdapter extends RecyclerView.Adapter<TemplateAMenuAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Holds row positions, not classification ids, so it must be rebuilt whenever the order of
     * dataList changes; owners edit it directly.
     */
    public HashSet<Integer> positionSet = new HashSet<>();
    private List<TemplateClassificationGet.DataBean> dataList = new ArrayList<>();

    public List<TemplateClassificationGet.DataBean> getDataList() {
        return dataList;
    }

    /**
     * Appends without notifying, so rows already on screen stay stale until the caller refreshes
     * the adapter.
     */
    public void addDataList(List<TemplateClassificationGet.DataBean> datalist) {
        this.dataList.addAll(datalist);
    }

    public void addDataList(TemplateClassificationGet.DataBean data) {
        this.dataList.add(data);
    }

    public TemplateAMenuAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.listview_item_template_a_menu, viewGroup, false);
        return new ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int i) {

        TemplateClassificationGet.DataBean dataBean = dataList.get(i);
        holder.tvMenuName.setText(dataBean.getClassification_name());

        // INVISIBLE rather than GONE keeps the mark's space, so the name does not shift when
        // selection toggles.
        if (positionSet.contains(i)) {
            holder.ivMenuSelect.setVisibility(View.VISIBLE);
        } else {
            holder.ivMenuSelect.setVisibility(View.INVISIBLE);
        }

        // The listener is read at bind time, so rows bound before setItemClikListener get no click
        // handlers until they are rebound.
        if (mOnItemClikListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time instead of capturing i, so a recycled
                    // holder reports the row it shows now.
                    int pos = holder.getLayoutPosition();
                    mOnItemClikListener.onItemClik(holder.itemView, pos);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClikListener.onItemLongClik(holder.itemView, pos);
                    // Returning false leaves the long press unconsumed, so the view may still
                    // perform a normal click when the press is released.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvMenuName;
        private ImageView ivMenuSelect;

        public ViewHolder(View itemView) {
            super(itemView);
            tvMenuName = itemView.findViewById(R.id.tv_menu_name);
            ivMenuSelect = itemView.findViewById(R.id.iv_menu_select);
        }
    }


    public interface OnItemClikListener {
        void onItemClik(View view, int pos);

        void onItemLongClik(View view, int pos);
    }

    private OnItemClikListener mOnItemClikListener;

    public void setItemClikListener(OnItemClikListener onItemClikListener) {
        this.mOnItemClikListener = onItemClikListener;
    }


}
