/*
 * Finds files by suffix under external storage. readFile starts a background thread that walks the
 * tree depth-first through scan and collects FileBean name and path pairs into one list. It then
 * hands the finished list to the callback on the activity's UI thread.
 */
package com.ixtavex.app.uitls;

import android.app.Activity;
import android.os.Environment;

import com.ixtavex.app.module.edit.bean.FileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 扫描本地存储中的文件
 */
public class LocalFileTool {
    /** Excel 文件后缀 */
    public static final String[] excelType = {".xls", ".xlsx"};

    /**
     * Receives the matches only after the whole walk is done; an empty list means either nothing
     * matched or storage could not be listed.
     */
    public interface IReadCallBack {
        void callBack(List<FileBean> list);
    }

    /**
     * 在子线程里遍历外部存储(跳过隐藏目录),找出后缀为 suffixes 之一的文件,在主线程回调
     */
    public static void readFile(final String[] suffixes, final Activity activity, final IReadCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<FileBean> list = new ArrayList<>();
                scan(Environment.getExternalStorageDirectory(), suffixes, list);
                // The callback is posted only after scan returns, so the list is never read while
                // the worker thread is still adding to it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.callBack(list);
                    }
                });
            }
        }).start();
    }

    private static void scan(File dir, String[] suffixes, List<FileBean> list) {
        File[] files = dir.listFiles();
        // listFiles returns null for unreadable paths and for non-directories, and such entries
        // are skipped without any report.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Names that start with a dot are skipped, for folders and files alike, so hidden
            // folders are never entered.
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                scan(file, suffixes, list);
                continue;
            }
            // Only the name is lowered, so suffixes must be given in lower case; e.g. "Data.XLSX"
            // matches ".xlsx" but would not match ".XLSX".
            String name = file.getName().toLowerCase(Locale.ROOT);
            for (String suffix : suffixes) {
                if (name.endsWith(suffix)) {
                    list.add(new FileBean(file.getName(), file.getPath()));
                    // Stopping at the first matching suffix adds each file at most once.
                    break;
                }
            }
        }
    }
}
