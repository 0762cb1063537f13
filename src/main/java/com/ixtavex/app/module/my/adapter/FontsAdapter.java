/*
 * Backs the font list: each row shows a font name. A font not yet stored locally shows a download
 * button that fetches it with OkHttpUtils into the app's dfonts directory, while a progress view
 * shows the percentage. fontNameMap tracks downloads in flight, and on success the Font entry is
 * marked as local in place. A local font shows a selected mark when it matches the font name
 * stored as in use, and otherwise a delete button that removes both the file and the list entry.
 * Row taps go to an OnItemClikListener set before binding.
 */
package com.ixtavex.app.module.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtavex.app.R;
import com.ixtavex.app.api.HttpUtil;
import com.ixtavex.app.module.my.bean.Font;
import com.ixtavex.app.uitls.SharePreUtil;
import com.ixtavex.app.view.ProgressStateView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 字体适配器
 */

public class FontsAdapter extends RecyclerView.Adapter<FontsAdapter.ViewHolder> {
    private List<Font> dataList = new ArrayList<>();
    private Context mContext;
    /**
     * Name of the font stored as in use. A local row whose name equals it gets the selected mark
     * and no delete button. It is read once in the constructor, so a later preference change shows
     * only in a new adapter.
     */
    private String fontUsedName;
    /**
     * 存放正在下载的字体
     */
    public HashMap<Integer, String> fontNameMap = new HashMap<>();

    private FontsAdapter.OnItemClikListener mOnItemClikListener;

    public List<Font> getDataList() {
        return dataList;
    }

    /**
     * Appends without notifying, so the caller must refresh the RecyclerView afterward.
     */
    public void addDataList(List<Font> dataList) {
        this.dataList.addAll(dataList);
    }

    public void addDataList(Font data) {
        this.dataList.add(data);
    }

    public FontsAdapter(Context mContext) {
        this.mContext = mContext;
        fontUsedName = SharePreUtil.getFontUsedName();
        // isEmpty also covers null, and falling back to an empty string lets onBindViewHolder call
        // equals on it with no null check.
        if(TextUtils.isEmpty(fontUsedName)){
            fontUsedName = "";
        }
    }

    @Override
    public FontsAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.listviewfonts, parent, false);
        FontsAdapter.ViewHolder viewHolder = new FontsAdapter.ViewHolder(view);

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final FontsAdapter.ViewHolder holder, final int position) {
        final Font item = dataList.get(position);
        holder.tvFont2.setText(item.getName());

        // Each branch sets the visibility of the controls it uses because holders are recycled and
        // may still carry another row's state.
        if(!item.isExists()){
            holder.ivSelectFont.setVisibility(View.GONE);
            holder.btnDelete.setVisibility(View.GONE);
            holder.download1.setVisibility(View.VISIBLE);

            // The last dot-separated piece of lpath is taken as the extension. For example,
            // "fonts/a.ttf" splits into "fonts/a" and "ttf", so the font is saved as name plus
            // ".ttf"; with no dot, the whole lpath is used.
            final String[] arrs = item.getLpath().split("\\.");
            holder.download1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.download1.setVisibility(View.GONE);
                    holder.psv_progressBar1.setVisibility(View.VISIBLE);
                    String url = HttpUtil.fileUrl + item.getLpath();
                    // Downloads go to the app's private files directory under dfonts/, the same
                    // directory the delete handler uses.
                    final String path = mContext.getFilesDir().getPath() + "/dfonts/";
                    fontNameMap.put(position, path + item.getName() + "." + arrs[arrs.length - 1]);
                    OkHttpUtils.get().url(url).build().execute(new FileCallBack(path, item.getName() + "." + arrs[arrs.length - 1]) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.xzsb), Toast.LENGTH_SHORT).show();
                            holder.download1.setVisibility(View.VISIBLE);
                            holder.psv_progressBar1.setVisibility(View.GONE);
                            fontNameMap.remove(position);
                            // Removes any partial file so that a failed download leaves nothing
                            // under the font's name.
                            File tf = new File(path + item.getName() + "." + arrs[arrs.length - 1]);
                            if (tf.exists()) {
                                tf.delete();
                            }
                        }

                        @Override
                        public void inProgress(float progress, long total, int id) {
                            super.inProgress(progress, total, id);
                            // progress is a fraction from 0 to 1, and the int cast truncates, so
                            // 0.427 shows as 42 and "42%".
                            holder.psv_progressBar1.setProgress((int) (progress * 100));
                            holder.psv_progressBar1.setTvPro(((int) (progress * 100)) + "%");

                        }

                        @Override
                        public void onResponse(File response, int id) {
                            holder.psv_progressBar1.setVisibility(View.GONE);
                            holder.btnDelete.setVisibility(View.VISIBLE);
                            fontNameMap.remove(position);
                            // font is the same object as item, so the list entry is updated in
                            // place and the views are toggled directly without a notify call.
                            // After the rewrite, lpath is just the local file name, which keeps
                            // the extension that the delete handler splits off.
                            Font font = item;
                            font.setLpath(item.getName() + "." + arrs[arrs.length - 1]);
                            font.setExists(true);
                        }
                    });

                }
            });
        }else{
            holder.download1.setVisibility(View.GONE);
            if(fontUsedName.equals(item.getName())) {
                holder.ivSelectFont.setVisibility(View.VISIBLE);
                holder.btnDelete.setVisibility(View.GONE);
            }else{
                holder.ivSelectFont.setVisibility(View.GONE);
                holder.btnDelete.setVisibility(View.VISIBLE);
            }

        }

        // Set on every row, but the button is visible only for local fonts not in use, or after a
        // download finishes.
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] arrs = item.getLpath().split("\\.");
                final String path = mContext.getFilesDir().getPath() + "/dfonts/";
                File tpf = new File(path);
                if (!tpf.exists()) {
                    tpf.mkdir();
                }
                String pathP = path + item.getName() + "." + arrs[arrs.length - 1];
                // Removes by the position captured at bind time; notifyDataSetChanged then rebinds
                // every row, so each handler gets a fresh position.
                getDataList().remove(position);
                File file = new File(pathP);
                if(file.exists() ){
                    file.delete();
                }
                notifyDataSetChanged();
            }
        });

        // Listeners are attached only if one was set before this row was bound.
        if (mOnItemClikListener != null) {

            //如果设置了监听器,则重写
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position is read at click time rather than captured at bind time.
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClikListener.onItemClik(holder.itemView, layoutPosition);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClikListener.onItemLongClik(holder.itemView, layoutPosition);
                    // Returning false leaves the long press unconsumed, so the view's normal touch
                    // handling continues.
                    return false;
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    //添加点击事件
    public interface OnItemClikListener {
        void onItemClik(View view, int pos);

        void onItemLongClik(View view, int pos);
    }

    public void setItemClikListener(FontsAdapter.OnItemClikListener mOnItemClikListener) {
        this.mOnItemClikListener = mOnItemClikListener;
    }


    /**
     * Caches the row's child views once per inflated row, so binding does not repeat findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvFont2;
        private ImageView ivSelectFont;
        private Button btnDelete;

        private Button download1;


        private ProgressStateView psv_progressBar1;

        public ViewHolder(View view) {
            super(view);
            tvFont2 = (TextView) view.findViewById(R.id.tv_font2);
            download1 = (Button) view.findViewById(R.id.download1);
            ivSelectFont = (ImageView) view.findViewById(R.id.iv_select_font);
            btnDelete = (Button) view.findViewById(R.id.btn_delete);
            psv_progressBar1 =(ProgressStateView) view.findViewById(R.id.psv_progressBar1);

        }
    }
}
