/*
 * Turns a list of strings into RecyclerView rows and passes row clicks to a listener typed by
 * HomeMyAdapter's interface, with the clicked item view and its position. The list is kept by
 * reference, so changes the owner makes to it appear only after the owner notifies the adapter.
 */
package com.ixtavex.app.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtavex.app.R;
import com.ixtavex.app.module.home.adapter.HomeMyAdapter;

import java.util.ArrayList;

/**
 * Rows of DialogUtils4: one text row per string.
 */
public class DialogUtilsAdapter extends RecyclerView.Adapter<DialogUtilsAdapter.ViewHolder> {
    private final Context mContext;
    private final ArrayList<String> dataList;
    /**
     * May stay null, in which case clicks do nothing. It can be set after rows are bound, because
     * the click handler reads the field at click time.
     */
    private HomeMyAdapter.OnItemClikListener mOnItemClikListener;

    public DialogUtilsAdapter(Context mContext, ArrayList<String> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    public void setItemClikListener(HomeMyAdapter.OnItemClikListener mOnItemClikListener) {
        this.mOnItemClikListener = mOnItemClikListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.listview_item_dialog_utils, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tvItem.setText(dataList.get(position));
        // Each bind replaces the recycled view's old listener. The handler asks the holder for its
        // position when clicked instead of using the bound position, so a row that has moved
        // reports where it sits now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClikListener != null) {
                    mOnItemClikListener.onItemClik(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return dataList == null ? 0 : dataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvItem;

        ViewHolder(View itemView) {
            super(itemView);
            tvItem = itemView.findViewById(R.id.tv_dialog_item);
        }
    }
}
