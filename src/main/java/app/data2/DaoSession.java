/*
 * Builds one database session that holds a DAO for each of 38 tables and registers every DAO under
 * an entity class. The constructor runs three passes in a fixed order. First it clones each
 * template DaoConfig from the supplied map and gives the copy an identity scope of the requested
 * type. Then it creates each DAO from its copy and this session. Last it registers each DAO with
 * the base AbstractDaoSession, so generic session calls can find it by entity class. EmotionList
 * reaches back through getEmotionDao and getEmotionListDao to load its related rows.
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
import com.netease.newsreader.common.db.greendao.table.gotg.v2.GotGChatConnectionTable;
import com.netease.newsreader.common.db.greendao.table.gotg.v2.GotGChatConnectionTableDao;
import com.netease.newsreader.common.db.greendao.table.gotg.v2.GotGChatDownstreamTable;
import com.netease.newsreader.common.db.greendao.table.gotg.v2.GotGChatDownstreamTableDao;
import com.netease.newsreader.common.db.greendao.table.gotg.v2.GotGChatUpstreamTable;
import com.netease.newsreader.common.db.greendao.table.gotg.v2.GotGChatUpstreamTableDao;
import com.netease.newsreader.common.db.greendao.table.gotg.v2.GotGEventTable;
import com.netease.newsreader.common.db.greendao.table.gotg.v2.GotGEventTableDao;
import com.netease.newsreader.common.db.greendao.table.gotg.v2.GotGImageEventTable;
import com.netease.newsreader.common.db.greendao.table.gotg.v2.GotGImageEventTableDao;
import com.netease.newsreader.common.db.greendao.table.gotg.v2.GotGIssueTable;
import com.netease.newsreader.common.db.greendao.table.gotg.v2.GotGIssueTableDao;
import com.netease.newsreader.common.db.greendao.table.gotg.v2.GotGKVEventTableDao;
import com.netease.newsreader.common.db.greendao.table.gotg.v2.GotGQuickLoginResultTable;
import com.netease.newsreader.common.db.greendao.table.gotg.v2.GotGQuickLoginResultTableDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import record2.PhotoGroupRecord;
import record2.ProcessedPhotoRecord;
import net.calvatro.NetRecordBean;

/**
 * Extends greenDAO's AbstractDaoSession, which keeps the Database and a map from entity class to
 * DAO. This class adds one private config and one DAO per table. Only the two emotion DAOs have
 * typed getters here; the rest are reachable through the base class's generic lookup by entity
 * class.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Each config is this session's own clone, not the shared template from the constructor's map.
     * Being final, each is assigned exactly once, so a table added later without an assignment in
     * the constructor fails to compile rather than staying null.
     */
    private final DaoConfig commentFollowConfig;
    private final DaoConfig commentUnlikeConfig;
    private final DaoConfig detailEntranceConfig;
    private final DaoConfig downloadConfig;
    private final DaoConfig emotionConfig;
    private final DaoConfig emotionListConfig;
    private final DaoConfig favoriteConfig;
    private final DaoConfig feedbackConfig;
    private final DaoConfig feedbackDetailConfig;
    private final DaoConfig followConfig;
    private final DaoConfig groupFileTransferTaskConfig;
    private final DaoConfig networkRecordConfig;
    private final DaoConfig newsConfig;
    private final DaoConfig photoSetConfig;
    private final DaoConfig photoSetRelativeConfig;
    private final DaoConfig picShowConfig;
    private final DaoConfig publishLocalDraftConfig;
    private final DaoConfig pushConfig;
    private final DaoConfig readCalendarConfig;
    private final DaoConfig readStatusConfig;
    private final DaoConfig resourceDBItemConfig;
    private final DaoConfig snsOauthConfig;
    private final DaoConfig subjectFollowConfig;
    private final DaoConfig supportConfig;
    private final DaoConfig thUploadInfoDBBeanConfig;
    private final DaoConfig userTaskConfig;
    private final DaoConfig videoNewsConfig;
    private final DaoConfig videoSubColumnConfig;
    private final DaoConfig photoGroupTableConfig;
    private final DaoConfig processedPhotoTableConfig;
    private final DaoConfig gotGChatConnectionTableConfig;
    private final DaoConfig gotGChatDownstreamTableConfig;
    private final DaoConfig gotGChatUpstreamTableConfig;
    private final DaoConfig gotGEventTableConfig;
    private final DaoConfig gotGImageEventTableConfig;
    private final DaoConfig gotGIssueTableConfig;
    private final DaoConfig gotGKVEventTableConfig;
    private final DaoConfig gotGQuickLoginResultTableConfig;

    /**
     * Each DAO is final and assigned before the constructor returns, so after construction every
     * getter returns a non-null DAO. The same holds for the value EmotionList.attach reads from
     * getEmotionListDao when it is given a non-null session.
     */
    private final CommentFollowDao commentFollowDao;
    private final CommentUnlikeDao commentUnlikeDao;
    private final DetailEntranceDao detailEntranceDao;
    private final DownloadDao downloadDao;
    private final EmotionDao emotionDao;
    private final EmotionListDao emotionListDao;
    private final FavoriteDao favoriteDao;
    private final FeedbackDao feedbackDao;
    private final FeedbackDetailDao feedbackDetailDao;
    private final FollowDao followDao;
    private final GroupFileTransferTaskDao groupFileTransferTaskDao;
    private final NetworkRecordDao networkRecordDao;
    private final NewsDao newsDao;
    private final PhotoSetDao photoSetDao;
    private final PhotoSetRelativeDao photoSetRelativeDao;
    private final PicShowDao picShowDao;
    private final PublishLocalDraftDao publishLocalDraftDao;
    private final PushDao pushDao;
    private final ReadCalendarDao readCalendarDao;
    private final ReadStatusDao readStatusDao;
    private final ResourceDBItemDao resourceDBItemDao;
    private final SNSOauthDao snsOauthDao;
    private final SubjectFollowDao subjectFollowDao;
    private final SupportDao supportDao;
    private final THUploadInfoDBBeanDao thUploadInfoDBBeanDao;
    private final UserTaskDao userTaskDao;
    private final VideoNewsDao videoNewsDao;
    private final VideoSubColumnDao videoSubColumnDao;
    private final PhotoGroupTableDao photoGroupTableDao;
    private final ProcessedPhotoTableDao processedPhotoTableDao;
    private final GotGChatConnectionTableDao gotGChatConnectionTableDao;
    private final GotGChatDownstreamTableDao gotGChatDownstreamTableDao;
    private final GotGChatUpstreamTableDao gotGChatUpstreamTableDao;
    private final GotGEventTableDao gotGEventTableDao;
    private final GotGImageEventTableDao gotGImageEventTableDao;
    private final GotGIssueTableDao gotGIssueTableDao;
    private final GotGKVEventTableDao gotGKVEventTableDao;
    private final GotGQuickLoginResultTableDao gotGQuickLoginResultTableDao;

    /**
     * The map is keyed by DAO class and must hold an entry for every one of the 38 DAO classes. If
     * one is missing, get returns null and the following clone throws NullPointerException, so
     * construction fails outright and no half-built session is returned. The type argument is
     * applied identically to every table, so all DAOs in one session share the same caching
     * policy.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        // Java requires this call first. The base class keeps db for the DAOs and for
        // session-level transaction helpers, and it sets up the entity-to-DAO map that the
        // registerDao calls below fill.
        super(db);

        // The map's configs act as templates that other sessions may also be built from. Cloning
        // gives this session a private copy, so the identity scope installed on the next line
        // belongs to this session alone and cached entities are not shared with other sessions.
        this.commentFollowConfig = daoConfigMap.get(CommentFollowDao.class).clone();
        // With IdentityScopeType.None no cache is created. With Session, the config gets a cache
        // of entities by key, so loading the same key twice through this DAO returns the same
        // object. This must happen before the DAO is constructed, because a greenDAO DAO takes its
        // identity scope from the config when it is built.
        this.commentFollowConfig.initIdentityScope(type);

        this.commentUnlikeConfig = daoConfigMap.get(CommentUnlikeDao.class).clone();
        this.commentUnlikeConfig.initIdentityScope(type);

        this.detailEntranceConfig = daoConfigMap.get(DetailEntranceDao.class).clone();
        this.detailEntranceConfig.initIdentityScope(type);

        this.downloadConfig = daoConfigMap.get(DownloadDao.class).clone();
        this.downloadConfig.initIdentityScope(type);

        this.emotionConfig = daoConfigMap.get(EmotionDao.class).clone();
        this.emotionConfig.initIdentityScope(type);

        this.emotionListConfig = daoConfigMap.get(EmotionListDao.class).clone();
        this.emotionListConfig.initIdentityScope(type);

        this.favoriteConfig = daoConfigMap.get(FavoriteDao.class).clone();
        this.favoriteConfig.initIdentityScope(type);

        this.feedbackConfig = daoConfigMap.get(FeedbackDao.class).clone();
        this.feedbackConfig.initIdentityScope(type);

        this.feedbackDetailConfig = daoConfigMap.get(FeedbackDetailDao.class).clone();
        this.feedbackDetailConfig.initIdentityScope(type);

        this.followConfig = daoConfigMap.get(FollowDao.class).clone();
        this.followConfig.initIdentityScope(type);

        this.groupFileTransferTaskConfig = daoConfigMap.get(GroupFileTransferTaskDao.class).clone();
        this.groupFileTransferTaskConfig.initIdentityScope(type);

        this.networkRecordConfig = daoConfigMap.get(NetworkRecordDao.class).clone();
        this.networkRecordConfig.initIdentityScope(type);

        this.newsConfig = daoConfigMap.get(NewsDao.class).clone();
        this.newsConfig.initIdentityScope(type);

        this.photoSetConfig = daoConfigMap.get(PhotoSetDao.class).clone();
        this.photoSetConfig.initIdentityScope(type);

        this.photoSetRelativeConfig = daoConfigMap.get(PhotoSetRelativeDao.class).clone();
        this.photoSetRelativeConfig.initIdentityScope(type);

        this.picShowConfig = daoConfigMap.get(PicShowDao.class).clone();
        this.picShowConfig.initIdentityScope(type);

        this.publishLocalDraftConfig = daoConfigMap.get(PublishLocalDraftDao.class).clone();
        this.publishLocalDraftConfig.initIdentityScope(type);

        this.pushConfig = daoConfigMap.get(PushDao.class).clone();
        this.pushConfig.initIdentityScope(type);

        this.readCalendarConfig = daoConfigMap.get(ReadCalendarDao.class).clone();
        this.readCalendarConfig.initIdentityScope(type);

        this.readStatusConfig = daoConfigMap.get(ReadStatusDao.class).clone();
        this.readStatusConfig.initIdentityScope(type);

        this.resourceDBItemConfig = daoConfigMap.get(ResourceDBItemDao.class).clone();
        this.resourceDBItemConfig.initIdentityScope(type);

        this.snsOauthConfig = daoConfigMap.get(SNSOauthDao.class).clone();
        this.snsOauthConfig.initIdentityScope(type);

        this.subjectFollowConfig = daoConfigMap.get(SubjectFollowDao.class).clone();
        this.subjectFollowConfig.initIdentityScope(type);

        this.supportConfig = daoConfigMap.get(SupportDao.class).clone();
        this.supportConfig.initIdentityScope(type);

        this.thUploadInfoDBBeanConfig = daoConfigMap.get(THUploadInfoDBBeanDao.class).clone();
        this.thUploadInfoDBBeanConfig.initIdentityScope(type);

        this.userTaskConfig = daoConfigMap.get(UserTaskDao.class).clone();
        this.userTaskConfig.initIdentityScope(type);

        this.videoNewsConfig = daoConfigMap.get(VideoNewsDao.class).clone();
        this.videoNewsConfig.initIdentityScope(type);

        this.videoSubColumnConfig = daoConfigMap.get(VideoSubColumnDao.class).clone();
        this.videoSubColumnConfig.initIdentityScope(type);

        this.photoGroupTableConfig = daoConfigMap.get(PhotoGroupTableDao.class).clone();
        this.photoGroupTableConfig.initIdentityScope(type);

        this.processedPhotoTableConfig = daoConfigMap.get(ProcessedPhotoTableDao.class).clone();
        this.processedPhotoTableConfig.initIdentityScope(type);

        // The eight GotG tables follow the same clone-then-scope pattern. A new table needs four
        // matching edits in this class: a config field, a clone and scope step here, a DAO
        // construction, and a registerDao call. Skipping the last leaves the DAO usable only
        // through a typed getter.
        this.gotGChatConnectionTableConfig = daoConfigMap.get(GotGChatConnectionTableDao.class).clone();
        this.gotGChatConnectionTableConfig.initIdentityScope(type);

        this.gotGChatDownstreamTableConfig = daoConfigMap.get(GotGChatDownstreamTableDao.class).clone();
        this.gotGChatDownstreamTableConfig.initIdentityScope(type);

        this.gotGChatUpstreamTableConfig = daoConfigMap.get(GotGChatUpstreamTableDao.class).clone();
        this.gotGChatUpstreamTableConfig.initIdentityScope(type);

        this.gotGEventTableConfig = daoConfigMap.get(GotGEventTableDao.class).clone();
        this.gotGEventTableConfig.initIdentityScope(type);

        this.gotGImageEventTableConfig = daoConfigMap.get(GotGImageEventTableDao.class).clone();
        this.gotGImageEventTableConfig.initIdentityScope(type);

        this.gotGIssueTableConfig = daoConfigMap.get(GotGIssueTableDao.class).clone();
        this.gotGIssueTableConfig.initIdentityScope(type);

        this.gotGKVEventTableConfig = daoConfigMap.get(GotGKVEventTableDao.class).clone();
        this.gotGKVEventTableConfig.initIdentityScope(type);

        this.gotGQuickLoginResultTableConfig = daoConfigMap.get(GotGQuickLoginResultTableDao.class).clone();
        this.gotGQuickLoginResultTableConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope. Each receives its own
        // cloned config and a reference back to this session.
        this.commentFollowDao = new CommentFollowDao(commentFollowConfig, this);
        this.commentUnlikeDao = new CommentUnlikeDao(commentUnlikeConfig, this);
        this.detailEntranceDao = new DetailEntranceDao(detailEntranceConfig, this);
        this.downloadDao = new DownloadDao(downloadConfig, this);
        this.emotionDao = new EmotionDao(emotionConfig, this);
        this.emotionListDao = new EmotionListDao(emotionListConfig, this);
        this.favoriteDao = new FavoriteDao(favoriteConfig, this);
        this.feedbackDao = new FeedbackDao(feedbackConfig, this);
        this.feedbackDetailDao = new FeedbackDetailDao(feedbackDetailConfig, this);
        this.followDao = new FollowDao(followConfig, this);
        this.groupFileTransferTaskDao = new GroupFileTransferTaskDao(groupFileTransferTaskConfig, this);
        this.networkRecordDao = new NetworkRecordDao(networkRecordConfig, this);
        this.newsDao = new NewsDao(newsConfig, this);
        this.photoSetDao = new PhotoSetDao(photoSetConfig, this);
        this.photoSetRelativeDao = new PhotoSetRelativeDao(photoSetRelativeConfig, this);
        this.picShowDao = new PicShowDao(picShowConfig, this);
        this.publishLocalDraftDao = new PublishLocalDraftDao(publishLocalDraftConfig, this);
        this.pushDao = new PushDao(pushConfig, this);
        this.readCalendarDao = new ReadCalendarDao(readCalendarConfig, this);
        this.readStatusDao = new ReadStatusDao(readStatusConfig, this);
        this.resourceDBItemDao = new ResourceDBItemDao(resourceDBItemConfig, this);
        this.snsOauthDao = new SNSOauthDao(snsOauthConfig, this);
        this.subjectFollowDao = new SubjectFollowDao(subjectFollowConfig, this);
        this.supportDao = new SupportDao(supportConfig, this);
        this.thUploadInfoDBBeanDao = new THUploadInfoDBBeanDao(thUploadInfoDBBeanConfig, this);
        this.userTaskDao = new UserTaskDao(userTaskConfig, this);
        this.videoNewsDao = new VideoNewsDao(videoNewsConfig, this);
        this.videoSubColumnDao = new VideoSubColumnDao(videoSubColumnConfig, this);
        this.photoGroupTableDao = new PhotoGroupTableDao(photoGroupTableConfig, this);
        this.processedPhotoTableDao = new ProcessedPhotoTableDao(processedPhotoTableConfig, this);
        this.gotGChatConnectionTableDao = new GotGChatConnectionTableDao(gotGChatConnectionTableConfig, this);
        this.gotGChatDownstreamTableDao = new GotGChatDownstreamTableDao(gotGChatDownstreamTableConfig, this);
        this.gotGChatUpstreamTableDao = new GotGChatUpstreamTableDao(gotGChatUpstreamTableConfig, this);
        this.gotGEventTableDao = new GotGEventTableDao(gotGEventTableConfig, this);
        this.gotGImageEventTableDao = new GotGImageEventTableDao(gotGImageEventTableConfig, this);
        this.gotGIssueTableDao = new GotGIssueTableDao(gotGIssueTableConfig, this);
        this.gotGKVEventTableDao = new GotGKVEventTableDao(gotGKVEventTableConfig, this);
        this.gotGQuickLoginResultTableDao = new GotGQuickLoginResultTableDao(gotGQuickLoginResultTableConfig, this);

        // Each call stores entity class to DAO in the base class's map. Generic session methods
        // such as insert, update or load look up the DAO by the entity's class, so the class
        // passed here is the key callers must use. A class never registered makes that lookup
        // throw a DaoException. Registering the same class twice would replace the earlier DAO.
        registerDao(UploadTask.class, commentFollowDao);
        registerDao(ChunkInfo.class, commentUnlikeDao);
        registerDao(DetailEntrance.class, detailEntranceDao);
        registerDao(Download.class, downloadDao);
        registerDao(Emotion.class, emotionDao);
        registerDao(EmotionList.class, emotionListDao);
        registerDao(AccountInfo.class, favoriteDao);
        registerDao(FeedbackRecord.class, feedbackDao);
        registerDao(FeedbackDetailRecord.class, feedbackDetailDao);
        registerDao(ConfigEntry.class, followDao);
        registerDao(GroupFileTransferTask.class, groupFileTransferTaskDao);
        registerDao(NetworkRecord.class, networkRecordDao);
        registerDao(NewsCacheEntry.class, newsDao);
        registerDao(ArticleSummary.class, photoSetDao);
        registerDao(ExtendedArticle.class, photoSetRelativeDao);
        registerDao(UserProfile.class, picShowDao);
        registerDao(PublishDraft.class, publishLocalDraftDao);
        registerDao(PushMessage.class, pushDao);
        registerDao(CalendarEntry.class, readCalendarDao);
        registerDao(ArticleReadStatus.class, readStatusDao);
        registerDao(ResourceEntry.class, resourceDBItemDao);
        registerDao(SyncTask.class, snsOauthDao);
        registerDao(LevelRecord.class, subjectFollowDao);
        registerDao(MediaState.class, supportDao);
        registerDao(UploadInfoBean.class, thUploadInfoDBBeanDao);
        registerDao(UploadRecord.class, userTaskDao);
        registerDao(NewsItemInfo.class, videoNewsDao);
        registerDao(VideoSubColumn.class, videoSubColumnDao);
        registerDao(PhotoGroupRecord.class, photoGroupTableDao);
        registerDao(ProcessedPhotoRecord.class, processedPhotoTableDao);
        registerDao(GotGChatConnectionTable.class, gotGChatConnectionTableDao);
        registerDao(GotGChatDownstreamTable.class, gotGChatDownstreamTableDao);
        registerDao(GotGChatUpstreamTable.class, gotGChatUpstreamTableDao);
        registerDao(GotGEventTable.class, gotGEventTableDao);
        registerDao(GotGImageEventTable.class, gotGImageEventTableDao);
        registerDao(GotGIssueTable.class, gotGIssueTableDao);
        registerDao(NetRecordBean.class, gotGKVEventTableDao);
        registerDao(GotGQuickLoginResultTable.class, gotGQuickLoginResultTableDao);
    }

    /**
     * EmotionList.getEmotions calls this to run its lazy query for the emotions that belong to a
     * list.
     */
    public EmotionDao getEmotionDao() {
        return emotionDao;
    }

    /**
     * EmotionList.attach calls this to keep the list DAO on the entity next to the session.
     */
    public EmotionListDao getEmotionListDao() {
        return emotionListDao;
    }

}
