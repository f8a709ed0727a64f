/*
 * Maps ResourceEntry objects to rows of the resources SQLite table for greenDAO. createTable and
 * dropTable manage the table. bindValues writes an entity's seven fields as statement parameters,
 * and readEntity rebuilds an entity from a cursor row by position. Ordinals in Properties, the
 * CREATE TABLE order, bind indices (ordinal + 1) and cursor indices (offset + ordinal) must stay
 * aligned. Every field is nullable, and SQLite generates _id on insert before updateKeyAfterInsert
 * copies it back.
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
import app.data2.ResourceEntry;

/**
 * DAO for table "resources".
*/
public class ResourceDBItemDao extends AbstractDao<ResourceEntry, Long> {

    /**
     * DaoConfig reads this constant by reflection as the table name, which must match createTable
     * and dropTable.
     */
    public static final String TABLENAME = "resources";

    /**
     * Properties of entity ResourceEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name.
         * The key is a nullable Long so new entities can be inserted without one.
         */
        public final static Property id = new Property(0, Long.class, "ID", true, "_id");
        public final static Property packageId = new Property(1, String.class, "packageId", false, "resource_package_id");
        public final static Property bizName = new Property(2, String.class, "bizName", false, "resource_biz_name");
        public final static Property version = new Property(3, String.class, "version", false, "resource_version");
        public final static Property url = new Property(4, String.class, "url", false, "resource_url");
        public final static Property md5 = new Property(5, String.class, "md5", false, "resource_md5");
        public final static Property config = new Property(6, String.class, "config", false, "resource_config");
    }


    /**
     * config provides the metadata and cached statements AbstractDao uses for this table.
     */
    public ResourceDBItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL begins CREATE TABLE IF NOT EXISTS "resources" (, so
        // re-running it on an existing table does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared UNIQUE as well as PRIMARY KEY AUTOINCREMENT. The column order must match
        // the Properties ordinals because rows are read by position.
        db.execSQL("CREATE TABLE " + constraint + "\"resources\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE ," + // 0: rowId
                "\"resource_package_id\" TEXT," + // 1: packageId
                "\"resource_biz_name\" TEXT," + // 2: bizName
                "\"resource_version\" TEXT," + // 3: version
                "\"resource_url\" TEXT," + // 4: url
                "\"resource_md5\" TEXT," + // 5: md5
                "\"resource_config\" TEXT);"); // 6: config
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, a missing table makes execSQL throw an SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"resources\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ResourceEntry entity) {
        // Clears the values left by the previous write on this reused statement. Unbound
        // parameters are NULL, so null fields below are stored as NULL.
        stmt.clearBindings();
 
        // A null rowId leaves parameter 1 NULL, and SQLite then assigns _id.
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        // Indices follow column order, not getter names. getName goes to resource_package_id,
        // getLocalPath to resource_biz_name, and getChecksum to resource_config at index 7.
        String packageId = entity.getName();
        if (packageId != null) {
            stmt.bindString(2, packageId);
        }
 
        String bizName = entity.getLocalPath();
        if (bizName != null) {
            stmt.bindString(3, bizName);
        }
 
        String version = entity.getRemoteUrl();
        if (version != null) {
            stmt.bindString(4, version);
        }
 
        String url = entity.getKind();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        String md5 = entity.getSize();
        if (md5 != null) {
            stmt.bindString(6, md5);
        }
 
        String config = entity.getChecksum();
        if (config != null) {
            stmt.bindString(7, config);
        }
    }

    /**
     * This matches the DatabaseStatement overload binding for binding; AbstractDao uses it with a
     * plain Android SQLiteStatement, so keep the two in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ResourceEntry entity) {
        stmt.clearBindings();
 
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        String packageId = entity.getName();
        if (packageId != null) {
            stmt.bindString(2, packageId);
        }
 
        String bizName = entity.getLocalPath();
        if (bizName != null) {
            stmt.bindString(3, bizName);
        }
 
        String version = entity.getRemoteUrl();
        if (version != null) {
            stmt.bindString(4, version);
        }
 
        String url = entity.getKind();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        String md5 = entity.getSize();
        if (md5 != null) {
            stmt.bindString(6, md5);
        }
 
        String config = entity.getChecksum();
        if (config != null) {
            stmt.bindString(7, config);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this table's columns begin in the cursor; it is above 0 when they
        // follow another table's columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ResourceEntry readEntity(Cursor cursor, int offset) {
        // ResourceEntry has only its no-argument constructor; the fields are read as in the
        // overload below.
        ResourceEntry entity = new ResourceEntry();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ResourceEntry entity, int offset) {
        // Cursor index offset + n fills the setter paired with bind index n + 1. For example,
        // offset + 1 (resource_package_id) goes to setName, and a NULL column becomes a null
        // field.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLocalPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRemoteUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setKind(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSize(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setChecksum(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ResourceEntry entity, long rowId) {
        // Puts the generated _id on the entity so later updates and deletes find its row.
        entity.setRowId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ResourceEntry entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ResourceEntry entity) {
        // Unlike getKey, this dereferences the entity directly, so null throws
        // NullPointerException. false marks an entity not yet inserted.
        return entity.getRowId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // true permits AbstractDao's update and refresh for these entities.
        return true;
    }
    
}
