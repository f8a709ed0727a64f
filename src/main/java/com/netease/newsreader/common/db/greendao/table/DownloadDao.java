/*
 * Maps Download entities to download_table for greenDAO, keyed by the text column download_url,
 * which comes from getUrl. createTable builds nine columns with the URL as a unique primary key.
 * The two bindValues overloads write an entity into slots 1–9, and readEntity restores it from
 * cursor offsets 0–8. Since the key is the URL, an insert does not change the entity, and hasKey
 * is true whenever getUrl is non-null.
 */
package com.netease.newsreader.common.db.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data2.DaoSession;
import app.data2.Download;

/**
 * DAO for table "download_table".
 */
public class DownloadDao extends AbstractDao<Download, String> {
    public static final String TABLENAME = "download_table";

    /**
     * Properties of entity Download.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, so readKey and readEntity take the key from offset 0.
         */
        public final static Property RealUrl = new Property(0, String.class, "realUrl", true, "download_url");
        public final static Property DirPath = new Property(1, String.class, "dirPath", false, "download_file_path");
        public final static Property CurrentBytes = new Property(2, long.class, "currentBytes", false, "download_size");
        public final static Property TotalBytes = new Property(3, long.class, "totalBytes", false, "download_total_size");
        public final static Property Status = new Property(4, int.class, "status", false, "download_status");
        public final static Property Type = new Property(5, int.class, "type", false, "download_type");
        public final static Property HashCode = new Property(6, String.class, "hashCode", false, "download_hashcode");
        public final static Property Extra = new Property(7, String.class, "extra", false, "download_extra");
        public final static Property P2pUrl = new Property(8, String.class, "p2pUrl", false, "download_p2p_url");
    }


    public DownloadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // download_url is declared PRIMARY KEY, NOT NULL and UNIQUE, so a plain insert of a URL
        // already stored, or of a NULL URL, violates a constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"download_table\" (" +
                "\"download_url\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: realUrl
                "\"download_file_path\" TEXT," + // 1: dirPath
                "\"download_size\" INTEGER NOT NULL ," + // 2: currentBytes
                "\"download_total_size\" INTEGER NOT NULL ," + // 3: totalBytes
                "\"download_status\" INTEGER NOT NULL ," + // 4: status
                "\"download_type\" INTEGER NOT NULL ," + // 5: type
                "\"download_hashcode\" TEXT," + // 6: hashCode
                "\"download_extra\" TEXT," + // 7: extra
                "\"download_p2p_url\" TEXT);"); // 8: p2pUrl
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"download_table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Download entity) {
        // Clearing matters because a skipped nullable slot must become NULL and not keep the last
        // entity's value.
        stmt.clearBindings();

        // The key is null-checked here, but the column is NOT NULL. A null URL leaves slot 1 as
        // NULL, and the insert then fails with a constraint error.
        String realUrl = entity.getUrl();
        if (realUrl != null) {
            stmt.bindString(1, realUrl);
        }

        // download_file_path accepts NULL, so a missing path is stored as NULL.
        String dirPath = entity.getPath();
        if (dirPath != null) {
            stmt.bindString(2, dirPath);
        }
        // Slots 3–6 are NOT NULL integers. getTaskId, getTotalSize, getState and getProgress go to
        // download_size, download_total_size, download_status and download_type.
        stmt.bindLong(3, entity.getTaskId());
        stmt.bindLong(4, entity.getTotalSize());
        stmt.bindLong(5, entity.getState());
        stmt.bindLong(6, entity.getProgress());

        // The last three text columns are optional. getTitle, getCoverUrl and getLocalPath go to
        // download_hashcode, download_extra and download_p2p_url.
        String hashCode = entity.getTitle();
        if (hashCode != null) {
            stmt.bindString(7, hashCode);
        }

        String extra = entity.getCoverUrl();
        if (extra != null) {
            stmt.bindString(8, extra);
        }

        String p2pUrl = entity.getLocalPath();
        if (p2pUrl != null) {
            stmt.bindString(9, p2pUrl);
        }
    }

    /**
     * Same nine bindings as the SQLiteStatement overload, for greenDAO's Database wrapper; keep
     * both in step.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Download entity) {
        stmt.clearBindings();

        String realUrl = entity.getUrl();
        if (realUrl != null) {
            stmt.bindString(1, realUrl);
        }

        String dirPath = entity.getPath();
        if (dirPath != null) {
            stmt.bindString(2, dirPath);
        }
        stmt.bindLong(3, entity.getTaskId());
        stmt.bindLong(4, entity.getTotalSize());
        stmt.bindLong(5, entity.getState());
        stmt.bindLong(6, entity.getProgress());

        String hashCode = entity.getTitle();
        if (hashCode != null) {
            stmt.bindString(7, hashCode);
        }

        String extra = entity.getCoverUrl();
        if (extra != null) {
            stmt.bindString(8, extra);
        }

        String p2pUrl = entity.getLocalPath();
        if (p2pUrl != null) {
            stmt.bindString(9, p2pUrl);
        }
    }

    /**
     * Returns null for a null entity or one whose URL is unset.
     */
    @Override
    public String getKey(Download entity) {
        if (entity != null) {
            return entity.getUrl();
        } else {
            return null;
        }
    }

    /**
     * Dereferences the entity, so a null argument throws NullPointerException.
     */
    @Override
    public boolean hasKey(Download entity) {
        return entity.getUrl() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Download readEntity(Cursor cursor, int offset) {
        Download entity = new Download();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Download entity, int offset) {
        // Offsets are the bind slots minus one. For example, download_status at offset 4 was bound
        // in slot 5 from getState and is read back with getInt into setState.
        entity.setUrl(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTaskId(cursor.getLong(offset + 2));
        entity.setTotalSize(cursor.getLong(offset + 3));
        entity.setState(cursor.getInt(offset + 4));
        entity.setProgress(cursor.getInt(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCoverUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLocalPath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    /**
     * The key is the URL already on the entity, so the SQLite row id is discarded.
     */
    @Override
    protected final String updateKeyAfterInsert(Download entity, long rowId) {
        return entity.getUrl();
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the URL key from the first column, returning null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }


}
