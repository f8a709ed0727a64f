/*
 * Maps table "gotg2_kv_event" to NetRecordBean objects through greenDAO's AbstractDao. recordId is
 * stored in the autoincrement "_id" key, and host, remark, traceId and spanName go in four TEXT
 * columns. On insert the base class has bindValues fill parameters 1 to 5 in property order, then
 * updateKeyAfterInsert writes the new rowid into recordId; readEntity rebuilds a bean from five
 * consecutive cursor columns. The ordinals in Properties, the column order in createTable, the
 * bind indexes and the cursor offsets must all stay in step.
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
import net.calvatro.NetRecordBean;

/**
 * DAO for table "gotg2_kv_event": one column per field of NetRecordBean.
 */
public class GotGKVEventTableDao extends AbstractDao<NetRecordBean, Long> {

    public static final String TABLENAME = "gotg2_kv_event";

    public static class Properties {
        /**
         * Ordinal 0 means bind index 1 and cursor offset + 0; each later property follows the same
         * rule, ordinal n with index n + 1.
         */
        public final static Property recordId = new Property(0, Long.class, "recordId", true, "_id");
        public final static Property host = new Property(1, String.class, "host", false, "host");
        public final static Property remark = new Property(2, String.class, "remark", false, "remark");
        /**
         * The Java name traceId maps to column trace_id, and spanName below to span_name; queries
         * built from Properties take the column name from here.
         */
        public final static Property traceId = new Property(3, String.class, "traceId", false, "trace_id");
        public final static Property spanName = new Property(4, String.class, "spanName", false, "span_name");
    }

    public GotGKVEventTableDao(DaoConfig config) {
        super(config);
    }

    public GotGKVEventTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"gotg2_kv_event\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"host\" TEXT," +
                "\"remark\" TEXT," +
                "\"trace_id\" TEXT," +
                "\"span_name\" TEXT" + ");");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"gotg2_kv_event\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NetRecordBean entity) {
        // Each of the five getters is bound only when non-null, and after clearBindings an unbound
        // parameter stays NULL. So a bean with only host set stores NULL in remark, trace_id and
        // span_name.
        stmt.clearBindings();
        Long recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindLong(1, recordId);
        }
        String host = entity.getHost();
        if (host != null) {
            stmt.bindString(2, host);
        }
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(3, remark);
        }
        String traceId = entity.getTraceId();
        if (traceId != null) {
            stmt.bindString(4, traceId);
        }
        String spanName = entity.getSpanName();
        if (spanName != null) {
            stmt.bindString(5, spanName);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for a raw SQLiteStatement; a change to one
     * must go into both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NetRecordBean entity) {
        stmt.clearBindings();
        Long recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindLong(1, recordId);
        }
        String host = entity.getHost();
        if (host != null) {
            stmt.bindString(2, host);
        }
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(3, remark);
        }
        String traceId = entity.getTraceId();
        if (traceId != null) {
            stmt.bindString(4, traceId);
        }
        String spanName = entity.getSpanName();
        if (spanName != null) {
            stmt.bindString(5, spanName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public NetRecordBean readEntity(Cursor cursor, int offset) {
        NetRecordBean entity = new NetRecordBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NetRecordBean entity, int offset) {
        // Reads columns offset to offset + 4 in table order; with offset 2, for example, host
        // comes from column 3 and span_name from column 6.
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHost(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRemark(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTraceId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSpanName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(NetRecordBean entity, long rowId) {
        // A null recordId was left unbound on insert, so SQLite assigned the rowid, which is
        // copied back here.
        entity.setRecordId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NetRecordBean entity) {
        return entity != null ? entity.getRecordId() : null;
    }

    @Override
    public boolean hasKey(NetRecordBean entity) {
        return entity.getRecordId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
