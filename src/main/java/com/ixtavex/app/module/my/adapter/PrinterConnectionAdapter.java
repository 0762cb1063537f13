/*
 * Lists Bluetooth devices for connection as one text line per device: the name followed by the
 * address. Entries are added through addDataList. Taps and long presses are sent with the row's
 * current layout position to an OnItemClikListener, provided it was set before the rows were
 * bound.
 */
package com.ixtavex.app.module.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtavex.app.R;
import com.ixtavex.app.database.table.BlueTooch;

import java.util.ArrayList;
import java.util.List;

public class PrinterConnectionAdapter extends RecyclerView.Adapter<PrinterConnectionAdapter.ViewHolder> {
    private List<BlueTooch> dataList = new ArrayList<>();
    private Context mContext;
    private PrinterConnectionAdapter.OnItemClikListener mOnItemClikListener;

    /**
     * Returns the live list, so edits made through it change the adapter's data; call a notify
     * method afterward.
     */
    public List<BlueTooch> getDataList() {
        return dataList;
    }

    public void addDataList(List<BlueTooch> dataList) {
        this.dataList.addAll(dataList);
    }

    public void addDataList(BlueTooch data) {
        this.dataList.add(data);
    }

    public PrinterConnectionAdapter(Context mContext) {
        this.mContext = mContext;

    }

    @Override
    public PrinterConnectionAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.listview_item_printer_connection, parent, false);
        PrinterConnectionAdapter.ViewHolder viewHolder = new PrinterConnectionAdapter.ViewHolder(view);

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(PrinterConnectionAdapter.ViewHolder holder, final int position) {
        final BlueTooch printerConnectionBean = dataList.get(position);
        // Three spaces separate name and address; for example, name "P1" and address "AB" give "P1
        // AB". A null name or address shows as the text "null" through string concatenation.
        holder.tvBlueName.setText(printerConnectionBean.getName()+"   "+printerConnectionBean.getAdress());
        // Without a listener at bind time, the row gets no click handlers.
        if (mOnItemClikListener != null) {

            //如果设置了监听器,则重写
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, so the reported position stays correct after items move.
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
     * Caches the row's single text view, so binding does not repeat findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvBlueName;

        public ViewHolder(View view) {
            super(view);
            tvBlueName = (TextView) view.findViewById(R.id.blueName);
        }
    }

    //添加点击事件
    public interface OnItemClikListener {
        void onItemClik(View view, int pos);

        void onItemLongClik(View view, int pos);
    }

    public void setItemClikListener(PrinterConnectionAdapter.OnItemClikListener mOnItemClikListener) {
        this.mOnItemClikListener = mOnItemClikListener;
    }

}
