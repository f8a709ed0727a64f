/*
 * Maps rows of the SQLite table feedback_details to FeedbackDetailRecord objects for greenDAO's
 * AbstractDao, keyed by a Long _id. createTable defines eight columns, and the time column is
 * unique. The base class calls bindValues to copy an entity into statement parameters 1 to 8 in
 * column order. It calls readEntity to fill an entity from a cursor starting at a given offset,
 * and updateKeyAfterInsert to store the id SQLite assigned. Properties holds the same column order
 * for building queries.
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
import app.data2.FeedbackDetailRecord;

/**
 * DAO for table "feedback_details".
 */
public class FeedbackDetailDao extends AbstractDao<FeedbackDetailRecord, Long> {

    public static final String TABLENAME = "feedback_details";

    /**
     * Properties of entity FeedbackDetailRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.*/
    public static class Properties {
        /**
         * Index n is the cursor column offset+n and the bind parameter n+1, so adding or moving a
         * property means changing createTable, both bindValues overloads and readEntity together.
         */
        public final static Property detailId = new Property(0, Long.class, "ID", true, "_id");
        public final static Property accountId = new Property(1, String.class, "accountId", false, "account_id");
        public final static Property fid = new Property(2, String.class, "fid", false, "fid");
        public final static Property time = new Property(3, long.class, "time", false, "time");
        public final static Property content = new Property(4, String.class, "content", false, "content");
        public final static Property imgUrl = new Property(5, String.class, "imgUrl", false, "img_url");
        public final static Property videoUrl = new Property(6, String.class, "videoUrl", false, "video_url");
        public final static Property type = new Property(7, int.class, "type", false, "type");
    }


    public FeedbackDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // time is NOT NULL UNIQUE, so two detail rows with the same timestamp cannot both be
        // inserted, even when they belong to different fid values. The second insert fails the
        // constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"feedback_details\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: detailId
                "\"account_id\" TEXT," + // 1: accountId
                "\"fid\" TEXT," + // 2: fid
                "\"time\" INTEGER NOT NULL UNIQUE ," + // 3: time
                "\"content\" TEXT," + // 4: content
                "\"img_url\" TEXT," + // 5: imgUrl
                "\"video_url\" TEXT," + // 6: videoUrl
                "\"type\" INTEGER NOT NULL );"); // 7: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"feedback_details\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FeedbackDetailRecord entity) {
        // Clearing resets all parameters to NULL, so each nullable field skipped below because it
        // is null is stored as NULL and not left over from a previous entity.
        stmt.clearBindings();

        Long detailId = entity.getId();
        if (detailId != null) {
            stmt.bindLong(1, detailId);
        }

        // Title goes to account_id, body to fid, author to content, attachment to img_url and note
        // to video_url.
        String accountId = entity.getTitle();
        if (accountId != null) {
            stmt.bindString(2, accountId);
        }

        String fid = entity.getBody();
        if (fid != null) {
            stmt.bindString(3, fid);
        }
        // The timestamp is a NOT NULL column and is always bound, and it must be unique across the
        // table.
        stmt.bindLong(4, entity.getTimestamp());

        String content = entity.getAuthor();
        if (content != null) {
            stmt.bindString(5, content);
        }

        String imgUrl = entity.getAttachment();
        if (imgUrl != null) {
            stmt.bindString(6, imgUrl);
        }

        String videoUrl = entity.getNote();
        if (videoUrl != null) {
            stmt.bindString(7, videoUrl);
        }
        // The type column is NOT NULL and takes the retry count, which is always bound.
        stmt.bindLong(8, entity.getRetryCount());
    }

    /**
     * Same column mapping as the SQLiteStatement overload, for greenDAO's DatabaseStatement;
     * change both together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FeedbackDetailRecord entity) {
        stmt.clearBindings();

        Long detailId = entity.getId();
        if (detailId != null) {
            stmt.bindLong(1, detailId);
        }

        String accountId = entity.getTitle();
        if (accountId != null) {
            stmt.bindString(2, accountId);
        }

        String fid = entity.getBody();
        if (fid != null) {
            stmt.bindString(3, fid);
        }
        stmt.bindLong(4, entity.getTimestamp());

        String content = entity.getAuthor();
        if (content != null) {
            stmt.bindString(5, content);
        }

        String imgUrl = entity.getAttachment();
        if (imgUrl != null) {
            stmt.bindString(6, imgUrl);
        }

        String videoUrl = entity.getNote();
        if (videoUrl != null) {
            stmt.bindString(7, videoUrl);
        }
        stmt.bindLong(8, entity.getRetryCount());
    }

    /** @inheritdoc */
    @Override
    public Long getKey(FeedbackDetailRecord entity) {
        // Returns null for a null entity; hasKey below assumes a non-null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(FeedbackDetailRecord entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public FeedbackDetailRecord readEntity(Cursor cursor, int offset) {
        FeedbackDetailRecord entity = new FeedbackDetailRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FeedbackDetailRecord entity, int offset) {
        // Nullable columns are tested with isNull so a NULL comes back as null. time and type are
        // NOT NULL and are read directly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBody(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimestamp(cursor.getLong(offset + 3));
        entity.setAuthor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAttachment(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNote(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRetryCount(cursor.getInt(offset + 7));
     }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FeedbackDetailRecord entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, so the row id returned by the insert is the new _id. For
        // example, rowId 15 sets the record's id to 15.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
