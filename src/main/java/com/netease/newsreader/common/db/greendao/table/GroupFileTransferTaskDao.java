/*
 * Maps GroupFileTransferTask objects to rows of the group_file_transfer_task SQLite table for
 * greenDAO. createTable and dropTable manage the schema. The two bindValues methods copy an
 * entity's fields into statement parameters 1 to 18 for inserts and updates, and readEntity copies
 * a cursor row back through the matching setters. Bind position n, Properties ordinal n-1 and
 * cursor index offset+n-1 all refer to the same column, so the three must change together. After
 * an insert, updateKeyAfterInsert stores the new row id on the entity, and getKey and hasKey then
 * report it.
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
import app.data2.GroupFileTransferTask;

/**
 * Keyed by the nullable Long id; a null id means the row has not been stored yet, and SQLite
 * assigns one on insert.
 */
public class GroupFileTransferTaskDao extends AbstractDao<GroupFileTransferTask, Long> {

    public static final String TABLENAME = "group_file_transfer_task";

    /**
     * Column descriptors used to build queries. Each takes the position, Java type, property name,
     * primary-key flag and column name, and the position must equal the column's place in the
     * CREATE TABLE list.
     */
    public static class Properties {
        /**
         * The only property flagged as primary key; it maps to _id, which SQLite uses as the row
         * id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * task_id is declared UNIQUE, so inserting a second row with the same non-null value fails
         * with a constraint error, while any number of NULLs are still allowed.
         */
        public final static Property TaskId = new Property(1, String.class, "taskId", false, "task_id");
        public final static Property FileName = new Property(2, String.class, "fileName", false, "file_name");
        public final static Property FileType = new Property(3, String.class, "fileType", false, "file_type");
        /**
         * Primitive long and int properties map to NOT NULL columns and are always bound, so a
         * field that was never set is stored as 0.
         */
        public final static Property FileSize = new Property(4, long.class, "fileSize", false, "file_size");
        public final static Property TransferredSize = new Property(5, long.class, "transferredSize", false, "transferred_size");
        public final static Property TransferType = new Property(6, int.class, "transferType", false, "transfer_type");
        public final static Property Status = new Property(7, int.class, "status", false, "status");
        public final static Property Url = new Property(8, String.class, "url", false, "url");
        public final static Property SafeUrl = new Property(9, String.class, "safeUrl", false, "safe_url");
        public final static Property LocalPath = new Property(10, String.class, "localPath", false, "local_path");
        public final static Property GroupId = new Property(11, String.class, "groupId", false, "group_id");
        public final static Property ConversationId = new Property(12, String.class, "conversationId", false, "conversation_id");
        public final static Property FileId = new Property(13, String.class, "fileId", false, "file_id");
        public final static Property FileInfoJson = new Property(14, String.class, "fileInfoJson", false, "file_info_json");
        public final static Property RecordInfoJson = new Property(15, String.class, "recordInfoJson", false, "record_info_json");
        public final static Property CreateTime = new Property(16, long.class, "createTime", false, "create_time");
        public final static Property UpdateTime = new Property(17, long.class, "updateTime", false, "update_time");
    }

    public GroupFileTransferTaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, calling this when the table already exists does nothing instead of
     * raising an error.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT on _id means an id is never handed out again, even after the row with the
        // highest id is deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"group_file_transfer_task\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"task_id\" TEXT UNIQUE ," +
                "\"file_name\" TEXT," +
                "\"file_type\" TEXT," +
                "\"file_size\" INTEGER NOT NULL ," +
                "\"transferred_size\" INTEGER NOT NULL ," +
                "\"transfer_type\" INTEGER NOT NULL ," +
                "\"status\" INTEGER NOT NULL ," +
                "\"url\" TEXT," +
                "\"safe_url\" TEXT," +
                "\"local_path\" TEXT," +
                "\"group_id\" TEXT," +
                "\"conversation_id\" TEXT," +
                "\"file_id\" TEXT," +
                "\"file_info_json\" TEXT," +
                "\"record_info_json\" TEXT," +
                "\"create_time\" INTEGER NOT NULL ," +
                "\"update_time\" INTEGER NOT NULL );");
    }

    /**
     * With ifExists false, dropping a table that is not there throws.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"group_file_transfer_task\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupFileTransferTask entity) {
        // greenDAO reuses compiled statements, and a null field is simply not bound, so clearing
        // first is what makes such a field NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite picks the next id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String taskId = entity.getGroupId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }
 
        String fileName = entity.getLocalPath();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }
 
        String fileType = entity.getFileName();
        if (fileType != null) {
            stmt.bindString(4, fileType);
        }
        // Positions 5 to 8, 17 and 18 fill NOT NULL columns and are bound without a null check.
        stmt.bindLong(5, entity.getTotalBytes());
        stmt.bindLong(6, entity.getTransferredBytes());
        stmt.bindLong(7, entity.getStatus());
        stmt.bindLong(8, entity.getPriority());
 
        String url = entity.getMimeType();
        if (url != null) {
            stmt.bindString(9, url);
        }
 
        String safeUrl = entity.getRemoteUrl();
        if (safeUrl != null) {
            stmt.bindString(10, safeUrl);
        }
 
        String localPath = entity.getMd5();
        if (localPath != null) {
            stmt.bindString(11, localPath);
        }
 
        String groupId = entity.getToken();
        if (groupId != null) {
            stmt.bindString(12, groupId);
        }
 
        String conversationId = entity.getTempPath();
        if (conversationId != null) {
            stmt.bindString(13, conversationId);
        }
 
        String fileId = entity.getSpeed();
        if (fileId != null) {
            stmt.bindString(14, fileId);
        }
 
        String fileInfoJson = entity.getThumbnailPath();
        if (fileInfoJson != null) {
            stmt.bindString(15, fileInfoJson);
        }
 
        String recordInfoJson = entity.getErrorMessage();
        if (recordInfoJson != null) {
            stmt.bindString(16, recordInfoJson);
        }
        stmt.bindLong(17, entity.getCreatedAt());
        stmt.bindLong(18, entity.getUpdatedAt());
    }

    /**
     * Binds exactly as the SQLiteStatement overload does, through greenDAO's Database abstraction.
     * The two must stay in step, or rows written through one path would differ from rows written
     * through the other.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupFileTransferTask entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String taskId = entity.getGroupId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }
 
        String fileName = entity.getLocalPath();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }
 
        String fileType = entity.getFileName();
        if (fileType != null) {
            stmt.bindString(4, fileType);
        }
        stmt.bindLong(5, entity.getTotalBytes());
        stmt.bindLong(6, entity.getTransferredBytes());
        stmt.bindLong(7, entity.getStatus());
        stmt.bindLong(8, entity.getPriority());
 
        String url = entity.getMimeType();
        if (url != null) {
            stmt.bindString(9, url);
        }
 
        String safeUrl = entity.getRemoteUrl();
        if (safeUrl != null) {
            stmt.bindString(10, safeUrl);
        }
 
        String localPath = entity.getMd5();
        if (localPath != null) {
            stmt.bindString(11, localPath);
        }
 
        String groupId = entity.getToken();
        if (groupId != null) {
            stmt.bindString(12, groupId);
        }
 
        String conversationId = entity.getTempPath();
        if (conversationId != null) {
            stmt.bindString(13, conversationId);
        }
 
        String fileId = entity.getSpeed();
        if (fileId != null) {
            stmt.bindString(14, fileId);
        }
 
        String fileInfoJson = entity.getThumbnailPath();
        if (fileInfoJson != null) {
            stmt.bindString(15, fileInfoJson);
        }
 
        String recordInfoJson = entity.getErrorMessage();
        if (recordInfoJson != null) {
            stmt.bindString(16, recordInfoJson);
        }
        stmt.bindLong(17, entity.getCreatedAt());
        stmt.bindLong(18, entity.getUpdatedAt());
    }

    /**
     * offset is the cursor index where this entity's columns begin, which lets one row of a joined
     * query carry several entities side by side.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GroupFileTransferTask readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity and fills it through the three-argument readEntity.
        GroupFileTransferTask entity = new GroupFileTransferTask();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GroupFileTransferTask entity, int offset) {
        // Cursor index offset+k reads the column that bindValues wrote at position k+1 and hands
        // it to the setter paired with that getter, so a stored entity reads back with the same
        // field values. For example, with offset 0, index 1 goes to setGroupId, matching
        // getGroupId at bind position 2.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLocalPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFileName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // getLong and getInt are called without a null check because these columns are NOT NULL.
        entity.setTotalBytes(cursor.getLong(offset + 4));
        entity.setTransferredBytes(cursor.getLong(offset + 5));
        entity.setStatus(cursor.getInt(offset + 6));
        entity.setPriority(cursor.getInt(offset + 7));
        entity.setMimeType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRemoteUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMd5(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setToken(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTempPath(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSpeed(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setThumbnailPath(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setErrorMessage(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCreatedAt(cursor.getLong(offset + 16));
        entity.setUpdatedAt(cursor.getLong(offset + 17));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GroupFileTransferTask entity, long rowId) {
        // Called after an insert with the row id SQLite assigned; storing it on the entity makes
        // hasKey return true from then on.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GroupFileTransferTask entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupFileTransferTask entity) {
        // Unlike getKey, this needs a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
