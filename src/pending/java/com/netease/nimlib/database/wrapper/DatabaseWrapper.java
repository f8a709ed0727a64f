/*
 * Wraps another database object of the same base type, forwards every operation to it, and
 * brackets most reads and writes with a trace start/end pair reported through FavoriteRequests.
 * open records the name and whether the delegate is an EncryptedDatabase, and later traced calls
 * reuse both, so open is expected to run first. When MsgDBHelper.abTestSelected is set, some
 * argument arrays have null elements mapped to empty strings before they are forwarded. Static
 * helpers build database file paths whose suffix depends on encryption and a manifest meta-data
 * flag; that flag is cached for the process.
 */
package com.netease.nimlib.database.wrapper;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;

import com.netease.nimlib.SdkContext;
import com.netease.nimlib.database.encrypt.EncryptedDatabase;
import com.netease.nimlib.log.core.base.Logger2;
import com.netease.nimlib.report.FavoriteRequests;
import com.netease.nimlib.report.model.DatabaseTraceEventModel;
import com.netease.nimlib.session.MsgDBHelper;
import com.netease.nimlib.util.NullUtil;

public class DatabaseWrapper extends CommonVideoPlayController {

    /**
     * Receives every call; this wrapper keeps no database state of its own beyond the trace labels
     * below.
     */
    private final CommonVideoPlayController delegate;
    /**
     * Set only by open; before that, traces are started with a null label and getDbPath ends in
     * "/null".
     */
    private String tableName;
    /**
     * True when the delegate is an EncryptedDatabase; decided in open and passed to every trace
     * end.
     */
    private boolean encrypted;

    private final boolean hasDbName;
    private final String dbName;

    /**
     * Null means the manifest flag has not been read yet; once set it is reused by every later
     * path build.
     */
    private static Boolean legacyFlag;

    protected DatabaseWrapper(CommonVideoPlayController delegate) {
        this.delegate = delegate;
        dbName = null;
        hasDbName = false;
    }

    /**
     * Only this constructor stores a database name for getDbName; the other leaves it null.
     */
    protected DatabaseWrapper(CommonVideoPlayController delegate, String dbName) {
        this.delegate = delegate;
        this.dbName = dbName;
        hasDbName = true;
    }

    public String getDbName() {
        return dbName;
    }

    /**
     * Built from the app data directory plus the name given to open, e.g. dataDir "/data/x" and
     * "msg_1" give "/data/x/msg_1"; a null context yields null.
     */
    public String getDbPath(Context context) {
        if (context == null) {
            return null;
        }
        return context.getApplicationInfo().dataDir + "/" + tableName;
    }

    @Override
    public void close() {
        delegate.close();
    }

    @Override
    public Cursor rawQuery(String sql) {
        // The trace is ended only after the delegate returns, so the measured span covers just the
        // delegate call.
        DatabaseTraceEventModel traceEventModel = FavoriteRequests.getInstance().start(tableName);
        Cursor ret = delegate.rawQuery(sql);
        FavoriteRequests.getInstance().end(traceEventModel, encrypted);
        return ret;
    }

    @Override
    public boolean isReadOnly() {
        return delegate.isReadOnly();
    }

    @Override
    public void setTransactionSuccessful() {
        delegate.setTransactionSuccessful();
    }

    @Override
    public void beginTransaction() {
        delegate.beginTransaction();
    }

    @Override
    public void endTransaction() {
        delegate.endTransaction();
    }

    @Override
    public void beginTransactionNonExclusive() {
        delegate.beginTransactionNonExclusive();
    }

    @Override
    public boolean isDbLockedByCurrentThread() {
        return delegate.isDbLockedByCurrentThread();
    }

    @Override
    public void releaseMemory() {
        delegate.releaseMemory();
    }

    @Override
    public boolean execSQL(String sql) {
        DatabaseTraceEventModel traceEventModel = FavoriteRequests.getInstance().start(tableName);
        boolean ret = delegate.execSQL(sql);
        FavoriteRequests.getInstance().end(traceEventModel, encrypted);
        return ret;
    }

    @Override
    public boolean open(Context context, String tableWithVersion, String dirWithVersion, ActionModeHelper[] indexes, int version) {
        // Stored before tracing so the open trace itself carries this name as its label.
        tableName = tableWithVersion;

        // Checked on each open, so a reopened wrapper reports the delegate's current type.
        encrypted = delegate instanceof EncryptedDatabase;
        DatabaseTraceEventModel traceEventModel = FavoriteRequests.getInstance().start(tableName);
        boolean ret = delegate.open(context, tableWithVersion, dirWithVersion, indexes, version);
        FavoriteRequests.getInstance().end(traceEventModel, encrypted);
        return ret;
    }

    @Override
    public boolean isOpen() {
        return delegate.isOpen();
    }

    @Override
    public long insert(String table, String nullColumnHack, ContentValues values) {
        DatabaseTraceEventModel traceEventModel = FavoriteRequests.getInstance().start(tableName);
        long ret = delegate.insert(table, nullColumnHack, values);
        FavoriteRequests.getInstance().end(traceEventModel, encrypted);
        return ret;
    }

    @Override
    public long replace(String table, String s, ContentValues contentValues) {
        DatabaseTraceEventModel traceEventModel = FavoriteRequests.getInstance().start(tableName);
        long ret = delegate.replace(table, s, contentValues);
        FavoriteRequests.getInstance().end(traceEventModel, encrypted);
        return ret;
    }

    @Override
    public long insertOrThrow(String table, String nullColumnHack, ContentValues values) {
        DatabaseTraceEventModel traceEventModel = FavoriteRequests.getInstance().start(tableName);
        long ret = delegate.insertOrThrow(table, nullColumnHack, values);
        FavoriteRequests.getInstance().end(traceEventModel, encrypted);
        return ret;
    }

    @Override
    public long replaceOrThrow(String table, String nullColumnHack, ContentValues values) {
        DatabaseTraceEventModel traceEventModel = FavoriteRequests.getInstance().start(tableName);
        long ret = delegate.replaceOrThrow(table, nullColumnHack, values);
        FavoriteRequests.getInstance().end(traceEventModel, encrypted);
        return ret;
    }

    @Override
    public boolean execSQL(String sql, Object[] parameter) {
        DatabaseTraceEventModel traceEventModel = FavoriteRequests.getInstance().start(tableName);
        // With the flag set, null bind values become "" before the same array reaches the
        // delegate; without it, nulls are forwarded unchanged.
        if (MsgDBHelper.abTestSelected) {
            NullUtil.replaceEach(parameter, DatabaseWrapper::nullToEmptyObject);
        }
        boolean ret = delegate.execSQL(sql, parameter);
        FavoriteRequests.getInstance().end(traceEventModel, encrypted);
        return ret;
    }

    @Override
    public boolean inTransaction() {
        return delegate.inTransaction();
    }

    @Override
    public int delete(String table, String whereClause) {
        DatabaseTraceEventModel traceEventModel = FavoriteRequests.getInstance().start(tableName);
        int ret = delegate.delete(table, whereClause);
        FavoriteRequests.getInstance().end(traceEventModel, encrypted);
        return ret;
    }

    @Override
    public int delete(String table, String s, String[] whereArgs) {
        DatabaseTraceEventModel traceEventModel = FavoriteRequests.getInstance().start(tableName);
        // Same null-to-empty rule as the parameterised execSQL, applied to the where arguments.
        if (MsgDBHelper.abTestSelected) {
            NullUtil.replaceEach(whereArgs, DatabaseWrapper::nullToEmptyString);
        }
        int ret = delegate.delete(table, s, whereArgs);
        FavoriteRequests.getInstance().end(traceEventModel, encrypted);
        return ret;
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        DatabaseTraceEventModel traceEventModel = FavoriteRequests.getInstance().start(tableName);
        // Same rule for selection arguments; the plain rawQuery overload has no arguments to map.
        if (MsgDBHelper.abTestSelected) {
            NullUtil.replaceEach(selectionArgs, DatabaseWrapper::nullToEmpty);
        }
        Cursor ret = delegate.rawQuery(sql, selectionArgs);
        FavoriteRequests.getInstance().end(traceEventModel, encrypted);
        return ret;
    }

    /**
     * Forwarded without a trace, unlike insert, replace and delete.
     */
    @Override
    public long update(String table, ContentValues contentValues, String s, String[] strings) {
        return delegate.update(table, contentValues, s, strings);
    }

    @Override
    public void setErrorListener(FastBlur cursorWindowAllocationException) {
        delegate.setErrorListener(cursorWindowAllocationException);
    }

    /**
     * The legacy scheme marks plain files and leaves encrypted ones bare; the newer scheme does
     * the reverse: legacy gives "" or ".plain", otherwise ".enc" or "" for encrypted and plain.
     */
    private static String getFileSuffix(Context context, boolean encrypted) {
        boolean isLegacy = isLegacyEncrypted(context);
        if (isLegacy) {
            return encrypted ? "" : ".plain";
        } else {
            return encrypted ? ".enc" : "";
        }
    }

    /**
     * 通过此方法，数据库才能兼容加密
     */
    public static String buildDbPath(Context context, String folderName, String dbName, boolean isEncrypt) {
        // Example: folder "im", name "msg", encryption on, no legacy flag gives root +
        // "/im/msg.enc"; with the legacy flag it gives root + "/im/msg".
        String dirPath = SdkContext.getRootPath() + "/" + folderName;

        String suffix = getFileSuffix(context, isEncrypt);

        return dirPath + "/" + dbName + suffix;
    }

    /**
     * 当前是否使用老方案加密
     * 返回值读取成功后会被缓存，之后不再重新读取
     */
    private static boolean isLegacyEncrypted(Context context) {
        // A cached answer skips the package manager lookup entirely.
        if (legacyFlag != null) {
            return legacyFlag;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            // No meta-data bundle returns false without caching, so the next call looks it up
            // again.
            if (bundle == null) {
                return false;
            }
            // An absent key reads as false from Bundle.getBoolean, and that value is cached like a
            // present one.
            return legacyFlag = bundle.getBoolean("com.netease.nim.database.encrypt.legacy");
        } catch (Throwable tr) {
            Logger2.error("DataBaseWrapper", "isSf catch Throwable", tr);
            // Any failure of the lookup is logged and fixes the answer at false for the rest of
            // the process.
            return legacyFlag = false;
        }
    }

    /**
     * This and the next two helpers share one rule, null in and "" out; they differ only in type
     * so each fits the array it is applied to.
     */
    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    private static String nullToEmptyString(String s) {
        return s == null ? "" : s;
    }

    private static Object nullToEmptyObject(Object o) {
        return o == null ? "" : o;
    }
}
