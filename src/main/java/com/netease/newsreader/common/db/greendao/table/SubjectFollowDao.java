/*
 * Maps LevelRecord entities to the subject_follow table, whose rows pair a user id with a subject
 * id plus two integer flags. AbstractDao drives writes through bindValues and reads through
 * readEntity; both follow the column order declared in createTable, and the Properties positions
 * give the cursor offsets. Every non-key column is NOT NULL, so nothing except _id is null-checked
 * on either path. A unique index permits at most one row per user and subject pair.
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
import app.data2.LevelRecord;

/** 
 * DAO for table "subject_follow".
*/
public class SubjectFollowDao extends AbstractDao<LevelRecord, Long> {

    public static final String TABLENAME = "subject_follow";
    /**
     * Each first argument is the column position used as the cursor offset; bind indexes are that
     * position plus one.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "ID", true, "_id");
        public final static Property userId = new Property(1, String.class, "userId", false, "user_id_login");
        public final static Property subjectId = new Property(2, String.class, "subjectId", false, "follow_subject_id");
        public final static Property followStatus = new Property(3, int.class, "followStatus", false, "follow_status");
        public final static Property pushSwitch = new Property(4, int.class, "pushSwitch", false, "push_switch");
    }


    public SubjectFollowDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"subject_follow\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"user_id_login\" TEXT NOT NULL ," + // 1: userId
                "\"follow_subject_id\" TEXT NOT NULL ," + // 2: subjectId
                "\"follow_status\" INTEGER NOT NULL ," + // 3: followStatus
                "\"push_switch\" INTEGER NOT NULL );"); // 4: pushSwitch

        // One row per (user_id_login, follow_subject_id) pair: inserting ("u1", "s1") a second
        // time fails with a constraint error, while ("u1", "s2") is accepted.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_subject_follow_user_id_login_follow_subject_id " +
                "ON \"subject_follow\"" +
                " (\"user_id_login\" ASC,\"follow_subject_id\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"subject_follow\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LevelRecord entity) {
        // Clearing leaves _id NULL when it is not bound below, so SQLite assigns it on insert.
        stmt.clearBindings();
 
        Long id = entity.getRowId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // getName fills user_id_login and getKind fills follow_subject_id with no null check, so
        // both must be non-null; Android's SQLiteStatement.bindString rejects null with an
        // IllegalArgumentException.
        stmt.bindString(2, entity.getName());
        stmt.bindString(3, entity.getKind());
        // getCount fills follow_status and getLevel fills push_switch; the int values are widened
        // to long for binding.
        stmt.bindLong(4, entity.getCount());
        stmt.bindLong(5, entity.getLevel());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LevelRecord entity) {
        stmt.clearBindings();
 
        Long id = entity.getRowId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Both columns are NOT NULL, so a null here fails at binding or at the constraint.
        stmt.bindString(2, entity.getName());
        stmt.bindString(3, entity.getKind());
        stmt.bindLong(4, entity.getCount());
        stmt.bindLong(5, entity.getLevel());
    }

    @Override
    public Long getKey(LevelRecord entity) {
        if(entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LevelRecord entity) {
        // The entity must not be null, unlike in getKey.
        return entity.getRowId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public LevelRecord readEntity(Cursor cursor, int offset) {
        LevelRecord entity = new LevelRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LevelRecord entity, int offset) {
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Read without isNull checks, relying on the NOT NULL columns.
        entity.setName(cursor.getString(offset + 1));
        entity.setKind(cursor.getString(offset + 2));
        entity.setCount(cursor.getInt(offset + 3));
        entity.setLevel(cursor.getInt(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(LevelRecord entity, long rowId) {
        // Stores the row id SQLite assigned so the entity can later be updated or deleted by key.
        entity.setRowId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    

}
