/*
 * Maps GotGChatDownstreamTable to the SQLite table gotg2_chat_downstream through greenDAO's
 * AbstractDao with a Long key. createTable and dropTable issue the schema SQL. AbstractDao calls
 * bindValues on insert or update, readKey and readEntity when loading cursor rows, and
 * updateKeyAfterInsert to copy the new row id into the entity. Property ordinal n matches the nth
 * CREATE TABLE column, cursor offset n and bind index n+1, so any column change must touch all of
 * them.
 */
package com.netease.newsreader.common.db.greendao.table.gotg.v2;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data2.DaoSession;

/**
 * DAO for table "gotg2_chat_downstream".
 */
public class GotGChatDownstreamTableDao extends AbstractDao<GotGChatDownstreamTable, Long> {

    /**
     * Shared with GotGChatDownstreamTable.TableUri, so changing it alters both the SQL table and
     * the Uri.
     */
    public static final String TABLENAME = "gotg2_chat_downstream";

    /**
     * Properties of entity GotGChatDownstreamTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property lists ordinal, Java type, property name, key flag and column name; the
         * column name is what raw SQL must use.
         */
        public final static Property id = new Property(0, Long.class, "ID", true, "_id");
        public final static Property eventId = new Property(1, int.class, "eventId", false, "event_id");
        public final static Property chatId = new Property(2, String.class, "chatId", false, "chat_id");
        public final static Property msgId = new Property(3, int.class, "msgId", false, "msg_id");
        public final static Property chatType = new Property(4, int.class, "chatType", false, "chat_type");
        public final static Property success = new Property(5, int.class, "success", false, "success");
        /**
         * The fields startTime and endTime live in columns start_ts and end_ts, so raw SQL must
         * use those names.
         */
        public final static Property startTime = new Property(6, long.class, "startTime", false, "start_ts");
        public final static Property endTime = new Property(7, long.class, "endTime", false, "end_ts");
    }


    public GotGChatDownstreamTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS "gotg2_chat_downstream",
        // so an existing table is left alone instead of raising an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"gotg2_chat_downstream\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"event_id\" INTEGER NOT NULL ," + // 1: eventId
                "\"chat_id\" TEXT," + // 2: chatId
                "\"msg_id\" INTEGER NOT NULL ," + // 3: msgId
                "\"chat_type\" INTEGER NOT NULL ," + // 4: chatType
                "\"success\" INTEGER NOT NULL ," + // 5: success
                "\"start_ts\" INTEGER NOT NULL ," + // 6: startTime
                "\"end_ts\" INTEGER NOT NULL );"); // 7: endTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is no error; with false, dropping an absent table
        // fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"gotg2_chat_downstream\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GotGChatDownstreamTable entity) {
        // Clearing first stops values from a previously bound entity leaking into columns skipped
        // below for null fields.
        stmt.clearBindings();

        Long id = entity.getID();
        // An unbound id becomes NULL, which makes AUTOINCREMENT assign a new key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getEventId());

        String chatId = entity.getChatId();
        // A null chatId stays unbound and is stored as NULL; the other columns are primitives and
        // always bound.
        if (chatId != null) {
            stmt.bindString(3, chatId);
        }
        stmt.bindLong(4, entity.getMsgId());
        stmt.bindLong(5, entity.getChatType());
        stmt.bindLong(6, entity.getSuccess());
        stmt.bindLong(7, entity.getStartTime());
        stmt.bindLong(8, entity.getEndTime());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GotGChatDownstreamTable entity) {
        // Must match the SQLiteStatement overload exactly, since AbstractDao may use either
        // statement type.
        stmt.clearBindings();

        Long id = entity.getID();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getEventId());

        String chatId = entity.getChatId();
        if (chatId != null) {
            stmt.bindString(3, chatId);
        }
        stmt.bindLong(4, entity.getMsgId());
        stmt.bindLong(5, entity.getChatType());
        stmt.bindLong(6, entity.getSuccess());
        stmt.bindLong(7, entity.getStartTime());
        stmt.bindLong(8, entity.getEndTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column at offset; NULL yields null, e.g. for a row not yet
        // keyed in a joined cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GotGChatDownstreamTable readEntity(Cursor cursor, int offset) {
        GotGChatDownstreamTable entity = new GotGChatDownstreamTable();
        // Fills the new object through the three-argument overload so reading logic lives in one
        // place.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GotGChatDownstreamTable entity, int offset) {
        // The ternary's type is Long, so null reaches setID(Long); NOT NULL integer columns are
        // read without isNull checks.
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventId(cursor.getInt(offset + 1));
        entity.setChatId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMsgId(cursor.getInt(offset + 3));
        entity.setChatType(cursor.getInt(offset + 4));
        entity.setSuccess(cursor.getInt(offset + 5));
        entity.setStartTime(cursor.getLong(offset + 6));
        entity.setEndTime(cursor.getLong(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(GotGChatDownstreamTable entity, long rowId) {
        // rowId equals _id because _id is INTEGER PRIMARY KEY; the primitive argument selects
        // setID(long).
        entity.setID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GotGChatDownstreamTable entity) {
        // Returns null for a null entity instead of throwing.
        if (entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GotGChatDownstreamTable entity) {
        // True once the entity has been inserted or given an ID by hand.
        return entity.getID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update existing rows of this entity.
        return true;
    }

}
