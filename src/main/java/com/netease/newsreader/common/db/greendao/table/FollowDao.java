/*
 * Maps rows of the SQLite table follow to ConfigEntry objects for greenDAO's AbstractDao, keyed by
 * an autoincrementing Long _id. createTable also builds a unique index over user_id_login and
 * user_id_follow, so each pair of those values has at most one row. bindValues writes an entity
 * into parameters 1 to 6, and readEntity reads it back from a cursor at offset plus the property
 * index. updateKeyAfterInsert copies the new row id into the entity.
 */
package com.netease.newsreader.common.db.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data2.ConfigEntry;
import app.data2.DaoSession;

/**
 * DAO for table "follow".
 */
public class FollowDao extends AbstractDao<ConfigEntry, Long> {

    public static final String TABLENAME = "follow";

    /**
     * Properties of entity ConfigEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.*/
    public static class Properties {
        public final static Property followId = new Property(0, Long.class, "ID", true, "_id");
        /**
         * These property indexes are the cursor offsets readEntity uses, and one less than the
         * bind positions.
         */
        public final static Property loginUserId = new Property(1, String.class, "loginUserId", false, "user_id_login");
        public final static Property followUserId = new Property(2, String.class, "followUserId", false, "user_id_follow");
        public final static Property followStatus = new Property(3, int.class, "followStatus", false, "follow_status");
        public final static Property pushSwitch = new Property(4, int.class, "pushSwitch", false, "push_switch");
        public final static Property tid = new Property(5, String.class, "tid", false, "wyh_tid");
    }


    public FollowDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows. The unique index rejects a
        // second row with the same user_id_login and user_id_follow. With ifNotExists true both
        // statements get IF NOT EXISTS.
        db.execSQL("CREATE TABLE " + constraint + "\"follow\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: followId
                "\"user_id_login\" TEXT NOT NULL ," + // 1: loginUserId
                "\"user_id_follow\" TEXT NOT NULL ," + // 2: followUserId
                "\"follow_status\" INTEGER NOT NULL ," + // 3: followStatus
                "\"push_switch\" INTEGER NOT NULL ," + // 4: pushSwitch
                "\"wyh_tid\" TEXT);"); // 5: tid
        // 基于loginUserId,followUserId的复合唯一索引
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_follow_user_id_login_user_id_follow" +
                " ON \"follow\"" +
                " (\"user_id_login\" ASC,\"user_id_follow\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"follow\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ConfigEntry entity) {
        // Clearing resets every parameter to NULL, so a null id leaves _id for SQLite to assign,
        // and a null tag stores NULL.
        stmt.clearBindings();

        Long followId = entity.getId();
        if (followId != null) {
            stmt.bindLong(1, followId);
        }
        // user_id_login and user_id_follow are NOT NULL and take value and name without a null
        // check, so both must be non-null. Android's bindString throws IllegalArgumentException on
        // null.
        stmt.bindString(2, entity.getValue());
        stmt.bindString(3, entity.getName());
        // Priority is stored as follow_status and level as push_switch, both NOT NULL integers.
        stmt.bindLong(4, entity.getPriority());
        stmt.bindLong(5, entity.getLevel());

        String tid = entity.getTag();
        if (tid != null) {
            stmt.bindString(6, tid);
        }
    }

    /**
     * Mirrors the SQLiteStatement overload for greenDAO's DatabaseStatement; keep the two in step.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ConfigEntry entity) {
        stmt.clearBindings();

        Long followId = entity.getId();
        if (followId != null) {
            stmt.bindLong(1, followId);
        }
        stmt.bindString(2, entity.getValue());
        stmt.bindString(3, entity.getName());
        stmt.bindLong(4, entity.getPriority());
        stmt.bindLong(5, entity.getLevel());

        String tid = entity.getTag();
        if (tid != null) {
            stmt.bindString(6, tid);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ConfigEntry entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ConfigEntry entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public ConfigEntry readEntity(Cursor cursor, int offset) {
        ConfigEntry entity = new ConfigEntry();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ConfigEntry entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Only _id and wyh_tid may be NULL, so the other four columns are read without an isNull
        // check.
        entity.setValue(cursor.getString(offset + 1));
        entity.setName(cursor.getString(offset + 2));
        entity.setPriority(cursor.getInt(offset + 3));
        entity.setLevel(cursor.getInt(offset + 4));
        entity.setTag(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ConfigEntry entity, long rowId) {
        // Because _id is INTEGER PRIMARY KEY, the row id is the new _id; for example, rowId 3 sets
        // the entry's id to 3.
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
