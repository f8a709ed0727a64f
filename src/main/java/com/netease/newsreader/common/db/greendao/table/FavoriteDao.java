/*
 * Maps rows of the SQLite table favorite_table to AccountInfo objects through greenDAO's
 * AbstractDao, keyed by a Long _id. createTable and dropTable manage the schema. The base class
 * calls bindValues to fill insert and update statements, and readEntity or readKey to turn cursor
 * rows back into objects. Everything depends on one fixed column order: _id, title, doc_id,
 * skip_id, skip_type, special_push. The Properties indexes, the CREATE TABLE text, the bind
 * positions and the cursor offsets must all keep that order.
 */
package com.netease.newsreader.common.db.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data2.AccountInfo;
import app.data2.DaoSession;

/**
 * DAO for table "favorite_table".
 */
public class FavoriteDao extends AbstractDao<AccountInfo, Long> {

    public static final String TABLENAME = "favorite_table";

    /**
     * Properties of entity AccountInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.*/
    public static class Properties {
        /**
         * Each index is the position readEntity adds to the cursor offset, and one less than the
         * bind parameter, so reordering one means reordering them all.
         */
        public final static Property favoriteId = new Property(0, Long.class, "ID", true, "_id");
        public final static Property title = new Property(1, String.class, "title", false, "title");
        public final static Property docId = new Property(2, String.class, "docId", false, "doc_id");
        public final static Property skipId = new Property(3, String.class, "skipId", false, "skip_id");
        public final static Property skipType = new Property(4, String.class, "skipType", false, "skip_type");
        public final static Property specialPush = new Property(5, boolean.class, "specialPush", false, "special_push");
    }


    public FavoriteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true both statements get IF NOT EXISTS and can run against an existing
        // schema. The unique index then rejects a second row with the same skip_id and skip_type
        // pair. Rows whose pair holds a NULL do not collide, since SQLite treats NULLs as distinct
        // there.
        db.execSQL("CREATE TABLE " + constraint + "\"favorite_table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"title\" TEXT," + // 1: title
                "\"doc_id\" TEXT," + // 2: docId
                "\"skip_id\" TEXT," + // 3: skipId
                "\"skip_type\" TEXT," + // 4: skipType
                "\"special_push\" INTEGER NOT NULL );"); // 5: specialPush
        // 基于skipId,skipType的复合唯一索引
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_favorite_table_skip_id_skip_type" +
                " ON \"favorite_table\"" +
                " (\"skip_id\" ASC,\"skip_type\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"favorite_table\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AccountInfo entity) {
        // Clearing first resets every parameter to NULL. A field skipped below because it is null
        // is then stored as NULL and does not keep a value bound for an earlier entity.
        stmt.clearBindings();

        // Parameters follow the createTable column order: account id to _id, display name to
        // title, avatar URL to doc_id, email to skip_id and phone to skip_type. A null id leaves
        // _id NULL, so SQLite assigns one on insert.
        Long favouriteId = entity.getAccountId();
        if (favouriteId != null) {
            stmt.bindLong(1, favouriteId);
        }

        String title = entity.getDisplayName();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String docId = entity.getAvatarUrl();
        if (docId != null) {
            stmt.bindString(3, docId);
        }

        String url = entity.getEmail();
        if (url != null) {
            stmt.bindString(4, url);
        }

        String skipId = entity.getPhone();
        if (skipId != null) {
            stmt.bindString(5, skipId);
        }
        // special_push is NOT NULL, so the boolean is always bound, as 1 for true and 0 for false.
        stmt.bindLong(6, entity.isActive() ? 1L : 0L);
    }

    /**
     * Same binding as the SQLiteStatement overload, for greenDAO's DatabaseStatement wrapper; any
     * column change must be made in both.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AccountInfo entity) {
        stmt.clearBindings();

        Long favouriteId = entity.getAccountId();
        if (favouriteId != null) {
            stmt.bindLong(1, favouriteId);
        }

        String title = entity.getDisplayName();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String docId = entity.getAvatarUrl();
        if (docId != null) {
            stmt.bindString(3, docId);
        }

        String url = entity.getEmail();
        if (url != null) {
            stmt.bindString(4, url);
        }

        String skipId = entity.getPhone();
        if (skipId != null) {
            stmt.bindString(5, skipId);
        }
        stmt.bindLong(6, entity.isActive() ? 1L : 0L);
    }

    /** @inheritdoc */
    @Override
    public Long getKey(AccountInfo entity) {
        if (entity != null) {
            return entity.getAccountId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(AccountInfo entity) {
        return entity.getAccountId() != null;
    }

    /** @inheritdoc */
    @Override
    public AccountInfo readEntity(Cursor cursor, int offset) {
        AccountInfo entity = new AccountInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AccountInfo entity, int offset) {
        // Nullable columns are tested with isNull first so a NULL comes back as null rather than
        // as a number.
        entity.setAccountId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDisplayName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatarUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEmail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Any nonzero value reads as true, e.g. 1 gives true and 0 gives false.
        entity.setActive(cursor.getShort(offset + 5) != 0);
     }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AccountInfo entity, long rowId) {
        // Because _id is INTEGER PRIMARY KEY, SQLite's row id is the _id value, so rowId 42 sets
        // the account id to 42.
        entity.setAccountId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
