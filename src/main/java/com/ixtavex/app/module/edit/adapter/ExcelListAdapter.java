/*
 * Binds a list of uploaded Excel sheets to RecyclerView rows. The adapter owns its list; callers
 * fill it with addDataList or change it through getDataList and must call a notify method
 * themselves. Each bind shows excel_name and wires three callbacks, delete, click and long click,
 * each reporting the holder's current layout position. The delete listener is fixed at
 * construction, while the click listener is set later and may still be null when a row is tapped.
 */
package com.ixtavex.app.module.edit.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtavex.app.R;
import com.ixtavex.app.module.edit.bean.GetExcelList;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the user's uploaded Excel sheets: the name, and a delete button that reports the row.
 */
public class ExcelListAdapter extends RecyclerView.Adapter<ExcelListAdapter.ViewHolder> {
    private final Activity mContext;
    /**
     * Final and owned by the adapter, so references handed out by getDataList stay valid for the
     * adapter's lifetime.
     */
    private final List<GetExcelList.DataBean> dataList = new ArrayList<>();
    /**
     * May be null; the delete button then does nothing.
     */
    private final OnItemDeleteClickListener onItemDeleteClickListener;
    /**
     * Null until setItemClikListener is called; taps are ignored until then.
     */
    private OnItemClikListener mOnItemClikListener;

    public ExcelListAdapter(Activity mContext, OnItemDeleteClickListener onItemDeleteClickListener) {
        this.mContext = mContext;
        this.onItemDeleteClickListener = onItemDeleteClickListener;
    }

    /**
     * The live list; callers notify the adapter after changing it.
     */
    public List<GetExcelList.DataBean> getDataList() {
        return dataList;
    }

    public void addDataList(List<GetExcelList.DataBean> data) {
        // Appends without notifying; data must not be null, since addAll(null) throws
        // NullPointerException.
        dataList.addAll(data);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.listview_item_excel_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tvName.setText(dataList.get(position).getExcel_name());
        // Listeners are reset on every bind because holders are recycled across rows. The position
        // is read when the tap happens, not taken from the bind argument, so it stays right after
        // rows move.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemDeleteClickListener != null) {
                    onItemDeleteClickListener.onItemDeleteClickListener(holder.getLayoutPosition());
                }
            }
        });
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
                // Returning false leaves the long press unconsumed, so the view can still deliver
                // its ordinary click when the finger lifts.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count follows the list size, which can be zero.
        return dataList.size();
    }

    /**
     * Looks up the name and delete views once per inflated row, so binding only sets values.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvName;
        private final View ivDelete;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_excel_name);
            ivDelete = itemView.findViewById(R.id.iv_excel_delete);
        }
    }

    /**
     * Receives the adapter position of the row whose delete button was tapped; the caller decides
     * what to remove and must notify.
     */
    public interface OnItemDeleteClickListener {
        void onItemDeleteClickListener(int position);
    }

    public interface OnItemClikListener {
        void onItemClik(View view, int position);

        void onItemLongClik(View view, int position);
    }

    public void setItemClikListener(OnItemClikListener mOnItemClikListener) {
        this.mOnItemClikListener = mOnItemClikListener;
    }
}
