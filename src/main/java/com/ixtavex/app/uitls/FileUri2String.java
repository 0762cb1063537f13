/*
 * Turns a Uri into a readable local path. A file Uri returns its own path. A content Uri first
 * tries the provider's _data column, and if that fails it copies the stream into the cache
 * directory under the reported display name. queryColumn runs one single-column query and returns
 * null on any provider error.
 */
package com.ixtavex.app.uitls;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把"用其他应用打开"传进来的 Uri 转成本地文件路径
 */
public class FileUri2String {

    /**
     * file:// 直接取路径;content:// 先查 _data 列,查不到(新系统/第三方应用的 FileProvider)就把内容复制到
     * 缓存目录,以原文件名保存后返回该路径。无法读取时返回 null
     */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        String data = queryColumn(resolver, uri, "_data");
        // The path is used only if this process can read it; otherwise the copy below is made.
        if (data != null && new File(data).canRead()) {
            return data;
        }
        String name = queryColumn(resolver, uri, OpenableColumns.DISPLAY_NAME);
        if (name == null) {
            // Without a display name, the last segment of the Uri's path is used as the file name.
            name = new File(uri.getPath()).getName();
        }
        // getName() keeps only the last segment, so a name containing slashes cannot place the
        // copy outside the cache directory. A later file with the same name overwrites the earlier
        // copy.
        File out = new File(context.getCacheDir(), new File(name).getName());
        try (InputStream in = resolver.openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            // openInputStream can return null, and by this point the output file has already been
            // created empty.
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1.
            while ((len = in.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
            return out.getPath();
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String queryColumn(ContentResolver resolver, Uri uri, String column) {
        // Try-with-resources skips closing a null resource, so a null cursor from query needs no
        // extra check.
        try (Cursor cursor = resolver.query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                // getColumnIndex returns -1 when the provider leaves the column out.
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (RuntimeException e) {
            // 有的提供者不认识 _data 列,会抛异常
        }
        return null;
    }
}
