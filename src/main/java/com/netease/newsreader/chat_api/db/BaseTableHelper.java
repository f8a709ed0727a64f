/*
 * Base class for table helpers that share one chat database file at schema version 35. Callers get
 * a connection through getDatabase, which asks openDatabase for a handle and passes it through
 * ensureCreated, so a subclass's onCreate runs on the first non-null handle each helper instance
 * sees. The nested BaseUpgrader gives per-table upgrade classes ALTER TABLE helpers that log
 * failures instead of throwing, so one failed step does not stop the rest of an upgrade.
 */
package com.netease.newsreader.chat_api.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.CallSuper;
import androidx.annotation.Keep;

import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.chat.nim.NimController;

public abstract class BaseTableHelper extends SQLiteOpenHelper {
    /**
     * Per instance and set only by onCreate; a subclass that overrides onCreate must call super,
     * or ensureCreated would run it again on every call.
     */
    private boolean created = false;
    protected abstract String getLogTag3();
    public abstract String getTableName();

    protected SQLiteDatabase ensureCreated(SQLiteDatabase db) {
        // A null handle is returned as is, without running onCreate.
        if (!created && db != null) {
            onCreate(db);
        }
        return db;
    }

    public SQLiteDatabase getDatabase() {
        return ensureCreated(openDatabase());
    }

    SQLiteDatabase openDatabase() {
        // Returns the connection held by NimController, or null when it holds none; ChatDbHelper
        // overrides this to open its own connection instead.
        NimController nc = NimController.INSTANCE;
        return nc.getDatabase() != null ? nc.getDatabase().getDatabase() : null;
    }

    public BaseTableHelper(Context context) {
        // 35 is the database version
        super(context, NimDbManager.buildDbFileName(), null, 35);
    }

    public String getQuotedTableName() {
        // Wraps the name in single quotes for splicing into SQL, e.g. nim_users becomes
        // 'nim_users'.
        return String.format("'%s'", getTableName());
    }

    @Override
    @CallSuper
    public void onCreate(SQLiteDatabase db) {
        created = true;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs here; the schema steps themselves run in ChatDbHelper's override.
        NTLog.i(getLogTag3(), "onUpgrade: " + oldVersion + " -> " + newVersion);
    }

    abstract static class BaseUpgrader implements ITableUpgrader {
        SQLiteDatabase mDB;
        protected abstract String getLogTag();

        @Keep
        public BaseUpgrader(SQLiteDatabase mDB) {
            this.mDB = mDB;
        }

        public abstract String tableNameInSQL();

        protected void addColumn(String newName, String type) {
            addColumn(tableNameInSQL(), newName, type);
        }

        protected void deleteColumn(String table, String name) {
            NTLog.i(getLogTag(), "deleteColumn " + table + " " + name);
            try {
                DbUtils.dropColumn(mDB, table, name);
            } catch (Exception e) {
                NTLog.e(getLogTag(), "deleteColumn Fail");
                NTLog.e(getLogTag(), e);
            }
        }

        protected void runSql(String sql) {
            NTLog.i(getLogTag(), "runSql " + sql);
            try {
                mDB.execSQL(sql);
            } catch (Exception e) {
                NTLog.e(getLogTag(), "runSql Fail");
                NTLog.e(getLogTag(), e);
            }
        }

        protected void addColumn(String table, String newName, String type) {
            NTLog.i(getLogTag(), "addColumn " + table + " " + newName + ": " + type);
            try {
                DbUtils.addColumn(mDB, table, newName, type);
            } catch (Exception e) {
                NTLog.e(getLogTag(), "addColumn Fail");
                NTLog.e(getLogTag(), e);
            }
        }
    }

}
