/*
 * Maps EmotionList objects to rows of the "emoji" table for greenDAO, in the same way EmotionDao
 * maps single emotions. Property ordinals, CREATE TABLE column order, bind indices (ordinal + 1)
 * and cursor offsets (offset + ordinal) must stay in step. Lists read through this DAO are
 * attached to the DaoSession, and enabled is stored as the integer 0 or 1.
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
import app.data2.EmotionList;

/**
 * DAO for table "emoji": one column per field of EmotionList.
 */
public class EmotionListDao extends AbstractDao<EmotionList, Long> {

    /**
     * Table of emotion lists; the emotions themselves are stored in "emoji_list".
     */
    public static final String TABLENAME = "emoji";

    public static class Properties {
        /**
         * Long key, null until insert so SQLite can assign the _id.
         */
        public final static Property rowId = new Property(0, Long.class, "rowId", true, "_id");
        public final static Property name = new Property(1, String.class, "name", false, "name");
        public final static Property description = new Property(2, String.class, "description", false, "description");
        /**
         * The constant resourceType refers to property "groupKey", column group_key.
         */
        public final static Property resourceType = new Property(3, String.class, "groupKey", false, "group_key");
        public final static Property sortOrder = new Property(4, int.class, "sortOrder", false, "sort_order");
        public final static Property sourceUrl = new Property(5, String.class, "sourceUrl", false, "source_url");
        /**
         * The constant packageId refers to property "listId", column list_id, a nullable Long.
         */
        public final static Property packageId = new Property(6, Long.class, "listId", false, "list_id");
        public final static Property version = new Property(7, String.class, "version", false, "version");
        public final static Property tag = new Property(8, String.class, "tag", false, "tag");
        /**
         * A primitive boolean, stored in an INTEGER NOT NULL column.
         */
        public final static Property enabled = new Property(9, boolean.class, "enabled", false, "enabled");
        public final static Property expireTime = new Property(10, Long.class, "expireTime", false, "expire_time");
        public final static Property createTime = new Property(11, Long.class, "createTime", false, "create_time");
        public final static Property coverUrl = new Property(12, String.class, "coverUrl", false, "cover_url");
        public final static Property updateTime = new Property(13, Long.class, "updateTime", false, "update_time");
        public final static Property localPath = new Property(14, String.class, "localPath", false, "local_path");
        public final static Property remotePath = new Property(15, String.class, "remotePath", false, "remote_path");
    }

    public EmotionListDao(DaoConfig config) {
        super(config);
    }

    /**
     * Session-aware constructor; attachEntity below casts the session this one supplies.
     */
    public EmotionListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * ifNotExists adds IF NOT EXISTS, so an existing table is kept instead of causing an error.
     * sort_order and enabled are the NOT NULL columns, matching the two primitive fields.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"emoji\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"name\" TEXT," +
                "\"description\" TEXT," +
                "\"group_key\" TEXT," +
                "\"sort_order\" INTEGER NOT NULL," +
                "\"source_url\" TEXT," +
                "\"list_id\" INTEGER," +
                "\"version\" TEXT," +
                "\"tag\" TEXT," +
                "\"enabled\" INTEGER NOT NULL," +
                "\"expire_time\" INTEGER," +
                "\"create_time\" INTEGER," +
                "\"cover_url\" TEXT," +
                "\"update_time\" INTEGER," +
                "\"local_path\" TEXT," +
                "\"remote_path\" TEXT" + ");");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a table that is not there is not an error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"emoji\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EmotionList entity) {
        // Clearing first leaves every null field below as NULL; otherwise a reused statement would
        // keep the previous entity's value at that index.
        stmt.clearBindings();
        Long rowId = entity.getRowId();
        if (rowId != null) {
            // Left unbound when rowId is null, so an insert gets a new AUTOINCREMENT _id.
            stmt.bindLong(1, rowId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
        String groupKey = entity.getGroupKey();
        if (groupKey != null) {
            stmt.bindString(4, groupKey);
        }
        stmt.bindLong(5, entity.getSortOrder());
        String sourceUrl = entity.getSourceUrl();
        if (sourceUrl != null) {
            stmt.bindString(6, sourceUrl);
        }
        Long listId = entity.getListId();
        if (listId != null) {
            stmt.bindLong(7, listId);
        }
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(8, version);
        }
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(9, tag);
        }
        // SQLite has no boolean type, so enabled is bound as 1L for true and 0L for false.
        stmt.bindLong(10, entity.isEnabled() ? 1L : 0L);
        Long expireTime = entity.getExpireTime();
        if (expireTime != null) {
            stmt.bindLong(11, expireTime);
        }
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(12, createTime);
        }
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(13, coverUrl);
        }
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(14, updateTime);
        }
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(15, localPath);
        }
        String remotePath = entity.getRemotePath();
        if (remotePath != null) {
            stmt.bindString(16, remotePath);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the raw Android statement; keep the two
     * identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EmotionList entity) {
        stmt.clearBindings();
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
        String groupKey = entity.getGroupKey();
        if (groupKey != null) {
            stmt.bindString(4, groupKey);
        }
        stmt.bindLong(5, entity.getSortOrder());
        String sourceUrl = entity.getSourceUrl();
        if (sourceUrl != null) {
            stmt.bindString(6, sourceUrl);
        }
        Long listId = entity.getListId();
        if (listId != null) {
            stmt.bindLong(7, listId);
        }
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(8, version);
        }
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(9, tag);
        }
        stmt.bindLong(10, entity.isEnabled() ? 1L : 0L);
        Long expireTime = entity.getExpireTime();
        if (expireTime != null) {
            stmt.bindLong(11, expireTime);
        }
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(12, createTime);
        }
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(13, coverUrl);
        }
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(14, updateTime);
        }
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(15, localPath);
        }
        String remotePath = entity.getRemotePath();
        if (remotePath != null) {
            stmt.bindString(16, remotePath);
        }
    }

    /** A loaded list is bound to the session, so its emotions (getEmotions) can be read. */
    @Override
    protected final void attachEntity(EmotionList entity) {
        super.attachEntity(entity);
        // session is the field AbstractDao fills from the two-argument constructor, cast here to
        // the generated DaoSession type.
        entity.attach((DaoSession) session);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where _id sits in the cursor; a NULL id reads as null.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public EmotionList readEntity(Cursor cursor, int offset) {
        EmotionList entity = new EmotionList();
        // Delegates to the filling overload, so the column order is written in one place.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, EmotionList entity, int offset) {
        // Each field is read at offset + ordinal; for example, with offset 0, coverUrl (ordinal
        // 12) comes from column 12.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroupKey(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSortOrder(cursor.getInt(offset + 4));
        entity.setSourceUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setListId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setVersion(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTag(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Any non-zero stored value reads as true; for example, 1 gives true and 0 gives false.
        entity.setEnabled(cursor.getShort(offset + 9) != 0);
        entity.setExpireTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setCreateTime(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setCoverUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUpdateTime(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setLocalPath(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRemotePath(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }

    @Override
    protected final Long updateKeyAfterInsert(EmotionList entity, long rowId) {
        // Stores the assigned id in the entity, so later updates and deletes by key reach this
        // row.
        entity.setRowId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(EmotionList entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getRowId() : null;
    }

    @Override
    public boolean hasKey(EmotionList entity) {
        // Requires a non-null entity, unlike getKey.
        return entity.getRowId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao write the new key back through updateKeyAfterInsert.
        return true;
    }
}
