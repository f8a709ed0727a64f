/*
 * Static SQLite schema checks: whether a cursor or a table has a given column, and whether a table
 * exists in sqlite_master. Errors are logged and reported as false instead of being thrown, except
 * in tableExists.
 */
package database.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.netease.cm.core.log.NTLog;

public class DatabaseUtils2 {

    public static boolean hasColumn(Cursor cursor, String columnName) {
        int columnIndex = -1;
        try {
            // Throws when the column is absent, which leaves the index at -1 and makes the result
            // false.
            columnIndex = cursor.getColumnIndexOrThrow(columnName);
        } catch (Exception e) {
            NTLog.e("CursorUtil", e.getMessage());
        }
        return columnIndex != -1;
    }

    public static boolean tableHasColumn(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            // If the column does not exist, the query itself throws and the result stays false; a
            // table without an _id column also reports false.
            cursor = db.query(tableName, new String[]{"_id", columnName}, null, null, null, null, null);
            result = cursor != null && hasColumn(cursor, columnName);
        } catch (Exception e) {
            NTLog.i("CursorUtil", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public static boolean tableExists(SQLiteDatabase db, String tableName) {
        boolean result = false;
        // Counts sqlite_master entries of type table with the given name, passed as a bound
        // argument.
        String sql = "select count(*) as c from sqlite_master where type ='table' and name =?;";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(tableName)});
        if (cursor != null && cursor.moveToFirst()) {
            int count = cursor.getInt(0);
            if (count > 0) {
                result = true;
            }
        }
        if (cursor != null){
            cursor.close();
        }
        return result;
    }
}
