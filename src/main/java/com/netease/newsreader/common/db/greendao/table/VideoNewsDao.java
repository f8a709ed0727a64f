/*
 * Stores NewsItemInfo objects in a "video_news" table of 38 columns with no primary key, and
 * rebuilds them from query rows. bindValues copies fields into an insert statement by position,
 * and readEntity copies a cursor row back by offset. Both must follow the order of the Properties
 * list and the CREATE TABLE column list. Object fields map to nullable columns and are skipped
 * when null. Primitive fields map to NOT NULL columns and are always written. The image list goes
 * through a StringListConverter as one text value. With no key column, the DAO reports no key for
 * any entity and never stores a row id back.
 */
package com.netease.newsreader.common.db.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.converter.StringListConverter;
import app.data2.DaoSession;
import app.data2.NewsItemInfo;

import java.util.List;

/**
 * DAO for table "video_news": one column per field of NewsItemInfo.
 */
public class VideoNewsDao extends AbstractDao<NewsItemInfo, Long> {

    public static final String TABLENAME = "video_news";

    /**
     * Each ordinal, 0 to 37, is the cursor offset used in readEntity, and the ordinal plus one is
     * the parameter index used in bindValues. No property has the primary-key flag set, so the
     * table has no key column.
     */
    public static class Properties {
        public final static Property label = new Property(0, String.class, "label", false, "label");
        public final static Property nickname = new Property(1, String.class, "nickname", false, "nickname");
        public final static Property link = new Property(2, String.class, "link", false, "link");
        public final static Property color = new Property(3, String.class, "color", false, "color");
        public final static Property title = new Property(4, String.class, "title", false, "title");
        public final static Property tag = new Property(5, String.class, "tag", false, "tag");
        public final static Property remark = new Property(6, String.class, "remark", false, "remark");
        /**
         * The Java name and the column name differ here (shortTitle and short_title); queries
         * built from this Property use the column name.
         */
        public final static Property shortTitle = new Property(7, String.class, "shortTitle", false, "short_title");
        public final static Property summary = new Property(8, String.class, "summary", false, "summary");
        public final static Property cover = new Property(9, String.class, "cover", false, "cover");
        public final static Property category = new Property(10, String.class, "category", false, "category");
        public final static Property preview = new Property(11, String.class, "preview", false, "preview");
        /**
         * A Long rather than a long, so it maps to a nullable INTEGER column and may come back as
         * null.
         */
        public final static Property createTime = new Property(12, Long.class, "createTime", false, "create_time");
        /**
         * Typed as String because the column holds the text form of the entity's List<String>,
         * produced by listConverter.
         */
        public final static Property imageList = new Property(13, String.class, "imageList", false, "image_list");
        /**
         * Primitive int properties like this one become INTEGER NOT NULL columns, since bindValues
         * always supplies them.
         */
        public final static Property viewCount = new Property(14, int.class, "viewCount", false, "view_count");
        public final static Property replyCount = new Property(15, int.class, "replyCount", false, "reply_count");
        public final static Property typeName = new Property(16, String.class, "typeName", false, "type_name");
        public final static Property priority = new Property(17, int.class, "priority", false, "priority");
        /**
         * A float kept in a REAL column. It is bound as a double and read back with getFloat.
         */
        public final static Property ratio = new Property(18, float.class, "ratio", false, "ratio");
        public final static Property thumbUrl = new Property(19, String.class, "thumbUrl", false, "thumb_url");
        public final static Property pageSize = new Property(20, int.class, "pageSize", false, "page_size");
        public final static Property subheadline = new Property(21, String.class, "subheadline", false, "subheadline");
        public final static Property location = new Property(22, String.class, "location", false, "location");
        public final static Property count = new Property(23, int.class, "count", false, "count");
        public final static Property height = new Property(24, int.class, "height", false, "height");
        public final static Property shareUrl = new Property(25, String.class, "shareUrl", false, "share_url");
        public final static Property source = new Property(26, String.class, "source", false, "source");
        public final static Property pageNo = new Property(27, int.class, "pageNo", false, "page_no");
        public final static Property subtitle = new Property(28, String.class, "subtitle", false, "subtitle");
        public final static Property sourceName = new Property(29, String.class, "sourceName", false, "source_name");
        public final static Property duration = new Property(30, int.class, "duration", false, "duration");
        /**
         * A boolean kept as an INTEGER column holding 1 or 0.
         */
        public final static Property pinned = new Property(31, boolean.class, "pinned", false, "pinned");
        public final static Property note = new Property(32, String.class, "note", false, "note");
        public final static Property publisher = new Property(33, String.class, "publisher", false, "publisher");
        public final static Property jumpUrl = new Property(34, String.class, "jumpUrl", false, "jump_url");
        public final static Property sortOrder = new Property(35, int.class, "sortOrder", false, "sort_order");
        public final static Property url = new Property(36, String.class, "url", false, "url");
        public final static Property content = new Property(37, String.class, "content", false, "content");
    }

    /**
     * One converter per DAO instance. bindValues uses it to turn the image list into text, and
     * readEntity uses it to turn that text back into a list.
     */
    private final StringListConverter listConverter = new StringListConverter();

    public VideoNewsDao(DaoConfig config) {
        super(config);
    }

    public VideoNewsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order must match the property ordinals, the bind indexes and the read
        // offsets. Putting a new column anywhere but the end shifts every later position in all
        // four places.
        db.execSQL("CREATE TABLE " + constraint + "\"video_news\" (" +
                "\"label\" TEXT," +
                "\"nickname\" TEXT," +
                "\"link\" TEXT," +
                "\"color\" TEXT," +
                "\"title\" TEXT," +
                "\"tag\" TEXT," +
                "\"remark\" TEXT," +
                "\"short_title\" TEXT," +
                "\"summary\" TEXT," +
                "\"cover\" TEXT," +
                "\"category\" TEXT," +
                "\"preview\" TEXT," +
                "\"create_time\" INTEGER," +
                "\"image_list\" TEXT," +
                "\"view_count\" INTEGER NOT NULL," +
                "\"reply_count\" INTEGER NOT NULL," +
                "\"type_name\" TEXT," +
                "\"priority\" INTEGER NOT NULL," +
                "\"ratio\" REAL NOT NULL," +
                "\"thumb_url\" TEXT," +
                "\"page_size\" INTEGER NOT NULL," +
                "\"subheadline\" TEXT," +
                "\"location\" TEXT," +
                "\"count\" INTEGER NOT NULL," +
                "\"height\" INTEGER NOT NULL," +
                "\"share_url\" TEXT," +
                "\"source\" TEXT," +
                "\"page_no\" INTEGER NOT NULL," +
                "\"subtitle\" TEXT," +
                "\"source_name\" TEXT," +
                "\"duration\" INTEGER NOT NULL," +
                "\"pinned\" INTEGER NOT NULL," +
                "\"note\" TEXT," +
                "\"publisher\" TEXT," +
                "\"jump_url\" TEXT," +
                "\"sort_order\" INTEGER NOT NULL," +
                "\"url\" TEXT," +
                "\"content\" TEXT" + ");");
    }

    /**
     * With ifExists true the SQL becomes DROP TABLE IF EXISTS, so dropping a missing table does
     * not fail.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"video_news\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NewsItemInfo entity) {
        // Clearing stops values bound for a previous entity from carrying into this row. Any
        // parameter skipped below then inserts as NULL.
        stmt.clearBindings();
        // Each nullable field is bound only when non-null. For example, a null title leaves
        // parameter 5 unset, so the title column stores NULL and reads back as null.
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(1, label);
        }
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(2, nickname);
        }
        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(3, link);
        }
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(4, color);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(6, tag);
        }
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(7, remark);
        }
        String shortTitle = entity.getShortTitle();
        if (shortTitle != null) {
            stmt.bindString(8, shortTitle);
        }
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(9, summary);
        }
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(10, cover);
        }
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(11, category);
        }
        String preview = entity.getPreview();
        if (preview != null) {
            stmt.bindString(12, preview);
        }
        // createTime is a boxed Long, so it follows the same null rule as the strings. A null time
        // leaves column 13 NULL rather than 0.
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(13, createTime);
        }
        // A null list leaves parameter 14 NULL. A non-null list, even an empty one, is passed to
        // the converter, and its text result is stored.
        List<String> imageList = entity.getImageList();
        if (imageList != null) {
            stmt.bindString(14, listConverter.convertToDatabaseValue(imageList));
        }
        // Primitive fields skip the null check and are bound every time. A viewCount of 0 is
        // stored as 0, never NULL, which satisfies the NOT NULL column.
        stmt.bindLong(15, entity.getViewCount());
        stmt.bindLong(16, entity.getReplyCount());
        String typeName = entity.getTypeName();
        if (typeName != null) {
            stmt.bindString(17, typeName);
        }
        stmt.bindLong(18, entity.getPriority());
        // The float ratio is widened to double for the REAL column. Widening is exact, so getFloat
        // in readEntity returns the same float.
        stmt.bindDouble(19, entity.getRatio());
        String thumbUrl = entity.getThumbUrl();
        if (thumbUrl != null) {
            stmt.bindString(20, thumbUrl);
        }
        stmt.bindLong(21, entity.getPageSize());
        String subheadline = entity.getSubheadline();
        if (subheadline != null) {
            stmt.bindString(22, subheadline);
        }
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(23, location);
        }
        stmt.bindLong(24, entity.getCount());
        stmt.bindLong(25, entity.getHeight());
        String shareUrl = entity.getShareUrl();
        if (shareUrl != null) {
            stmt.bindString(26, shareUrl);
        }
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(27, source);
        }
        stmt.bindLong(28, entity.getPageNo());
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(29, subtitle);
        }
        String sourceName = entity.getSourceName();
        if (sourceName != null) {
            stmt.bindString(30, sourceName);
        }
        stmt.bindLong(31, entity.getDuration());
        // The boolean is stored as 1 for true and 0 for false.
        stmt.bindLong(32, entity.isPinned() ? 1L : 0L);
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(33, note);
        }
        String publisher = entity.getPublisher();
        if (publisher != null) {
            stmt.bindString(34, publisher);
        }
        String jumpUrl = entity.getJumpUrl();
        if (jumpUrl != null) {
            stmt.bindString(35, jumpUrl);
        }
        stmt.bindLong(36, entity.getSortOrder());
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(37, url);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(38, content);
        }
    }

    /**
     * Overload for the platform SQLiteStatement. It binds the same fields to the same indexes as
     * the DatabaseStatement version, so a change to one must be made to both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NewsItemInfo entity) {
        stmt.clearBindings();
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(1, label);
        }
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(2, nickname);
        }
        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(3, link);
        }
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(4, color);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(6, tag);
        }
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(7, remark);
        }
        String shortTitle = entity.getShortTitle();
        if (shortTitle != null) {
            stmt.bindString(8, shortTitle);
        }
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(9, summary);
        }
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(10, cover);
        }
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(11, category);
        }
        String preview = entity.getPreview();
        if (preview != null) {
            stmt.bindString(12, preview);
        }
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(13, createTime);
        }
        List<String> imageList = entity.getImageList();
        if (imageList != null) {
            stmt.bindString(14, listConverter.convertToDatabaseValue(imageList));
        }
        stmt.bindLong(15, entity.getViewCount());
        stmt.bindLong(16, entity.getReplyCount());
        String typeName = entity.getTypeName();
        if (typeName != null) {
            stmt.bindString(17, typeName);
        }
        stmt.bindLong(18, entity.getPriority());
        stmt.bindDouble(19, entity.getRatio());
        String thumbUrl = entity.getThumbUrl();
        if (thumbUrl != null) {
            stmt.bindString(20, thumbUrl);
        }
        stmt.bindLong(21, entity.getPageSize());
        String subheadline = entity.getSubheadline();
        if (subheadline != null) {
            stmt.bindString(22, subheadline);
        }
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(23, location);
        }
        stmt.bindLong(24, entity.getCount());
        stmt.bindLong(25, entity.getHeight());
        String shareUrl = entity.getShareUrl();
        if (shareUrl != null) {
            stmt.bindString(26, shareUrl);
        }
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(27, source);
        }
        stmt.bindLong(28, entity.getPageNo());
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(29, subtitle);
        }
        String sourceName = entity.getSourceName();
        if (sourceName != null) {
            stmt.bindString(30, sourceName);
        }
        stmt.bindLong(31, entity.getDuration());
        stmt.bindLong(32, entity.isPinned() ? 1L : 0L);
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(33, note);
        }
        String publisher = entity.getPublisher();
        if (publisher != null) {
            stmt.bindString(34, publisher);
        }
        String jumpUrl = entity.getJumpUrl();
        if (jumpUrl != null) {
            stmt.bindString(35, jumpUrl);
        }
        stmt.bindLong(36, entity.getSortOrder());
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(37, url);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(38, content);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Always null, and the offset is ignored, because no column in this table serves as a key.
        return null;
    }

    @Override
    public NewsItemInfo readEntity(Cursor cursor, int offset) {
        // Creates an empty NewsItemInfo and fills every field from the row through the overload
        // below.
        NewsItemInfo entity = new NewsItemInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NewsItemInfo entity, int offset) {
        // Reads 38 consecutive columns starting at offset, so the row may carry other columns
        // first. With offset 5, label comes from column 5 and content from column 42.
        entity.setLabel(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNickname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLink(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setColor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTag(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRemark(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setShortTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSummary(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCover(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCategory(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPreview(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // Checked with isNull so that a NULL time stays null instead of becoming 0.
        entity.setCreateTime(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        // A NULL column gives a null list. Otherwise the stored text is turned back into a list by
        // the converter.
        entity.setImageList(cursor.isNull(offset + 13) ? null : listConverter.convertToEntityProperty(cursor.getString(offset + 13)));
        // No isNull check is needed for primitive fields, because their columns are NOT NULL and
        // bindValues always writes them.
        entity.setViewCount(cursor.getInt(offset + 14));
        entity.setReplyCount(cursor.getInt(offset + 15));
        entity.setTypeName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPriority(cursor.getInt(offset + 17));
        entity.setRatio(cursor.getFloat(offset + 18));
        entity.setThumbUrl(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setPageSize(cursor.getInt(offset + 20));
        entity.setSubheadline(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setLocation(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setCount(cursor.getInt(offset + 23));
        entity.setHeight(cursor.getInt(offset + 24));
        entity.setShareUrl(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setSource(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setPageNo(cursor.getInt(offset + 27));
        entity.setSubtitle(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setSourceName(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setDuration(cursor.getInt(offset + 30));
        // Any non-zero value reads as true, so 1 becomes true and 0 becomes false.
        entity.setPinned(cursor.getShort(offset + 31) != 0);
        entity.setNote(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setPublisher(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setJumpUrl(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setSortOrder(cursor.getInt(offset + 35));
        entity.setUrl(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setContent(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
    }

    @Override
    protected final Long updateKeyAfterInsert(NewsItemInfo entity, long rowId) {
        // Returns the rowid without storing it anywhere, because the entity has no key field.
        return rowId;
    }

    @Override
    public Long getKey(NewsItemInfo entity) {
        // No entity ever has a key, so this is null even for rows already saved.
        return null;
    }

    @Override
    public boolean hasKey(NewsItemInfo entity) {
        // Always false, matching getKey: no NewsItemInfo is treated as having a key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns false because there is no key column to set on the entity after an insert.
        return false;
    }
}
