/*
 * Maps ProcessedPhotoRecord objects to the "ai_record_processed_photo" table, keyed by a
 * caller-supplied text photo id, with an ascending index on date_taken. The two bindValues methods
 * and the two readEntity methods move a record's seven fields in the same column order as the
 * Properties ordinals. The getters differ from the column names: photo_id comes from getName,
 * date_taken from getStartTime, processed_at from getCreateTime, location_json from getText,
 * tags_json from getUrl and embedding_blob from getThumbnail. Every column except the key and the
 * two times may be NULL.
 */
package com.netease.newsreader.common.db.greendao.table.airecord;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data2.DaoSession;

import record2.ProcessedPhotoRecord;

public class ProcessedPhotoTableDao extends AbstractDao<ProcessedPhotoRecord, String> {

    public static final String TABLENAME = "ai_record_processed_photo";

    public static class Properties {
        /**
         * photo_id is the TEXT primary key, so reinserting the same id conflicts with the existing
         * row instead of adding a new one.
         */
        public final static Property photoId = new Property(0, String.class, "photoId", true, "photo_id");
        public final static Property dateTaken = new Property(1, long.class, "dateTaken", false, "date_taken");
        public final static Property processedAt = new Property(2, long.class, "processedAt", false, "processed_at");
        public final static Property locationJson = new Property(3, String.class, "locationJson", false, "location_json");
        public final static Property tagsJson = new Property(4, String.class, "tagsJson", false, "tags_json");
        /**
         * score is a boxed Float because its REAL column is nullable, unlike the NOT NULL long
         * time columns.
         */
        public final static Property score = new Property(5, Float.class, "score", false, "score");
        public final static Property embeddingBlob = new Property(6, byte[].class, "embeddingBlob", false, "embedding_blob");
    }

    public ProcessedPhotoTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ai_record_processed_photo\" ("
                + "\"photo_id\" TEXT PRIMARY KEY NOT NULL ,"
                + "\"date_taken\" INTEGER NOT NULL ,"
                + "\"processed_at\" INTEGER NOT NULL ,"
                + "\"location_json\" TEXT,"
                + "\"tags_json\" TEXT,"
                + "\"score\" REAL,"
                + "\"embedding_blob\" BLOB);");
        // The index is created with the same IF NOT EXISTS choice as the table, so a repeated
        // createTable(db, true) leaves it alone.
        db.execSQL("CREATE INDEX " + constraint + "idx_date_taken ON \"ai_record_processed_photo\" (\"date_taken\" ASC);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ai_record_processed_photo\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProcessedPhotoRecord entity) {
        // Clearing first makes each nullable field skipped below NULL rather than the previous
        // entity's value.
        stmt.clearBindings();

        String photoId = entity.getName();
        if (photoId != null) {
            stmt.bindString(1, photoId);
        }
        // Both times are primitive longs and are always bound, which satisfies their NOT NULL
        // columns.
        stmt.bindLong(2, entity.getStartTime());
        stmt.bindLong(3, entity.getCreateTime());

        String locationJson = entity.getText();
        if (locationJson != null) {
            stmt.bindString(4, locationJson);
        }

        String tagsJson = entity.getUrl();
        if (tagsJson != null) {
            stmt.bindString(5, tagsJson);
        }

        // The Float is unboxed and widened to double for the REAL column; for example, 0.75f binds
        // as 0.75.
        Float score = entity.getScore();
        if (score != null) {
            stmt.bindDouble(6, score);
        }

        // The byte array is stored as a BLOB, and a null array leaves the column NULL.
        byte[] embedding = entity.getThumbnail();
        if (embedding != null) {
            stmt.bindBlob(7, embedding);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProcessedPhotoRecord entity) {
        // This is the SQLiteStatement overload, and it must bind the same getters at the same
        // positions as the DatabaseStatement version above.
        stmt.clearBindings();

        String photoId = entity.getName();
        if (photoId != null) {
            stmt.bindString(1, photoId);
        }
        stmt.bindLong(2, entity.getStartTime());
        stmt.bindLong(3, entity.getCreateTime());

        String locationJson = entity.getText();
        if (locationJson != null) {
            stmt.bindString(4, locationJson);
        }

        String tagsJson = entity.getUrl();
        if (tagsJson != null) {
            stmt.bindString(5, tagsJson);
        }

        Float score = entity.getScore();
        if (score != null) {
            stmt.bindDouble(6, score);
        }

        byte[] embedding = entity.getThumbnail();
        if (embedding != null) {
            stmt.bindBlob(7, embedding);
        }
    }

    @Override
    public String getKey(ProcessedPhotoRecord entity) {
        if (entity != null) {
            return entity.getName();
        }
        return null;
    }

    @Override
    public boolean hasKey(ProcessedPhotoRecord entity) {
        return entity.getName() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public ProcessedPhotoRecord readEntity(Cursor cursor, int offset) {
        ProcessedPhotoRecord entity = new ProcessedPhotoRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ProcessedPhotoRecord entity, int offset) {
        // The key is at the offset itself, and a NULL there yields a null name.
        entity.setName(cursor.isNull(offset) ? null : cursor.getString(offset));
        entity.setStartTime(cursor.getLong(offset + 1));
        entity.setCreateTime(cursor.getLong(offset + 2));
        entity.setText(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // getFloat narrows the stored REAL back to float, and the isNull check keeps a missing
        // score as null instead of a number.
        entity.setScore(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setThumbnail(cursor.isNull(offset + 6) ? null : cursor.getBlob(offset + 6));
    }

    @Override
    protected final String updateKeyAfterInsert(ProcessedPhotoRecord entity, long rowId) {
        // rowId is ignored because the key is the text photo id the caller already set, not the
        // SQLite row id.
        return entity.getName();
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }
}
