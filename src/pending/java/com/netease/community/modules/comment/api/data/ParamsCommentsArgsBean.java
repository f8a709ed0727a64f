/*
 * Holds the arguments that open a comment list as private fields behind plain getters and setters.
 * Setters store what they are given without checks, and no field is derived from another;
 * getCloseCommentText is the one method with a branch, reading through lockBean. Defaults for
 * paging sizes, display counts, report strings and empty-view resources come from the field
 * initialisers. Reference fields such as kinds, params, extInfo, origBean and lockBean are stored
 * and returned as the same objects, so this bean and its callers share them.
 */
package com.netease.community.modules.comment.api.data;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import app.R;
import com.netease.community.modules.comment.api.CommentConstant$Kind;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Argument bag for the comment list. Because it is Serializable, every non-transient field value,
 * including extInfo, origBean, lockBean, params and whatever list setKinds stores, must be
 * serializable too, or writing it fails at runtime with NotSerializableException. No
 * serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing or
 * retyping a field makes older serialized copies fail with InvalidClassException. When Gson builds
 * this class it runs the implicit no-arg constructor, so keys missing from the JSON keep the
 * initial values below.
 */
public class ParamsCommentsArgsBean implements IPatchBean, IGsonBean, Serializable {

    /**
     * String fields without an initialiser start as null and their getters return that null
     * unchanged, so callers must handle a missing tid, docId or other id themselves.
     */
    private String tid;
    private String docId; // 实际评论的文档ID

    private String mGalaxyId; // 银河的ID
    private String videoId; // 视频ID
    private String videoQueryFrom;
    private String vid;
    private String pkDetailId;
    private String videoAlbumId; // 视频专辑ID
    private String setId;
    private String setChannel;
    //跟帖sid
    private String sid;
    //跟帖扩展参数
    private CommentExtInfoBean extInfo;

    private String docTitle; // 标题
    /**
     * Starts at 0 when never set; the setter accepts any int, negative values included.
     */
    private int offsetIndex;
    private String shouldMarkId; // 这里是为了区分是不是应该标记的评论
    private String fromReplyId;//送达回复的id
    private String wonderfulCommentId;// 精彩评论Id
    private boolean isScheme; // 是否来源于scheme
    /**
     * Boolean flags without an initialiser start as false, so every such flag reads false until
     * its setter is called or a parsed value replaces it.
     */
    private boolean isOpenTypeChanged;
    private boolean isInProfile;
    private String refreshId;
    private boolean isBelowArticle; // 是否在文章底部
    private String eventId;
    /**
     * Non-null default that stays until setEventFrom replaces it; a null passed to the setter is
     * stored as is.
     */
    private String eventFrom = "\u5176\u4ed6";
    private String userId;
    private String replyType = "\u8bc4\u8bba\u9875"; // 跟帖列表的状态，值等于"评论页"时是标准跟帖列表的状态
    private String commentId;
    /**
     * Stays 0 until setUnReadNumber is called; nothing here counts or clamps it.
     */
    private int unReadNumber; // 未读评论数量
    private String eventPageType; // 跟帖事件上报 页面分类
    private String boardId;
    private boolean isViewPager; // 是否使用跟帖viewpager形式
    private boolean isSelectNewest;
    private boolean isShouldShowFloatAd; // 是否展示悬浮广告
    private boolean isClosed;
    private CommentNewsOrigBean origBean;
    /**
     * Starts as an empty mutable list, so getKinds is non-null unless setKinds stores null.
     */
    private List<CommentConstant$Kind> kinds = new ArrayList<>();
    /**
     * Display defaults are 2 before, 2 after, 5 shown at first and 7 as the border maximum.
     * Nothing here checks these values against each other.
     */
    private int displayBeforeNum = 2;
    private int displayAfterNum = 2;
    private int displayInitNum = 5;
    private int borderMaxNum = 7;
    /**
     * Null until setLockBean is called, so getLockBean returns null by default while
     * getCloseCommentText turns that case into an empty string.
     */
    private CommentLockBean lockBean; //锁跟评相关数据
    private String topCommentId; // 置顶评论对应的commentId
    private String openType;
    private String topCommentBizType; // 置顶评论对应的bizType
    private String topPostId; // 置顶评论对应的PostId
    private boolean isSupervised;
    private boolean haveSimpleComment;
    /**
     * Starts as an empty string rather than null, but setCvxType can still store null.
     */
    private String cvxType = "";
    /**
     * The explicit false equals Java's default for boolean, so dropping this initialiser would not
     * change the starting value.
     */
    private boolean isHasDefriend = false; // 是否有拉黑
    private boolean isWangYiHao;
    /**
     * Tower paging starts at offset 0 with 10 per page. The defaults make head 3 plus tail 2 equal
     * the threshold 5, but each setter changes its value independently.
     */
    private int towerOffset = 0;
    private int towerLimit = 10;
    private int towerShowLevelThreshold = 5;
    private int towerHeadLimit = 3;
    private int towerTailLimit = 2;
    // 我的跟帖
    private int mineOffset = 0;
    private int mineLimit = 10;
    // 回复结构
    private int replyOffset = 0;
    private int replyLimit = 10;
    private boolean isShowMyComment; // 是否展示我的跟帖
    /**
     * Non-null by default, so getParams can be used directly unless setParams stored null.
     */
    private ParamsCommentsItemBean params = new ParamsCommentsItemBean(); // 跟帖列表的参数
    private boolean isCommentFirst;
    private boolean isHideScrollBar; // 是否隐藏滚动条
    private boolean isHideCommentReplyLayout; // 是否隐藏评论输入框
    private boolean isShowNickname; // 是否显示昵称
    private boolean isHideClassifyOnActionBar; //是否隐藏跟帖筛选入口
    /**
     * The explicit false matches the boolean default; the flag changes only through
     * setUseSmallSpreadView.
     */
    private boolean useSmallSpreadView = false; // 是否使用小弹出view
    private boolean mHasResetHeight;// 是否重置了高度
    private boolean mIsHideOrigin;
    private boolean mIsVideo; // 是否是视频
    /**
     * Resource ids are generated per build, so a serialized copy carries ids that hold only for
     * the build that wrote it.
     */
    @DrawableRes
    private int mEmptyViewImageRes = R.drawable.news_base_empty_img;
    /**
     * The resource annotations are lint hints on the fields only; the matching setters take a
     * plain int, so any int is stored without a check at runtime.
     */
    @StringRes
    private int mEmptyViewStringRes = R.string.news_base_empty_comment_blank_text;
    private boolean mIsShowEmptyTitle; // empty view是否显示标题
    /**
     * Null until setSkipType is called; it has no default, unlike eventFrom and replyType.
     */
    private String mSkipType;

    public String getBoardId() {
        return boardId;
    }


    public int getBorderMaxNum() {
        return borderMaxNum;
    }

    /**
     * Returns an empty string, not null, when no lock data is set.
     */
    public String getCloseCommentText() {
        // When lockBean is set, its own text passes through unchanged, so only a missing lock bean
        // is turned into an empty string here.
        return lockBean != null ? lockBean.getCloseCommentText() : "";
    }


    public String getCommentId() {
        return commentId;
    }

    public String getCvxType() {
        return cvxType;
    }

    public int getDisplayAfterNum() {
        return displayAfterNum;
    }

    public int getDisplayBeforeNum() {
        return displayBeforeNum;
    }

    public int getDisplayInitNum() {
        return displayInitNum;
    }

    public String getDocId() {
        return docId;
    }

    public String getDocTitle() {
        return docTitle;
    }

    public int getEmptyViewImageRes() {
        // Returns the stored id as is; with no setter call this is the drawable named in the
        // initialiser.
        return mEmptyViewImageRes;
    }

    public int getEmptyViewStringRes() {
        // Returns the stored string resource id, which only matches the intended text within the
        // same build that produced it.
        return mEmptyViewStringRes;
    }

    public String getEventFrom() {
        return eventFrom;
    }

    public String getEventId() {
        return eventId;
    }

    public String getEventPageType() {
        return eventPageType;
    }

    public CommentExtInfoBean getExtInfo() {
        // Returns the stored object itself, so changes made by the caller show in this bean as
        // well.
        return extInfo;
    }


    public String getFromReplyId() {
        return fromReplyId;
    }

    public String getGalaxyId() {
        // With Gson's default naming, the JSON key for this value follows the field name
        // mGalaxyId, not this getter's name.
        return mGalaxyId;
    }

    public boolean getHaveSimpleComment() {
        // Uses a get prefix for a boolean, unlike the is-prefixed getters used for the other
        // flags.
        return haveSimpleComment;
    }

    /**
     * Returns the live list, so callers that add or remove kinds change this bean.
     */
    public List<CommentConstant$Kind> getKinds() {
        return kinds;
    }

    public CommentLockBean getLockBean() {
        return lockBean;
    }

    public int getMineLimit() {
        return mineLimit;
    }

    public int getMineOffset() {
        return mineOffset;
    }

    public int getOffsetIndex() {
        return offsetIndex;
    }

    public String getOpenType() {
        return openType;
    }

    public CommentNewsOrigBean getOrigBean() {
        // Null until setOrigBean is called; the same instance that was set is handed back.
        return origBean;
    }

    public ParamsCommentsItemBean getParams() {
        return params;
    }

    public String getPkDetailId() {
        return pkDetailId;
    }

    public String getRefreshId() {
        return refreshId;
    }

    public int getReplyLimit() {
        return replyLimit;
    }

    public int getReplyOffset() {
        return replyOffset;
    }

    /**
     * 跟帖列表的状态，值等于"评论页"时是标准跟帖列表的状态
     */
    public String getReplyType() {
        return replyType;
    }

    public String getSetChannel() {
        // Returns null until setSetChannel is called; setId and setChannel are set independently
        // of each other.
        return setChannel;
    }

    public String getSetId() {
        return setId;
    }

    public String getShouldMarkId() {
        return shouldMarkId;
    }

    public String getSid() {
        return sid;
    }

    public String getSkipType() {
        return mSkipType;
    }

    public String getTid() {
        return tid;
    }

    public String getTopCommentBizType() {
        return topCommentBizType;
    }

    public String getTopCommentId() {
        return topCommentId;
    }

    public String getTopPostId() {
        return topPostId;
    }

    public int getTowerHeadLimit() {
        return towerHeadLimit;
    }

    public int getTowerLimit() {
        return towerLimit;
    }

    public int getTowerOffset() {
        // The tower offset starts at 0 and changes only through setTowerOffset; nothing here
        // advances it between pages.
        return towerOffset;
    }

    public int getTowerShowLevelThreshold() {
        // Returns the stored threshold, which is not recomputed when the head or tail limits
        // change.
        return towerShowLevelThreshold;
    }

    public int getTowerTailLimit() {
        return towerTailLimit;
    }

    public int getUnReadNumber() {
        return unReadNumber;
    }

    public String getUserId() {
        return userId;
    }

    public String getVid() {
        return vid;
    }

    public String getVideoAlbumId() {
        return videoAlbumId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoQueryFrom() {
        return videoQueryFrom;
    }

    public String getWonderfulCommentId() {
        return wonderfulCommentId;
    }

    public boolean isBelowArticle() {
        return isBelowArticle;
    }

    public boolean isClosed() {
        return isClosed;
    }

    public boolean isCommentFirst() {
        return isCommentFirst;
    }

    public boolean isHasDefriend() {
        // Reads the flag that is initialised explicitly to false and changed by setHasDefriend.
        return isHasDefriend;
    }

    public boolean isHasResetHeight() {
        return mHasResetHeight;
    }

    public boolean isHideClassifyOnActionBar() {
        return isHideClassifyOnActionBar;
    }

    public boolean isHideCommentReplyLayout() {
        return isHideCommentReplyLayout;
    }

    public boolean isHideScrollBar() {
        return isHideScrollBar;
    }

    public boolean isInProfile() {
        return isInProfile;
    }

    public boolean isIsHideOrigin() {
        // The doubled prefix comes from the field name mIsHideOrigin; the matching setter is
        // setIsHideOrigin.
        return mIsHideOrigin;
    }

    public boolean isOpenTypeChanged() {
        return isOpenTypeChanged;
    }

    public boolean isScheme() {
        return isScheme;
    }

    public boolean isSelectNewest() {
        return isSelectNewest;
    }

    public boolean isShouldShowFloatAd() {
        return isShouldShowFloatAd;
    }

    public boolean isShowEmptyTitle() {
        return mIsShowEmptyTitle;
    }

    public boolean isShowMyComment() {
        return isShowMyComment;
    }

    public boolean isShowNickname() {
        return isShowNickname;
    }

    public boolean isSupervised() {
        return isSupervised;
    }

    public boolean isUseSmallSpreadView() {
        return useSmallSpreadView;
    }

    public boolean isVideo() {
        return mIsVideo;
    }

    public boolean isViewPager() {
        return isViewPager;
    }

    public boolean isWangYiHao() {
        return isWangYiHao;
    }

    public void setBelowArticle(boolean belowArticle) {
        isBelowArticle = belowArticle;
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    public void setBorderMaxNum(int borderMaxNum) {
        // No check against the display counts; setting 4 while displayInitNum stays 5 leaves a
        // border maximum below the initial count.
        this.borderMaxNum = borderMaxNum;
    }

    public void setClosed(boolean closed) {
        isClosed = closed;
    }

    public void setCommentFirst(boolean commentFirst) {
        isCommentFirst = commentFirst;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setCvxType(String cvxType) {
        // Passing null here replaces the empty-string default, so getCvxType can then return null.
        this.cvxType = cvxType;
    }

    public void setDisplayAfterNum(int displayAfterNum) {
        this.displayAfterNum = displayAfterNum;
    }

    public void setDisplayBeforeNum(int displayBeforeNum) {
        this.displayBeforeNum = displayBeforeNum;
    }

    public void setDisplayInitNum(int displayInitNum) {
        this.displayInitNum = displayInitNum;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setDocTitle(String docTitle) {
        this.docTitle = docTitle;
    }

    public void setEmptyViewImageRes(int emptyViewImageRes) {
        // Takes a plain int, so a value that is not a drawable id is stored without complaint.
        this.mEmptyViewImageRes = emptyViewImageRes;
    }

    public void setEmptyViewStringRes(int emptyViewStringRes) {
        this.mEmptyViewStringRes = emptyViewStringRes;
    }

    public void setEventFrom(String eventFrom) {
        this.eventFrom = eventFrom;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventPageType(String eventPageType) {
        this.eventPageType = eventPageType;
    }

    public void setExtInfo(CommentExtInfoBean extInfo) {
        // The stored object is kept by reference, and since this class is Serializable it must
        // itself be serializable when the bean is written.
        this.extInfo = extInfo;
    }

    public void setFromReplyId(String fromReplyId) {
        this.fromReplyId = fromReplyId;
    }


    public void setGalaxyId(String galaxyId) {
        this.mGalaxyId = galaxyId;
    }

    public void setHasDefriend(boolean hasDefriend) {
        isHasDefriend = hasDefriend;
    }

    public void setHasResetHeight(boolean hasResetHeight) {
        // Only records the flag; this class never resets it, so a caller that sets true must clear
        // it itself.
        mHasResetHeight = hasResetHeight;
    }

    public void setHaveSimpleComment(boolean haveSimpleComment) {
        this.haveSimpleComment = haveSimpleComment;
    }

    public void setHideClassifyOnActionBar(boolean hideClassifyOnActionBar) {
        isHideClassifyOnActionBar = hideClassifyOnActionBar;
    }

    public void setHideCommentReplyLayout(boolean hideCommentReplyLayout) {
        isHideCommentReplyLayout = hideCommentReplyLayout;
    }

    public void setHideScrollBar(boolean hideScrollBar) {
        isHideScrollBar = hideScrollBar;
    }

    public void setInProfile(boolean inProfile) {
        isInProfile = inProfile;
    }

    public void setIsHideOrigin(boolean isHideOrigin) {
        // Writes mIsHideOrigin, which isIsHideOrigin reads back.
        mIsHideOrigin = isHideOrigin;
    }

    public void setIsShowEmptyTitle(boolean showEmptyTitle) {
        this.mIsShowEmptyTitle = showEmptyTitle;
    }

    public void setIsVideo(boolean isVideo) {
        mIsVideo = isVideo;
    }

    /**
     * Stores the caller's list itself in place of the default empty list. Passing null makes
     * getKinds return null.
     */
    public void setKinds(List<CommentConstant$Kind> kinds) {
        this.kinds = kinds;
    }

    /**
     * Passing null here makes getCloseCommentText fall back to an empty string.
     */
    public void setLockBean(CommentLockBean lockBean) {
        this.lockBean = lockBean;
    }

    public void setMineLimit(int mineLimit) {
        this.mineLimit = mineLimit;
    }

    public void setMineOffset(int mineOffset) {
        // Any int is stored, so a negative offset is kept as given.
        this.mineOffset = mineOffset;
    }

    public void setOffsetIndex(int offsetIndex) {
        this.offsetIndex = offsetIndex;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public void setOpenTypeChanged(boolean openTypeChanged) {
        isOpenTypeChanged = openTypeChanged;
    }

    public void setOrigBean(CommentNewsOrigBean origBean) {
        // Stores the caller's object by reference; passing null makes getOrigBean return null
        // again.
        this.origBean = origBean;
    }

    /**
     * Replaces the default instance. Later changes to the passed object show through getParams.
     */
    public void setParams(ParamsCommentsItemBean params) {
        this.params = params;
    }

    public void setPkDetailId(String pkDetailId) {
        this.pkDetailId = pkDetailId;
    }

    public void setRefreshId(String refreshId) {
        this.refreshId = refreshId;
    }

    public void setReplyLimit(int replyLimit) {
        // Zero or negative limits are stored as given, with no fallback to the default of 10.
        this.replyLimit = replyLimit;
    }

    public void setReplyOffset(int replyOffset) {
        this.replyOffset = replyOffset;
    }

    /**
     * Overwrites the non-empty default; passing null leaves the field null, not back at the
     * default.
     */
    public void setReplyType(String replyType) {
        this.replyType = replyType;
    }

    public void setScheme(boolean scheme) {
        isScheme = scheme;
    }

    public void setSelectNewest(boolean selectNewest) {
        isSelectNewest = selectNewest;
    }

    public void setSetChannel(String setChannel) {
        this.setChannel = setChannel;
    }

    public void setSetId(String setId) {
        this.setId = setId;
    }

    public void setShouldMarkId(String shouldMarkId) {
        this.shouldMarkId = shouldMarkId;
    }

    public void setShouldShowFloatAd(boolean shouldShowFloatAd) {
        isShouldShowFloatAd = shouldShowFloatAd;
    }

    public void setShowMyComment(boolean showMyComment) {
        isShowMyComment = showMyComment;
    }

    public void setShowNickname(boolean showNickname) {
        isShowNickname = showNickname;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSkipType(String skipType) {
        // Stores the value in mSkipType, which getSkipType returns; null clears it.
        this.mSkipType = skipType;
    }

    public void setSupervised(boolean supervised) {
        isSupervised = supervised;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTopCommentBizType(String topCommentBizType) {
        this.topCommentBizType = topCommentBizType;
    }

    public void setTopCommentId(String topCommentId) {
        this.topCommentId = topCommentId;
    }

    public void setTopPostId(String topPostId) {
        this.topPostId = topPostId;
    }

    public void setTowerHeadLimit(int towerHeadLimit) {
        // Changes only the head limit: with tail 2 and threshold 5, setting 4 gives head plus tail
        // 6, above the threshold, and nothing here rejects it.
        this.towerHeadLimit = towerHeadLimit;
    }

    public void setTowerLimit(int towerLimit) {
        this.towerLimit = towerLimit;
    }

    public void setTowerOffset(int towerOffset) {
        this.towerOffset = towerOffset;
    }

    public void setTowerShowLevelThreshold(int towerShowLevelThreshold) {
        // The threshold is stored alone and not compared with the head and tail limits.
        this.towerShowLevelThreshold = towerShowLevelThreshold;
    }

    public void setTowerTailLimit(int towerTailLimit) {
        this.towerTailLimit = towerTailLimit;
    }

    public void setUnReadNumber(int unReadNumber) {
        // Any int is kept, including negatives, since no bounds are checked here.
        this.unReadNumber = unReadNumber;
    }

    public void setUseSmallSpreadView(boolean useSmallSpreadView) {
        this.useSmallSpreadView = useSmallSpreadView;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setVideoAlbumId(String videoAlbumId) {
        this.videoAlbumId = videoAlbumId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoQueryFrom(String videoQueryFrom) {
        this.videoQueryFrom = videoQueryFrom;
    }

    public void setViewPager(boolean viewPager) {
        isViewPager = viewPager;
    }

    public void setWangYiHao(boolean isWangYiHao) {
        // The parameter has the same name as the field, so the this qualifier is what makes the
        // assignment reach the field.
        this.isWangYiHao = isWangYiHao;
    }

    public void setWonderfulCommentId(String wonderfulCommentId) {
        // Stores the id as given; null clears any earlier value.
        this.wonderfulCommentId = wonderfulCommentId;
    }
}
