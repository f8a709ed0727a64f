/*
 * Maps GotGChatConnectionTable to the SQLite table gotg2_chat_connection through greenDAO's
 * AbstractDao with a Long key. createTable and dropTable build the schema SQL. AbstractDao calls
 * bindValues to copy an entity into a prepared statement for insert or update, readKey and
 * readEntity to rebuild entities from cursor rows, and updateKeyAfterInsert to store the new row
 * id in the entity. Property ordinals, CREATE TABLE column order, bind indexes and cursor offsets
 * follow one sequence, so adding or moving a column means changing all four together.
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
 * DAO for table "gotg2_chat_connection".
 */
public class GotGChatConnectionTableDao extends AbstractDao<GotGChatConnectionTable, Long> {

    /**
     * Also read by GotGChatConnectionTable.TableUri, so this one name feeds both the SQL and the
     * Uri.
     */
    public static final String TABLENAME = "gotg2_chat_connection";

    /**
     * Properties of entity GotGChatConnectionTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds ordinal, Java type, property name, primary-key flag and column name;
         * ordinal n is cursor offset n and statement bind index n+1, since SQLite binding starts
         * at 1.
         */
        public final static Property id = new Property(0, Long.class, "ID", true, "_id");
        public final static Property eventId = new Property(1, int.class, "eventId", false, "event_id");
        /**
         * The property connectType is stored in a column named "type", so raw SQL must use this
         * Property's column name, not the field name.
         */
        public final static Property connectType = new Property(2, int.class, "connectType", false, "type");
        public final static Property code = new Property(3, int.class, "code", false, "code");
        public final static Property description = new Property(4, String.class, "description", false, "description");
        public final static Property success = new Property(5, int.class, "success", false, "success");
        public final static Property startTs = new Property(6, long.class, "startTs", false, "start_ts");
        public final static Property endTs = new Property(7, long.class, "endTs", false, "end_ts");
        public final static Property info = new Property(8, String.class, "info", false, "info");
    }


    public GotGChatConnectionTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL begins CREATE TABLE IF NOT EXISTS "gotg2_chat_connection",
        // so running it on an existing schema does nothing instead of failing; the trailing space
        // keeps the keywords apart.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"gotg2_chat_connection\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"event_id\" INTEGER NOT NULL ," + // 1: eventId
                "\"type\" INTEGER NOT NULL ," + // 2: connectType
                "\"code\" INTEGER NOT NULL ," + // 3: code
                "\"description\" TEXT," + // 4: description
                "\"success\" INTEGER NOT NULL ," + // 5: success
                "\"start_ts\" INTEGER NOT NULL ," + // 6: startTs
                "\"end_ts\" INTEGER NOT NULL ," + // 7: endTs
                "\"info\" TEXT);"); // 8: info
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this reads DROP TABLE IF EXISTS "gotg2_chat_connection", which
        // succeeds even when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"gotg2_chat_connection\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GotGChatConnectionTable entity) {
        // Statements are reused across entities, so clearing first keeps a null field that is
        // skipped below from carrying the previous entity's value.
        stmt.clearBindings();

        Long ID = entity.getID();
        // Left unbound, _id is NULL, and SQLite's AUTOINCREMENT assigns a fresh key on insert.
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
        // Primitive fields are bound with no null check; each int widens to long for bindLong.
        stmt.bindLong(2, entity.getEventId());
        stmt.bindLong(3, entity.getConnectType());
        stmt.bindLong(4, entity.getCode());

        String description = entity.getDescription();
        // A null description is left unbound and stored as NULL, which its column allows.
        if (description != null) {
            stmt.bindString(5, description);
        }
        stmt.bindLong(6, entity.getSuccess());
        stmt.bindLong(7, entity.getStartTs());
        stmt.bindLong(8, entity.getEndTs());

        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(9, info);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GotGChatConnectionTable entity) {
        // Same binding as the SQLiteStatement overload, through greenDAO's Database abstraction;
        // the two must stay identical or rows would differ by statement type.
        stmt.clearBindings();

        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
        stmt.bindLong(2, entity.getEventId());
        stmt.bindLong(3, entity.getConnectType());
        stmt.bindLong(4, entity.getCode());

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
        stmt.bindLong(6, entity.getSuccess());
        stmt.bindLong(7, entity.getStartTs());
        stmt.bindLong(8, entity.getEndTs());

        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(9, info);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor, so the key is its first
        // column; a NULL there yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GotGChatConnectionTable readEntity(Cursor cursor, int offset) {
        GotGChatConnectionTable entity = new GotGChatConnectionTable();
        // Delegates to the three-argument overload so both entry points read columns the same way.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GotGChatConnectionTable entity, int offset) {
        // The ternary yields a Long, so setID(Long) receives null for a NULL key; NOT NULL columns
        // are read directly, and only nullable text columns get an isNull check.
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventId(cursor.getInt(offset + 1));
        entity.setConnectType(cursor.getInt(offset + 2));
        entity.setCode(cursor.getInt(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSuccess(cursor.getInt(offset + 5));
        entity.setStartTs(cursor.getLong(offset + 6));
        entity.setEndTs(cursor.getLong(offset + 7));
        entity.setInfo(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(GotGChatConnectionTable entity, long rowId) {
        // Because _id is INTEGER PRIMARY KEY, the insert's rowId equals _id; the long argument
        // selects setID(long).
        entity.setID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GotGChatConnectionTable entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GotGChatConnectionTable entity) {
        // True once the entity was inserted or its ID set by hand.
        return entity.getID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update this entity's rows in place.
        return true;
    }

}
