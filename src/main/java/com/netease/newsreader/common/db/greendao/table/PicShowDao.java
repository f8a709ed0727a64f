/*
 * Persists UserProfile objects in a "pic_show" table that holds just one auto-incremented _id
 * column, so only the id is written or read. The static createTable and dropTable run the DDL. The
 * greenDAO base class uses bindValues for inserts, readKey and readEntity to build objects from
 * rows, and updateKeyAfterInsert to keep the id SQLite generated. Property ordinal 0 equals cursor
 * offset 0 and statement parameter 1.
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
import app.data2.UserProfile;

/**
 * DAO for table "pic_show": one column per field of UserProfile.
 */
public class PicShowDao extends AbstractDao<UserProfile, Long> {

    public static final String TABLENAME = "pic_show";

    public static class Properties {
        /**
         * This single property is the primary key (true flag), stored in the column named _id.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
    }

    public PicShowDao(DaoConfig config) {
        super(config);
    }

    public PicShowDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT on the INTEGER PRIMARY KEY means SQLite picks each new id when none is
        // supplied.
        db.execSQL("CREATE TABLE " + constraint + "\"pic_show\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT" + ");");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"pic_show\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserProfile entity) {
        // A reused statement may still hold the last entity's id. Clearing it means a null id
        // inserts as NULL and gets a fresh key.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserProfile entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the key column is NULL. Otherwise it reads the value at offset as a
        // long.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public UserProfile readEntity(Cursor cursor, int offset) {
        UserProfile entity = new UserProfile();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserProfile entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserProfile entity, long rowId) {
        // Stores the SQLite rowid on the profile, so a later getKey returns it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserProfile entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(UserProfile entity) {
        // Needs a non-null entity, because getId() is called on it directly.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
