/*
 * Stores PushMessage objects in the push_table SQLite table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, bindValues writes fields into a prepared statement
 * by 1-based position, and readEntity reads them back by 0-based cursor offset. Position N and
 * offset N-1 always name the same one of the 15 columns, which Properties lists in the same order.
 * updateKeyAfterInsert copies the new row id into the entity's Long key.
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
import app.data2.PushMessage;

/**
 * The Long key maps to the _id AUTOINCREMENT column; a null key on insert lets SQLite pick the id.
 */
public class PushDao extends AbstractDao<PushMessage, Long> {

    /**
     * The table name is repeated as a literal in createTable and dropTable, so a rename must
     * change all three places.
     */
    public static final String TABLENAME = "push_table";

    public PushDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, running this on an existing table does nothing; with false, SQLite
     * fails instead.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order fixes the bind positions, the cursor offsets and the Properties ordinals.
        // state and showtype are the only NOT NULL columns besides the key, and they take the two
        // int fields.
        db.execSQL("CREATE TABLE " + constraint + "\"push_table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"msg_id\" TEXT," +
                "\"platform\" TEXT," +
                "\"time\" TEXT," +
                "\"state\" INTEGER NOT NULL ," +
                "\"type\" TEXT," +
                "\"showtype\" INTEGER NOT NULL ," +
                "\"skiptype\" TEXT," +
                "\"skipid\" TEXT," +
                "\"groupid\" TEXT," +
                "\"replaceid\" TEXT," +
                "\"packagename\" TEXT," +
                "\"url\" TEXT," +
                "\"weburl\" TEXT," +
                "\"backtocolumn\" TEXT);");
    }

    /**
     * With ifExists false, dropping a missing table fails instead of being skipped.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"push_table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PushMessage entity) {
        // The cached statement keeps earlier bindings until cleared; without this call, a null
        // field would inherit the previous message's value instead of staying NULL.
        stmt.clearBindings();

        // An unset id leaves position 1 unbound, so SQLite assigns the next AUTOINCREMENT value
        // for _id.
        Long pushId = entity.getPushId();
        if (pushId != null) {
            stmt.bindLong(1, pushId);
        }

        // Positions follow columns, not getter names: alias goes into msg_id at position 2 and
        // deviceToken into platform at position 3. readEntity returns them through setAlias and
        // setDeviceToken at offsets 1 and 2.
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(2, alias);
        }

        String deviceToken = entity.getDeviceToken();
        if (deviceToken != null) {
            stmt.bindString(3, deviceToken);
        }

        String messageTitle = entity.getMessageTitle();
        if (messageTitle != null) {
            stmt.bindString(4, messageTitle);
        }
        // getBadgeCount is bound with no null check into the NOT NULL state column at position 5,
        // and read back with getInt at offset 4.
        stmt.bindLong(5, entity.getBadgeCount());

        String payloadText = entity.getPayloadText();
        if (payloadText != null) {
            stmt.bindString(6, payloadText);
        }
        // getPriority fills showtype, the other NOT NULL column, at position 7.
        stmt.bindLong(7, entity.getPriority());

        String channel = entity.getChannel();
        if (channel != null) {
            stmt.bindString(8, channel);
        }

        String soundName = entity.getSoundName();
        if (soundName != null) {
            stmt.bindString(9, soundName);
        }

        String messageBody = entity.getMessageBody();
        if (messageBody != null) {
            stmt.bindString(10, messageBody);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(11, imageUrl);
        }

        String linkUrl = entity.getLinkUrl();
        if (linkUrl != null) {
            stmt.bindString(12, linkUrl);
        }

        String expireTime = entity.getExpireTime();
        if (expireTime != null) {
            stmt.bindString(13, expireTime);
        }

        String groupKey = entity.getGroupKey();
        if (groupKey != null) {
            stmt.bindString(14, groupKey);
        }

        String extraData = entity.getExtraData();
        if (extraData != null) {
            stmt.bindString(15, extraData);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PushMessage entity) {
        // This uses the same 15 positions as the SQLiteStatement overload, for greenDAO's Database
        // abstraction; keep the two overloads in step.
        stmt.clearBindings();

        Long pushId = entity.getPushId();
        if (pushId != null) {
            stmt.bindLong(1, pushId);
        }

        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(2, alias);
        }

        String deviceToken = entity.getDeviceToken();
        if (deviceToken != null) {
            stmt.bindString(3, deviceToken);
        }

        String messageTitle = entity.getMessageTitle();
        if (messageTitle != null) {
            stmt.bindString(4, messageTitle);
        }
        stmt.bindLong(5, entity.getBadgeCount());

        String payloadText = entity.getPayloadText();
        if (payloadText != null) {
            stmt.bindString(6, payloadText);
        }
        stmt.bindLong(7, entity.getPriority());

        String channel = entity.getChannel();
        if (channel != null) {
            stmt.bindString(8, channel);
        }

        String soundName = entity.getSoundName();
        if (soundName != null) {
            stmt.bindString(9, soundName);
        }

        String messageBody = entity.getMessageBody();
        if (messageBody != null) {
            stmt.bindString(10, messageBody);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(11, imageUrl);
        }

        String linkUrl = entity.getLinkUrl();
        if (linkUrl != null) {
            stmt.bindString(12, linkUrl);
        }

        String expireTime = entity.getExpireTime();
        if (expireTime != null) {
            stmt.bindString(13, expireTime);
        }

        String groupKey = entity.getGroupKey();
        if (groupKey != null) {
            stmt.bindString(14, groupKey);
        }

        String extraData = entity.getExtraData();
        if (extraData != null) {
            stmt.bindString(15, extraData);
        }
    }

    /**
     * Returns null for a null entity and for a message not yet inserted, whose push id is still
     * unset.
     */
    @Override
    public Long getKey(PushMessage entity) {
        if (entity != null) {
            return entity.getPushId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this needs a non-null entity; true means the row can be found by _id.
     */
    @Override
    public boolean hasKey(PushMessage entity) {
        return entity.getPushId() != null;
    }

    /**
     * Returning true lets greenDAO update and refresh existing push rows.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Creates an empty message and delegates to the three-argument overload, so both read paths
     * share one mapping.
     */
    @Override
    public PushMessage readEntity(Cursor cursor, int offset) {
        PushMessage entity = new PushMessage();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * offset is where this table's _id sits in the cursor, which is 0 for a plain query. With
     * offset 3, for example, the backtocolumn value comes from cursor column 17.
     */
    @Override
    public void readEntity(Cursor cursor, PushMessage entity, int offset) {
        // isNull is checked first because getLong would turn a NULL _id into 0, a value that would
        // pass for a real key.
        entity.setPushId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAlias(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceToken(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMessageTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // state and showtype are NOT NULL in the schema, so getInt reads them with no null check.
        entity.setBadgeCount(cursor.getInt(offset + 4));
        entity.setPayloadText(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPriority(cursor.getInt(offset + 6));
        entity.setChannel(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSoundName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMessageBody(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setImageUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLinkUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setExpireTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setGroupKey(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setExtraData(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    /**
     * The SQLite row id equals the INTEGER PRIMARY KEY, so the first insert into an empty table
     * sets the push id to 1 and returns 1.
     */
    @Override
    protected final Long updateKeyAfterInsert(PushMessage entity, long rowId) {
        entity.setPushId(rowId);
        return rowId;
    }

    /**
     * Reads just the key at offset, without building a PushMessage.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Ordinals 0 to 14 match the cursor offsets and column order. The third argument is the
     * property name and the last is the SQL column name; only Id is flagged as the primary key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "ID", true, "_id");
        public final static Property MsgId = new Property(1, String.class, "msgId", false, "msg_id");
        public final static Property Paltform = new Property(2, String.class, "paltform", false, "platform");
        public final static Property Time = new Property(3, String.class, "time", false, "time");
        public final static Property State = new Property(4, int.class, "state", false, "state");
        public final static Property Type = new Property(5, String.class, "type", false, "type");
        public final static Property ShowType = new Property(6, int.class, "showType", false, "showtype");
        public final static Property SkipType = new Property(7, String.class, "skipType", false, "skiptype");
        public final static Property SkipId = new Property(8, String.class, "skipId", false, "skipid");
        public final static Property GroupId = new Property(9, String.class, "groupId", false, "groupid");
        public final static Property ReplaceId = new Property(10, String.class, "replaceId", false, "replaceid");
        public final static Property PackageName = new Property(11, String.class, "packageName", false, "packagename");
        public final static Property Url = new Property(12, String.class, "url", false, "url");
        public final static Property WebUrl = new Property(13, String.class, "webUrl", false, "weburl");
        public final static Property BackToColumn = new Property(14, String.class, "backToColumn", false, "backtocolumn");
    }
}
