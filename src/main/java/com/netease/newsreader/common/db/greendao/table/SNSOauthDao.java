/*
 * Maps SyncTask entities to rows of the oauth_list SQLite table, supplying the per-table hooks
 * that greenDAO's AbstractDao calls when it inserts, updates, loads and resolves keys. Writes go
 * through bindValues, which copies SyncTask getters into 1-based statement parameters in the
 * column order createTable declares. Reads go through readEntity, which copies cursor columns back
 * through the matching setters at the same positions counted from an offset. The _id column is the
 * key: it is left unbound while null so SQLite assigns it, and updateKeyAfterInsert writes the new
 * id back. createTable must have run on the database before the DAO touches the table.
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
import app.data2.SyncTask;

/** 
 * DAO for table "oauth_list".
*/
public class SNSOauthDao extends AbstractDao<SyncTask, Long> {

    /**
     * Same name as the quoted table name in createTable and dropTable, so a rename has to change
     * all three together.
     */
    public static final String TABLENAME = "oauth_list";

    /**
     * Properties of entity SyncTask.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column's position: it equals the cursor offset used in
         * readEntity and is one less than the bind index, e.g. token is 2, read at offset + 2 and
         * bound at parameter 3.
         */
        public final static Property id = new Property(0, Long.class, "ID", true, "_id");
        public final static Property type = new Property(1, String.class, "type", false, "oauth_type");
        public final static Property token = new Property(2, String.class, "token", false, "oauth_token");
        public final static Property tokenSecret = new Property(3, String.class, "tokenSecret", false, "oauth_token_secret");
        public final static Property name = new Property(4, String.class, "name", false, "oauth_name");
        public final static Property userId = new Property(5, String.class, "userId", false, "oauth_userid");
        public final static Property profileImg = new Property(6, String.class, "profileImg", false, "oauth_profile_img");
        /**
         * Primitive long because the oauth_expire_time column is NOT NULL, so readEntity can read
         * it without a null check.
         */
        public final static Property expireTime = new Property(7, long.class, "expireTime", false, "oauth_expire_time");
    }


    public SNSOauthDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is reused for nothing else here, so with ifNotExists true a repeated
        // call is a no-op; with false a second call fails because the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"oauth_list\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"oauth_type\" TEXT," + // 1: type
                "\"oauth_token\" TEXT," + // 2: token
                "\"oauth_token_secret\" TEXT," + // 3: tokenSecret
                "\"oauth_name\" TEXT," + // 4: name
                "\"oauth_userid\" TEXT," + // 5: userId
                "\"oauth_profile_img\" TEXT," + // 6: profileImg
                "\"oauth_expire_time\" INTEGER NOT NULL );"); // 7: expireTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"oauth_list\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SyncTask entity) {
        // Null fields below are skipped rather than bound, so clearing first is what makes them
        // NULL; on a reused statement a skipped slot would otherwise keep the previous entity's
        // value.
        stmt.clearBindings();
 
        // An unbound _id stays NULL, and SQLite's INTEGER PRIMARY KEY AUTOINCREMENT then assigns
        // the next row id on insert.
        Long id = entity.getRowId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Getter-to-column pairing runs getLabel to oauth_type, getKind to oauth_token, getOwner
        // to oauth_token_secret, getState to oauth_name, getNote to oauth_userid and getTag to
        // oauth_profile_img; readEntity must use the matching setters at the same positions.
        String type = entity.getLabel();
        if(type != null){
        	stmt.bindString(2,type);
        }
 
        String token = entity.getKind();
        if(token != null){
        	stmt.bindString(3,token);
        }
 
        String tokenSecret = entity.getOwner();
        if(tokenSecret != null){
        	stmt.bindString(4, tokenSecret);
        }
 
        String name = entity.getState();
        if(name != null){
        	stmt.bindString(5, name);
        }
 
        String userId = entity.getNote();
        if(userId != null){
        	stmt.bindString(6, userId);
        }
 
        String profileImg = entity.getTag();
        if(profileImg != null){
        	stmt.bindString(7, profileImg);
        }
        // getUpdatedAt fills oauth_expire_time and is bound unconditionally, which satisfies that
        // column's NOT NULL constraint.
        stmt.bindLong(8, entity.getUpdatedAt());
    }

    /**
     * Overload for greenDAO's Database wrapper statement; its bindings must stay identical to the
     * SQLiteStatement version or rows written through the two paths will differ.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SyncTask entity) {
        stmt.clearBindings();
 
        Long id = entity.getRowId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getLabel();
        if(type != null){
        	stmt.bindString(2,type);
        }
 
        String token = entity.getKind();
        if(token != null){
        	stmt.bindString(3,token);
        }
 
        String tokenSecret = entity.getOwner();
        if(tokenSecret != null){
        	stmt.bindString(4, tokenSecret);
        }
 
        String name = entity.getState();
        if(name != null){
        	stmt.bindString(5, name);
        }
 
        String userId = entity.getNote();
        if(userId != null){
        	stmt.bindString(6, userId);
        }
 
        String profileImg = entity.getTag();
        if(profileImg != null){
        	stmt.bindString(7, profileImg);
        }
        stmt.bindLong(8, entity.getUpdatedAt());
    }

    @Override
    public Long getKey(SyncTask entity) {
        // Tolerates a null entity by returning null.
        if(entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SyncTask entity) {
        // Unlike getKey, the entity must not be null here.
        return entity.getRowId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public SyncTask readEntity(Cursor cursor, int offset) {
        SyncTask entity = new SyncTask();
        // The three-argument overload does the column copying, so both read paths share one
        // mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SyncTask entity, int offset) {
        // Columns are read at offset + position so an entity can be taken from a row where its
        // columns start later, as in a joined query.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLabel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setKind(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOwner(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setState(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNote(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTag(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Read without an isNull check because the column is NOT NULL.
        entity.setUpdatedAt(cursor.getLong(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SyncTask entity, long rowId) {
        // Called after an insert with SQLite's new row id; storing it makes later updates and
        // deletes of the same object target that row.
        entity.setRowId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column, at the same offset position readEntity uses for it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    

}
