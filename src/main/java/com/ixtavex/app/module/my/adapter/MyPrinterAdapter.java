/*
 * Shows saved Bluetooth printers beneath an add-printer entry. Row 0 always shows only the
 * add-printer layout. Each later row shows the device name, its address, a model image picked by
 * name prefix, and a connected label when the global connection flag is set and the address
 * matches the stored Bluetooth address. The delete icon reports its row through
 * MyPrinterDeleteItemListener, and row taps go to an OnItemClikListener set before binding.
 */
package com.ixtavex.app.module.my.adapter;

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
import com.ixtavex.app.base.StaticVariable;
import com.ixtavex.app.database.table.BlueTooch;
import com.ixtavex.app.uitls.SharePreUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的打印机
 */

public class MyPrinterAdapter extends RecyclerView.Adapter<MyPrinterAdapter.ViewHolder> {
    private List<BlueTooch> dataList = new ArrayList<>();
    private Context mContext;
    private MyPrinterAdapter.OnItemClikListener mOnItemClikListener;
    /**
     * Receives delete-icon taps; when it is null, those taps are ignored.
     */
    MyPrinterDeleteItemListener listener;
    public List<BlueTooch> getDataList() {
        return dataList;
    }

    /**
     * Appends without notifying, so call a notify method afterward for the list to refresh.
     */
    public void addDataList(List<BlueTooch> dataList) {
        this.dataList.addAll(dataList);
    }

    public void addDataList(BlueTooch data) {
        this.dataList.add(data);
    }

    public MyPrinterAdapter(Context mContext, MyPrinterDeleteItemListener listener) {
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.listview_item_my_printer, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(MyPrinterAdapter.ViewHolder holder, final int position) {
        final BlueTooch blueTooch = dataList.get(position);
        // Index 0 is drawn only as the add-printer row, so the entry stored there is never
        // displayed and real devices start at index 1. Each branch sets both layouts' visibility
        // because holders are recycled.
        if (position == 0) {
            holder.llAddPrinter.setVisibility(View.VISIBLE);
            holder.llDevice.setVisibility(View.GONE);
        }else{
            holder.llAddPrinter.setVisibility(View.GONE);
            holder.llDevice.setVisibility(View.VISIBLE);
            holder.tvDeviceName.setText(blueTooch.getName());
            holder.tvDeviceMac.setText(blueTooch.getAdress());
            // The tag carries the bind-time position to the click handler, which reads it back
            // with getTag.
            holder.ivDeleteDevice.setTag(position);
            holder.ivDeleteDevice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null){
                        listener.onDeleteItemListener(v,(Integer) v.getTag());
                    }
                }
            });

            //设置图片
            if(!TextUtils.isEmpty(blueTooch.getName())){
                // Matching is by uppercase prefix, so letter case in the device name does not
                // matter. For example, "pt-66dc-a1" becomes "PT-66DC-A1" and picks ic_66dc, while
                // a name matching no prefix keeps ic_00dc.
                String strName = blueTooch.getName().toUpperCase();
                int res = R.mipmap.ic_00dc;
                if(strName.startsWith("PT-50DC".toUpperCase())) {
                    res =  R.mipmap.ic_50dc;
                }else if(strName.startsWith("PT-51DC".toUpperCase())) {
                    res =  R.mipmap.ic_51dc;
                } else if(strName.startsWith("PT-55DC".toUpperCase())) {
                    res =  R.mipmap.ic_55dc;
                }else if(strName.startsWith("PT-60DC".toUpperCase())) {
                    res =  R.mipmap.ic_60dc;
                } else if(strName.startsWith("PT-64DC".toUpperCase())||strName.startsWith("PT-66DC".toUpperCase())) {
                    res =  R.mipmap.ic_66dc;
                } else if(strName.startsWith("PT-68DC".toUpperCase())) {
                    res =  R.mipmap.ic_68dc;
                }else if(strName.startsWith("PT-80DC".toUpperCase())) {
                    res =  R.mipmap.ic_80dc;
                }else if(strName.startsWith("PT-82DC".toUpperCase())) {
                    res =  R.mipmap.ic_82dc;
                }else if(strName.startsWith("PT-112DC".toUpperCase())) {
                    res =  R.mipmap.ic_112dc;
                }else if(strName.startsWith("T3200".toUpperCase())|| strName.startsWith("T3280".toUpperCase())|| strName.startsWith("T3210".toUpperCase())) {
                    res =  R.mipmap.ic_t3200;
                }else if(strName.startsWith("T6000AC".toUpperCase())) {
                    res =  R.mipmap.ic_6000ac;
                }
                holder.ivDeviceImg.setImageResource(res);
            }else{
                // A null or empty name gets the default image.
                holder.ivDeviceImg.setImageResource(R.mipmap.ic_00dc);
            }

            // Shows connected only when the global flag is set and this row's address equals the
            // stored Bluetooth address. The row's address must be non-null here, since equals is
            // called on it.
            if(StaticVariable.isConnected&&blueTooch.getAdress().equals(SharePreUtil.getBluetoothAdress())){
                holder.tvConnectionStatus.setText(R.string.connected);
                holder.tvConnectionStatus.setTextColor(0xff3D68E8);
            }else{
                holder.tvConnectionStatus.setText(R.string.not_connected);
                holder.tvConnectionStatus.setTextColor(0xff999999);
            }
        }
        // Also reached for row 0, so tapping the add-printer row reports position 0.
        if (mOnItemClikListener != null) {

            //如果设置了监听器,则重写
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
     * Holds both layouts of a row, the add-printer one and the device one, so binding only
     * switches their visibility.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llAddPrinter;//打印机视图
        private LinearLayout llDevice;//打印机内容
        private TextView tvDeviceName;
        private TextView tvDeviceMac;
        private TextView tvConnectionStatus;
        private ImageView ivDeviceImg;//打印机图片
        private ImageView ivDeleteDevice;//移除打印机
        public ViewHolder(View view) {
            super(view);
            llAddPrinter = (LinearLayout) view.findViewById(R.id.ll_add_printer) ;
            llDevice = (LinearLayout) view.findViewById(R.id.ll_device) ;
            tvDeviceName = (TextView) view.findViewById(R.id.tv_device_name);
            tvDeviceMac = (TextView) view.findViewById(R.id.tv_device_mac);
            ivDeviceImg = (ImageView) view.findViewById(R.id.iv_device_img);
            tvConnectionStatus = (TextView) view.findViewById(R.id.tv_connection_status);
            ivDeleteDevice = (ImageView) view.findViewById(R.id.iv_delete_device);
        }
    }

     //添加点击事件
    public interface OnItemClikListener {
        void onItemClik(View view, int pos);

        void onItemLongClik(View view, int pos);
    }

    public void setItemClikListener(MyPrinterAdapter.OnItemClikListener mOnItemClikListener) {
        this.mOnItemClikListener = mOnItemClikListener;
    }

    /**
     * Called with the tapped delete icon and the position stored in its tag.
     */
    public interface MyPrinterDeleteItemListener{
         void onDeleteItemListener(View view, int position);
    }

}
