/*
 * Maps DetailEntrance entities to the detail_entrance table, keyed by the text column entrance_id
 * rather than a row id. All four columns are NOT NULL, so bindValues binds every slot without null
 * checks. readEntity and readKey read the values back by cursor offset. Because the key comes from
 * the entity itself, an insert never changes the entity.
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
import app.data2.DetailEntrance;

/**
 * DAO for table "detail_entrance".
 */
public class DetailEntranceDao extends AbstractDao<DetailEntrance, String> {
    public static final String TABLENAME = "detail_entrance";

    /**
     * Properties of entity DetailEntrance.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property UserId = new Property(0, String.class, "userId", false, "user_id_login");
        /**
         * entrance_id has ordinal 1 and is the primary key, so readKey reads offset 1 rather than
         * 0.
         */
        public final static Property EntranceId = new Property(1, String.class, "entranceId", true, "entrance_id");
        public final static Property EntranceTime = new Property(2, long.class, "entranceTime", false, "entrance_time");
        public final static Property EntranceType = new Property(3, int.class, "entranceType", false, "entrance_type");
    }


    public DetailEntranceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No separate index is created; rows are found through the entrance_id primary key.
        db.execSQL("CREATE TABLE " + constraint + "\"detail_entrance\" (" +
                "\"user_id_login\" TEXT NOT NULL ," + // 0: userId
                "\"entrance_id\" TEXT PRIMARY KEY NOT NULL ," + // 1: entranceId
                "\"entrance_time\" INTEGER NOT NULL ," + // 2: entranceTime
                "\"entrance_type\" INTEGER NOT NULL );"); // 3: entranceType
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"detail_entrance\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DetailEntrance entity) {
        // Every slot is bound unconditionally, and bindString rejects null. getUrl and
        // getEntranceId must therefore be non-null before the entity is written.
        stmt.clearBindings();
        // getUrl fills user_id_login. getUpdateTime and getSortOrder fill entrance_time and
        // entrance_type.
        stmt.bindString(1, entity.getUrl());
        stmt.bindString(2, entity.getEntranceId());
        stmt.bindLong(3, entity.getUpdateTime());
        stmt.bindLong(4, entity.getSortOrder());
    }

    /**
     * Same four bindings as the SQLiteStatement overload; a change to one must be made in both.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DetailEntrance entity) {
        stmt.clearBindings();
        stmt.bindString(1, entity.getUrl());
        stmt.bindString(2, entity.getEntranceId());
        stmt.bindLong(3, entity.getUpdateTime());
        stmt.bindLong(4, entity.getSortOrder());
    }

    @Override
    public String getKey(DetailEntrance entity) {
        if (entity != null) {
            return entity.getEntranceId();
        } else {
            return null;
        }
    }

    /**
     * Throws on every call, so this DAO cannot be asked whether an entity has a key.
     */
    @Override
    public boolean hasKey(DetailEntrance entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public DetailEntrance readEntity(Cursor cursor, int offset) {
        DetailEntrance entity = new DetailEntrance();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DetailEntrance entity, int offset) {
        // Offsets 0–3 follow the Property ordinals. No column is checked with isNull because each
        // is declared NOT NULL.
        entity.setUrl(cursor.getString(offset + 0));
        entity.setEntranceId(cursor.getString(offset + 1));
        entity.setUpdateTime(cursor.getLong(offset + 2));
        entity.setSortOrder(cursor.getInt(offset + 3));
    }

    /**
     * The row id is ignored. For example, an insert that returns rowId 7 still yields
     * getEntranceId() as the key.
     */
    @Override
    protected final String updateKeyAfterInsert(DetailEntrance entity, long rowId) {
        return entity.getEntranceId();
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Offset + 1 because entrance_id is the second column in the schema.
        return cursor.getString(offset + 1);
    }


}
