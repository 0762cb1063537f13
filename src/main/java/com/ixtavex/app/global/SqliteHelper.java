/*
 * Keeps labels in one SQLite table through static methods, all reaching one lazily built,
 * process-wide helper. Reads map each row to a LabelModel by column name, and Save writes by id,
 * stamping savetime so the list query can sort by last save.
 */
package com.ixtavex.app.global;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixtavex.app.base.PrintApplication;
import com.ixtavex.app.view.stv.core.LabelModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The SQLite store of labels in the old format (view.stv.core.LabelModel), kept so that the
 * one-time migration in MainActivity can read them into the template cache.
 */
public class SqliteHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "label.db";
    private static final String TABLE = "label";
    /**
     * Created on the first db() call, under that method's lock.
     */
    private static SqliteHelper instance;

    private SqliteHelper(Context context) {
        // Fixes the database file name and schema version 1; a null cursor factory gives the
        // platform's default cursors.
        super(context, DB_NAME, null, 1);
    }

    /**
     * Synchronized so two threads cannot build two helpers. It uses the application object as
     * context, so no Activity is retained. getWritableDatabase creates the file and runs onCreate
     * on first open, and later calls return the helper's already open database.
     */
    private static synchronized SQLiteDatabase db() {
        if (instance == null) {
            instance = new SqliteHelper(PrintApplication.getInstance());
        }
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column names here must match those read() looks up. Columns with DEFAULT take it on
        // insert when Save leaves them out; background_image and preview_image have none and stay
        // NULL.
        db.execSQL("CREATE TABLE " + TABLE + " (lid TEXT PRIMARY KEY, template_name TEXT, content TEXT,"
                + " background_image TEXT, width REAL, height REAL, base64 TEXT, preview_image TEXT,"
                + " print_direction TEXT DEFAULT '0', paper_type INTEGER DEFAULT 2, client_type TEXT DEFAULT '1',"
                + " adaptation_model INTEGER DEFAULT 0, cableLabel INTEGER DEFAULT 0, tailDirection INTEGER DEFAULT 0,"
                + " tailLength REAL DEFAULT 0, state INTEGER DEFAULT 0, savetime INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Number of stored labels. */
    public static int GetCount() {
        Cursor cursor = db().rawQuery("SELECT COUNT(*) FROM " + TABLE, null);
        try {
            // COUNT(*) always yields one row; the 0 branch only guards an empty cursor.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * All stored labels, oldest first when order is 1 and newest first otherwise (by last save).
     */
    public static List<LabelModel> GetLabelInfos(int order) {
        List<LabelModel> list = new ArrayList<>();
        // A null column list selects every column, which read() needs. Any order other than 1,
        // such as 0 or 2, sorts DESC.
        Cursor cursor = db().query(TABLE, null, null, null, null, null, "savetime " + (order == 1 ? "ASC" : "DESC"));
        try {
            while (cursor.moveToNext()) {
                list.add(read(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** The label with this id, or null. */
    public static LabelModel GetLabelInfo(String lid) {
        // lid is bound as an argument and is the primary key, so at most one row matches.
        Cursor cursor = db().query(TABLE, null, "lid = ?", new String[]{lid}, null, null, null);
        try {
            return cursor.moveToFirst() ? read(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /** Inserts the label or replaces the one with the same id. */
    public static void Save(String lid, String name, float width, float height, int state, String content, String base64) {
        ContentValues values = new ContentValues();
        values.put("lid", lid);
        values.put("template_name", name);
        values.put("width", width);
        values.put("height", height);
        values.put("state", state);
        values.put("content", content);
        values.put("base64", base64);
        values.put("savetime", System.currentTimeMillis());
        SQLiteDatabase db = db();
        // Update first: 0 rows changed means the id is new, so it inserts. Saving id "a" twice
        // inserts once, then updates; on update, columns not put here keep their stored values.
        if (db.update(TABLE, values, "lid = ?", new String[]{lid}) == 0) {
            db.insert(TABLE, null, values);
        }
    }

    /**
     * Looks columns up by name, so their order in the table does not matter; a column missing from
     * the cursor throws IllegalArgumentException. NULL text columns come back as null strings.
     */
    private static LabelModel read(Cursor c) {
        LabelModel m = new LabelModel(
                c.getString(c.getColumnIndexOrThrow("lid")),
                c.getString(c.getColumnIndexOrThrow("template_name")),
                c.getString(c.getColumnIndexOrThrow("content")),
                c.getString(c.getColumnIndexOrThrow("background_image")),
                c.getFloat(c.getColumnIndexOrThrow("width")),
                c.getFloat(c.getColumnIndexOrThrow("height")),
                c.getString(c.getColumnIndexOrThrow("base64")),
                c.getString(c.getColumnIndexOrThrow("preview_image")),
                c.getString(c.getColumnIndexOrThrow("print_direction")),
                c.getInt(c.getColumnIndexOrThrow("paper_type")),
                c.getInt(c.getColumnIndexOrThrow("adaptation_model")),
                c.getInt(c.getColumnIndexOrThrow("cableLabel")),
                c.getInt(c.getColumnIndexOrThrow("tailDirection")),
                c.getDouble(c.getColumnIndexOrThrow("tailLength")));
        // client_type is not a constructor argument, so it is set on the model afterwards.
        m.client_type = c.getString(c.getColumnIndexOrThrow("client_type"));
        return m;
    }
}
