/*
 * Maps PublishDraft objects to rows of the publish_local_draft SQLite table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. bindValues writes an entity's fields
 * into a prepared statement by 1-based position, and readEntity reads them back from a cursor by
 * 0-based offset, so position N and offset N-1 always name the same one of the 22 columns. The
 * Long key lives in _id, and updateKeyAfterInsert copies SQLite's row id into a newly inserted
 * entity. Properties lists the same columns in the same order for queries that greenDAO builds.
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
import app.data2.PublishDraft;

/**
 * The Long key type matches the _id column; a null key on insert lets SQLite choose the row id.
 */
public class PublishLocalDraftDao extends AbstractDao<PublishDraft, Long> {

    /**
     * This must match the quoted table name in createTable and dropTable, which repeat it as a
     * literal instead of using this constant.
     */
    public static final String TABLENAME = "publish_local_draft";

    /**
     * Receives the config and session that greenDAO builds for this table; no state of its own is
     * kept here.
     */
    public PublishLocalDraftDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the SQL starts CREATE TABLE IF NOT EXISTS "publish_local_draft", so a
     * second run does nothing; with false, SQLite fails if the table already exists.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here fixes the bind positions in both bindValues overloads, the cursor
        // offsets in readEntity and the ordinals in Properties, so adding or moving a column means
        // changing all four together. The four NOT NULL columns hold the primitive fields, which
        // are bound and read without null checks.
        db.execSQL("CREATE TABLE " + constraint + "\"publish_local_draft\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"local_draft_id\" TEXT," +
                "\"recommend_id\" TEXT," +
                "\"score_obj_rank_info\" TEXT," +
                "\"hive_info\" TEXT," +
                "\"collection_info\" TEXT," +
                "\"selected_user_list\" TEXT," +
                "\"upload_index_list\" TEXT," +
                "\"uri_list\" TEXT," +
                "\"content\" TEXT," +
                "\"select_type\" INTEGER NOT NULL ," +
                "\"session_id\" TEXT," +
                "\"progress\" REAL NOT NULL ," +
                "\"save_time\" INTEGER NOT NULL ," +
                "\"origin_local_draft_id\" TEXT," +
                "\"publish_draft_type\" INTEGER NOT NULL ," +
                "\"user_id\" TEXT," +
                "\"step\" TEXT," +
                "\"origin_text\" TEXT," +
                "\"title\" TEXT," +
                "\"draft_type\" TEXT," +
                "\"voice_info\" TEXT);");
    }

    /**
     * With ifExists false, dropping a table that does not exist fails instead of being skipped.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"publish_local_draft\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PublishDraft entity) {
        // greenDAO reuses its prepared statements, and SQLite keeps earlier bindings until they
        // are cleared. Without this call, a null field here would carry the previous entity's
        // value into this row instead of staying NULL.
        stmt.clearBindings();

        // A null id leaves position 1 unbound, so _id is NULL and SQLite assigns the next
        // AUTOINCREMENT value; a set id writes that exact row id.
        Long draftId = entity.getDraftId();
        if (draftId != null) {
            stmt.bindLong(1, draftId);
        }

        // Values go by position, not by name: position 2 is the second column, local_draft_id, so
        // getDraftTitle's value is stored there and comes back through setDraftTitle at offset 1.
        String draftTitle = entity.getDraftTitle();
        if (draftTitle != null) {
            stmt.bindString(2, draftTitle);
        }

        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(3, displayName);
        }

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(4, summary);
        }

        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(5, coverUrl);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }

        String tagsText = entity.getTagsText();
        if (tagsText != null) {
            stmt.bindString(7, tagsText);
        }

        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(8, location);
        }

        String mood = entity.getMood();
        if (mood != null) {
            stmt.bindString(9, mood);
        }

        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(10, category);
        }
        // Primitive fields are bound with no null check, matching the NOT NULL select_type column
        // they fill.
        stmt.bindLong(11, entity.getSourceType());

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(12, remark);
        }
        // The float is widened to double for the REAL progress column, and readEntity narrows it
        // back with getFloat, so 0.25f round-trips as 0.25f.
        stmt.bindDouble(13, entity.getRating());
        stmt.bindLong(14, entity.getSavedTime());

        String mediaPath = entity.getMediaPath();
        if (mediaPath != null) {
            stmt.bindString(15, mediaPath);
        }
        stmt.bindLong(16, entity.getStatus());

        // The value from getUserId7 is written into user_id at position 17 and read back at offset
        // 16 through setUserId.
        String userId = entity.getUserId7();
        if (userId != null) {
            stmt.bindString(17, userId);
        }

        String rawBody = entity.getRawBody();
        if (rawBody != null) {
            stmt.bindString(18, rawBody);
        }

        String extraInfo = entity.getExtraInfo();
        if (extraInfo != null) {
            stmt.bindString(19, extraInfo);
        }

        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(20, signature);
        }

        String attachments = entity.getAttachments();
        if (attachments != null) {
            stmt.bindString(21, attachments);
        }

        String extraTag = entity.getExtraTag();
        if (extraTag != null) {
            stmt.bindString(22, extraTag);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PublishDraft entity) {
        // Uses the same 22 positions as the SQLiteStatement overload, but through greenDAO's
        // Database abstraction. Edit both overloads together, or rows would differ depending on
        // which statement type the base class passes in.
        stmt.clearBindings();

        Long draftId = entity.getDraftId();
        if (draftId != null) {
            stmt.bindLong(1, draftId);
        }

        String draftTitle = entity.getDraftTitle();
        if (draftTitle != null) {
            stmt.bindString(2, draftTitle);
        }

        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(3, displayName);
        }

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(4, summary);
        }

        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(5, coverUrl);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }

        String tagsText = entity.getTagsText();
        if (tagsText != null) {
            stmt.bindString(7, tagsText);
        }

        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(8, location);
        }

        String mood = entity.getMood();
        if (mood != null) {
            stmt.bindString(9, mood);
        }

        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(10, category);
        }
        stmt.bindLong(11, entity.getSourceType());

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(12, remark);
        }
        stmt.bindDouble(13, entity.getRating());
        stmt.bindLong(14, entity.getSavedTime());

        String mediaPath = entity.getMediaPath();
        if (mediaPath != null) {
            stmt.bindString(15, mediaPath);
        }
        stmt.bindLong(16, entity.getStatus());

        String userId = entity.getUserId7();
        if (userId != null) {
            stmt.bindString(17, userId);
        }

        String rawBody = entity.getRawBody();
        if (rawBody != null) {
            stmt.bindString(18, rawBody);
        }

        String extraInfo = entity.getExtraInfo();
        if (extraInfo != null) {
            stmt.bindString(19, extraInfo);
        }

        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(20, signature);
        }

        String attachments = entity.getAttachments();
        if (attachments != null) {
            stmt.bindString(21, attachments);
        }

        String extraTag = entity.getExtraTag();
        if (extraTag != null) {
            stmt.bindString(22, extraTag);
        }
    }

    /**
     * Returns null both for a null entity and for one not yet inserted, because the id is filled
     * by updateKeyAfterInsert or readEntity here.
     */
    @Override
    public Long getKey(PublishDraft entity) {
        if (entity != null) {
            return entity.getDraftId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this needs a non-null entity. True means the row can be addressed by its _id.
     */
    @Override
    public boolean hasKey(PublishDraft entity) {
        return entity.getDraftId() != null;
    }

    /**
     * Returning true lets greenDAO update and refresh existing entities of this table.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Builds a fresh entity and fills it through the three-argument overload, so both read paths
     * share one column mapping.
     */
    @Override
    public PublishDraft readEntity(Cursor cursor, int offset) {
        PublishDraft entity = new PublishDraft();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * offset is the cursor column where this table's _id sits. It is 0 for a plain query and
     * larger when these columns follow another table's in a joined query; with offset 5, for
     * example, the content column is read from cursor column 14.
     */
    @Override
    public void readEntity(Cursor cursor, PublishDraft entity, int offset) {
        // Nullable columns are checked with isNull first because getLong would turn a NULL _id
        // into 0, which would look like a real key.
        entity.setDraftId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDraftTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDisplayName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSummary(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCoverUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTagsText(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLocation(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMood(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCategory(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // The schema forbids NULL in select_type, progress, save_time and publish_draft_type, so
        // these four are read directly with no isNull check.
        entity.setSourceType(cursor.getInt(offset + 10));
        entity.setRemark(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRating(cursor.getFloat(offset + 12));
        entity.setSavedTime(cursor.getLong(offset + 13));
        entity.setMediaPath(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setStatus(cursor.getInt(offset + 15));
        entity.setUserId(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setRawBody(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setExtraInfo(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSignature(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setAttachments(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setExtraTag(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
    }

    /**
     * Called after insert with SQLite's row id. Since _id is the INTEGER PRIMARY KEY, the row id
     * and the key are the same value: a first insert into an empty table gets 1, and the entity's
     * draft id becomes 1.
     */
    @Override
    protected final Long updateKeyAfterInsert(PublishDraft entity, long rowId) {
        entity.setDraftId(rowId);
        return rowId;
    }

    /**
     * Reads only the key column at offset, for lookups that need the id without building a whole
     * entity.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Ordinals 0 to 21 match the cursor offsets and the column order in createTable. The third
     * argument is the property name, and the last is the column name used in generated SQL.
     */
    public static class Properties {
        /**
         * Only Id has true as its fourth argument, which marks it as the primary key on the _id
         * column.
         */
        public static final Property Id = new Property(0, Long.class, "ID", true, "_id");
        public static final Property LocalDraftId = new Property(1, String.class, "localDraftId", false, "local_draft_id");
        public static final Property RecommendId = new Property(2, String.class, "recommendId", false, "recommend_id");
        public static final Property ScoreObjRankInfo = new Property(3, String.class, "scoreObjRankInfo", false, "score_obj_rank_info");
        public static final Property HiveInfo = new Property(4, String.class, "hiveInfo", false, "hive_info");
        public static final Property CollectionInfo = new Property(5, String.class, "collectionInfo", false, "collection_info");
        public static final Property SelectedUserList = new Property(6, String.class, "selectedUserList", false, "selected_user_list");
        public static final Property UploadIndexList = new Property(7, String.class, "uploadIndexList", false, "upload_index_list");
        public static final Property UriList = new Property(8, String.class, "uriList", false, "uri_list");
        public static final Property Content = new Property(9, String.class, "content", false, "content");
        public static final Property SelectType = new Property(10, int.class, "selectType", false, "select_type");
        public static final Property SessionId = new Property(11, String.class, "sessionId", false, "session_id");
        public static final Property Progress = new Property(12, float.class, "progress", false, "progress");
        public static final Property SaveTime = new Property(13, long.class, "saveTime", false, "save_time");
        public static final Property OriginId = new Property(14, String.class, "originId", false, "origin_local_draft_id");
        public static final Property PublishDraftType = new Property(15, int.class, "publishDraftType", false, "publish_draft_type");
        public static final Property UserId = new Property(16, String.class, "userId", false, "user_id");
        public static final Property Step = new Property(17, String.class, "step", false, "step");
        public static final Property OriginText = new Property(18, String.class, "originText", false, "origin_text");
        public static final Property Title = new Property(19, String.class, "title", false, "title");
        public static final Property DraftType = new Property(20, String.class, "draftType", false, "draft_type");
        public static final Property VoiceInfo = new Property(21, String.class, "voiceInfo", false, "voice_info");
    }
}
