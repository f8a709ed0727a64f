/*
 * Maps table "gotg2_image_event", with the single autoincrement key column "_id", to
 * GotGImageEventTable objects through greenDAO's AbstractDao. The static methods build or remove
 * the table. The base class binds each entity with bindValues and writes the inserted rowid back
 * with updateKeyAfterInsert. It rebuilds rows from a cursor with readKey and readEntity.
 */
package com.netease.newsreader.common.db.greendao.table.gotg.v2;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data2.DaoSession;

/**
 * DAO for table "gotg2_image_event": one column per field of GotGImageEventTable.
 */
public class GotGImageEventTableDao extends AbstractDao<GotGImageEventTable, Long> {

    public static final String TABLENAME = "gotg2_image_event";

    public static class Properties {
        /**
         * Ordinal 0 matches bind index 1 in bindValues and offset + 0 in readEntity; the true flag
         * makes "_id" the primary key.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
    }

    public GotGImageEventTableDao(DaoConfig config) {
        super(config);
    }

    public GotGImageEventTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"gotg2_image_event\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT" + ");");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw; passing
        // true avoids that.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"gotg2_image_event\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GotGImageEventTable entity) {
        // Resets every parameter first, so an entity with a null id binds NULL and SQLite assigns
        // the next key rather than reusing a value from the last insert.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GotGImageEventTable entity) {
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
    public GotGImageEventTable readEntity(Cursor cursor, int offset) {
        GotGImageEventTable entity = new GotGImageEventTable();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GotGImageEventTable entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(GotGImageEventTable entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GotGImageEventTable entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(GotGImageEventTable entity) {
        // Needs a non-null entity, unlike getKey; greenDAO's save() inserts when this returns
        // false and updates when it returns true.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
