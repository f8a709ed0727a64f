/*
 * Maps ChunkInfo entities to the four-column comment_unlike_table through greenDAO, using an
 * autoincrement _id key and a non-unique index on doc_id. bindValues writes the id, name, offset
 * and total size into slots 1–4. readEntity reads them back from cursor offsets 0–3, and
 * updateKeyAfterInsert stores the new row id on the entity.
 */
package com.netease.newsreader.common.db.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data2.ChunkInfo;
import app.data2.DaoSession;

/**
 * DAO for table "comment_unlike_table".
 */
public class CommentUnlikeDao extends AbstractDao<ChunkInfo, Long> {
    public static final String TABLENAME = "comment_unlike_table";

    /**
     * Properties of entity ChunkInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0–3 match the readEntity offsets and are one less than the bind slots.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "_id");
        public final static Property DocId = new Property(1, String.class, "docId", false, "doc_id");
        public final static Property CommentId = new Property(2, long.class, "commentId", false, "comment_id");
        public final static Property UnlikeDate = new Property(3, long.class, "unlikeDate", false, "unlike_date");
    }


    public CommentUnlikeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"comment_unlike_table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"doc_id\" TEXT," + // 1: docId
                "\"comment_id\" INTEGER NOT NULL ," + // 2: commentId
                "\"unlike_date\" INTEGER NOT NULL );"); // 3: unlikeDate
        // The index is not unique, so many rows may share one doc_id. It only speeds up lookups by
        // that column.
        db.execSQL("CREATE INDEX " + constraint + "IDX_comment_unlike_table_doc_id ON \"comment_unlike_table\"" +
                " (\"doc_id\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"comment_unlike_table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChunkInfo entity) {
        stmt.clearBindings();

        // A null id leaves slot 1 cleared, so SQLite picks the row id.
        Long ID = entity.getId();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }

        // doc_id is the only nullable data column, so a null name is stored as NULL.
        String docId = entity.getName();
        if (docId != null) {
            stmt.bindString(2, docId);
        }
        // getOffset and getTotalSize fill the NOT NULL comment_id and unlike_date columns.
        stmt.bindLong(3, entity.getOffset());
        stmt.bindLong(4, entity.getTotalSize());
    }

    /**
     * Mirrors the SQLiteStatement overload for greenDAO's Database wrapper; keep the two in step.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ChunkInfo entity) {
        stmt.clearBindings();

        Long ID = entity.getId();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }

        String docId = entity.getName();
        if (docId != null) {
            stmt.bindString(2, docId);
        }
        stmt.bindLong(3, entity.getOffset());
        stmt.bindLong(4, entity.getTotalSize());
    }

    @Override
    public Long getKey(ChunkInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Dereferences the entity, so a null argument throws NullPointerException, whereas getKey
     * returns null.
     */
    @Override
    public boolean hasKey(ChunkInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public ChunkInfo readEntity(Cursor cursor, int offset) {
        ChunkInfo entity = new ChunkInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Only _id and doc_id are checked with isNull. comment_id and unlike_date are read as long
     * into setOffset and setTotalSize.
     */
    @Override
    public void readEntity(Cursor cursor, ChunkInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOffset(cursor.getLong(offset + 2));
        entity.setTotalSize(cursor.getLong(offset + 3));
    }

    /**
     * Copies the generated row id onto the entity and returns it as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(ChunkInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }


}
