/*
 * Binds country and region entries to RecyclerView rows. Each row shows the Chinese or English
 * name, chosen by HttpUtil.getLanguage(), and the dialling code with a "+" prefix. Click and long
 * click go to one optional listener, with the holder's layout position read at tap time.
 */
package com.ixtavex.app.module.login.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtavex.app.R;
import com.ixtavex.app.api.HttpUtil;
import com.ixtavex.app.module.login.bean.NationalRegion;

import java.util.ArrayList;

/**
 * Rows of the country/region list: the name (Chinese when the language is "cn", as the screens
 * that show the chosen region do) and the dialling code as "+86".
 */
public class NationalRegionAdapter extends RecyclerView.Adapter<NationalRegionAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * The caller's list is used as given, not copied, so the caller's changes appear after it
     * notifies the adapter.
     */
    private final ArrayList<NationalRegion> dataList;
    private OnItemClikListener mOnItemClikListener;

    public NationalRegionAdapter(Context mContext, ArrayList<NationalRegion> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.listview_item_national_region, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        NationalRegion region = dataList.get(position);
        // Any language value other than "cn", null included, shows the English name; "cn".equals
        // avoids a NullPointerException on null.
        holder.tvName.setText("cn".equals(HttpUtil.getLanguage()) ? region.getZh() : region.getEn());
        // For example, code "86" is shown as "+86"; a null code would be shown as "+null".
        holder.tvCode.setText("+" + region.getCode());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClikListener != null) {
                    mOnItemClikListener.onItemClik(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
        // The long-click result is false, so the press is not consumed and an ordinary click can
        // still follow.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClikListener != null) {
                    mOnItemClikListener.onItemLongClik(holder.itemView, holder.getLayoutPosition());
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of a crash.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Finds the name and code views once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvName;
        private final TextView tvCode;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_region_name);
            tvCode = itemView.findViewById(R.id.tv_region_code);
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
