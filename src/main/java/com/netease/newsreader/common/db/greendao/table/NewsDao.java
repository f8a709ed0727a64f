/*
 * Stores NewsCacheEntry objects as rows of the SQLite table news_list through greenDAO. Each row
 * has a Long primary key in _id plus text, integer and six BLOB columns. createTable and dropTable
 * manage the schema, bindValues writes an entity into insert and update statements, and readEntity
 * rebuilds an entity from a cursor row. The property with ordinal n is bound at statement
 * parameter n + 1 and read from cursor column offset + n. The SQL, Properties, both bindValues
 * overloads and readEntity must keep that same order.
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
import app.data2.NewsCacheEntry;

/**
 * DAO for table "news_list": one column per field of NewsCacheEntry.
 */
public class NewsDao extends AbstractDao<NewsCacheEntry, Long> {

    /**
     * greenDAO's DaoConfig reads this by reflection, while createTable and dropTable repeat the
     * name in their SQL, so both must match.
     */
    public static final String TABLENAME = "news_list";

    /**
     * The first argument (the ordinal) sets each property's parameter and cursor position.
     * Ordinals run from 0 to 33 without gaps. For some entries, the Java field name differs from
     * the property name and column given inside the descriptor. Those inner names are what map to
     * the entity's getters and to the SQL.
     */
    public static class Properties {
        /**
         * Primary key (fourth argument true), stored in _id. It is boxed so an unsaved entry can
         * leave it null.
         */
        public final static Property rowId = new Property(0, Long.class, "rowId", true, "_id");
        /**
         * DocId describes the property "name" in column name. bindValues and readEntity reach it
         * through getName and setName, at parameter 2 and column offset + 1.
         */
        public final static Property DocId = new Property(1, String.class, "name", false, "name");
        /**
         * Website describes the property "nickname" in column nickname, at parameter 3 and column
         * offset + 2.
         */
        public final static Property Website = new Property(2, String.class, "nickname", false, "nickname");
        public final static Property url = new Property(3, String.class, "url", false, "url");
        public final static Property tabName = new Property(4, String.class, "tabName", false, "tab_name");
        public final static Property timestamp = new Property(5, long.class, "timestamp", false, "timestamp");
        public final static Property tagList = new Property(6, String.class, "tagList", false, "tag_list");
        public final static Property content = new Property(7, String.class, "content", false, "content");
        public final static Property bigImage = new Property(8, String.class, "bigImage", false, "big_image");
        public final static Property summaryLine = new Property(9, String.class, "summaryLine", false, "summary_line");
        public final static Property extraA = new Property(10, String.class, "extraA", false, "extra_a");
        public final static Property rawJson = new Property(11, String.class, "rawJson", false, "raw_json");
        public final static Property cover = new Property(12, String.class, "cover", false, "cover");
        public final static Property readCount = new Property(13, int.class, "readCount", false, "read_count");
        public final static Property pubTime = new Property(14, String.class, "pubTime", false, "pub_time");
        public final static Property selectedIndex = new Property(15, int.class, "selectedIndex", false, "selected_index");
        /**
         * SortOrder describes the property "selectedPos" in column selected_pos. With ordinal 16,
         * it is bound at 17 from getSelectedPos and read from offset + 16.
         */
        public final static Property SortOrder = new Property(16, int.class, "selectedPos", false, "selected_pos");
        public final static Property imageUrl = new Property(17, String.class, "imageUrl", false, "image_url");
        public final static Property altKind = new Property(18, int.class, "altKind", false, "alt_kind");
        public final static Property rowIndex = new Property(19, int.class, "rowIndex", false, "row_index");
        /**
         * byte[] properties map to BLOB columns. Like the Strings they may be NULL, and they are
         * bound with bindBlob and read with getBlob.
         */
        public final static Property coverImage = new Property(20, byte[].class, "coverImage", false, "cover_image");
        public final static Property quote = new Property(21, String.class, "quote", false, "quote");
        public final static Property bodyBytes = new Property(22, byte[].class, "bodyBytes", false, "body_bytes");
        public final static Property contentBlob = new Property(23, byte[].class, "contentBlob", false, "content_blob");
        public final static Property body = new Property(24, String.class, "body", false, "body");
        public final static Property payloadString = new Property(25, String.class, "payloadString", false, "payload_string");
        public final static Property bodyBlob = new Property(26, byte[].class, "bodyBlob", false, "body_blob");
        public final static Property tagline = new Property(27, String.class, "tagline", false, "tagline");
        public final static Property payloadText = new Property(28, String.class, "payloadText", false, "payload_text");
        public final static Property flagCount = new Property(29, int.class, "flagCount", false, "flag_count");
        public final static Property label = new Property(30, String.class, "label", false, "label");
        public final static Property cid = new Property(31, String.class, "cid", false, "cid");
        public final static Property audioBlob = new Property(32, byte[].class, "audioBlob", false, "audio_blob");
        public final static Property metaBlob = new Property(33, byte[].class, "metaBlob", false, "meta_blob");
    }

    /**
     * Builds the DAO from a DaoConfig alone, with no session passed to AbstractDao.
     */
    public NewsDao(DaoConfig config) {
        super(config);
    }

    /**
     * Used when a DaoSession creates the DAO; the session is passed through to AbstractDao.
     */
    public NewsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Runs CREATE TABLE for news_list. With ifNotExists true, an existing table and its rows are
     * left as they are instead of the call failing. String maps to TEXT, byte[] to BLOB, and the
     * primitive int and long types to INTEGER NOT NULL.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT on _id means a row inserted with NULL there gets a new id that is never
        // reused from a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"news_list\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"name\" TEXT," +
                "\"nickname\" TEXT," +
                "\"url\" TEXT," +
                "\"tab_name\" TEXT," +
                "\"timestamp\" INTEGER NOT NULL," +
                "\"tag_list\" TEXT," +
                "\"content\" TEXT," +
                "\"big_image\" TEXT," +
                "\"summary_line\" TEXT," +
                "\"extra_a\" TEXT," +
                "\"raw_json\" TEXT," +
                "\"cover\" TEXT," +
                "\"read_count\" INTEGER NOT NULL," +
                "\"pub_time\" TEXT," +
                "\"selected_index\" INTEGER NOT NULL," +
                "\"selected_pos\" INTEGER NOT NULL," +
                "\"image_url\" TEXT," +
                "\"alt_kind\" INTEGER NOT NULL," +
                "\"row_index\" INTEGER NOT NULL," +
                "\"cover_image\" BLOB," +
                "\"quote\" TEXT," +
                "\"body_bytes\" BLOB," +
                "\"content_blob\" BLOB," +
                "\"body\" TEXT," +
                "\"payload_string\" TEXT," +
                "\"body_blob\" BLOB," +
                "\"tagline\" TEXT," +
                "\"payload_text\" TEXT," +
                "\"flag_count\" INTEGER NOT NULL," +
                "\"label\" TEXT," +
                "\"cid\" TEXT," +
                "\"audio_blob\" BLOB," +
                "\"meta_blob\" BLOB" + ");");
    }

    /**
     * Removes the table with all its rows. Without IF EXISTS, SQLite fails when the table is
     * absent.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"news_list\"");
    }

    /**
     * Copies each field into a reused greenDAO statement at Property ordinal + 1. Nullable String
     * and byte[] fields are bound only when non-null, while timestamp, readCount, selectedIndex,
     * selectedPos, altKind, rowIndex and flagCount are always bound. For example, metaBlob
     * (ordinal 33) goes to parameter 34.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, NewsCacheEntry entity) {
        // Statements are reused between entities. Clearing first makes every skipped parameter
        // NULL rather than the previous entity's value.
        stmt.clearBindings();
        // When rowId is null, parameter 1 stays NULL and SQLite assigns the next _id on insert.
        // updateKeyAfterInsert then copies that id back into the entity.
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
        String tabName = entity.getTabName();
        if (tabName != null) {
            stmt.bindString(5, tabName);
        }
        // timestamp is a primitive with a NOT NULL column, so it is written even when unset, as 0.
        stmt.bindLong(6, entity.getTimestamp());
        String tagList = entity.getTagList();
        if (tagList != null) {
            stmt.bindString(7, tagList);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }
        String bigImage = entity.getBigImage();
        if (bigImage != null) {
            stmt.bindString(9, bigImage);
        }
        String summaryLine = entity.getSummaryLine();
        if (summaryLine != null) {
            stmt.bindString(10, summaryLine);
        }
        String extraA = entity.getExtraA();
        if (extraA != null) {
            stmt.bindString(11, extraA);
        }
        String rawJson = entity.getRawJson();
        if (rawJson != null) {
            stmt.bindString(12, rawJson);
        }
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(13, cover);
        }
        stmt.bindLong(14, entity.getReadCount());
        String pubTime = entity.getPubTime();
        if (pubTime != null) {
            stmt.bindString(15, pubTime);
        }
        stmt.bindLong(16, entity.getSelectedIndex());
        stmt.bindLong(17, entity.getSelectedPos());
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(18, imageUrl);
        }
        stmt.bindLong(19, entity.getAltKind());
        stmt.bindLong(20, entity.getRowIndex());
        // An empty array is non-null, so it is stored as a zero-length BLOB; only a null array
        // leaves the column NULL.
        byte[] coverImage = entity.getCoverImage();
        if (coverImage != null) {
            stmt.bindBlob(21, coverImage);
        }
        String quote = entity.getQuote();
        if (quote != null) {
            stmt.bindString(22, quote);
        }
        byte[] bodyBytes = entity.getBodyBytes();
        if (bodyBytes != null) {
            stmt.bindBlob(23, bodyBytes);
        }
        byte[] contentBlob = entity.getContentBlob();
        if (contentBlob != null) {
            stmt.bindBlob(24, contentBlob);
        }
        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(25, body);
        }
        String payloadString = entity.getPayloadString();
        if (payloadString != null) {
            stmt.bindString(26, payloadString);
        }
        byte[] bodyBlob = entity.getBodyBlob();
        if (bodyBlob != null) {
            stmt.bindBlob(27, bodyBlob);
        }
        String tagline = entity.getTagline();
        if (tagline != null) {
            stmt.bindString(28, tagline);
        }
        String payloadText = entity.getPayloadText();
        if (payloadText != null) {
            stmt.bindString(29, payloadText);
        }
        stmt.bindLong(30, entity.getFlagCount());
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(31, label);
        }
        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(32, cid);
        }
        byte[] audioBlob = entity.getAudioBlob();
        if (audioBlob != null) {
            stmt.bindBlob(33, audioBlob);
        }
        byte[] metaBlob = entity.getMetaBlob();
        if (metaBlob != null) {
            stmt.bindBlob(34, metaBlob);
        }
    }

    /**
     * Same binding for Android's SQLiteStatement, which AbstractDao uses on a standard Android
     * database. Both overloads must bind the same fields at the same indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NewsCacheEntry entity) {
        // Clears values left from the previous entity on the reused statement.
        stmt.clearBindings();
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
        String tabName = entity.getTabName();
        if (tabName != null) {
            stmt.bindString(5, tabName);
        }
        stmt.bindLong(6, entity.getTimestamp());
        String tagList = entity.getTagList();
        if (tagList != null) {
            stmt.bindString(7, tagList);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }
        String bigImage = entity.getBigImage();
        if (bigImage != null) {
            stmt.bindString(9, bigImage);
        }
        String summaryLine = entity.getSummaryLine();
        if (summaryLine != null) {
            stmt.bindString(10, summaryLine);
        }
        String extraA = entity.getExtraA();
        if (extraA != null) {
            stmt.bindString(11, extraA);
        }
        String rawJson = entity.getRawJson();
        if (rawJson != null) {
            stmt.bindString(12, rawJson);
        }
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(13, cover);
        }
        stmt.bindLong(14, entity.getReadCount());
        String pubTime = entity.getPubTime();
        if (pubTime != null) {
            stmt.bindString(15, pubTime);
        }
        stmt.bindLong(16, entity.getSelectedIndex());
        stmt.bindLong(17, entity.getSelectedPos());
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(18, imageUrl);
        }
        stmt.bindLong(19, entity.getAltKind());
        stmt.bindLong(20, entity.getRowIndex());
        byte[] coverImage = entity.getCoverImage();
        if (coverImage != null) {
            stmt.bindBlob(21, coverImage);
        }
        String quote = entity.getQuote();
        if (quote != null) {
            stmt.bindString(22, quote);
        }
        byte[] bodyBytes = entity.getBodyBytes();
        if (bodyBytes != null) {
            stmt.bindBlob(23, bodyBytes);
        }
        byte[] contentBlob = entity.getContentBlob();
        if (contentBlob != null) {
            stmt.bindBlob(24, contentBlob);
        }
        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(25, body);
        }
        String payloadString = entity.getPayloadString();
        if (payloadString != null) {
            stmt.bindString(26, payloadString);
        }
        byte[] bodyBlob = entity.getBodyBlob();
        if (bodyBlob != null) {
            stmt.bindBlob(27, bodyBlob);
        }
        String tagline = entity.getTagline();
        if (tagline != null) {
            stmt.bindString(28, tagline);
        }
        String payloadText = entity.getPayloadText();
        if (payloadText != null) {
            stmt.bindString(29, payloadText);
        }
        stmt.bindLong(30, entity.getFlagCount());
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(31, label);
        }
        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(32, cid);
        }
        byte[] audioBlob = entity.getAudioBlob();
        if (audioBlob != null) {
            stmt.bindBlob(33, audioBlob);
        }
        byte[] metaBlob = entity.getMetaBlob();
        if (metaBlob != null) {
            stmt.bindBlob(34, metaBlob);
        }
    }

    /**
     * Reads _id at offset. NULL becomes null rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    /**
     * Creates an empty NewsCacheEntry and fills it through the three-argument overload.
     */
    @Override
    public NewsCacheEntry readEntity(Cursor cursor, int offset) {
        NewsCacheEntry entity = new NewsCacheEntry();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Fills entity from 34 columns starting at offset, where column offset + n holds ordinal n. An
     * existing instance has every field overwritten. Strings use an isNull check to keep NULL as
     * null.
     */
    @Override
    public void readEntity(Cursor cursor, NewsCacheEntry entity, int offset) {
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTabName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Primitive columns are declared NOT NULL, so they are read directly with getLong or
        // getInt, without an isNull check.
        entity.setTimestamp(cursor.getLong(offset + 5));
        entity.setTagList(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBigImage(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSummaryLine(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setExtraA(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRawJson(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCover(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setReadCount(cursor.getInt(offset + 13));
        entity.setPubTime(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSelectedIndex(cursor.getInt(offset + 15));
        entity.setSelectedPos(cursor.getInt(offset + 16));
        entity.setImageUrl(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setAltKind(cursor.getInt(offset + 18));
        entity.setRowIndex(cursor.getInt(offset + 19));
        // BLOB columns are read with getBlob and no isNull check. On Android's SQLite cursor, a
        // NULL column yields null here, so the field round-trips as null.
        entity.setCoverImage(cursor.getBlob(offset + 20));
        entity.setQuote(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setBodyBytes(cursor.getBlob(offset + 22));
        entity.setContentBlob(cursor.getBlob(offset + 23));
        entity.setBody(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setPayloadString(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setBodyBlob(cursor.getBlob(offset + 26));
        entity.setTagline(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setPayloadText(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setFlagCount(cursor.getInt(offset + 29));
        entity.setLabel(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setCid(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setAudioBlob(cursor.getBlob(offset + 32));
        entity.setMetaBlob(cursor.getBlob(offset + 33));
    }

    /**
     * greenDAO passes the rowid SQLite assigned on insert. Storing it in rowId ties the entity to
     * its row for later updates and deletes, and the value is also returned as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(NewsCacheEntry entity, long rowId) {
        entity.setRowId(rowId);
        return rowId;
    }

    /**
     * Null-safe: returns null for a null entity and for an entry that has no rowId yet.
     */
    @Override
    public Long getKey(NewsCacheEntry entity) {
        return entity != null ? entity.getRowId() : null;
    }

    /**
     * True once rowId is set, either by the caller or by updateKeyAfterInsert after an insert.
     */
    @Override
    public boolean hasKey(NewsCacheEntry entity) {
        return entity.getRowId() != null;
    }

    /**
     * Returns true, telling AbstractDao that NewsCacheEntry fields can be changed after
     * construction.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
