/*
 * Maps GotGQuickLoginResultTable objects to rows of the gotg2_quick_login_result table for
 * greenDAO's AbstractDao, keyed by a Long row id. createTable and dropTable manage the schema. The
 * two bindValues methods write an entity's fields into an insert or update statement, and the
 * readEntity methods rebuild an entity from a cursor. After an insert, updateKeyAfterInsert copies
 * the new row id into the entity, and later updates and deletes use it through getKey and hasKey.
 * The column order in Properties, the SQL, the bind indexes and the cursor offsets must all agree.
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

public class GotGQuickLoginResultTableDao extends AbstractDao<GotGQuickLoginResultTable, Long> {

    public static final String TABLENAME = "gotg2_quick_login_result";

    /**
     * Each Property's ordinal is its column position: bindValues binds it at ordinal + 1 and
     * readEntity reads it at offset + ordinal. Reordering a column therefore means changing all
     * three places together with the CREATE TABLE text.
     */
    public static class Properties {
        public final static Property ID = new Property(0, Long.class, "ID", true, "_id");
        public final static Property EventId = new Property(1, int.class, "eventId", false, "event_id");
        public final static Property Success = new Property(2, int.class, "success", false, "success");
        public final static Property Token = new Property(3, String.class, "token", false, "token");
        public final static Property Message = new Property(4, String.class, "message", false, "message");
        public final static Property Carrier = new Property(5, int.class, "carrier", false, "carrier");
        public final static Property Version = new Property(6, String.class, "version", false, "version");
        public final static Property Duration = new Property(7, long.class, "duration", false, "duration");
    }

    public GotGQuickLoginResultTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Columns backed by primitive fields are declared NOT NULL, while the String fields map to
     * nullable TEXT. With ifNotExists false, the statement fails if the table already exists.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"gotg2_quick_login_result\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"event_id\" INTEGER NOT NULL ," + // 1: eventId
                "\"success\" INTEGER NOT NULL ," + // 2: success
                "\"token\" TEXT," + // 3: token
                "\"message\" TEXT," + // 4: message
                "\"carrier\" INTEGER NOT NULL ," + // 5: carrier
                "\"version\" TEXT," + // 6: version
                "\"duration\" INTEGER NOT NULL );"); // 7: duration
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"gotg2_quick_login_result\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GotGQuickLoginResultTable entity) {
        // Clearing first matters because the Long and String fields are bound only when non-null.
        // Without it, a null field could keep the value of the last entity bound to the same
        // statement instead of becoming NULL.
        stmt.clearBindings();

        // A null ID leaves _id unbound, so it is inserted as NULL and the AUTOINCREMENT key picks
        // a new row id. updateKeyAfterInsert then stores that id in the entity.
        Long id = entity.getID();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getEventId());
        stmt.bindLong(3, entity.getSuccess());

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(4, token);
        }

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(5, message);
        }
        stmt.bindLong(6, entity.getCarrier());

        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(7, version);
        }
        stmt.bindLong(8, entity.getDuration());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GotGQuickLoginResultTable entity) {
        stmt.clearBindings();

        Long id = entity.getID();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getEventId());
        stmt.bindLong(3, entity.getSuccess());

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(4, token);
        }

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(5, message);
        }
        stmt.bindLong(6, entity.getCarrier());

        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(7, version);
        }
        stmt.bindLong(8, entity.getDuration());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GotGQuickLoginResultTable readEntity(Cursor cursor, int offset) {
        GotGQuickLoginResultTable entity = new GotGQuickLoginResultTable();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GotGQuickLoginResultTable entity, int offset) {
        // The primitive columns are read without an isNull check because the schema declares them
        // NOT NULL. _id and the TEXT columns are mapped to null when the cursor holds NULL.
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventId(cursor.getInt(offset + 1));
        entity.setSuccess(cursor.getInt(offset + 2));
        entity.setToken(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMessage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCarrier(cursor.getInt(offset + 5));
        entity.setVersion(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDuration(cursor.getLong(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(GotGQuickLoginResultTable entity, long rowId) {
        // For example, an insert that returns rowId 42 sets the entity's ID to 42, so a later
        // update or delete of that same object finds its row.
        entity.setID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GotGQuickLoginResultTable entity) {
        if (entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GotGQuickLoginResultTable entity) {
        // An entity with a null ID is treated as not yet stored.
        return entity.getID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
