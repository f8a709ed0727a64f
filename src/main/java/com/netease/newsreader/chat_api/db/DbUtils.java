/*
 * Helpers for reading cursor columns with a fallback value, and for altering table columns by
 * splicing names straight into SQL.
 */
package com.netease.newsreader.chat_api.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DbUtils {
    public static String getStringOrDefault(Cursor cursor, int idx, String _default) {
        // getColumnIndex yields -1 for a missing column, which gives the default; a NULL cell in
        // an existing column still goes to the cursor and is not replaced by the default.
        return cursor == null || idx < 0 ? _default : cursor.getString(idx);
    }

    public static long getLongOrDefault(Cursor cursor, int idx, long _default) {
        return cursor == null || idx < 0 ? _default : cursor.getLong(idx);
    }

    public static int getIntOrDefault(Cursor cursor, int idx, int _default) {
        return cursor == null || idx < 0 ? _default : cursor.getInt(idx);
    }

    public static void addColumn(SQLiteDatabase db, String tableName, String name, String type) {
        // Table and column names are not escaped here, so callers pass them already quoted or as
        // plain identifiers.
        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + name + " " + type);
    }

    public static void dropColumn(SQLiteDatabase db, String tableName, String name) {
        db.execSQL("ALTER TABLE " + tableName + " DROP COLUMN " + name);
    }

}
