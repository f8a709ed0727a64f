/*
 * Maps UploadTask entities to rows of the comment_follow SQLite table for greenDAO. createTable
 * builds a 14-column schema plus a unique index on the login and follow user pair. The two
 * bindValues overloads write an entity's fields into statement slots 1–14, and readEntity reads
 * them back by cursor offset. The autoincrement _id is the key, and after an insert
 * updateKeyAfterInsert copies the new row id onto the entity. Property ordinals, readEntity
 * offsets and bind slots must stay aligned: slot n holds ordinal n-1.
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
import app.data2.UploadTask;

/**
 * DAO for table "comment_follow".
 */
public class CommentFollowDao extends AbstractDao<UploadTask, Long> {
    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "comment_follow";

    /**
     * Each ordinal 0–13 equals the column's cursor offset in readEntity and is one less than its
     * bind slot. ID is the only property flagged as primary key.
     */
    public static class Properties {
        public final static Property ID = new Property(0, Long.class, "ID", true, "_id");
        public final static Property LoginUserId = new Property(1, String.class, "loginUserId", false, "user_id_login");
        public final static Property FollowUserId = new Property(2, String.class, "followUserId", false, "user_id_follow");
        public final static Property UserType = new Property(3, int.class, "userType", false, "user_type");
        public final static Property NicknameLetter = new Property(4, String.class, "nicknameLetter", false, "nickname_letter");
        public final static Property HeadPicLink = new Property(5, String.class, "headPicLink", false, "headpic_link");
        public final static Property NickName = new Property(6, String.class, "nickName", false, "nickname");
        public final static Property AuthInfo = new Property(7, String.class, "authInfo", false, "auth_info");
        public final static Property VipInfo = new Property(8, String.class, "vipInfo", false, "vip_info");
        public final static Property CommentCount = new Property(9, int.class, "commentCount", false, "comment_count");
        public final static Property FollowCount = new Property(10, int.class, "followCount", false, "follow_count");
        public final static Property FollowerCount = new Property(11, int.class, "followerCount", false, "follower_count");
        public final static Property Backup1 = new Property(12, int.class, "backup1", false, "backup1");
        public final static Property Backup2 = new Property(13, String.class, "backup2", false, "backup2");
    }


    public CommentFollowDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes into both the table and the index statements, so with ifNotExists a
        // second call on an existing schema does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"comment_follow\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"user_id_login\" TEXT NOT NULL ," + // 1: loginUserId
                "\"user_id_follow\" TEXT NOT NULL ," + // 2: followUserId
                "\"user_type\" INTEGER NOT NULL ," + // 3: userType
                "\"nickname_letter\" TEXT," + // 4: nicknameLetter
                "\"headpic_link\" TEXT," + // 5: headPicLink
                "\"nickname\" TEXT," + // 6: nickName
                "\"auth_info\" TEXT," + // 7: authInfo
                "\"vip_info\" TEXT," + // 8: vipInfo
                "\"comment_count\" INTEGER NOT NULL ," + // 9: commentCount
                "\"follow_count\" INTEGER NOT NULL ," + // 10: followCount
                "\"follower_count\" INTEGER NOT NULL ," + // 11: followerCount
                "\"backup1\" INTEGER NOT NULL ," + // 12: backup1
                "\"backup2\" TEXT);"); // 13: backup2
        // Because this index is unique, a plain insert of a (user_id_login, user_id_follow) pair
        // already stored violates the constraint and fails.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_comment_follow_user_id_login_user_id_follow ON \"comment_follow\"" +
                " (\"user_id_login\" ASC,\"user_id_follow\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"comment_follow\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UploadTask entity) {
        // The statement is reused across entities. Clearing it first means a nullable slot skipped
        // below is written as NULL and does not keep the previous entity's value.
        stmt.clearBindings();

        // A null id leaves slot 1 unbound, so SQLite assigns the next autoincrement row id.
        Long ID = entity.getId();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
        // getName and getBucket fill the NOT NULL user_id_login and user_id_follow columns without
        // a null check. bindString rejects null with IllegalArgumentException.
        stmt.bindString(2, entity.getName());
        stmt.bindString(3, entity.getBucket());
        // getSize is stored in user_type; the int is widened to long for bindLong.
        stmt.bindLong(4, entity.getSize());

        // Each nullable text column is bound only when its value is non-null. Otherwise the
        // cleared slot stores NULL.
        String nicknameLetter = entity.getMd5();
        if (nicknameLetter != null) {
            stmt.bindString(5, nicknameLetter);
        }

        String headPicLink = entity.getUploadId();
        if (headPicLink != null) {
            stmt.bindString(6, headPicLink);
        }

        String nickName = entity.getUrl();
        if (nickName != null) {
            stmt.bindString(7, nickName);
        }

        String authInfo = entity.getToken();
        if (authInfo != null) {
            stmt.bindString(8, authInfo);
        }

        String vipInfo = entity.getErrorMessage();
        if (vipInfo != null) {
            stmt.bindString(9, vipInfo);
        }
        // Slots 10–13 are the NOT NULL integer columns. getCount, getProgress, getStatus and
        // getState go to comment_count, follow_count, follower_count and backup1.
        stmt.bindLong(10, entity.getCount());
        stmt.bindLong(11, entity.getProgress());
        stmt.bindLong(12, entity.getStatus());
        stmt.bindLong(13, entity.getState());

        String backup2 = entity.getPath();
        if (backup2 != null) {
            stmt.bindString(14, backup2);
        }
    }

    /**
     * Same mapping as the SQLiteStatement overload, used through greenDAO's Database abstraction.
     * Any change to the slot order must be made in both overloads.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UploadTask entity) {
        stmt.clearBindings();

        Long ID = entity.getId();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
        stmt.bindString(2, entity.getName());
        stmt.bindString(3, entity.getBucket());
        stmt.bindLong(4, entity.getSize());

        String nicknameLetter = entity.getMd5();
        if (nicknameLetter != null) {
            stmt.bindString(5, nicknameLetter);
        }

        String headPicLink = entity.getUploadId();
        if (headPicLink != null) {
            stmt.bindString(6, headPicLink);
        }

        String nickName = entity.getUrl();
        if (nickName != null) {
            stmt.bindString(7, nickName);
        }

        String authInfo = entity.getToken();
        if (authInfo != null) {
            stmt.bindString(8, authInfo);
        }

        String vipInfo = entity.getErrorMessage();
        if (vipInfo != null) {
            stmt.bindString(9, vipInfo);
        }
        stmt.bindLong(10, entity.getCount());
        stmt.bindLong(11, entity.getProgress());
        stmt.bindLong(12, entity.getStatus());
        stmt.bindLong(13, entity.getState());

        String backup2 = entity.getPath();
        if (backup2 != null) {
            stmt.bindString(14, backup2);
        }
    }

    /**
     * Returns null for a null entity and for an entity that has not yet been inserted.
     */
    @Override
    public Long getKey(UploadTask entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences the entity, so a null argument throws NullPointerException.
     */
    @Override
    public boolean hasKey(UploadTask entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Creates an empty entity and fills it through the three-argument overload. offset is the
     * cursor index of this entity's first column, which is nonzero when other columns come before
     * it.
     */
    @Override
    public UploadTask readEntity(Cursor cursor, int offset) {
        UploadTask entity = new UploadTask();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UploadTask entity, int offset) {
        // Only _id and the nullable text columns are checked with isNull. NOT NULL columns are
        // read directly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setBucket(cursor.getString(offset + 2));
        // user_type is read back with getInt into setSize, mirroring slot 4 in bindValues.
        entity.setSize(cursor.getInt(offset + 3));
        entity.setMd5(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUploadId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setToken(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setErrorMessage(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Offsets 9–12 return the four counters in the same order they were bound in slots 10–13.
        entity.setCount(cursor.getInt(offset + 9));
        entity.setProgress(cursor.getInt(offset + 10));
        entity.setStatus(cursor.getInt(offset + 11));
        entity.setState(cursor.getInt(offset + 12));
        entity.setPath(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    /**
     * Stores the SQLite row id on the entity so later updates and deletes can find the row, and
     * returns it as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(UploadTask entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Reads only the key column, at the same offset readEntity uses for the id.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }


}
