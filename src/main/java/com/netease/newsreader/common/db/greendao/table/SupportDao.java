/*
 * Maps MediaState entities to support_table, holding one row per support_id with counters, a
 * status, a boolean flag, a date and an icon type. AbstractDao writes through bindValues, which
 * binds MediaState getters to 1-based parameters in the column order createTable declares, and
 * reads through readEntity, which applies the matching setters at the same offsets. The boolean is
 * stored as an INTEGER 1 or 0. _id is the key: left unbound while null so SQLite assigns it, then
 * copied back by updateKeyAfterInsert. A unique index keeps support_id values distinct.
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
import app.data2.MediaState;

/** 
 * DAO for table "support_table".
*/
public class SupportDao extends AbstractDao<MediaState, Long> {

    public static final String TABLENAME = "support_table";
    /**
     * Each first argument is the column position, used directly as the cursor offset and plus one
     * as the bind index.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "ID", true, "_id");
        public final static Property supportId = new Property(1, String.class, "supportId", false, "support_id");
        public final static Property type = new Property(2, int.class, "type", false, "type");
        public final static Property num = new Property(3, long.class, "num", false, "num");
        public final static Property dislikeNum = new Property(4, int.class, "dislikeNum", false, "dislike_num");
        public final static Property againstNum = new Property(5, long.class, "againstNum", false, "against_num");
        public final static Property status = new Property(6, int.class, "status", false, "status");
        /**
         * Declared boolean but stored in an INTEGER NOT NULL column as 1 or 0.
         */
        public final static Property vipAnimShown = new Property(7, boolean.class, "vipAnimShown", false, "vip_anim_shown");
        public final static Property supportDate = new Property(8, long.class, "supportDate", false, "support_date");
        public final static Property iconType = new Property(9, String.class, "iconType", false, "icon_type");
    }


    public SupportDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"support_table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"support_id\" TEXT," + // 1: supportId
                "\"type\" INTEGER NOT NULL ," + // 2: type
                "\"num\" INTEGER NOT NULL ," + // 3: num
                "\"dislike_num\" INTEGER NOT NULL ," + // 4: dislikeNum
                "\"against_num\" INTEGER NOT NULL ," + // 5: againstNum
                "\"status\" INTEGER NOT NULL ," + // 6: status
                "\"vip_anim_shown\" INTEGER NOT NULL ," + // 7: vipAnimShown
                "\"support_date\" INTEGER NOT NULL ," + // 8: supportDate
                "\"icon_type\" TEXT);"); // 9: iconType

        // At most one row per non-null support_id; SQLite treats NULLs as distinct in a unique
        // index, so several rows may have a NULL support_id.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_support_table_support_id " +
                "ON \"support_table\"" +
                " (\"support_id\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"support_table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MediaState entity) {
        // Skipped nullable fields rely on this clear to end up NULL instead of holding a value
        // bound earlier on the same statement.
        stmt.clearBindings();
 
        Long id = entity.getRowId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // getName supplies support_id; when null it stays unbound and is written as NULL.
        String supportId = entity.getName();
        if(supportId != null){
        	stmt.bindString(2,supportId);
        }
        // The numeric columns take getRetryCount for type, getLastSyncTime for num, getMode for
        // dislike_num, getDuration for against_num, getQuality for status and getPosition for
        // support_date; readEntity uses the matching setters at positions 2 to 8.
        stmt.bindLong(3, entity.getRetryCount());
        stmt.bindLong(4, entity.getLastSyncTime());
        stmt.bindLong(5, entity.getMode());
        stmt.bindLong(6, entity.getDuration());
        stmt.bindLong(7, entity.getQuality());
        // Encodes the flag: isEnabled true binds 1 and false binds 0.
        stmt.bindLong(8, entity.isEnabled() ? 1L: 0L);
        stmt.bindLong(9, entity.getPosition());
 
        // getUrl supplies icon_type, the last nullable column.
        String iconType = entity.getUrl();
        if(iconType != null){
        	stmt.bindString(10, iconType);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MediaState entity) {
        stmt.clearBindings();
 
        Long id = entity.getRowId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String supportId = entity.getName();
        if(supportId != null){
        	stmt.bindString(2,supportId);
        }
        stmt.bindLong(3, entity.getRetryCount());
        stmt.bindLong(4, entity.getLastSyncTime());
        stmt.bindLong(5, entity.getMode());
        stmt.bindLong(6, entity.getDuration());
        stmt.bindLong(7, entity.getQuality());
        stmt.bindLong(8, entity.isEnabled() ? 1L: 0L);
        stmt.bindLong(9, entity.getPosition());
 
        String iconType = entity.getUrl();
        if(iconType != null){
        	stmt.bindString(10, iconType);
        }
    }

    @Override
    public Long getKey(MediaState entity) {
        if(entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MediaState entity) {
        // Requires a non-null entity, unlike getKey.
        return entity.getRowId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public MediaState readEntity(Cursor cursor, int offset) {
        MediaState entity = new MediaState();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MediaState entity, int offset) {
        // Nullable columns 0, 1 and 9 are checked with isNull; the others are NOT NULL and read
        // directly.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRetryCount(cursor.getInt(offset + 2));
        entity.setLastSyncTime(cursor.getLong(offset + 3));
        entity.setMode(cursor.getInt(offset + 4));
        entity.setDuration(cursor.getLong(offset + 5));
        entity.setQuality(cursor.getInt(offset + 6));
        // Decodes the flag: a stored 1 gives true, 0 gives false.
        entity.setEnabled(cursor.getShort(offset + 7) != 0);
        entity.setPosition(cursor.getLong(offset + 8));
        entity.setUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MediaState entity, long rowId) {
        // Copies SQLite's assigned row id onto the entity so later key-based operations find the
        // row.
        entity.setRowId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    

}
