/*
 * Maps GotGChatUpstreamTable to the SQLite table gotg2_chat_upstream through greenDAO's
 * AbstractDao with a Long key. createTable and dropTable run the schema SQL. AbstractDao calls
 * bindValues to write an entity into a statement, readKey and readEntity to load rows from a
 * cursor, and updateKeyAfterInsert to hand the new row id back to the entity. Property ordinals,
 * column order in CREATE TABLE, bind indexes and cursor offsets share one sequence, so any schema
 * change must update all of them together.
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
 * DAO for table "gotg2_chat_upstream".
 */
public class GotGChatUpstreamTableDao extends AbstractDao<GotGChatUpstreamTable, Long> {

    /**
     * Also read by GotGChatUpstreamTable.TableUri, so this name drives both the SQL and the Uri.
     */
    public static final String TABLENAME = "gotg2_chat_upstream";

    /**
     * Properties of entity GotGChatUpstreamTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, property name, key flag and column name; ordinal
         * n is cursor offset n and bind index n+1.
         */
        public final static Property id = new Property(0, Long.class, "ID", true, "_id");
        public final static Property eventId = new Property(1, int.class, "eventId", false, "event_id");
        public final static Property chatId = new Property(2, String.class, "chatId", false, "chat_id");
        public final static Property chatType = new Property(3, int.class, "chatType", false, "chat_type");
        /**
         * clientMsgId and chatId are the only text columns and the only nullable non-key ones.
         */
        public final static Property clientMsgId = new Property(4, String.class, "clientMsgId", false, "client_msg_id");
        public final static Property success = new Property(5, int.class, "success", false, "success");
        /**
         * startTime and endTime map to columns start_ts and end_ts, which raw SQL must use.
         */
        public final static Property startTime = new Property(6, long.class, "startTime", false, "start_ts");
        public final static Property endTime = new Property(7, long.class, "endTime", false, "end_ts");
    }


    public GotGChatUpstreamTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS "gotg2_chat_upstream", so
        // rerunning it on an existing schema has no effect.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"gotg2_chat_upstream\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"event_id\" INTEGER NOT NULL ," + // 1: eventId
                "\"chat_id\" TEXT," + // 2: chatId
                "\"chat_type\" INTEGER NOT NULL ," + // 3: chatType
                "\"client_msg_id\" TEXT," + // 4: clientMsgId
                "\"success\" INTEGER NOT NULL ," + // 5: success
                "\"start_ts\" INTEGER NOT NULL ," + // 6: startTime
                "\"end_ts\" INTEGER NOT NULL );"); // 7: endTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is tolerated; with false, dropping an absent table
        // fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"gotg2_chat_upstream\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GotGChatUpstreamTable entity) {
        // Statements are reused, so clearing stops a skipped null field from keeping an earlier
        // entity's value.
        stmt.clearBindings();

        Long id = entity.getID();
        // An unbound id is NULL, so AUTOINCREMENT assigns the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getEventId());

        String chatId = entity.getChatId();
        if (chatId != null) {
            stmt.bindString(3, chatId);
        }
        stmt.bindLong(4, entity.getChatType());

        String clientMsgId = entity.getClientMsgId();
        // A null clientMsgId is left unbound and stored as NULL, like chatId above.
        if (clientMsgId != null) {
            stmt.bindString(5, clientMsgId);
        }
        stmt.bindLong(6, entity.getSuccess());
        stmt.bindLong(7, entity.getStartTime());
        stmt.bindLong(8, entity.getEndTime());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GotGChatUpstreamTable entity) {
        // Same binding as the SQLiteStatement overload through greenDAO's Database abstraction;
        // keep both in step.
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
        stmt.bindLong(4, entity.getChatType());

        String clientMsgId = entity.getClientMsgId();
        if (clientMsgId != null) {
            stmt.bindString(5, clientMsgId);
        }
        stmt.bindLong(6, entity.getSuccess());
        stmt.bindLong(7, entity.getStartTime());
        stmt.bindLong(8, entity.getEndTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks this table's first column in the cursor; a NULL key yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GotGChatUpstreamTable readEntity(Cursor cursor, int offset) {
        GotGChatUpstreamTable entity = new GotGChatUpstreamTable();
        // Delegates to the three-argument overload so both readers share one column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GotGChatUpstreamTable entity, int offset) {
        // The ternary is typed Long, so a NULL key reaches setID(Long) as null; the two text
        // columns get isNull checks, the NOT NULL numeric ones do not.
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventId(cursor.getInt(offset + 1));
        entity.setChatId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChatType(cursor.getInt(offset + 3));
        entity.setClientMsgId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSuccess(cursor.getInt(offset + 5));
        entity.setStartTime(cursor.getLong(offset + 6));
        entity.setEndTime(cursor.getLong(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(GotGChatUpstreamTable entity, long rowId) {
        // rowId equals _id since _id is INTEGER PRIMARY KEY; the long argument selects
        // setID(long).
        entity.setID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GotGChatUpstreamTable entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GotGChatUpstreamTable entity) {
        // True once the entity has been inserted or its ID set manually.
        return entity.getID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update rows of this entity in place.
        return true;
    }

}
