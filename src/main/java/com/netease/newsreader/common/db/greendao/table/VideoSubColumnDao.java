/*
 * Maps VideoSubColumn objects to the "video_sub_column" table for greenDAO, using the same
 * bind/read cycle as the other DAOs, with getColumnId as the auto-assigned _id key. The text
 * columns are filled from getters whose names differ from the columns: categorys from getName,
 * cname from getTag and ename from getLabel. The key is the first column here, so the key is bound
 * at position 1 and read at offset 0. All four columns are nullable, and null fields are written
 * and read back as NULL.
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
import app.data2.VideoSubColumn;

/**
 * DAO for table "video_sub_column".
 */
public class VideoSubColumnDao extends AbstractDao<VideoSubColumn, Long> {

    public static final String TABLENAME = "video_sub_column";

    /**
     * Properties of entity VideoSubColumn.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 places the key first, and this order must match the CREATE TABLE column order,
         * the bind positions and the cursor offsets below.
         */
        public final static Property id = new Property(0, Long.class, "ID", true, "_id");
        public final static Property categorys = new Property(1, String.class, "categorys", false, "categorys");
        public final static Property cname = new Property(2, String.class, "cname", false, "cname");
        public final static Property ename = new Property(3, String.class, "ename", false, "ename");
    }


    public VideoSubColumnDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ename is UNIQUE, so inserting a second row with the same non-null ename violates the
        // constraint, while rows with NULL ename can repeat.
        db.execSQL("CREATE TABLE " + constraint + "\"video_sub_column\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"categorys\" TEXT," + // 1: categorys
                "\"cname\" TEXT," + // 2: cname
                "\"ename\" TEXT UNIQUE );"); // 3: ename
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"video_sub_column\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoSubColumn entity) {
        // Clearing the statement first means any field skipped below is stored as NULL rather than
        // as the value bound for an earlier entity.
        stmt.clearBindings();

        // A null id leaves position 1 NULL, and SQLite then generates the _id, which
        // updateKeyAfterInsert copies back.
        Long id = entity.getColumnId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // The categorys column is written from getName; this getter-to-column pairing must match
        // the setter used in readEntity.
        String categorys = entity.getName();
        if (categorys != null) {
            stmt.bindString(2, categorys);
        }

        String cname = entity.getTag();
        if (cname != null) {
            stmt.bindString(3, cname);
        }

        String ename = entity.getLabel();
        if (ename != null) {
            stmt.bindString(4, ename);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoSubColumn entity) {
        // This is the Android SQLiteStatement overload of the same mapping, and it must stay
        // identical to the DatabaseStatement version position by position.
        stmt.clearBindings();

        Long id = entity.getColumnId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String categorys = entity.getName();
        if (categorys != null) {
            stmt.bindString(2, categorys);
        }

        String cname = entity.getTag();
        if (cname != null) {
            stmt.bindString(3, cname);
        }

        String ename = entity.getLabel();
        if (ename != null) {
            stmt.bindString(4, ename);
        }
    }

    @Override
    public Long getKey(VideoSubColumn entity) {
        if (entity != null) {
            return entity.getColumnId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VideoSubColumn entity) {
        // A null column id marks an entity that has not yet been inserted.
        return entity.getColumnId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public VideoSubColumn readEntity(Cursor cursor, int offset) {
        VideoSubColumn entity = new VideoSubColumn();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VideoSubColumn entity, int offset) {
        // Each column is checked for NULL before it is read, so a NULL in the row becomes null on
        // the entity instead of a converted default.
        entity.setColumnId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTag(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLabel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(VideoSubColumn entity, long rowId) {
        // Because _id aliases the SQLite row id, the row id from the insert becomes the entity's
        // key; for example, row 7 sets getColumnId to 7.
        entity.setColumnId(rowId);
        return rowId;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset 0, the first column, unlike user_task, where it is the last.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

}
