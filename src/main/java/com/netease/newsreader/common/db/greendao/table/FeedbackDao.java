/*
 * Maps rows of the SQLite table feedbacks to FeedbackRecord objects for greenDAO's AbstractDao,
 * keyed by a Long _id. The base class uses bindValues to write an entity's fields into statement
 * parameters 1 to 7. It uses readEntity to read them back from a cursor at offset plus the
 * property index. updateKeyAfterInsert stores the row id SQLite assigned. The fid column is
 * required and unique, so each stored record needs a distinct fid.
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
import app.data2.FeedbackRecord;

/**
 * DAO for table "feedbacks".
 */
public class FeedbackDao extends AbstractDao<FeedbackRecord, Long> {

    public static final String TABLENAME = "feedbacks";

    /**
     * Properties of entity FeedbackRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.*/
    public static class Properties {
        /**
         * The property indexes give both the cursor offsets and, plus one, the bind positions used
         * below.
         */
        public final static Property feedbackId = new Property(0, Long.class, "ID", true, "_id");
        public final static Property accountId = new Property(1, String.class, "accountId", false, "account_id");
        public final static Property fid = new Property(2, String.class, "fid", false, "fid");
        public final static Property content = new Property(3, String.class, "content", false, "content");
        public final static Property reply = new Property(4, String.class, "reply", false, "reply");
        public final static Property read = new Property(5, int.class, "read", false, "read");
        public final static Property time = new Property(6, long.class, "time", false, "time");
    }


    public FeedbackDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id has no AUTOINCREMENT, so SQLite picks max(_id)+1 for a row inserted without an id.
        // It may therefore reuse the id of a deleted last row. A second row with an existing fid
        // fails the UNIQUE constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"feedbacks\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: feedbackId
                "\"account_id\" TEXT," + // 1: accountId
                "\"fid\" TEXT NOT NULL UNIQUE ," + // 2: fid
                "\"content\" TEXT," + // 3: content
                "\"reply\" TEXT," + // 4: reply
                "\"read\" INTEGER NOT NULL ," + // 5: read
                "\"time\" INTEGER NOT NULL );"); // 6: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"feedbacks\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FeedbackRecord entity) {
        // Clearing resets all parameters to NULL, so each null getter result skipped below is
        // stored as NULL.
        stmt.clearBindings();

        Long feedbackId = entity.getId();
        if (feedbackId != null) {
            stmt.bindLong(1, feedbackId);
        }

        // Title is bound to account_id, content to fid, creation time to the content column and
        // reply to reply.
        String accountId = entity.getTitle();
        if (accountId != null) {
            stmt.bindString(2, accountId);
        }
        // fid is NOT NULL and bound without a null check, so getContent must return a value.
        // Android's SQLiteStatement.bindString rejects null with an IllegalArgumentException.
        stmt.bindString(3, entity.getContent());

        String content = entity.getCreatedAt();
        if (content != null) {
            stmt.bindString(4, content);
        }

        String reply = entity.getReply();
        if (reply != null) {
            stmt.bindString(5, reply);
        }
        // read and time are NOT NULL, so status and timestamp are always bound.
        stmt.bindLong(6, entity.getStatus());
        stmt.bindLong(7, entity.getTimestamp());
    }

    /**
     * Mirrors the SQLiteStatement overload for greenDAO's DatabaseStatement; keep both in step.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FeedbackRecord entity) {
        stmt.clearBindings();

        Long feedbackId = entity.getId();
        if (feedbackId != null) {
            stmt.bindLong(1, feedbackId);
        }

        String accountId = entity.getTitle();
        if (accountId != null) {
            stmt.bindString(2, accountId);
        }
        stmt.bindString(3, entity.getContent());

        String content = entity.getCreatedAt();
        if (content != null) {
            stmt.bindString(4, content);
        }

        String reply = entity.getReply();
        if (reply != null) {
            stmt.bindString(5, reply);
        }
        stmt.bindLong(6, entity.getStatus());
        stmt.bindLong(7, entity.getTimestamp());
    }

    /** @inheritdoc */
    @Override
    public Long getKey(FeedbackRecord entity) {
        // A null entity yields a null key; hasKey below needs a non-null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(FeedbackRecord entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public FeedbackRecord readEntity(Cursor cursor, int offset) {
        FeedbackRecord entity = new FeedbackRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FeedbackRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // fid, read and time are NOT NULL columns, so they are read without an isNull check.
        entity.setContent(cursor.getString(offset + 2));
        entity.setCreatedAt(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReply(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
        entity.setTimestamp(cursor.getLong(offset + 6));
     }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FeedbackRecord entity, long rowId) {
        // With _id as INTEGER PRIMARY KEY the row id equals _id, so rowId 7 sets the record's id
        // to 7.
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
