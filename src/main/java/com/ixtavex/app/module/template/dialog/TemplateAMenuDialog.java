/*
 * Full-screen dialog where the user toggles any number of classifications, kept as row positions
 * in the adapter's positionSet. Confirm gathers the children of every selected row, saves the
 * selected ids through SharePreUtil and hands the children to the listener. Close, tapping
 * rl_template and back instead rebuild positionSet from the saved ids, discarding unconfirmed
 * toggles. setData only appends rows and leaves the selection as it is.
 */
package com.ixtavex.app.module.template.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ixtavex.app.R;
import com.ixtavex.app.module.template.adapter.TemplateAMenuAdapter;
import com.ixtavex.app.module.template.bean.TemplateClassificationGet;
import com.ixtavex.app.uitls.DpUtil;
import com.ixtavex.app.uitls.RecycleViewDivider;
import com.ixtavex.app.uitls.SharePreUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 模板收藏夹
 */

public class TemplateAMenuDialog extends AlertDialog implements View.OnClickListener {

    private View rootview;
    public TemplateAMenuDialogInterface mListener;
    RecyclerView rvRecyclerView;

    public TemplateAMenuAdapter templateAMenuAdapter;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_shut_down:
            case R.id.rl_template:
                fallbackStatus();
                TemplateAMenuDialog.this.dismiss();
                break;
            case R.id.tv_sure:
                // With no listener, confirm just dismisses, and the selection is not saved.
                if (mListener != null) {


                    ArrayList<TemplateClassificationGet.DataBean.ChildrenBeanX> choiceArray = new ArrayList();

                    HashSet<String> dataBeanSet = new HashSet();
                    // HashSet iteration order is unspecified, so children come out in no fixed row
                    // order; e.g. selected {2, 0} may list row 2's children first.
                    for (Integer index : templateAMenuAdapter.positionSet) {
                        TemplateClassificationGet.DataBean dataBean = templateAMenuAdapter.getDataList().get(index);
                        // addAll throws if a selected row's children list is null.
                        choiceArray.addAll(dataBean.getChildren());
                        dataBeanSet.add(templateAMenuAdapter.getDataList().get(index).getClassification_id());
                    }
                    // Ids rather than positions are saved, so the choice still holds if rows are
                    // reloaded in another order; fallbackStatus maps them back to positions.
                    SharePreUtil.setPersonalClassification(dataBeanSet);

                    mListener.onItemClick(choiceArray);
                }
                TemplateAMenuDialog.this.dismiss();
                break;
        }
    }

    /**
     * Clears the selection, then re-adds each row whose id is in the saved set; e.g. saved
     * {"a","c"} over rows [a, b, c] gives {0, 2}. A null saved set leaves nothing selected.
     */
    void fallbackStatus() {
        Set<String> personalClassification = SharePreUtil.getPersonalClassification();
        templateAMenuAdapter.positionSet.clear();
        for (int i = 0; i < templateAMenuAdapter.getItemCount(); i++) {
            if (personalClassification != null && personalClassification.contains(templateAMenuAdapter.getDataList().get(i).getClassification_id())) {
                templateAMenuAdapter.positionSet.add(i);
            }
        }
        templateAMenuAdapter.notifyDataSetChanged();
    }

    public TemplateAMenuDialog(Context context, TemplateAMenuDialogInterface listener) {
        super(context, R.style.myDialog);
        this.mListener = listener;
        // Inflated in the constructor rather than in onCreate, so setData can fill the list before
        // the dialog is first shown.
        rootview = LayoutInflater.from(context).inflate(R.layout.dialog_template_a_menu, null, false);
        rvRecyclerView = rootview.findViewById(R.id.rv_recycler_view);
        rootview.findViewById(R.id.tv_shut_down).setOnClickListener(this);
        rootview.findViewById(R.id.tv_sure).setOnClickListener(this);
        rootview.findViewById(R.id.rl_template).setOnClickListener(this);
        initRecyclerView();
    }

    private void initRecyclerView() {
        rvRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        rvRecyclerView.addItemDecoration(new RecycleViewDivider(
                getContext(), LinearLayoutManager.HORIZONTAL, DpUtil.dip2px(getContext(), 1), 0xFFDDDDDD));

        templateAMenuAdapter = new TemplateAMenuAdapter(getContext());
        rvRecyclerView.setAdapter(templateAMenuAdapter);

        templateAMenuAdapter.setItemClikListener(new TemplateAMenuAdapter.OnItemClikListener() {
            @Override
            public void onItemClik(View view, int pos) {
                if (templateAMenuAdapter.positionSet.contains(pos)) {
                    // pos is boxed to Integer, and Set has no index-based remove, so this removes
                    // the value pos.
                    templateAMenuAdapter.positionSet.remove(pos);
                } else {
                    templateAMenuAdapter.positionSet.add(pos);
                }
                templateAMenuAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClik(View view, int pos) {

            }
        });
    }

    /**
     * Repeated calls append duplicate rows, and existing positions in positionSet may then point
     * at different data.
     */
    public void setData(List<TemplateClassificationGet.DataBean> dataBeans) {
        if (dataBeans != null) {
            templateAMenuAdapter.getDataList().addAll(dataBeans);
        }
        templateAMenuAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(rootview);
        setCancelable(true);/* 设置点击返回键取消 */
        setCanceledOnTouchOutside(false);/* 设置点击屏幕不可取消 */
    }

    @Override
    public void onBackPressed() {
        // Restores the saved selection before the dialog is cancelled.
        fallbackStatus();
        super.onBackPressed();
    }

    public void showDialog() {

        // Returns early so a second call does not re-apply window settings while the dialog is
        // showing.
        if (this.isShowing()) {
            return;
        }
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        this.show();
        // Size attributes are applied after show(), which runs onCreate and installs the content
        // view; zeroing the decor padding lets the content reach the screen edges.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
    }

    /**
     * Receives the children of every selected row on confirm, and an empty list when nothing is
     * selected.
     */
    public interface TemplateAMenuDialogInterface {
        void onItemClick(ArrayList<TemplateClassificationGet.DataBean.ChildrenBeanX> choiceArray);
    }


}
