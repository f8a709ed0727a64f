/*
 * Maps Emotion objects to rows of the "emoji_list" table for greenDAO. Properties fixes each
 * field's ordinal and column. createTable and dropTable manage the schema. The two bindValues
 * methods write an entity into a statement, and readEntity reads one back from a cursor. The
 * column order in CREATE TABLE, the Property ordinals, the bind indices (ordinal + 1) and the
 * cursor offsets (offset + ordinal) must all agree; changing one without the others shifts every
 * later field. After an insert the generated _id is written back to the entity, and
 * findByPackageId selects the emotions of one list by emotion_list_id.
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
import app.data2.Emotion;

import java.util.List;

/**
 * DAO for table "emoji_list": one column per field of Emotion.
 */
public class EmotionDao extends AbstractDao<Emotion, Long> {

    /**
     * Table name used by createTable and dropTable; the lists themselves live in the separate
     * "emoji" table of EmotionListDao.
     */
    public static final String TABLENAME = "emoji_list";

    /**
     * Each Property is (ordinal, Java type, property name, primary-key flag, column name);
     * queryBuilder conditions such as the one in findByPackageId build their SQL from these.
     */
    public static class Properties {
        /**
         * The only primary key; it is a Long so it can be null before insert, letting SQLite
         * assign the _id.
         */
        public final static Property rowId = new Property(0, Long.class, "rowId", true, "_id");
        public final static Property code = new Property(1, String.class, "code", false, "code");
        public final static Property remotePath = new Property(2, String.class, "remotePath", false, "remote_path");
        public final static Property label = new Property(3, String.class, "label", false, "label");
        public final static Property previewUrl = new Property(4, String.class, "previewUrl", false, "preview_url");
        public final static Property groupKey = new Property(5, String.class, "groupKey", false, "group_key");
        public final static Property localPath = new Property(6, String.class, "localPath", false, "local_path");
        /**
         * The constant emoId refers to property "fileSize", column file_size; it is a primitive
         * long, so the column is NOT NULL and bindValues always binds it.
         */
        public final static Property emoId = new Property(7, long.class, "fileSize", false, "file_size");
        public final static Property thumbUrl = new Property(8, String.class, "thumbUrl", false, "thumb_url");
        public final static Property height = new Property(9, int.class, "height", false, "height");
        public final static Property width = new Property(10, int.class, "width", false, "width");
        public final static Property updateTime = new Property(11, Long.class, "updateTime", false, "update_time");
        /**
         * The constant filePath refers to property "imageUrl", column image_url.
         */
        public final static Property filePath = new Property(12, String.class, "imageUrl", false, "image_url");
        public final static Property checksum = new Property(13, String.class, "checksum", false, "checksum");
        public final static Property description = new Property(14, String.class, "description", false, "description");
        public final static Property sortOrder = new Property(15, int.class, "sortOrder", false, "sort_order");
        /**
         * The constant packageId refers to property "emotionListId", column emotion_list_id; this
         * nullable Long links an emotion to its list and is the column findByPackageId filters on.
         */
        public final static Property packageId = new Property(16, Long.class, "emotionListId", false, "emotion_list_id");
        public final static Property category = new Property(17, String.class, "category", false, "category");
    }

    public EmotionDao(DaoConfig config) {
        super(config);
    }

    /**
     * Use this constructor when the DAO belongs to a DaoSession; the one above passes only the
     * config.
     */
    public EmotionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement gains IF NOT EXISTS, so running it on a database that
     * already has the table does nothing instead of failing. Columns backed by primitive fields
     * (file_size, height, width, sort_order) are NOT NULL; the others may hold NULL.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"emoji_list\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"code\" TEXT," +
                "\"remote_path\" TEXT," +
                "\"label\" TEXT," +
                "\"preview_url\" TEXT," +
                "\"group_key\" TEXT," +
                "\"local_path\" TEXT," +
                "\"file_size\" INTEGER NOT NULL," +
                "\"thumb_url\" TEXT," +
                "\"height\" INTEGER NOT NULL," +
                "\"width\" INTEGER NOT NULL," +
                "\"update_time\" INTEGER," +
                "\"image_url\" TEXT," +
                "\"checksum\" TEXT," +
                "\"description\" TEXT," +
                "\"sort_order\" INTEGER NOT NULL," +
                "\"emotion_list_id\" INTEGER," +
                "\"category\" TEXT" + ");");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a table that is not there is not an error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"emoji_list\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Emotion entity) {
        // Clearing first makes every field that is null below stay NULL in the row; otherwise a
        // reused statement would keep the value bound for the previous entity at that index.
        stmt.clearBindings();
        Long rowId = entity.getRowId();
        if (rowId != null) {
            // Index 1 is _id; when rowId is null it stays unbound, so an insert gets a new
            // AUTOINCREMENT id.
            stmt.bindLong(1, rowId);
        }
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
        String remotePath = entity.getRemotePath();
        if (remotePath != null) {
            stmt.bindString(3, remotePath);
        }
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(4, label);
        }
        String previewUrl = entity.getPreviewUrl();
        if (previewUrl != null) {
            stmt.bindString(5, previewUrl);
        }
        String groupKey = entity.getGroupKey();
        if (groupKey != null) {
            stmt.bindString(6, groupKey);
        }
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(7, localPath);
        }
        // Primitive getters are bound without a null check because their columns are NOT NULL.
        stmt.bindLong(8, entity.getFileSize());
        String thumbUrl = entity.getThumbUrl();
        if (thumbUrl != null) {
            stmt.bindString(9, thumbUrl);
        }
        stmt.bindLong(10, entity.getHeight());
        stmt.bindLong(11, entity.getWidth());
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(12, updateTime);
        }
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(13, imageUrl);
        }
        String checksum = entity.getChecksum();
        if (checksum != null) {
            stmt.bindString(14, checksum);
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(15, description);
        }
        stmt.bindLong(16, entity.getSortOrder());
        Long emotionListId = entity.getEmotionListId();
        if (emotionListId != null) {
            stmt.bindLong(17, emotionListId);
        }
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(18, category);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the raw Android statement; the two must
     * be changed together or rows written through the two paths will differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Emotion entity) {
        stmt.clearBindings();
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
        String remotePath = entity.getRemotePath();
        if (remotePath != null) {
            stmt.bindString(3, remotePath);
        }
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(4, label);
        }
        String previewUrl = entity.getPreviewUrl();
        if (previewUrl != null) {
            stmt.bindString(5, previewUrl);
        }
        String groupKey = entity.getGroupKey();
        if (groupKey != null) {
            stmt.bindString(6, groupKey);
        }
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(7, localPath);
        }
        stmt.bindLong(8, entity.getFileSize());
        String thumbUrl = entity.getThumbUrl();
        if (thumbUrl != null) {
            stmt.bindString(9, thumbUrl);
        }
        stmt.bindLong(10, entity.getHeight());
        stmt.bindLong(11, entity.getWidth());
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(12, updateTime);
        }
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(13, imageUrl);
        }
        String checksum = entity.getChecksum();
        if (checksum != null) {
            stmt.bindString(14, checksum);
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(15, description);
        }
        stmt.bindLong(16, entity.getSortOrder());
        Long emotionListId = entity.getEmotionListId();
        if (emotionListId != null) {
            stmt.bindLong(17, emotionListId);
        }
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(18, category);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the position of _id in the cursor; a NULL id reads as null, not 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Emotion readEntity(Cursor cursor, int offset) {
        Emotion entity = new Emotion();
        // Delegates to the filling overload, so the column-to-field order is written in one place.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Emotion entity, int offset) {
        // Each field is read at offset + ordinal; for example, with offset 0, thumbUrl (ordinal 8)
        // comes from column 8. Primitive fields skip the isNull check because their columns are
        // NOT NULL.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRemotePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLabel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPreviewUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGroupKey(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLocalPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFileSize(cursor.getLong(offset + 7));
        entity.setThumbUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHeight(cursor.getInt(offset + 9));
        entity.setWidth(cursor.getInt(offset + 10));
        entity.setUpdateTime(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setImageUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setChecksum(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDescription(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSortOrder(cursor.getInt(offset + 15));
        entity.setEmotionListId(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setCategory(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
    }

    @Override
    protected final Long updateKeyAfterInsert(Emotion entity, long rowId) {
        // Writes the id SQLite assigned back into the entity, so a later update or delete by key
        // finds the same row.
        entity.setRowId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Emotion entity) {
        // A null entity yields a null key rather than an exception.
        return entity != null ? entity.getRowId() : null;
    }

    @Override
    public boolean hasKey(Emotion entity) {
        // Unlike getKey, this requires a non-null entity.
        return entity.getRowId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao write the new key back through updateKeyAfterInsert
        // after an insert.
        return true;
    }

    /** The emotions of one emotion list (EmotionList.getEmotions). */
    public List<Emotion> findByPackageId(Long listId) {
        // Properties.packageId is the emotion_list_id column, so this returns every emotion whose
        // emotion_list_id equals listId. No ordering is added, so rows come back in the database's
        // default order.
        return queryBuilder().where(Properties.packageId.eq(listId)).list();
    }
}
