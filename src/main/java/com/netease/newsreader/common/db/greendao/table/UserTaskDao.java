/*
 * Maps UploadRecord objects to rows of the "user_task" SQLite table for greenDAO. createTable and
 * dropTable manage the schema, the two bindValues methods write an entity's fields into a prepared
 * statement, and the two readEntity methods build an entity from a cursor row. Column positions
 * are shared by the Properties ordinals, the CREATE TABLE column order, the bind indexes (ordinal
 * plus one) and the cursor offsets, so all four must change together. The entity's getTimestamp
 * value is the row key, and it is filled in from the SQLite row id after an insert.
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
import app.data2.UploadRecord;

/**
 * DAO for table "user_task".
 */
public class UserTaskDao extends AbstractDao<UploadRecord, Long> {

    public static final String TABLENAME = "user_task";

    /**
     * Properties of entity UploadRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * task_id is UNIQUE, so no two rows can share the same non-null value, while SQLite still
         * allows several rows whose task_id is NULL.
         */
        public final static Property taskId = new Property(0, String.class, "taskId", false, "task_id");
        public final static Property status = new Property(1, int.class, "status", false, "status");
        public final static Property id = new Property(2, Long.class, "id", true, "_id");
    }


    public UserTaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "user_task"
        // (...), so running it against an existing schema does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"user_task\" (" + //
                "\"task_id\" TEXT UNIQUE ," + // 0: taskId
                "\"status\" INTEGER NOT NULL ," + // 1: status
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 2: id
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_task\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UploadRecord entity) {
        // The statement is reused across entities, and clearing it first makes every parameter
        // skipped below NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        String taskId = entity.getKey();
        if (taskId != null) {
            stmt.bindString(1, taskId);
        }
        // The status column is NOT NULL, so it is always bound, taking its value from getVersion.
        stmt.bindLong(2, entity.getVersion());

        // When getTimestamp is null, position 3 stays NULL and SQLite assigns a fresh _id on
        // insert, because _id is an INTEGER PRIMARY KEY.
        Long id = entity.getTimestamp();
        if (id != null) {
            stmt.bindLong(3, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UploadRecord entity) {
        stmt.clearBindings();

        String taskId = entity.getKey();
        if (taskId != null) {
            stmt.bindString(1, taskId);
        }
        stmt.bindLong(2, entity.getVersion());

        Long id = entity.getTimestamp();
        if (id != null) {
            stmt.bindLong(3, id);
        }
    }

    @Override
    public Long getKey(UploadRecord entity) {
        if (entity != null) {
            return entity.getTimestamp();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UploadRecord entity) {
        // This is false for a record that has not been inserted, because the key is only set in
        // updateKeyAfterInsert.
        return entity.getTimestamp() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public UploadRecord readEntity(Cursor cursor, int offset) {
        UploadRecord entity = new UploadRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UploadRecord entity, int offset) {
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setVersion(cursor.getInt(offset + 1));
        entity.setTimestamp(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(UploadRecord entity, long rowId) {
        // _id is an alias for the SQLite row id, so the id the insert returns is the key itself;
        // for example, an insert that yields row 42 sets getTimestamp to 42.
        entity.setTimestamp(rowId);
        return rowId;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset plus 2 matches the ordinal of _id, which is the third column of the row.
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }

}
