package com.ixtavex.app.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Shares a template as a file: savelabel writes the template JSON, sendfile hands the file to the
 * system share sheet (WeChat, mail, ...). The receiving app opens it with SplashActivity (.puty).
 */
public class Shareuitls {

    /**
     * Writes json to cacheDir/share/fileName.
     *
     * @return the file's path, or null if it could not be written
     */
    public static String savelabel(Context context, String json, String fileName) {
        File dir = new File(context.getCacheDir(), "share");
        File file = new File(dir, fileName);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            writer.write(json);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    /** Opens the share chooser for the file at path (through the app's FileProvider). */
    public static void sendfile(Context context, String path) {
        if (path == null) {
            return;
        }
        Uri uri = FileProvider.getUriForFile(context, "com.ixtavex.app.fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/octet-stream");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, new File(path).getName());
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
