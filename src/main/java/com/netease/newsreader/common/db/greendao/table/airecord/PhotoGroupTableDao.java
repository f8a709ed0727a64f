/*
 * Maps PhotoGroupRecord objects to the "ai_record_photo_group" table. createTable also builds five
 * indexes, and the bindValues and readEntity methods move a record between a statement or cursor
 * and the entity. The key is a caller-supplied text group id, not a database-generated number.
 * Getter names differ from the columns: user_id comes from getTitle, photos_hash from getCoverUrl,
 * all_photo_ids_json from getTagJson, selected_photo_ids_json from getImageJson, location_json
 * from getExtra, start_time from getCreateTime, end_time from getUpdateTime, updated_at from
 * getSize, caption from getSource and selected_photos_hash from getRemark.
 */
package com.netease.newsreader.common.db.greendao.table.airecord;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data2.DaoSession;

import record2.PhotoGroupRecord;

/**
 * The String key type matches a TEXT primary key, so there is no row-id key as in the Long-keyed
 * DAOs.
 */
public class PhotoGroupTableDao extends AbstractDao<PhotoGroupRecord, String> {

    public static final String TABLENAME = "ai_record_photo_group";

    public static class Properties {
        /**
         * group_id is TEXT PRIMARY KEY NOT NULL, so every group must carry its own id before
         * insertion; the database generates none.
         */
        public final static Property groupId = new Property(0, String.class, "groupId", true, "group_id");
        public final static Property userId = new Property(1, String.class, "userId", false, "user_id");
        public final static Property photosHash = new Property(2, String.class, "photosHash", false, "photos_hash");
        public final static Property allPhotoIdsJson = new Property(3, String.class, "allPhotoIdsJson", false, "all_photo_ids_json");
        public final static Property selectedPhotoIdsJson = new Property(4, String.class, "selectedPhotoIdsJson", false, "selected_photo_ids_json");
        public final static Property locationJson = new Property(5, String.class, "locationJson", false, "location_json");
        /**
         * The long and int properties are primitive, so they are always bound and never stored as
         * NULL, which matches their NOT NULL columns.
         */
        public final static Property startTime = new Property(6, long.class, "startTime", false, "start_time");
        public final static Property endTime = new Property(7, long.class, "endTime", false, "end_time");
        public final static Property status = new Property(8, int.class, "status", false, "status");
        public final static Property updatedAt = new Property(9, long.class, "updatedAt", false, "updated_at");
        public final static Property caption = new Property(10, String.class, "caption", false, "caption");
        public final static Property selectedPhotosHash = new Property(11, String.class, "selectedPhotosHash", false, "selected_photos_hash");
    }

    public PhotoGroupTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ai_record_photo_group\" ("
                + "\"group_id\" TEXT PRIMARY KEY NOT NULL ,"
                + "\"user_id\" TEXT NOT NULL ,"
                + "\"photos_hash\" TEXT NOT NULL ,"
                + "\"all_photo_ids_json\" TEXT NOT NULL ,"
                + "\"selected_photo_ids_json\" TEXT NOT NULL ,"
                + "\"location_json\" TEXT,"
                + "\"start_time\" INTEGER NOT NULL ,"
                + "\"end_time\" INTEGER NOT NULL ,"
                + "\"status\" INTEGER NOT NULL ,"
                + "\"updated_at\" INTEGER NOT NULL ,"
                + "\"caption\" TEXT,"
                + "\"selected_photos_hash\" TEXT);");
        // Each index uses the same IF NOT EXISTS prefix as the table, so calling createTable(db,
        // true) again skips indexes that already exist, while calling it with false fails on them.
        db.execSQL("CREATE INDEX " + constraint + "idx_group_start_time ON \"ai_record_photo_group\" (\"start_time\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "idx_group_end_time ON \"ai_record_photo_group\" (\"end_time\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "idx_group_status ON \"ai_record_photo_group\" (\"status\" ASC);");
        // In SQLite a composite index on user_id then status also serves lookups on user_id alone,
        // because user_id is the leading column.
        db.execSQL("CREATE INDEX " + constraint + "idx_group_user_status ON \"ai_record_photo_group\" (\"user_id\" ASC,\"status\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "idx_group_user_start_time ON \"ai_record_photo_group\" (\"user_id\" ASC,\"start_time\" ASC);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // In SQLite, dropping the table also removes its five indexes, so no separate DROP INDEX
        // is needed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ai_record_photo_group\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PhotoGroupRecord entity) {
        stmt.clearBindings();

        // A null group id leaves position 1 NULL, and the NOT NULL primary key then makes the
        // insert fail.
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(1, groupId);
        }
        // Positions 2 to 5 are NOT NULL columns and are bound without a null check. getTitle
        // (which holds the user id), getCoverUrl, getTagJson and getImageJson must therefore
        // return non-null, because the Android statement rejects a null string.
        stmt.bindString(2, entity.getTitle());
        stmt.bindString(3, entity.getCoverUrl());
        stmt.bindString(4, entity.getTagJson());
        stmt.bindString(5, entity.getImageJson());

        String locationJson = entity.getExtra();
        if (locationJson != null) {
            stmt.bindString(6, locationJson);
        }

        // start_time is written from getCreateTime and end_time from getUpdateTime; readEntity
        // pairs them back the same way.
        stmt.bindLong(7, entity.getCreateTime());
        stmt.bindLong(8, entity.getUpdateTime());
        stmt.bindLong(9, entity.getStatus());
        // updated_at is written from getSize.
        stmt.bindLong(10, entity.getSize());

        String caption = entity.getSource();
        if (caption != null) {
            stmt.bindString(11, caption);
        }

        String selectedPhotosHash = entity.getRemark();
        if (selectedPhotosHash != null) {
            stmt.bindString(12, selectedPhotosHash);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PhotoGroupRecord entity) {
        // Both bindValues overloads clear the statement first, so caption and selected_photos_hash
        // become NULL when skipped instead of carrying over from the previous entity.
        stmt.clearBindings();

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(1, groupId);
        }
        // This mirrors the DatabaseStatement variant position by position, so any change to the
        // mapping has to be made in both.
        stmt.bindString(2, entity.getTitle());
        stmt.bindString(3, entity.getCoverUrl());
        stmt.bindString(4, entity.getTagJson());
        stmt.bindString(5, entity.getImageJson());

        String locationJson = entity.getExtra();
        if (locationJson != null) {
            stmt.bindString(6, locationJson);
        }

        stmt.bindLong(7, entity.getCreateTime());
        stmt.bindLong(8, entity.getUpdateTime());
        stmt.bindLong(9, entity.getStatus());
        stmt.bindLong(10, entity.getSize());

        String caption = entity.getSource();
        if (caption != null) {
            stmt.bindString(11, caption);
        }

        String selectedPhotosHash = entity.getRemark();
        if (selectedPhotosHash != null) {
            stmt.bindString(12, selectedPhotosHash);
        }
    }

    @Override
    public String getKey(PhotoGroupRecord entity) {
        if (entity != null) {
            return entity.getGroupId();
        }
        return null;
    }

    @Override
    public boolean hasKey(PhotoGroupRecord entity) {
        return entity.getGroupId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public PhotoGroupRecord readEntity(Cursor cursor, int offset) {
        PhotoGroupRecord entity = new PhotoGroupRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PhotoGroupRecord entity, int offset) {
        // The key and the four other NOT NULL text columns are read without an isNull check,
        // relying on the schema to keep them filled; the three nullable columns are checked.
        entity.setGroupId(cursor.getString(offset));
        entity.setTitle(cursor.getString(offset + 1));
        entity.setCoverUrl(cursor.getString(offset + 2));
        entity.setTagJson(cursor.getString(offset + 3));
        entity.setImageJson(cursor.getString(offset + 4));
        entity.setExtra(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreateTime(cursor.getLong(offset + 6));
        entity.setUpdateTime(cursor.getLong(offset + 7));
        entity.setStatus(cursor.getInt(offset + 8));
        // updated_at is read back into setSize, mirroring the getSize bind at position 10.
        entity.setSize(cursor.getLong(offset + 9));
        entity.setSource(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRemark(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    @Override
    protected final String updateKeyAfterInsert(PhotoGroupRecord entity, long rowId) {
        // rowId is ignored because the key is the caller's text group id, not the SQLite row id,
        // so the key is simply returned unchanged.
        return entity.getGroupId();
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The group id is the first column, so the key is read at the offset itself.
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }
}
