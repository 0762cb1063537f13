/*
 * Binds local Excel files to RecyclerView rows, showing each FileBean's name and path. The adapter
 * owns its list; callers fill it with addDataList or change it through getDataList, then notify
 * the adapter themselves. Click and long click both go to one optional listener, with the holder's
 * layout position read at tap time.
 */
package com.ixtavex.app.module.edit.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtavex.app.R;
import com.ixtavex.app.module.edit.bean.FileBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the Excel files found on the phone: the file name and its path.
 */
public class LocalExcelFileAdapter extends RecyclerView.Adapter<LocalExcelFileAdapter.ViewHolder> {
    private final Activity mContext;
    /**
     * Final and owned here; getDataList exposes this same instance.
     */
    private final List<FileBean> dataList = new ArrayList<>();
    /**
     * Stays null until setItemClikListener is called, so taps before then are ignored.
     */
    private OnItemClikListener mOnItemClikListener;

    public LocalExcelFileAdapter(Activity mContext) {
        this.mContext = mContext;
    }

    /**
     * The live list; callers notify the adapter after changing it.
     */
    public List<FileBean> getDataList() {
        return dataList;
    }

    public void addDataList(List<FileBean> data) {
        // Appends without any notify call; data must not be null, since addAll(null) throws
        // NullPointerException.
        dataList.addAll(data);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.listview_item_local_excel_file, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        FileBean fileBean = dataList.get(position);
        holder.tvName.setText(fileBean.getName());
        holder.tvPath.setText(fileBean.getPath());
        // Listeners are reassigned on each bind because holders are reused for other rows.
        // getLayoutPosition is read at tap time, so it reflects the row's current place.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClikListener != null) {
                    mOnItemClikListener.onItemClik(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClikListener != null) {
                    mOnItemClikListener.onItemLongClik(holder.itemView, holder.getLayoutPosition());
                }
                // The long press is not consumed, so the ordinary click can still follow when the
                // finger lifts.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Finds the name and path views once when the row is inflated.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvName;
        private final TextView tvPath;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_local_excel_name);
            tvPath = itemView.findViewById(R.id.tv_local_excel_path);
        }
    }

    public interface OnItemClikListener {
        void onItemClik(View view, int position);

        void onItemLongClik(View view, int position);
    }

    public void setItemClikListener(OnItemClikListener mOnItemClikListener) {
        this.mOnItemClikListener = mOnItemClikListener;
    }
}
