/*
 * Keeps one SQLite database that queues records for upload in data_to_send and stores
 * configuration strings keyed by product_key and user_key. The constructor opens a writable handle
 * and, when the app or SDK version changed, drops and recreates every table. Each query and write
 * method first checks isDbAvailable and returns null, 0 or nothing when the handle is missing or
 * closed, which is the state after closeDB. Writes run in transactions. The insert and save
 * methods retry failed attempts, and insert resets all tables once the file grows past
 * MAX_DB_SIZE.
 */
package com.netease.mam.agent.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.netease.mam.agent.util.AgentLogger;
import com.netease.mam.agent.util.AgentUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StoreDatabase {

    private static final String TAG = "a";
    /**
     * Counts attempts, not retries: a write is tried at most 4 times with a 200 ms pause between
     * attempts, so a write that keeps failing blocks for about 600 ms before it is dropped.
     */
    private static final int MAX_RETRY = 4;
    /**
     * 3 * 1024 * 1024 = 3,145,728 bytes; only a file strictly larger than this is emptied by
     * checkDatabaseSize.
     */
    private static final long MAX_DB_SIZE = 3 * 1024 * 1024;

    /**
     * Used only to locate the database file; it stays null for a null context, and then
     * checkDatabaseSize makes insert skip every record.
     */
    private Context context;
    /**
     * Null when opening failed or after closeDB; every method treats that as unavailable.
     */
    private SQLiteDatabase db;

    public StoreDatabase(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        DBHelper helper = new DBHelper(context);
        // An open failure is only logged; db stays null and every later operation becomes a no-op.
        try {
            db = helper.getWritableDatabase();
        } catch (SQLiteException e) {
            AgentLogger.debug("getWriteDabase failed: " + e.getMessage());
        }
        // checkUpgrade has no catch, so an SQL error while rebuilding tables propagates out of the
        // constructor.
        checkUpgrade();
    }

    /**
     * Dropping and recreating discards all queued data and stored configs; a failure inside the
     * transaction rolls back and leaves the old tables in place.
     */
    private void checkUpgrade() {
        if ((AgentUtil.isAppVersionChanged() || AgentUtil.isSdkVersionChanged()) && db != null) {
            try {
                db.beginTransaction();
                DBSchema.dropAllTables(db);
                AgentLogger.info("[" + TAG + "]" + " checkUpgrade createAllTables");
                DBSchema.createAllTables(db);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Returns whether insert may go on: false if the database is unavailable or context is null,
     * and true when the file has no path or is within the limit. After an oversize reset it
     * returns true only if the rebuild committed. For example, a 4,000,000-byte file exceeds
     * 3,145,728, so every table is rebuilt and the pending record then goes into the emptied
     * table.
     */
    private boolean checkDatabaseSize() {
        if (!isDbAvailable()) {
            AgentLogger.info("[" + TAG + "]" +"checkDatabaseSize, DB is not available");
            return false;
        }
        boolean rtn = false;
        if (context == null) {
            return rtn;
        }
        File dbFile = context.getDatabasePath("netease_apm.db");
        if (dbFile != null) {
            AgentLogger.debug("[" + TAG + "]" + " dbFile length: " + dbFile.length());
            if (dbFile.length() > MAX_DB_SIZE) {
                try {
                    db.beginTransaction();
                    DBSchema.dropAllTables(db);
                    AgentLogger.info("[" + TAG + "]" + " checkDatabaseSize createAllTables");
                    DBSchema.createAllTables(db);
                    db.setTransactionSuccessful();
                    rtn = true;
                } catch (Exception e) {
                    AgentLogger.error(TAG, "checkDatabaseSize error:" + e.getMessage());
                } finally {
                    db.endTransaction();
                }
                return rtn;
            }
        }
        return true;
    }

    /**
     * The return inside try still runs finally, where endTransaction commits because
     * setTransactionSuccessful was reached.
     */
    public void insert(StoredData storedData) {
        if (!isDbAvailable()) {
            AgentLogger.info("[" + TAG + "]add, DB is not available");
            return;
        }
        if (!checkDatabaseSize()) {
            return;
        }
        if (db != null) {
            int retry = 0;
            while (retry < MAX_RETRY) {
                try {
                    db.beginTransaction();
                    // Values are positional: the first column gets null and type and content fill
                    // the next two, so the table's column order must match.
                    String sql = "INSERT INTO data_to_send VALUES(null, ?, ?)";
                    db.execSQL(sql, new Object[]{storedData.getType(), storedData.getContent()});
                    db.setTransactionSuccessful();
                    return;
                } catch (Exception e) {
                    AgentLogger.error(TAG, "insert error:" + e.getMessage());
                } finally {
                    db.endTransaction();
                }
                retry++;
                // The pause is skipped after the fourth attempt, so only attempts 1 to 3 are
                // followed by 200 ms.
                if (retry < MAX_RETRY) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Returns server_config from the first matching row, or null if no row matches, moveToFirst
     * throws or the database is unavailable. String.valueOf turns a null key into the text "null",
     * which is then matched literally.
     */
    public String getProductConfig(String productKey) {
        if (!isDbAvailable()) {
            AgentLogger.info("[" + TAG + "]getProductConfig, DB is not available");
            return null;
        }
        Cursor cursor = db.rawQuery("SELECT * FROM PRODUCT_CONFIG where product_key=?",
                new String[]{String.valueOf(productKey)});
        String rtn = null;
        boolean firstResult = false;
        try {
            firstResult = cursor.moveToFirst();
        } catch(Exception e) {
            firstResult = false;
        }
        if (firstResult) {
            rtn = cursor.getString(cursor.getColumnIndex("server_config"));
        }
        cursor.close();
        return rtn;
    }

    /**
     * Uses the same retry loop as insert but has no size check, so only insert can trigger a
     * reset. REPLACE INTO deletes any row that would break a uniqueness constraint before
     * inserting.
     */
    public void saveProductConfig(String productKey, String serverConfig) {
        if (!isDbAvailable()) {
            AgentLogger.info("[" + TAG + "]saveProductConfig, DB is not available");
            return;
        }
        if (db != null) {
            int retry = 0;
            while (retry < MAX_RETRY) {
                try {
                    db.beginTransaction();
                    String sql = "REPLACE INTO PRODUCT_CONFIG VALUES(?, ?)";
                    db.execSQL(sql, new Object[]{productKey, serverConfig});
                    db.setTransactionSuccessful();
                    return;
                } catch (Exception e) {
                    AgentLogger.error(TAG, "saveProductConfig error:" + e.getMessage());
                } finally {
                    db.endTransaction();
                }
                retry++;
                if (retry < MAX_RETRY) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
        }
    }

    public void saveUserConfig(String userKey, String serverConfig) {
        if (!isDbAvailable()) {
            AgentLogger.info("[" + TAG + "]" + "saveUserConfig, DB is not available");
            return;
        }
        if (db != null) {
            int retry = 0;
            while (retry < MAX_RETRY) {
                try {
                    db.beginTransaction();
                    String sql = "REPLACE INTO USER_CONFIG VALUES(?, ?)";
                    db.execSQL(sql, new Object[]{userKey, serverConfig});
                    db.setTransactionSuccessful();
                    return;
                } catch (Exception e) {
                    AgentLogger.error(TAG, "saveUserConfig error:" + e.getMessage());
                } finally {
                    db.endTransaction();
                }
                retry++;
                if (retry < MAX_RETRY) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
        }
    }

    public String getUserConfig(String userKey) {
        if (!isDbAvailable()) {
            AgentLogger.info("[" + TAG + "]getUserConfig, DB is not available");
            return null;
        }
        Cursor cursor = db.rawQuery("SELECT * FROM USER_CONFIG where user_key=?",
                new String[]{String.valueOf(userKey)});
        String rtn = null;
        boolean firstResult = false;
        try {
            firstResult = cursor.moveToFirst();
        } catch(Exception e) {
            firstResult = false;
        }
        if (firstResult) {
            rtn = cursor.getString(cursor.getColumnIndex("server_config"));
        }
        cursor.close();
        return rtn;
    }

    /**
     * count(*) always yields exactly one row, so moveToFirst and getLong(0) read it directly.
     */
    public long getStoredDataCount(String type) {
        if (!isDbAvailable()) {
            AgentLogger.info("[" + TAG + "]getStoreDataCount, DB is not available");
            return 0L;
        }
        Cursor cursor = db.rawQuery("SELECT count(*) FROM data_to_send where data_type=?",
                new String[]{String.valueOf(type)});
        cursor.moveToFirst();
        long rtn = cursor.getLong(0);
        cursor.close();
        return rtn;
    }

    /**
     * For example, autoIncrementId 120 and limit 50 return at most 50 rows with _id above 120.
     * Returns null when the database is unavailable but an empty list when nothing matches.
     */
    public List<StoredData> queryStoredData(String type, int limit, int autoIncrementId) {
        if (!isDbAvailable()) {
            AgentLogger.info("[" + TAG + "]getStoredData, DB is not available");
            return null;
        }
        List<StoredData> rtn = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM data_to_send where data_type=? and _id >" + autoIncrementId
                + " limit " + limit, new String[]{String.valueOf(type)});
        boolean firstResult = false;
        try {
            firstResult = cursor.moveToFirst();
        } catch(Exception e) {
            firstResult = false;
        }
        if (firstResult) {
            int idIndex = cursor.getColumnIndex("_id");
            int typeIndex = cursor.getColumnIndex("data_type");
            int contentIndex = cursor.getColumnIndex("data_content");
            do {
                StoredData data = new StoredData();
                data.setId(cursor.getInt(idIndex));
                data.setType(cursor.getString(typeIndex));
                data.setContent(cursor.getString(contentIndex));
                rtn.add(data);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return rtn;
    }

    /**
     * ids is placed inside IN (...) as a comma-separated list such as "3,4,7". There is no retry,
     * and an SQL error propagates after finally rolls the transaction back.
     */
    public void deleteData(String ids) {
        if (!isDbAvailable()) {
            AgentLogger.info("[" + TAG + "]deleteData, DB is not available");
            return;
        }
        if (db != null) {
            db.beginTransaction();
            try {
                String sql = "DELETE FROM data_to_send where _id in (" + ids + ");";
                db.execSQL(sql);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    public boolean isDbAvailable() {
        return db != null && db.isOpen();
    }

    /**
     * Setting the field to null makes every later call take the unavailable path; this instance
     * cannot reopen.
     */
    public void closeDB() {
        if(db != null) {
            db.close();
        }
        db = null;
    }

}
