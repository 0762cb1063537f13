/*
 * Shows the user's uploaded Excel files, loaded from the server, with pull-to-refresh, delete per
 * row, and a button that opens LocalExcelFileActivity to pick a file for upload. Choosing a listed
 * file fetches its parsed rows, and uploading a local file returns its parsed rows in the
 * response. In both cases the rows are copied into one of two static lists chosen by the "type"
 * extra, then the file name goes back to the caller as RESULT_OK and the screen finishes. List,
 * fetch and delete all post method "excel.get" and differ only in the "type" parameter: 2 lists, 0
 * fetches and 1 deletes. The view fields are assigned by ExcelListActivity_ViewBinding, which also
 * routes the back and local-file buttons to onViewClicked.
 */
package com.ixtavex.app.module.edit.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ixtavex.app.R;
import com.ixtavex.app.api.CacheKey;
import com.ixtavex.app.api.HttpUtil;
import com.ixtavex.app.base.BaseActivity;
import com.ixtavex.app.bean.NoDataBean;
import com.ixtavex.app.dialog.NewProgressDialog;
import com.ixtavex.app.module.edit.adapter.ExcelListAdapter;
import com.ixtavex.app.module.edit.bean.AnalysisExcel;
import com.ixtavex.app.module.edit.bean.GetExcelList;
import com.ixtavex.app.module.edit.newlabel.DrawArea;
import com.ixtavex.app.uitls.DpUtil;
import com.ixtavex.app.uitls.RecycleViewDivider;
import com.ixtavex.app.uitls.ReturnCodeUtils;
import com.ixtavex.app.uitls.SharePreUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.HashMap;

/**
 * excel模板列表
 */

public class ExcelListActivity extends BaseActivity {

    /**
     * Assigned by the binding class and set back to null by its unbind.
     */
    TextView tvBreakTitle;
    RecyclerView rvRecyclerView;
    SmartRefreshLayout srlSmartRefreshLayout;

    /**
     * Its data list is the list that click positions index into and that delete and refresh
     * change.
     */
    private ExcelListAdapter excelListAdapter;
    /**
     * Shows the parsing text while sheet rows are fetched or uploaded.
     */
    private NewProgressDialog newProgressDialog;
    /**
     * Plain dialog used while the list loads and while a row is deleted.
     */
    private NewProgressDialog newProgressDialog1;
    /**
     * Picks where parsed rows go: 1 writes TemplateAttributeActivity.excelDataSource, and any
     * other value, including the default 0 when the extra is absent, writes
     * DrawArea.dragView.lb.excelDataSource.
     */
    private int type;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_excel_list;
    }

    @Override
    protected int getShowStatusBarRootID() {
        return R.id.ll_excel_list;
    }

    @Override
    protected void initViews() {
        tvBreakTitle.setText(R.string.excel_file);
        initRecyclerView();
        newProgressDialog = new NewProgressDialog(this, getString(R.string.parsing_data));
        newProgressDialog1 = new NewProgressDialog(this);
        type = getIntent().getIntExtra("type", 0);
    }

    private void initRecyclerView() {
        // 设置布局样式
        rvRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 添加分割线
        rvRecyclerView.addItemDecoration(new RecycleViewDivider(this,
                RecyclerView.HORIZONTAL, DpUtil.dip2px(this, 1), 0xffe5e5e5));
        excelListAdapter = new ExcelListAdapter(getActivity(), new ExcelListAdapter.OnItemDeleteClickListener() {
            @Override
            public void onItemDeleteClickListener(int position) {
                // The row's position and server id are both captured at tap time, and deleteExcel
                // removes the row by that position once the server confirms.
                deleteExcel(position, excelListAdapter.getDataList().get(position).getExcel_id());
            }
        });
        rvRecyclerView.setAdapter(excelListAdapter);

        // Load-more is turned off because the whole list comes in one response, so only
        // pull-to-refresh applies.
        srlSmartRefreshLayout.setEnableAutoLoadMore(true);
        srlSmartRefreshLayout.setEnableLoadMore(false);
        srlSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // getExcelList ends the refresh animation itself in both of its callbacks, and at
                // once when there is no session.
                getExcelList();
                refreshLayout.resetNoMoreData();
                refreshLayout.finishLoadMore();
            }
        });

        excelListAdapter.setItemClikListener(new ExcelListAdapter.OnItemClikListener() {
            @Override
            public void onItemClik(View view, int position) {
                // The name is passed along only so it can be returned as the result; the id
                // selects the rows to fetch.
                getExcelItem(excelListAdapter.getDataList().get(position).getExcel_name(), excelListAdapter.getDataList().get(position).getExcel_id());
            }

            @Override
            public void onItemLongClik(View view, int position) {

            }
        });
    }

    /**
     * Asks the server to delete with type "1". Only code "0" removes the row locally; any other
     * code shows the server's code and description, an empty or unparsable body shows a generic
     * message, and a network failure is only logged.
     */
    void deleteExcel(int position, int excelId) {
        newProgressDialog1.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "excel.get");
        params.put("type", "1");  // 1删除 0获取
        params.put("excelId", "" + excelId);
        HttpUtil.post(getActivity(), params, "", new HttpUtil.HttpPostCallBack() {
            @Override
            public void callBackWhenSuccess(String str) {
                if (newProgressDialog1 != null) {
                    newProgressDialog1.dismiss();
                }
                if (!TextUtils.isEmpty(str)) {
                    NoDataBean httpBaseBean = gson.fromJson(str, NoDataBean.class);
                    if (httpBaseBean != null) {
                        if ("0".equals(httpBaseBean.getCode())) {
                            excelListAdapter.getDataList().remove(position);
                            excelListAdapter.notifyDataSetChanged();
                        } else {
                            ReturnCodeUtils.show(getActivity(), httpBaseBean.getCode(), httpBaseBean.getDesc());
                        }
                    } else {
                        ReturnCodeUtils.show(getActivity());
                    }
                } else {
                    ReturnCodeUtils.show(getActivity());
                }
            }

            @Override
            public void callBackWhenFail(String message) {
                if (newProgressDialog1 != null) {
                    newProgressDialog1.dismiss();
                }
                Log.i("xxxxxx", message);
            }
        });
    }

    /**
     * Fetches one file's parsed rows with type "0", using HttpUtil's cached variant under
     * EXCEL_GET_ITEM. Success here means a non-null data field regardless of code; when data is
     * null the server's code and description are shown and the screen stays open.
     */
    void getExcelItem(String name, int excelId) {
        newProgressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "excel.get");
        params.put("type", "0");  // 1删除 0获取
        params.put("excelId", "" + excelId);
        HttpUtil.post(getActivity(), true, true, CacheKey.EXCEL_GET_ITEM, params, "", new HttpUtil.HttpPostCallBack() {
            @Override
            public void callBackWhenSuccess(String str) {
                if (newProgressDialog != null) {
                    newProgressDialog.dismiss();
                }
                if (!TextUtils.isEmpty(str)) {
                    AnalysisExcel httpBaseBean = gson.fromJson(str, AnalysisExcel.class);
                    if (httpBaseBean != null) {
                        if (httpBaseBean.getData() != null) {
                            if (type == 1) {
                                // Clearing before addAll replaces the previous sheet's rows
                                // instead of appending to them.
                                TemplateAttributeActivity.excelDataSource.clear();
                                TemplateAttributeActivity.excelDataSource.addAll(httpBaseBean.getData());
                            } else {
                                DrawArea.dragView.lb.excelDataSource.clear();
                                DrawArea.dragView.lb.excelDataSource.addAll(httpBaseBean.getData());
                            }
                            // Only the name travels in the result intent; the rows reach the
                            // caller through the static list filled above.
                            Intent intent = new Intent();
                            intent.putExtra("name", name);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            ReturnCodeUtils.show(getActivity(), httpBaseBean.getCode(), httpBaseBean.getDesc());
                        }
                    } else {
                        ReturnCodeUtils.show(getActivity());
                    }
                } else {
                    ReturnCodeUtils.show(getActivity());
                }
            }

            @Override
            public void callBackWhenFail(String message) {
                if (newProgressDialog != null) {
                    newProgressDialog.dismiss();
                }
                // A fetch failure is only logged and shows nothing to the user.
                Log.i("xxxxxx", message);
            }
        });
    }

    @Override
    protected void initData() {
        getExcelList();
    }

    /**
     * 获取已上传的Excel列表
     */
    void getExcelList() {
        // Without a session id no request is made; the refresh animation is stopped and the
        // current list is left as it is.
        if (TextUtils.isEmpty(SharePreUtil.getSessionId())) {
            srlSmartRefreshLayout.finishRefresh();
            return;
        }
        newProgressDialog1.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "excel.get");
        // Type "2" lists every file stored for this user id.
        params.put("type", "2");
        params.put("userId", SharePreUtil.getUserId());
        HttpUtil.post(getActivity(), true, true, CacheKey.EXCEL_GET_LIST, params, "", new HttpUtil.HttpPostCallBack() {
            @Override
            public void callBackWhenSuccess(String str) {
                srlSmartRefreshLayout.finishRefresh();
                newProgressDialog1.dismiss();
                if (!TextUtils.isEmpty(str)) {
                    GetExcelList httpBaseBean = gson.fromJson(str, GetExcelList.class);
                    if (httpBaseBean != null) {
                        // The list is replaced only when the code is "0" and data is present; any
                        // other response keeps the old rows and shows no message.
                        if ("0".equals(httpBaseBean.getCode()) && httpBaseBean.getData() != null) {
                            excelListAdapter.getDataList().clear();
                            excelListAdapter.addDataList(httpBaseBean.getData());
                            excelListAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void callBackWhenFail(String message) {
                srlSmartRefreshLayout.finishRefresh();
                newProgressDialog1.dismiss();
            }
        });
    }

    /**
     * Only request 111, the local file picker, with RESULT_OK starts an upload; the "name" and
     * "path" extras are the ones LocalExcelFileActivity puts in its result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 111) {
                analysisExcel(data.getStringExtra("name"), data.getStringExtra("path"));
            }
        }
    }

    /**
     * Uploads the chosen file to "/excel" along with the user id through HttpUtil.postFile. The
     * response is handled like getExcelItem's, but a failure here shows the generic message
     * instead of only logging.
     */
    void analysisExcel(String name, String path) {
        newProgressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", SharePreUtil.getUserId());
        HttpUtil.postFile(getActivity(), params, "/excel", name, new File(path), new HttpUtil.HttpPostCallBack() {
            @Override
            public void callBackWhenSuccess(String str) {
                if (newProgressDialog != null) {
                    newProgressDialog.dismiss();
                }
                if (!TextUtils.isEmpty(str)) {
                    AnalysisExcel httpBaseBean = gson.fromJson(str, AnalysisExcel.class);
                    if (httpBaseBean != null) {
                        if (httpBaseBean.getData() != null) {
                            if (type == 1) {
                                TemplateAttributeActivity.excelDataSource.clear();
                                TemplateAttributeActivity.excelDataSource.addAll(httpBaseBean.getData());
                            } else {
                                DrawArea.dragView.lb.excelDataSource.clear();
                                DrawArea.dragView.lb.excelDataSource.addAll(httpBaseBean.getData());
                            }
                            Intent intent = new Intent();
                            intent.putExtra("name", name);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            ReturnCodeUtils.show(getActivity(), httpBaseBean.getCode(), httpBaseBean.getDesc());
                        }
                    } else {
                        ReturnCodeUtils.show(getActivity());
                    }
                } else {
                    ReturnCodeUtils.show(getActivity());
                }
            }

            @Override
            public void callBackWhenFail(String message) {
                if (newProgressDialog != null) {
                    newProgressDialog.dismiss();
                }
                ReturnCodeUtils.show(getActivity());
            }
        });
    }

    /**
     * Reached through the binding class's listeners for the back button and the local-file button.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_search_local_files:
                // Request code 111 must match the check in onActivityResult, or the picked file is
                // never uploaded.
                startActivityForResult(new Intent(this, LocalExcelFileActivity.class), 111);
                break;
            default:
                break;
        }
    }
}
