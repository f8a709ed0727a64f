/*
 * Maps ArticleReadStatus objects to rows of the article_read_status_list SQLite table for
 * greenDAO. createTable and dropTable manage the table. AbstractDao calls bindValues to write an
 * entity and readKey or readEntity to rebuild one from a cursor row. Every column's ordinal has to
 * agree across Properties, the CREATE TABLE order, the bind index (ordinal + 1) and the cursor
 * index (offset + ordinal). SQLite generates _id on insert, and updateKeyAfterInsert copies it
 * back to the entity.
 */
package com.netease.newsreader.common.db.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data2.ArticleReadStatus;
import app.data2.DaoSession;

/**
 * DAO for table "article_read_status_list".
*/
public class ReadStatusDao extends AbstractDao<ArticleReadStatus, Long> {

    /**
     * DaoConfig reads this constant by reflection as the table name, so it must match the name in
     * createTable and dropTable.
     */
    public static final String TABLENAME = "article_read_status_list";

    /**
     * Properties of entity ArticleReadStatus.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The Property arguments are ordinal, Java type, property name, primary-key flag and
         * column name. Only ordinal 0 is the key, and it is a nullable Long so an entity can be
         * inserted before it has an id.
         */
        public final static Property id = new Property(0, Long.class, "ID", true, "_id");
        public final static Property docId = new Property(1, String.class, "docid", false, "article_read_doc_id");
        public final static Property readStatus = new Property(2, String.class, "readStatus", false, "article_read_is_read");
        /**
         * This is the only primitive property; ordinal 3 gives bind index 4 and cursor index
         * offset + 3, and its column is declared NOT NULL.
         */
        public final static Property readDate = new Property(3, long.class, "readDate", false, "article_read_date");
        public final static Property upStatus = new Property(4, String.class, "upStatus", false, "article_up");
        public final static Property downStatus = new Property(5, String.class, "downStatus", false, "article_down");
        public final static Property boringVoteStatus = new Property(6, String.class, "boringVoteStatus", false, "segment_boring_status");
        public final static Property laughVoteStatus = new Property(7, String.class, "laughVoteStatus", false, "segment_laugh_status");
        public final static Property likeVoteStatus = new Property(8, String.class, "likeVoteStatus", false, "segment_like_status");
        public final static Property recommendStatus = new Property(9, String.class, "recommendStatus", false, "article_recommend_status");
        public final static Property supportStatus = new Property(10, String.class, "supportStatus", false, "article_support_status");
        public final static Property tagStatus = new Property(11, String.class, "tagStatus", false, "article_tag_status");
    }


    /**
     * config supplies the table metadata and the reusable statements that AbstractDao uses for
     * this table.
     */
    public ReadStatusDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL starts CREATE TABLE IF NOT EXISTS
        // "article_read_status_list" (, so a repeated call on an existing table is a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order must match the Properties ordinals, since readEntity reads columns by
        // position. AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"article_read_status_list\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: rowId
                "\"article_read_doc_id\" TEXT," + // 1: docId
                "\"article_read_is_read\" TEXT," + // 2: readStatus
                "\"article_read_date\" INTEGER NOT NULL ," + // 3: readDate
                "\"article_up\" TEXT," + // 4: upStatus
                "\"article_down\" TEXT," + // 5: downStatus
                "\"segment_boring_status\" TEXT," + // 6: boringVoteStatus
                "\"segment_laugh_status\" TEXT," + // 7: laughVoteStatus
                "\"segment_like_status\" TEXT," + // 8: likeVoteStatus
                "\"article_recommend_status\" TEXT," + // 9: recommendStatus
                "\"article_support_status\" TEXT," + // 10: supportStatus
                "\"article_tag_status\" TEXT);"); // 11: tagStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false and the table is missing, execSQL throws an SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"article_read_status_list\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ArticleReadStatus entity) {
        // Reused statements still hold the previous entity's values until cleared. Any parameter
        // not rebound afterwards is NULL, so null fields below are stored as NULL.
        stmt.clearBindings();
 
        // A null rowId leaves parameter 1 NULL, letting SQLite pick the new _id.
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        String docId = entity.getArticleId();
        if (docId != null) {
            stmt.bindString(2, docId);
        }
 
        // Indices follow column order, not getter names. getSourceName fills article_read_is_read,
        // getChannel fills article_up, and getBody fills the last column, article_tag_status, at
        // index 12.
        String readStatus = entity.getSourceName();
        if (readStatus != null) {
            stmt.bindString(3, readStatus);
        }
        // getReadTime is primitive, so it is always bound, matching the NOT NULL article_read_date
        // column.
        stmt.bindLong(4, entity.getReadTime());
 
        String upStatus = entity.getChannel();
        if (upStatus != null) {
            stmt.bindString(5, upStatus);
        }
 
        String downStatus = entity.getTitle();
        if (downStatus != null) {
            stmt.bindString(6, downStatus);
        }
 
        String boringVoteStatus = entity.getStatus();
        if (boringVoteStatus != null) {
            stmt.bindString(7, boringVoteStatus);
        }
 
        String laughVoteStatus = entity.getUrl();
        if (laughVoteStatus != null) {
            stmt.bindString(8, laughVoteStatus);
        }
 
        String likeVoteStatus = entity.getImageUrl();
        if (likeVoteStatus != null) {
            stmt.bindString(9, likeVoteStatus);
        }
 
        String recommendStatus = entity.getAuthor();
        if (recommendStatus != null) {
            stmt.bindString(10, recommendStatus);
        }
 
        String supportStatus = entity.getPublishDate();
        if (supportStatus != null) {
            stmt.bindString(11, supportStatus);
        }
 
        String tagStatus = entity.getBody();
        if (tagStatus != null) {
            stmt.bindString(12, tagStatus);
        }
    }

    /**
     * This binds exactly as the DatabaseStatement overload does; AbstractDao uses it with a plain
     * Android SQLiteStatement, so both overloads must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ArticleReadStatus entity) {
        stmt.clearBindings();
 
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        String docId = entity.getArticleId();
        if (docId != null) {
            stmt.bindString(2, docId);
        }
 
        String readStatus = entity.getSourceName();
        if (readStatus != null) {
            stmt.bindString(3, readStatus);
        }
        stmt.bindLong(4, entity.getReadTime());
 
        String upStatus = entity.getChannel();
        if (upStatus != null) {
            stmt.bindString(5, upStatus);
        }
 
        String downStatus = entity.getTitle();
        if (downStatus != null) {
            stmt.bindString(6, downStatus);
        }
 
        String boringVoteStatus = entity.getStatus();
        if (boringVoteStatus != null) {
            stmt.bindString(7, boringVoteStatus);
        }
 
        String laughVoteStatus = entity.getUrl();
        if (laughVoteStatus != null) {
            stmt.bindString(8, laughVoteStatus);
        }
 
        String likeVoteStatus = entity.getImageUrl();
        if (likeVoteStatus != null) {
            stmt.bindString(9, likeVoteStatus);
        }
 
        String recommendStatus = entity.getAuthor();
        if (recommendStatus != null) {
            stmt.bindString(10, recommendStatus);
        }
 
        String supportStatus = entity.getPublishDate();
        if (supportStatus != null) {
            stmt.bindString(11, supportStatus);
        }
 
        String tagStatus = entity.getBody();
        if (tagStatus != null) {
            stmt.bindString(12, tagStatus);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the position of this table's first column in the cursor, which is nonzero when
        // the row also carries another table's columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ArticleReadStatus readEntity(Cursor cursor, int offset) {
        ArticleReadStatus entity = new ArticleReadStatus();
        // Delegates to the overload below so both read paths fill fields identically.
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ArticleReadStatus entity, int offset) {
        // Cursor index offset + n feeds the setter paired with bind index n + 1. For example,
        // offset + 2 (article_read_is_read) goes to setSourceName, and a NULL column becomes a
        // null field.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setArticleId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSourceName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // No isNull check is needed, since the column is NOT NULL and the setter takes a primitive
        // long.
        entity.setReadTime(cursor.getLong(offset + 3));
        entity.setChannel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setImageUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAuthor(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPublishDate(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBody(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ArticleReadStatus entity, long rowId) {
        // Stores the generated _id on the entity so later updates and deletes target the right
        // row.
        entity.setRowId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ArticleReadStatus entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ArticleReadStatus entity) {
        // There is no null check, so a null entity throws NullPointerException. false means the
        // entity has not been inserted yet.
        return entity.getRowId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // true allows AbstractDao's update and refresh on these entities.
        return true;
    }
    
}
