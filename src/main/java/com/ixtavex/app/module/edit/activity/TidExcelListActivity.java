/*
 * Shows the .xls files in ExcelUtil.getExcelDir() as a plain list and opens a tapped one in
 * another app. initData reads the folder into fileNames, which is the ArrayAdapter's own backing
 * list, so refilling that list and notifying updates the rows. initViews must run before initData,
 * because initData calls notifyDataSetChanged on the adapter that initViews creates. A tap
 * rebuilds the file from the same folder and the name at that position, then hands it out through
 * a FileProvider content URI.
 */
package com.ixtavex.app.module.edit.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtavex.app.R;
import com.ixtavex.app.base.BaseActivity;
import com.ixtavex.app.uitls.ExcelUtil;
import com.ixtavex.app.uitls.ToastUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Lists the RFID TID .xls files the print screen saves (through ExcelUtil, in its folder), newest
 * first, and opens a tapped one with the phone's viewer for Excel files.
 */
public class TidExcelListActivity extends BaseActivity {
    /**
     * Backing list of the adapter, kept as one instance and changed in place; its order is the
     * order shown and the order item positions index into.
     */
    private final List<String> fileNames = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_tid_excel_list;
    }

    @Override
    protected int getShowStatusBarRootID() {
        return R.id.ll_tid_excel_list;
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_break_title)).setText(R.string.tid_excel_list_title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView lvFiles = findViewById(R.id.lv_tid_excel_files);
        // The empty view replaces the list whenever fileNames has no entries, for example when the
        // folder is missing or holds no .xls files.
        lvFiles.setEmptyView(findViewById(R.id.tv_tid_excel_empty));
        adapter = new ArrayAdapter<>(this, R.layout.listview_item_tid_excel, R.id.tv_tid_excel_name, fileNames);
        lvFiles.setAdapter(adapter);
        lvFiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes fileNames directly, which is valid because the adapter was
                // built on this same list.
                openFile(new File(ExcelUtil.getExcelDir(), fileNames.get(position)));
            }
        });
    }

    @Override
    protected void initData() {
        // File.list returns null when the folder does not exist or cannot be read. The filter
        // compares the lowercased name, so "A.XLS" is listed as well as "a.xls".
        String[] names = new File(ExcelUtil.getExcelDir()).list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.toLowerCase().endsWith(".xls");
            }
        });
        // Clearing first means a repeat call replaces the rows instead of appending duplicates.
        fileNames.clear();
        if (names != null) {
            // Names are "yyyy-MM-dd HH:mm:ss.xls", so reverse name order is newest first.
            Arrays.sort(names, Collections.<String>reverseOrder());
            fileNames.addAll(Arrays.asList(names));
        }
        // Needed because the list was changed behind the adapter's back; without it the rows stay
        // stale.
        adapter.notifyDataSetChanged();
    }

    private void openFile(File file) {
        // The authority string must match the provider declared for this app, and the file must
        // lie under one of its configured paths, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, "com.ixtavex.app.fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.ms-excel");
        // Grants the receiving app read access to this one content URI; without it the viewer
        // cannot open the file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(this, getString(R.string.tid_excel_no_viewer));
        }
    }
}
