/*
 * Maps an ExtendedArticle to a table, "photo_set_relative", whose only column is an
 * auto-incremented _id, so that id is the only value ever written or read. createTable and
 * dropTable run the DDL. The greenDAO base class calls bindValues to fill insert statements,
 * readKey and readEntity to turn cursor rows into objects, and updateKeyAfterInsert to store the
 * row id SQLite assigned. Because _id is both the sole column and the key, cursor offset 0 and
 * statement parameter 1 refer to the same value.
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
import app.data2.ExtendedArticle;

/**
 * DAO for table "photo_set_relative": one column per field of ExtendedArticle.
 */
public class PhotoSetRelativeDao extends AbstractDao<ExtendedArticle, Long> {

    public static final String TABLENAME = "photo_set_relative";

    public static class Properties {
        /**
         * Ordinal 0 matches cursor offset 0 and bind index 1, and the true flag marks _id as the
         * primary key.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
    }

    public PhotoSetRelativeDao(DaoConfig config) {
        super(config);
    }

    public PhotoSetRelativeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"photo_set_relative\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT" + ");");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"photo_set_relative\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExtendedArticle entity) {
        // Clearing drops the id left by a previously bound entity. A null id then leaves parameter
        // 1 as NULL, which lets SQLite choose the next key.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExtendedArticle entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public ExtendedArticle readEntity(Cursor cursor, int offset) {
        ExtendedArticle entity = new ExtendedArticle();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ExtendedArticle entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(ExtendedArticle entity, long rowId) {
        // Writes the generated rowid back onto the entity: an insert that returns 17 leaves
        // getId() at 17.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ExtendedArticle entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ExtendedArticle entity) {
        // Unlike getKey, this calls entity.getId() without a null check, so the caller must pass a
        // non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
