/*
 * Maps CalendarEntry objects to rows of the read_calendar_list SQLite table for greenDAO. The
 * static createTable and dropTable build and remove the table. AbstractDao calls bindValues when
 * writing an entity and readKey or readEntity when turning a cursor row back into an object. Each
 * column has one ordinal, and it must agree across Properties, the CREATE TABLE column order, the
 * 1-based bind index (ordinal + 1) and the cursor index (offset + ordinal). SQLite generates _id
 * on insert, and updateKeyAfterInsert copies it back onto the entity.
 */
package com.netease.newsreader.common.db.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data2.CalendarEntry;
import app.data2.DaoSession;

/**
 * DAO for table "read_calendar_list".
*/
public class ReadCalendarDao extends AbstractDao<CalendarEntry, Long> {

    /**
     * DaoConfig reads this constant by reflection to learn the table name, so it must match the
     * name used in createTable and dropTable.
     */
    public static final String TABLENAME = "read_calendar_list";

    /**
     * Properties of entity CalendarEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The Property arguments are ordinal, Java type, property name, primary-key flag and
         * column name. Ordinal 0 is the only key, and it is a nullable Long so a new entity can be
         * inserted without an id.
         */
        public final static Property id = new Property(0, Long.class, "ID", true, "_id");
        public final static Property accountId = new Property(1, String.class, "readCalendarAccountId", false, "read_calendar_account_id");
        public final static Property calendarId = new Property(2, String.class, "readCalendarId", false, "read_calendar_id");
        public final static Property type = new Property(3, String.class, "type", false, "read_calendar_type");
        public final static Property title = new Property(4, String.class, "title", false, "read_calendar_title");
        public final static Property cover = new Property(5, String.class, "cover", false, "read_calendar_cover");
        public final static Property coverVideoRatio = new Property(6, String.class, "coverVideoRatio", false, "read_calendar_cover_video_ratio");
        public final static Property coverHeight = new Property(7, String.class, "coverHeight", false, "read_calendar_cover_height");
        public final static Property coverWidth = new Property(8, String.class, "coverWidth", false, "read_calendar_cover_width");
        public final static Property userId = new Property(9, String.class, "userId", false, "read_calendar_user_id");
        public final static Property avatar = new Property(10, String.class, "avatar", false, "read_calendar_avatar");
        public final static Property nickName = new Property(11, String.class, "nickName", false, "read_calendar_nike_name");
        public final static Property nickNameRemark = new Property(12, String.class, "nickNameRemark", false, "read_calendar_nike_name_remark");
        public final static Property createAt = new Property(13, String.class, "createAt", false, "create_at");
        /**
         * This is the only primitive property and the only NOT NULL column besides the key;
         * ordinal 14 means bind index 15 and cursor index offset + 14.
         */
        public final static Property createAtMonthMillis = new Property(14, long.class, "createAtMonthMillis", false, "create_month_millis");
    }


    /**
     * config carries the table metadata and the prepared statements that AbstractDao reuses for
     * this table.
     */
    public ReadCalendarDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL begins CREATE TABLE IF NOT EXISTS "read_calendar_list" (,
        // so running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, because readEntity reads by
        // position rather than by name. AUTOINCREMENT makes SQLite hand out ids larger than any
        // used before, so ids of deleted rows are not reused.
        db.execSQL("CREATE TABLE " + constraint + "\"read_calendar_list\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: rowId
                "\"read_calendar_account_id\" TEXT," + // 1: accountId
                "\"read_calendar_id\" TEXT," + // 2: calendarId
                "\"read_calendar_type\" TEXT," + // 3: type
                "\"read_calendar_title\" TEXT," + // 4: title
                "\"read_calendar_cover\" TEXT," + // 5: cover
                "\"read_calendar_cover_video_ratio\" TEXT," + // 6: coverVideoRatio
                "\"read_calendar_cover_height\" TEXT," + // 7: coverHeight
                "\"read_calendar_cover_width\" TEXT," + // 8: coverWidth
                "\"read_calendar_user_id\" TEXT," + // 9: userId
                "\"read_calendar_avatar\" TEXT," + // 10: avatar
                "\"read_calendar_nike_name\" TEXT," + // 11: nickName
                "\"read_calendar_nike_name_remark\" TEXT," + // 12: nickNameRemark
                "\"create_at\" TEXT," + // 13: createAt
                "\"create_month_millis\" INTEGER NOT NULL );"); // 14: createAtMonthMillis
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"read_calendar_list\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CalendarEntry entity) {
        // Statements are reused between writes, so old values are cleared first. A parameter left
        // unbound after this is NULL, which is how each null field below becomes a NULL column.
        stmt.clearBindings();
 
        // A null rowId leaves parameter 1 NULL, and SQLite then assigns the next _id itself.
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        String accountId = entity.getAccountName();
        if (accountId != null) {
            stmt.bindString(2, accountId);
        }
 
        // Parameters follow column order, not the getter names. The value of getTitle goes to
        // read_calendar_id, getSummary goes to read_calendar_type, and so on down to getDateText
        // at index 14 for create_at.
        String calendarId = entity.getTitle();
        if (calendarId != null) {
            stmt.bindString(3, calendarId);
        }
 
        String type = entity.getSummary();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String title = entity.getLink();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String cover = entity.getAuthor();
        if (cover != null) {
            stmt.bindString(6, cover);
        }
 
        String coverVideoRatio = entity.getSource();
        if (coverVideoRatio != null) {
            stmt.bindString(7, coverVideoRatio);
        }
 
        String coverHeight = entity.getImageUrl();
        if (coverHeight != null) {
            stmt.bindString(8, coverHeight);
        }
 
        String coverWidth = entity.getCategory();
        if (coverWidth != null) {
            stmt.bindString(9, coverWidth);
        }
 
        String userId = entity.getTag();
        if (userId != null) {
            stmt.bindString(10, userId);
        }
 
        String avatar = entity.getContentKey();
        if (avatar != null) {
            stmt.bindString(11, avatar);
        }
 
        String nickName = entity.getRegion();
        if (nickName != null) {
            stmt.bindString(12, nickName);
        }
 
        String nickNameRemark = entity.getThumbnail();
        if (nickNameRemark != null) {
            stmt.bindString(13, nickNameRemark);
        }
 
        String createAt = entity.getDateText();
        if (createAt != null) {
            stmt.bindString(14, createAt);
        }
        // This is bound without a null check because getTimestamp is primitive, which fits the NOT
        // NULL create_month_millis column.
        stmt.bindLong(15, entity.getTimestamp());
    }

    /**
     * Same bindings as the DatabaseStatement overload above; AbstractDao uses this one with a
     * plain Android SQLiteStatement, so a column change must be made in both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CalendarEntry entity) {
        stmt.clearBindings();
 
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        String accountId = entity.getAccountName();
        if (accountId != null) {
            stmt.bindString(2, accountId);
        }
 
        String calendarId = entity.getTitle();
        if (calendarId != null) {
            stmt.bindString(3, calendarId);
        }
 
        String type = entity.getSummary();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String title = entity.getLink();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String cover = entity.getAuthor();
        if (cover != null) {
            stmt.bindString(6, cover);
        }
 
        String coverVideoRatio = entity.getSource();
        if (coverVideoRatio != null) {
            stmt.bindString(7, coverVideoRatio);
        }
 
        String coverHeight = entity.getImageUrl();
        if (coverHeight != null) {
            stmt.bindString(8, coverHeight);
        }
 
        String coverWidth = entity.getCategory();
        if (coverWidth != null) {
            stmt.bindString(9, coverWidth);
        }
 
        String userId = entity.getTag();
        if (userId != null) {
            stmt.bindString(10, userId);
        }
 
        String avatar = entity.getContentKey();
        if (avatar != null) {
            stmt.bindString(11, avatar);
        }
 
        String nickName = entity.getRegion();
        if (nickName != null) {
            stmt.bindString(12, nickName);
        }
 
        String nickNameRemark = entity.getThumbnail();
        if (nickNameRemark != null) {
            stmt.bindString(13, nickNameRemark);
        }
 
        String createAt = entity.getDateText();
        if (createAt != null) {
            stmt.bindString(14, createAt);
        }
        stmt.bindLong(15, entity.getTimestamp());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor. It is 0 for a plain query and
        // larger when these columns follow another table's in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CalendarEntry readEntity(Cursor cursor, int offset) {
        CalendarEntry entity = new CalendarEntry();
        // Delegates to the overload below so both read paths fill the fields the same way.
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CalendarEntry entity, int offset) {
        // Each read undoes one binding in bindValues: cursor index offset + n fills the setter
        // whose getter fed bind index n + 1. For example, offset + 2 (read_calendar_id) goes to
        // setTitle, and a NULL column becomes a null field.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSummary(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLink(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAuthor(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSource(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setImageUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCategory(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTag(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setContentKey(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRegion(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setThumbnail(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDateText(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // There is no isNull check here, as the column is NOT NULL and the setter takes a
        // primitive long.
        entity.setTimestamp(cursor.getLong(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CalendarEntry entity, long rowId) {
        // Writes the _id that SQLite generated onto the entity, so later update and delete calls
        // can find the row.
        entity.setRowId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CalendarEntry entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(CalendarEntry entity) {
        // Unlike getKey there is no null check, so a null entity throws NullPointerException. A
        // false result marks an entity that has not been inserted yet.
        return entity.getRowId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update and refresh on these entities.
        return true;
    }
    
}
