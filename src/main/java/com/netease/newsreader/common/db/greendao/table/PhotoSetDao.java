/*
 * Stores ArticleSummary objects in the photo_list table through greenDAO. createTable and
 * dropTable manage the schema. bindValues writes twelve fields into statement parameters 1 to 12,
 * and readEntity reads them back from cursor offsets 0 to 11 through the matching setters. The one
 * list-valued field, tags, goes through a StringListConverter on both paths, so it is kept as text
 * in photo_multicover. Every column apart from the integer _id is nullable TEXT, so each field is
 * written only when non-null and reads back as null from a NULL column.
 */
package com.netease.newsreader.common.db.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import app.converter.StringListConverter;
import app.data2.ArticleSummary;
import app.data2.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Keyed by the nullable Long id; a null id means the row has not been inserted yet.
 */
public class PhotoSetDao extends AbstractDao<ArticleSummary, Long> {

    public static final String TABLENAME = "photo_list";

    /**
     * Each position argument must match the column's place in the CREATE TABLE list and the cursor
     * offset readEntity uses. The third argument is the Java property name and can differ from the
     * column name, as with datetime for photo_date.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "ID", true, "_id");
        public final static Property SetId = new Property(1, String.class, "setid", false, "photo_setid");
        public final static Property SetName = new Property(2, String.class, "setname", false, "photo_setname");
        public final static Property ClientCoverNew = new Property(3, String.class, "clientcoverNew", false, "photo_clientcover_new");
        public final static Property ClientCover = new Property(4, String.class, "clientcover", false, "photo_clientcover");
        public final static Property ReplyNum = new Property(5, String.class, "replynum", false, "photo_replynum");
        public final static Property Date = new Property(6, String.class, "datetime", false, "photo_date");
        public final static Property ImgSum = new Property(7, String.class, "imgsum", false, "photo_imgsum");
        /**
         * Declared as String because the column holds the converter's text form, although the
         * entity field written here is a List<String>.
         */
        public final static Property Pics = new Property(8, String.class, "pics", false, "photo_multicover");
        public final static Property RefreshId = new Property(9, String.class, "refreshId", false, "photo_refreshid");
        public final static Property LoadMore = new Property(10, String.class, "loadMore", false, "news_is_load_more");
        public final static Property PhotoColumn = new Property(11, String.class, "photoColumn", false, "photo_column");
    };

    /**
     * One converter instance is shared by both bindValues overloads and readEntity, so lists are
     * encoded and decoded the same way.
     */
    private final StringListConverter listConverter = new StringListConverter();

    public PhotoSetDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Pass true for ifNotExists to make repeated calls harmless when the table already exists.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite may reuse the id of a
        // deleted row that held the highest id.
        db.execSQL("CREATE TABLE " + constraint + "\"photo_list\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: ID
                "\"photo_setid\" TEXT," + // 1: setid
                "\"photo_setname\" TEXT," + // 2: setname
                "\"photo_clientcover_new\" TEXT," + // 3: clientcoverNew
                "\"photo_clientcover\" TEXT," + // 4: clientcover
                "\"photo_replynum\" TEXT," + // 5: replynum
                "\"photo_date\" TEXT," + // 6: datetime
                "\"photo_imgsum\" TEXT," + // 7: imgsum
                "\"photo_multicover\" TEXT," + // 8: pics
                "\"photo_refreshid\" TEXT," + // 9: refreshId
                "\"news_is_load_more\" TEXT," + // 10: loadMore
                "\"photo_column\" TEXT);"); // 11: photoColumn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"photo_list\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ArticleSummary entity) {
        // Cleared first because a reused statement would otherwise keep the previous entity's
        // binding for any field that is now null, instead of storing NULL.
        stmt.clearBindings();

        Long ID = entity.getId();
        // A null id lets SQLite choose the row id on insert.
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
 
        String setid = entity.getName();
        if (setid != null) {
            stmt.bindString(2, setid);
        }
 
        String setname = entity.getIcon();
        if (setname != null) {
            stmt.bindString(3, setname);
        }
 
        String clientcoverNew = entity.getDate();
        if (clientcoverNew != null) {
            stmt.bindString(4, clientcoverNew);
        }
 
        String clientcover = entity.getTitle();
        if (clientcover != null) {
            stmt.bindString(5, clientcover);
        }
 
        String replynum = entity.getUrl();
        if (replynum != null) {
            stmt.bindString(6, replynum);
        }
 
        String datetime = entity.getDescription();
        if (datetime != null) {
            stmt.bindString(7, datetime);
        }
 
        String imgsum = entity.getCover();
        if (imgsum != null) {
            stmt.bindString(8, imgsum);
        }
 
        List<String> pics = entity.getTags();
        if (pics != null) {
            // The list is turned into a single string by the converter. An empty list is still
            // passed to it; only a null list leaves the column NULL.
            stmt.bindString(9, listConverter.convertToDatabaseValue(pics));
        }
 
        String refreshId = entity.getSource();
        if (refreshId != null) {
            stmt.bindString(10, refreshId);
        }
 
        String loadMore = entity.getAuthor();
        if (loadMore != null) {
            stmt.bindString(11, loadMore);
        }
 
        String photoColumn = entity.getCategory();
        if (photoColumn != null) {
            stmt.bindString(12, photoColumn);
        }
    }

    /**
     * Must bind exactly like the SQLiteStatement overload; greenDAO calls one or the other
     * depending on the kind of statement it holds.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ArticleSummary entity) {
        stmt.clearBindings();

        Long ID = entity.getId();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
 
        String setid = entity.getName();
        if (setid != null) {
            stmt.bindString(2, setid);
        }
 
        String setname = entity.getIcon();
        if (setname != null) {
            stmt.bindString(3, setname);
        }
 
        String clientcoverNew = entity.getDate();
        if (clientcoverNew != null) {
            stmt.bindString(4, clientcoverNew);
        }
 
        String clientcover = entity.getTitle();
        if (clientcover != null) {
            stmt.bindString(5, clientcover);
        }
 
        String replynum = entity.getUrl();
        if (replynum != null) {
            stmt.bindString(6, replynum);
        }
 
        String datetime = entity.getDescription();
        if (datetime != null) {
            stmt.bindString(7, datetime);
        }
 
        String imgsum = entity.getCover();
        if (imgsum != null) {
            stmt.bindString(8, imgsum);
        }
 
        List<String> pics = entity.getTags();
        if (pics != null) {
            stmt.bindString(9, listConverter.convertToDatabaseValue(pics));
        }
 
        String refreshId = entity.getSource();
        if (refreshId != null) {
            stmt.bindString(10, refreshId);
        }
 
        String loadMore = entity.getAuthor();
        if (loadMore != null) {
            stmt.bindString(11, loadMore);
        }
 
        String photoColumn = entity.getCategory();
        if (photoColumn != null) {
            stmt.bindString(12, photoColumn);
        }
    }

    /**
     * offset is where this entity's columns start in the cursor row, and it is nonzero when a
     * query returns the columns of several entities.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ArticleSummary readEntity(Cursor cursor, int offset) {
        ArticleSummary entity = new ArticleSummary();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ArticleSummary entity, int offset) {
        // Cursor index offset+k is the column bound at position k+1, so each setter here pairs
        // with the getter at that bind position. With offset 0, for example, index 8 is
        // photo_multicover and feeds setTags.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIcon(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDescription(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCover(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // NULL is checked before converting, so the converter only receives stored strings, and
        // tags comes back null rather than as an empty list when nothing was stored.
        entity.setTags(cursor.isNull(offset + 8) ? null : listConverter.convertToEntityProperty(cursor.getString(offset + 8)));
        entity.setSource(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAuthor(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCategory(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ArticleSummary entity, long rowId) {
        // Writes the row id SQLite assigned back onto the entity after an insert, so the entity
        // can then be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ArticleSummary entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ArticleSummary entity) {
        // The entity must not be null here, unlike in getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
