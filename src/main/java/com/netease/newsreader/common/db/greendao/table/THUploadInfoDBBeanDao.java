/*
 * Stores UploadInfoBean records in th_upload_info, a table with eleven data columns and no
 * primary-key column mapped to the entity, so the DAO's key type is Void. AbstractDao writes
 * through bindValues, which binds getters to parameters 1 to 11 in the column order createTable
 * declares, and reads through readEntity, which applies the matching setters at offset positions 0
 * to 10. Because every key hook returns null or false, rows are identified only by their column
 * values, and the unique index on bucket and file_md5 allows at most one row per pair of non-null
 * values.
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
import app.data2.UploadInfoBean;

/**
 * DAO for table "th_upload_info".
 */
public class THUploadInfoDBBeanDao extends AbstractDao<UploadInfoBean, Void> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "th_upload_info";

    /**
     * No property is flagged as key, and positions start at 0 with bucket because there is no id
     * column ahead of it.
     */
    public static class Properties {
        public final static Property bucket = new Property(0, String.class, "bucket", false, "bucket");
        public final static Property fileMd5 = new Property(1, String.class, "fileMd5", false, "file_md5");
        public final static Property url = new Property(2, String.class, "url", false, "url");
        public final static Property filePath = new Property(3, String.class, "filePath", false, "file_path");
        public final static Property originUri = new Property(4, String.class, "originUri", false, "origin_uri");
        public final static Property cdnDomain = new Property(5, String.class, "cdnDomain", false, "cdn_domain");
        public final static Property uploadDomain = new Property(6, String.class, "uploadDomain", false, "upload_domain");
        public final static Property uploadId = new Property(7, String.class, "uploadId", false, "upload_id");
        public final static Property token = new Property(8, String.class, "token", false, "token");
        public final static Property objectKey = new Property(9, String.class, "objectKey", false, "object_key");
        /**
         * The only NOT NULL column, which is why timestamp is a primitive long.
         */
        public final static Property timestamp = new Property(10, long.class, "timestamp", false, "timestamp");
    }


    public THUploadInfoDBBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column is declared PRIMARY KEY, so SQLite keeps its own hidden rowid that this DAO
        // never reads or binds.
        db.execSQL("CREATE TABLE " + constraint + "\"th_upload_info\" (" +
                "\"bucket\" TEXT," + // 0: bucket
                "\"file_md5\" TEXT," + // 1: fileMd5
                "\"url\" TEXT," + // 2: url
                "\"file_path\" TEXT," + // 3: filePath
                "\"origin_uri\" TEXT," + // 4: originUri
                "\"cdn_domain\" TEXT," + // 5: cdnDomain
                "\"upload_domain\" TEXT," + // 6: uploadDomain
                "\"upload_id\" TEXT," + // 7: uploadId
                "\"token\" TEXT," + // 8: token
                "\"object_key\" TEXT," + // 9: objectKey
                "\"timestamp\" INTEGER NOT NULL );"); // 10: timestamp

        // With bucket "b" and file_md5 "m" a second insert of that pair fails; a row with either
        // value NULL never conflicts, because SQLite treats NULLs as distinct in a unique index.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_th_upload_info_bucket_file_md5 " +
                "ON \"th_upload_info\"" +
                " (\"bucket\" ASC,\"file_md5\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"th_upload_info\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UploadInfoBean entity) {
        // Parameters start at 1 with bucket since there is no id slot; clearing first makes each
        // skipped null field bind as NULL instead of keeping an earlier value.
        stmt.clearBindings();

        // Each string column below is bound only when non-null, leaving NULL in the row otherwise.
        String bucket = entity.getBucket();
        if (bucket != null) {
            stmt.bindString(1, bucket);
        }

        String fileMd5 = entity.getFileMd5();
        if (fileMd5 != null) {
            stmt.bindString(2, fileMd5);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(4, filePath);
        }

        String originUri = entity.getOriginUri();
        if (originUri != null) {
            stmt.bindString(5, originUri);
        }

        String cdnDomain = entity.getCdnDomain();
        if (cdnDomain != null) {
            stmt.bindString(6, cdnDomain);
        }

        String uploadDomain = entity.getUploadDomain();
        if (uploadDomain != null) {
            stmt.bindString(7, uploadDomain);
        }

        String uploadId = entity.getUploadId();
        if (uploadId != null) {
            stmt.bindString(8, uploadId);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(9, token);
        }

        String objectKey = entity.getObjectKey();
        if (objectKey != null) {
            stmt.bindString(10, objectKey);
        }
        // Always bound, which satisfies the NOT NULL timestamp column.
        stmt.bindLong(11, entity.getTimestamp());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UploadInfoBean entity) {
        stmt.clearBindings();

        String bucket = entity.getBucket();
        if (bucket != null) {
            stmt.bindString(1, bucket);
        }

        String fileMd5 = entity.getFileMd5();
        if (fileMd5 != null) {
            stmt.bindString(2, fileMd5);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(4, filePath);
        }

        String originUri = entity.getOriginUri();
        if (originUri != null) {
            stmt.bindString(5, originUri);
        }

        String cdnDomain = entity.getCdnDomain();
        if (cdnDomain != null) {
            stmt.bindString(6, cdnDomain);
        }

        String uploadDomain = entity.getUploadDomain();
        if (uploadDomain != null) {
            stmt.bindString(7, uploadDomain);
        }

        String uploadId = entity.getUploadId();
        if (uploadId != null) {
            stmt.bindString(8, uploadId);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(9, token);
        }

        String objectKey = entity.getObjectKey();
        if (objectKey != null) {
            stmt.bindString(10, objectKey);
        }
        stmt.bindLong(11, entity.getTimestamp());
    }

    @Override
    public Void getKey(UploadInfoBean entity) {
        // Returns null for every input, so greenDAO holds no key for these entities.
        return null;
    }

    @Override
    public boolean hasKey(UploadInfoBean entity) {
        // Reports no key for every entity, so key-based identity is never available for these
        // objects.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public UploadInfoBean readEntity(Cursor cursor, int offset) {
        UploadInfoBean entity = new UploadInfoBean();
        // Delegates to the three-argument overload so both read paths share one column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UploadInfoBean entity, int offset) {
        // Each string column is null-checked and read at offset + position, matching the
        // Properties positions.
        entity.setBucket(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFileMd5(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFilePath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOriginUri(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCdnDomain(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUploadDomain(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUploadId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setToken(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setObjectKey(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // Read with no isNull check because the column is NOT NULL.
        entity.setTimestamp(cursor.getLong(offset + 10));
    }

    /**
     * The row id SQLite returns is dropped and the entity is left unchanged, so a stored row can
     * later be found only by its column values, for example the bucket and file_md5 pair.
     */
    @Override
    protected final Void updateKeyAfterInsert(UploadInfoBean entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // With no key column there is nothing to read, so it returns null for any cursor.
        return null;
    }

}
