/*
 * Shows a picker dialog, 327 dp wide, that lists strings in a RecyclerView with a divider between
 * rows. Tapping a row closes the dialog and reports the view and position to the optional
 * listener. Tapping outside also closes it, with no callback.
 */
package com.ixtavex.app.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.ixtavex.app.R;
import com.ixtavex.app.module.home.adapter.HomeMyAdapter;
import com.ixtavex.app.uitls.DpUtil;
import com.ixtavex.app.uitls.RecycleViewDivider;

import java.util.ArrayList;

public class DialogUtils4 {
    private final MyDialog dialog;
    public DialogUtils4(Context context, final ArrayList<String> listData, final OnItemClick listener) {
        // The height handed to MyDialog is chosen from the item count before the dialog is built.
        int height=0;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_cancel_default4, null);
        // With more than 8 entries (9 or more) the height is fixed at 434 dp. With 8 or fewer
        // entries, or a null list, 0 is passed instead.
        if(listData !=null && listData.size()>8){
            height=DpUtil.dip2px(context,434);
        }else {
            height=0;
        }
        dialog = new MyDialog(context, DpUtil.dip2px(context,327),height,view, R.style.dialog);
        dialog.setCanceledOnTouchOutside(true);
        RecyclerView recyclerView=view.findViewById(R.id.rv_recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Each row gets a divider 1 dp thick, converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new RecycleViewDivider(
                context, LinearLayoutManager.HORIZONTAL,DpUtil.dip2px(context,1), 0xffE5E5E5 ));
        DialogUtilsAdapter adapter = new DialogUtilsAdapter(context, listData);
        recyclerView.setAdapter(adapter);
        adapter.setItemClikListener(new HomeMyAdapter.OnItemClikListener() {
            @Override
            public void onItemClik(View view, int viewPosition) {
                // The dialog is dismissed before the listener runs, so the listener can open a new
                // screen or dialog without this one staying on top.
                dialog.dismiss();
                if (listener != null) {
                    listener.onItemClick(view,viewPosition);
                }
            }

            // Long presses on rows are ignored.
            @Override
            public void onItemLongClik(View view, int viewPosition) {

            }
        });

        dialog.show();
    }
    public interface  OnItemClick{
        void onItemClick(View view,int position);
    }
}
