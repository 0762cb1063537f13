/*
 * Lists Excel files found on device storage and returns the tapped file's name and path to the
 * caller as RESULT_OK, then finishes. Both the first load and every pull-to-refresh go through
 * getPermissions: when READ_EXTERNAL_STORAGE is held, getFiles reads the files, and otherwise
 * EasyPermissions asks for it with request code 102. The system result is forwarded to
 * EasyPermissions, which calls back onPermissionsGranted or onPermissionsDenied. Every path that
 * starts a refresh ends it in the read callback or on denial.
 */
package com.ixtavex.app.module.edit.activity;

import android.Manifest;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixtavex.app.R;
import com.ixtavex.app.base.BaseActivity;
import com.ixtavex.app.module.edit.adapter.LocalExcelFileAdapter;
import com.ixtavex.app.module.edit.bean.FileBean;
import com.ixtavex.app.uitls.DpUtil;
import com.ixtavex.app.uitls.LocalFileTool;
import com.ixtavex.app.uitls.RecycleViewDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 本地excel文件列表
 */

public class LocalExcelFileActivity extends BaseActivity implements
        EasyPermissions.PermissionCallbacks {


    TextView tvBreakTitle;
    RecyclerView rvRecyclerView;
    SmartRefreshLayout srlSmartRefreshLayout;

    /**
     * Holds the FileBean rows that click positions index into.
     */
    private LocalExcelFileAdapter localExcelFileAdapter;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_local_excel_file;
    }

    @Override
    protected int getShowStatusBarRootID() {
        return R.id.ll_local_excel_file;
    }

    @Override
    protected void initViews() {
        tvBreakTitle.setText(R.string.local_excel_file);
        initRecyclerView();
    }

    private void initRecyclerView() {
        // 设置布局样式
        rvRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 添加分割线
        rvRecyclerView.addItemDecoration(new RecycleViewDivider(this,
                RecyclerView.HORIZONTAL, DpUtil.dip2px(this, 1), 0xffe5e5e5));
        localExcelFileAdapter = new LocalExcelFileAdapter(getActivity());
        rvRecyclerView.setAdapter(localExcelFileAdapter);

        srlSmartRefreshLayout.setEnableAutoLoadMore(true);
        srlSmartRefreshLayout.setEnableLoadMore(false);
        srlSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Load-more is disabled, so these calls only reset state; the refresh animation
                // itself ends in getFiles or onPermissionsDenied.
                refreshLayout.finishLoadMore();
                refreshLayout.resetNoMoreData();
                getPermissions();
            }
        });

        localExcelFileAdapter.setItemClikListener(new LocalExcelFileAdapter.OnItemClikListener() {
            @Override
            public void onItemClik(View view, int position) {
                FileBean fileBean = localExcelFileAdapter.getDataList().get(position);
                Intent intent = new Intent();
                // ExcelListActivity.onActivityResult reads the "name" and "path" keys.
                intent.putExtra("name", fileBean.getName());
                intent.putExtra("path", fileBean.getPath());
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onItemLongClik(View view, int position) {

            }
        });
    }

    @Override
    protected void initData() {
        getPermissions();
    }

    private void getPermissions() {
        String[] neededPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
        boolean hasPermissions = EasyPermissions.hasPermissions(this, neededPermissions);
        // When the permission is missing, the request uses code 102, the only code
        // onPermissionsGranted acts on.
        if (hasPermissions) {
            getFiles();
            return;
        }
        // 未获得权限
        EasyPermissions.requestPermissions(
                this,
                this.getString(R.string.sd_card_read_and_write_permissions),
                102,
                neededPermissions
        );
    }

    private void getFiles() {
        // 读取本地的Excel文件
        LocalFileTool.readFile(LocalFileTool.excelType, this, new LocalFileTool.IReadCallBack() {
            @Override
            public void callBack(List<FileBean> list) {
                // 读取完成后刷新列表
                srlSmartRefreshLayout.finishRefresh();
                // Clearing first makes each read replace the rows instead of appending duplicates.
                localExcelFileAdapter.getDataList().clear();
                localExcelFileAdapter.addDataList(list);
                localExcelFileAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions so it can call this activity's granted or denied
        // callback.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only the storage request made by getPermissions triggers a reload.
        if (requestCode == 102)
            getFiles();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Denial only stops the refresh animation, and the list keeps whatever it showed before,
        // which is empty on first launch.
        srlSmartRefreshLayout.finishRefresh();

    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
