/*
 * Builds the schema for a greenDAO database of 38 tables and hands out sessions for working with
 * them. The static createAllTables and dropAllTables work on a raw Database without needing an
 * instance, calling each table DAO's own create or drop routine in one fixed sequence. The
 * constructor binds a master to one Database, records the schema version and registers the same 38
 * DAO classes, which fills the inherited daoConfigMap. Both newSession overloads pass that
 * database and config map into a DaoSession, so a master must be constructed before any session
 * exists. A table must appear in all three lists to be created, dropped and reachable from a
 * session.
 */
package app.data2;

import com.netease.newsreader.common.db.greendao.table.CommentFollowDao;
import com.netease.newsreader.common.db.greendao.table.CommentUnlikeDao;
import com.netease.newsreader.common.db.greendao.table.DetailEntranceDao;
import com.netease.newsreader.common.db.greendao.table.DownloadDao;
import com.netease.newsreader.common.db.greendao.table.EmotionDao;
import com.netease.newsreader.common.db.greendao.table.EmotionListDao;
import com.netease.newsreader.common.db.greendao.table.FavoriteDao;
import com.netease.newsreader.common.db.greendao.table.FeedbackDao;
import com.netease.newsreader.common.db.greendao.table.FeedbackDetailDao;
import com.netease.newsreader.common.db.greendao.table.FollowDao;
import com.netease.newsreader.common.db.greendao.table.GroupFileTransferTaskDao;
import com.netease.newsreader.common.db.greendao.table.NetworkRecordDao;
import com.netease.newsreader.common.db.greendao.table.NewsDao;
import com.netease.newsreader.common.db.greendao.table.PhotoSetDao;
import com.netease.newsreader.common.db.greendao.table.PhotoSetRelativeDao;
import com.netease.newsreader.common.db.greendao.table.PicShowDao;
import com.netease.newsreader.common.db.greendao.table.PublishLocalDraftDao;
import com.netease.newsreader.common.db.greendao.table.PushDao;
import com.netease.newsreader.common.db.greendao.table.ReadCalendarDao;
import com.netease.newsreader.common.db.greendao.table.ReadStatusDao;
import com.netease.newsreader.common.db.greendao.table.ResourceDBItemDao;
import com.netease.newsreader.common.db.greendao.table.SNSOauthDao;
import com.netease.newsreader.common.db.greendao.table.SubjectFollowDao;
import com.netease.newsreader.common.db.greendao.table.SupportDao;
import com.netease.newsreader.common.db.greendao.table.THUploadInfoDBBeanDao;
import com.netease.newsreader.common.db.greendao.table.UserTaskDao;
import com.netease.newsreader.common.db.greendao.table.VideoNewsDao;
import com.netease.newsreader.common.db.greendao.table.VideoSubColumnDao;
import com.netease.newsreader.common.db.greendao.table.airecord.PhotoGroupTableDao;
import com.netease.newsreader.common.db.greendao.table.airecord.ProcessedPhotoTableDao;
import com.netease.newsreader.common.db.greendao.table.gotg.v2.GotGChatConnectionTableDao;
import com.netease.newsreader.common.db.greendao.table.gotg.v2.GotGChatDownstreamTableDao;
import com.netease.newsreader.common.db.greendao.table.gotg.v2.GotGChatUpstreamTableDao;
import com.netease.newsreader.common.db.greendao.table.gotg.v2.GotGEventTableDao;
import com.netease.newsreader.common.db.greendao.table.gotg.v2.GotGImageEventTableDao;
import com.netease.newsreader.common.db.greendao.table.gotg.v2.GotGIssueTableDao;
import com.netease.newsreader.common.db.greendao.table.gotg.v2.GotGKVEventTableDao;
import com.netease.newsreader.common.db.greendao.table.gotg.v2.GotGQuickLoginResultTableDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Each instance holds one Database in the inherited db field. Every session opened from the same
 * master receives that same database and the same config map, so opening several sessions does not
 * open a new database per session.
 */
public class NewsDaoMaster extends AbstractDaoMaster {
    /**
     * Handed to the AbstractDaoMaster constructor as this master's schema version. Nothing in this
     * class reads it back, so changing a table's columns in a DAO does not by itself alter tables
     * that already exist in a database file.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // The flag goes unchanged to every DAO, so a single call either tolerates existing tables
        // for all 38 or for none of them. The calls run one after another and no transaction is
        // opened here, so if one DAO throws, the tables created before it stay in place and the
        // later ones are never created.
        CommentFollowDao.createTable(db, ifNotExists);
        CommentUnlikeDao.createTable(db, ifNotExists);
        DetailEntranceDao.createTable(db, ifNotExists);
        DownloadDao.createTable(db, ifNotExists);
        EmotionDao.createTable(db, ifNotExists);
        EmotionListDao.createTable(db, ifNotExists);
        FavoriteDao.createTable(db, ifNotExists);
        FeedbackDao.createTable(db, ifNotExists);
        FeedbackDetailDao.createTable(db, ifNotExists);
        FollowDao.createTable(db, ifNotExists);
        GroupFileTransferTaskDao.createTable(db, ifNotExists);
        NetworkRecordDao.createTable(db, ifNotExists);
        NewsDao.createTable(db, ifNotExists);
        PhotoSetDao.createTable(db, ifNotExists);
        PhotoSetRelativeDao.createTable(db, ifNotExists);
        PicShowDao.createTable(db, ifNotExists);
        PublishLocalDraftDao.createTable(db, ifNotExists);
        PushDao.createTable(db, ifNotExists);
        ReadCalendarDao.createTable(db, ifNotExists);
        ReadStatusDao.createTable(db, ifNotExists);
        ResourceDBItemDao.createTable(db, ifNotExists);
        SNSOauthDao.createTable(db, ifNotExists);
        SubjectFollowDao.createTable(db, ifNotExists);
        SupportDao.createTable(db, ifNotExists);
        THUploadInfoDBBeanDao.createTable(db, ifNotExists);
        UserTaskDao.createTable(db, ifNotExists);
        VideoNewsDao.createTable(db, ifNotExists);
        VideoSubColumnDao.createTable(db, ifNotExists);
        PhotoGroupTableDao.createTable(db, ifNotExists);
        ProcessedPhotoTableDao.createTable(db, ifNotExists);
        GotGChatConnectionTableDao.createTable(db, ifNotExists);
        GotGChatDownstreamTableDao.createTable(db, ifNotExists);
        GotGChatUpstreamTableDao.createTable(db, ifNotExists);
        GotGEventTableDao.createTable(db, ifNotExists);
        GotGImageEventTableDao.createTable(db, ifNotExists);
        GotGIssueTableDao.createTable(db, ifNotExists);
        GotGKVEventTableDao.createTable(db, ifNotExists);
        GotGQuickLoginResultTableDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Mirrors createAllTables table for table and in the same order. A DAO added to one list
        // but not the other leaves a table that is created but never dropped, or one that is
        // dropped but never recreated. Nothing here catches a failing drop, so an exception from
        // one DAO stops the remaining drops.
        CommentFollowDao.dropTable(db, ifExists);
        CommentUnlikeDao.dropTable(db, ifExists);
        DetailEntranceDao.dropTable(db, ifExists);
        DownloadDao.dropTable(db, ifExists);
        EmotionDao.dropTable(db, ifExists);
        EmotionListDao.dropTable(db, ifExists);
        FavoriteDao.dropTable(db, ifExists);
        FeedbackDao.dropTable(db, ifExists);
        FeedbackDetailDao.dropTable(db, ifExists);
        FollowDao.dropTable(db, ifExists);
        GroupFileTransferTaskDao.dropTable(db, ifExists);
        NetworkRecordDao.dropTable(db, ifExists);
        NewsDao.dropTable(db, ifExists);
        PhotoSetDao.dropTable(db, ifExists);
        PhotoSetRelativeDao.dropTable(db, ifExists);
        PicShowDao.dropTable(db, ifExists);
        PublishLocalDraftDao.dropTable(db, ifExists);
        PushDao.dropTable(db, ifExists);
        ReadCalendarDao.dropTable(db, ifExists);
        ReadStatusDao.dropTable(db, ifExists);
        ResourceDBItemDao.dropTable(db, ifExists);
        SNSOauthDao.dropTable(db, ifExists);
        SubjectFollowDao.dropTable(db, ifExists);
        SupportDao.dropTable(db, ifExists);
        THUploadInfoDBBeanDao.dropTable(db, ifExists);
        UserTaskDao.dropTable(db, ifExists);
        VideoNewsDao.dropTable(db, ifExists);
        VideoSubColumnDao.dropTable(db, ifExists);
        PhotoGroupTableDao.dropTable(db, ifExists);
        ProcessedPhotoTableDao.dropTable(db, ifExists);
        GotGChatConnectionTableDao.dropTable(db, ifExists);
        GotGChatDownstreamTableDao.dropTable(db, ifExists);
        GotGChatUpstreamTableDao.dropTable(db, ifExists);
        GotGEventTableDao.dropTable(db, ifExists);
        GotGImageEventTableDao.dropTable(db, ifExists);
        GotGIssueTableDao.dropTable(db, ifExists);
        GotGKVEventTableDao.dropTable(db, ifExists);
        GotGQuickLoginResultTableDao.dropTable(db, ifExists);
    }

    /**
     * Nothing in this constructor creates tables. It only records the database and version and
     * builds the configs, so a fresh database still needs createAllTables, called on the same
     * Database, before the DAOs can read or write rows.
     */
    public NewsDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each call builds a DaoConfig for that DAO class and stores it in daoConfigMap, keyed by
        // the class. A DAO left out of this list has no config, so sessions built from this master
        // have nothing to construct it from.
        registerDaoClass(CommentFollowDao.class);
        registerDaoClass(CommentUnlikeDao.class);
        registerDaoClass(DetailEntranceDao.class);
        registerDaoClass(DownloadDao.class);
        registerDaoClass(EmotionDao.class);
        registerDaoClass(EmotionListDao.class);
        registerDaoClass(FavoriteDao.class);
        registerDaoClass(FeedbackDao.class);
        registerDaoClass(FeedbackDetailDao.class);
        registerDaoClass(FollowDao.class);
        registerDaoClass(GroupFileTransferTaskDao.class);
        registerDaoClass(NetworkRecordDao.class);
        registerDaoClass(NewsDao.class);
        registerDaoClass(PhotoSetDao.class);
        registerDaoClass(PhotoSetRelativeDao.class);
        registerDaoClass(PicShowDao.class);
        registerDaoClass(PublishLocalDraftDao.class);
        registerDaoClass(PushDao.class);
        registerDaoClass(ReadCalendarDao.class);
        registerDaoClass(ReadStatusDao.class);
        registerDaoClass(ResourceDBItemDao.class);
        registerDaoClass(SNSOauthDao.class);
        registerDaoClass(SubjectFollowDao.class);
        registerDaoClass(SupportDao.class);
        registerDaoClass(THUploadInfoDBBeanDao.class);
        registerDaoClass(UserTaskDao.class);
        registerDaoClass(VideoNewsDao.class);
        registerDaoClass(VideoSubColumnDao.class);
        registerDaoClass(PhotoGroupTableDao.class);
        registerDaoClass(ProcessedPhotoTableDao.class);
        registerDaoClass(GotGChatConnectionTableDao.class);
        registerDaoClass(GotGChatDownstreamTableDao.class);
        registerDaoClass(GotGChatUpstreamTableDao.class);
        registerDaoClass(GotGEventTableDao.class);
        registerDaoClass(GotGImageEventTableDao.class);
        registerDaoClass(GotGIssueTableDao.class);
        registerDaoClass(GotGKVEventTableDao.class);
        registerDaoClass(GotGQuickLoginResultTableDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // The default overload uses IdentityScopeType.Session, which gives the session a cache of
        // loaded entities keyed by primary key. Loading the same row twice within one session
        // therefore returns the same object, and the cache lasts as long as the session does.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the identity scope, for example IdentityScopeType.None to turn
        // off entity caching. The database and config map are the same ones that every other
        // session from this master receives.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
