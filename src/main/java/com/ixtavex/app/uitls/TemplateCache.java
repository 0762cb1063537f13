/*
 * Stores template strings as Java-serialized objects, one file per uuid in a TemplateCache folder
 * under the app's internal files directory. saveTemplate creates the folder and file when needed
 * and overwrites the content, while getTemplateData and getTemplateDataList read files back into
 * strings. The two delete methods remove either one uuid's file or every file in the folder. All
 * methods share the static path, so the application instance must exist before this class is first
 * used.
 */
package com.ixtavex.app.uitls;

import android.util.Log;

import com.ixtavex.app.base.PrintApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class TemplateCache {

    /**
     * Resolved once, when the class is initialized, from PrintApplication.getInstance().
     */
    static File path = PrintApplication.getInstance().getFilesDir();

    /**
     * 读取本地模板
     */
    public static String getTemplateData(String uuid) {
        Log.e("wxf", "开始从本地缓存获取数据");
        Log.e("wxf", path.getAbsolutePath());
        // The name is the uuid plus ".config", matching saveTemplate; uuid "ab12" maps to
        // <filesDir>/TemplateCache/ab12.config.
        File file = new File(path + "/TemplateCache/" + uuid + ".config");
        file.getAbsolutePath();//获得文件的绝对路径
        Log.e("wxf", file.getAbsolutePath());
        if (file.exists()) {
            Object temData = "";
            try {
                Log.e("wxf", "从本地加载数据");
                try (FileInputStream fis = new FileInputStream(file)) {
                    ObjectInputStream ois = new ObjectInputStream(fis);
                    temData = ois.readObject();
                    ois.close();
                }
                // String.valueOf turns the stored object into text; a stored null comes back as
                // "null".
                return String.valueOf(temData);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("wxf", "获取数据异常"+e.toString());
            }
        }
        // Both a missing file and a failed read end here, so callers cannot tell them apart.
        return "";
    }

    public static boolean deleteTemplateData(String uuid) {
        File file = new File(path + "/TemplateCache/" + uuid + ".config");
        if (file.exists()) {

            return file.delete();
        }
        // A missing file counts as deleted; false only when an existing file could not be removed.
        return true;
    }

    public static void deleteTemplateDataAll() {

        File file = new File(path + "/TemplateCache/");
        if (file.exists()) {
            File[] f = file.listFiles();
            // Removes only the entries in the folder; the folder itself is kept for later saves.
            for (File file1 : f) {
                file1.delete();
            }

        }

    }

    public static ArrayList<String> getTemplateDataList() {
        ArrayList<String> temDataList = new ArrayList<>();

        File file = new File(path + "/TemplateCache/");
        if (file.exists()) {
            // Every file in the folder is read regardless of its extension, in the order listFiles
            // returns them.
            for (File f : file.listFiles()) {
                Object temData="";
                try {
                    Log.e("wxf", "从本地加载数据");
                    try (FileInputStream fis = new FileInputStream(f)) {
                        ObjectInputStream ois = new ObjectInputStream(fis);
                        temData = ois.readObject();
                        ois.close();
                    }
                    // A file that fails to read is skipped, so the list can be shorter than the
                    // file count.
                    temDataList.add(String.valueOf(temData));
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e("wxf", "获取数据异常"+e.toString());
                }
            }

        }
        return temDataList;
    }

    /**
     * 保存模板
     */
    public static boolean saveTemplate(String templateData, String uuid) {
        Log.e("wxf", "开始缓存数据到本地");
        File file = new File(path + "/TemplateCache/");
        if (!file.exists()) {
            file.mkdirs();//创建文件夹
        }
        File file1 = new File(path + "/TemplateCache/" + uuid + ".config");
        try {
            if (!file1.exists()) {
                file1.createNewFile();
            }

            // Opening with append false truncates the file, so a shorter template fully replaces a
            // longer one.
            try (FileOutputStream fos = new FileOutputStream(file1, false)) {

                ObjectOutputStream oos = new ObjectOutputStream(fos);
                // 使用writeObject方法把模板数据写入到文件

                oos.writeObject(templateData);
                oos.flush();
                oos.close();
            }
            // Reached only after the object has been written and flushed.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("wxf", "缓存数据异常"+e.toString());
            return false;
        }
    }
}
