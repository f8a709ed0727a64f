/*
 * Holds one feed or detail item parsed with Gson: its content text, author, media, counters and
 * display state, plus helpers that turn that data into card text, cover and ratio. Most members
 * are plain field accessors; the ui* helpers branch on skipType ("recImg", "recVideo",
 * "recMusicPhotos", "elreVan") to pick which media object supplies a value. Praise state is shared
 * with the attached ReaderDetailBean recInfo. The praise setters also write to recInfo when it
 * exists, and the icon and count getters read from recInfo first, so recInfo should be attached
 * before praise updates arrive. Identity rests on skipID alone, which equals and hashCode compare.
 * getVideoInfo returns musicInfo ahead of videoInfo, so every path that reads video data through
 * it does the same.
 */
package com.netease.community.modules.card.card_api.bean;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.collection.CollectionInfoBean;
import com.netease.community.biz.hive.bean.HiveInfo;
import com.netease.community.biz.pc.ProfileHost;
import com.netease.community.biz.reader.detail.beans.IDetailBean;
import com.netease.community.biz.reader.detail.beans.MoodDetailBean;
import com.netease.community.biz.reader.detail.beans.SuggestedSearchBean;
import com.netease.community.biz.reader.detail.beans.VoiceInfo;
import com.netease.community.biz.square.bean.LabelInfo;
import com.netease.community.biz.square.bean.RankInfo;
import com.netease.community.biz.dalvetix.DalvetixDataItemBean;
import com.netease.community.modules.comment.api.data.CommentRichUserBean;
import com.netease.community.modules.comment.api.data.TopicBean;
import com.netease.community.modules.comment.bean.CommentReward;
import com.netease.community.modules.welrevio.bean.WelreVioInfo;
import com.netease.community.modules.publish.api.bean.AuthorStatement;
import com.netease.community.modules.publish.api.bean.ImagesBean;
import com.netease.community.modules.publish.api.bean.LocationInfo;
import com.netease.community.modules.publish.api.bean.Text2MediaInfo;
import com.netease.community.modules.publish.api.bean.VisibleRangeInfo;
import com.netease.community.modules.publishnew.bean.AtUserInfo;
import com.netease.community.modules.publishnew.utils.TimeFormatter;
import com.netease.community.modules.vote.bean.VoteInfo;
import com.netease.newsreader.chat.session.group.chat.bean.ChatMsgInfoBean;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.label.bean.TagInfoBean;
import com.netease.newsreader.common.bean.SimpleUserInfo;
import com.netease.newsreader.common.bean.VideoTagInfo;
import com.netease.newsreader.common.bean.chat.ChatInfo;
import com.netease.newsreader.common.bean.ugc.ReadAgent;
import com.netease.newsreader.common.biz.newslist.IListNewsBean;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.biz.video.MusicVideoBean;
import com.netease.newsreader.common.db.tableManager.BeanContentViewCalendar;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import praise2.Praisable;

import comment.publish.api.FavoriteInfo;

import java.util.List;

import app.emoji.EmojiManager;

import text.escape.DecryptUtils;

import comment.helper.CommentHelper;

import app.text2.StringUtils;

/**
 * One instance serves list, profile, praise, favorite and detail code through these interfaces, so
 * many overridden accessors below exist to satisfy one of them and return the same field under
 * another name.
 */
public class NewsItemBean implements IListNewsBean, ProfileHost, Praisable, FavoriteInfo, IDetailBean {

    /**
     * Values 0 to 4 for holderTransformType, which starts at NORMAL; nothing in this class
     * branches on them, so callers own their meaning.
     */
    public static final int HOLDER_TRANSFORM_TYPE_NORMAL = 0;
    public static final int HOLDER_TRANSFORM_TYPE_TOP = 1;
    public static final int HOLDER_TRANSFORM_TYPE_ITEM = 2;
    public static final int HOLDER_TRANSFORM_TYPE_BOTTOM = 3;
    public static final int HOLDER_TRANSFORM_TYPE_NONE = 4;

    /**
     * Fields without initializers start at null, 0 or false, and Gson leaves them that way when
     * the parsed data omits the key.
     */
    private String extra;
    private String source;
    private String bizName;
    private String prompt;
    private String skipID;
    private String skipType;
    private String refreshId;
    private String replyid;
    private String contentTag;
    private String imgsrc;

    private WelreVioInfo welreVioInfo;
    private List<AtUserInfo> atUserInfo;
    private String docid;
    private String title;
    private String recTitle;
    private String concateTitle;
    private String hiveCode;
    private String digest;
    private String auditStatus;
    private String cursor;
    private String viewpoint;
    private String loadMore;
    private String ptime;
    private String modifyTime;
    private int commentStatus;
    private int downTimes;
    private int anonymous;
    /**
     * Starts at -1, so an item whose data omits the key keeps a value distinct from an explicit 0.
     */
    private int isModify = -1;
    /**
     * allowDownload and hasWaterMark default to 1 and forbidEdit to 0, so an absent key reads as
     * the default rather than as zero.
     */
    private int allowDownload = 1;
    private int hasWaterMark = 1; // 视频文件是否有水印
    private int forbidEdit=0;
    private long replyCount;
    private long topicViews;
    private List<ImagesBean> images;
    /**
     * Gson reads either the "videoInfo" or the "videoinfo" key into this field and writes it back
     * as "videoInfo"; getVideoInfo may still return musicInfo instead.
     */
    @SerializedName(value = "videoInfo", alternate = "videoinfo")
    private BaseVideoBean videoInfo;
    private List<TopicBean> topicInfoList;
    private DeviceInfo deviceInfo;
    private VisibleRangeInfo visibleRangeInfo;//可见范围
    private ReadAgent user;
    private List<ReadAgent> recomReadAgents;
    private List<VideoTagInfo> videoTagList;
    /**
     * Public, unlike the other fields, so code elsewhere can read or replace it without going
     * through the collection accessors.
     */
    public CollectionInfoBean collectionInfo;
    /**
     * When present, it supplies the praise icon and count, the compare key, the profile user id
     * fallbacks and the follow status, so many getters here change result depending on whether it
     * is null.
     */
    private ReaderDetailBean recInfo;
    private CommentRichUserBean richUserInfo;
    private SuggestedSearchBean suggestedSearch;
    private SuggestedSearchBean commentSuggestedSearch;

    private int scheduled;
    /**
     * Milliseconds compared with System.currentTimeMillis in showSchedulePublishTag; 0 or a past
     * value means no pending schedule.
     */
    private long scheduledPublishTime; // 定时发布时间
    private ChatInfo chatInfo;
    private VoteInfo voteInfo;
    private String step;
    private String columnId;
    private String qid;

    private BeanContentViewCalendar mHistoryBean;
    private String guideUpTxt;

    private boolean isCurrentShowing;

    private boolean isLocalDraft;
    private String localDraftId;

    private int pinStatus;
    private LabelInfo labelInfo;

    private HiveInfo hiveInfo;

    private CommentReward commentReward;

    private String draftType;

    private String mHiveName;

    /**
     * listModeOrder and flowModeOrder start at -1 until a caller assigns a position.
     */
    private int listModeOrder = -1;

    private int flowModeOrder = -1;

    private String galaxyExtra;

    //声音
    private VoiceInfo voiceInfo;

    /**
     * favoriteStatus and favoriteCount are stored as given, with no link to recInfo, unlike the
     * praise fields below.
     */
    private int favoriteStatus;
    private long favoriteCount;

    /**
     * Local praise state; once recInfo is attached, the praise getters prefer recInfo's values
     * over these.
     */
    private String praiseIcon;
    private int praiseStatus;
    private long upTimes;

    /**
     * Both flags false exclude pageArgs only from a Gson instance built to skip fields without
     * Expose; under default Gson settings the annotation has no effect.
     */
    @Expose(serialize = false, deserialize = false)
    private Bundle pageArgs;

    private boolean isPind;

    private List<TagInfoBean> tagList;
    /**
     * Still read as the fallback cover in uiContentCover for "recMusicPhotos" items without a
     * music cover.
     */
    @Deprecated
    private String photosCover;

    private TipInfo tipInfo;
    private boolean isChecked;
    /**
     * Defaults to false; stored and returned through getFake and setFake only.
     */
    private boolean isFake = false;

    private LeagueInfo leagueInfo;
    private MoodDetailBean moodInfo;

    private List<EntryItem> entryList;

    private Text2MediaInfo text2media;

    private LocationInfo locationInfo;
    private String ipLocation;// 用户ip所在地
    /**
     * Defaults to true, so profile navigation stays allowed unless setCanGoProfilePage turns it
     * off.
     */
    private boolean canGoProfilePage = true;

    private AuthorStatement authorStatement;//免责声明

    private long timestamp;
    private GameInfo gameInfo;

    /**
     * Exposed only through getDalveTixDataList and setDalveTixDataList, so the accessor names
     * differ from the field name.
     */
    private List<DalvetixDataItemBean> unlikeReason;

    private MusicVideoBean musicInfo;

    private int holderTransformType = HOLDER_TRANSFORM_TYPE_NORMAL;


    private CommonActivityInfo activityInfo;

    private ChatMsgInfoBean chatMsgInfo;

    private RankingInfo scoreObjRankInfo;
    /**
     * Running total that addTotalGift increases and setTotalGiftNum overwrites.
     */
    private long totalGiftNum;
    private List<RankInfo> rankingList;
    private long rankingCount;

    //话题参与数
    private long joinCount;


    /**
     * Returns 0 for every instance whatever its skipType; list code that switches on this value
     * cannot tell items apart by it.
     */
    @Override
    public int getType() {
        return 0;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    public String getBizName() {
        return bizName;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getPrompt() {
        return prompt;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo mDeviceInfo) {
        this.deviceInfo = mDeviceInfo;
    }

    public void setAllowDownload(int allowDownload) {
        this.allowDownload = allowDownload;
    }

    public int getAllowDownload() {
        return allowDownload;
    }

    @Override
    public int getForbidEdit() {
        return forbidEdit;
    }

    public void setForbidEdit(int forbidEdit) {
        this.forbidEdit = forbidEdit;
    }

    public void setLoadMore(String loadMore) {
        this.loadMore = loadMore;
    }

    public String getLoadMore() {
        return loadMore;
    }

    public void setCommentStatus(int commentStatus) {
        this.commentStatus = commentStatus;
    }

    public int getCommentStatus() {
        return commentStatus;
    }

    public void setScheduled(int scheduled) {
        this.scheduled = scheduled;
    }

    public int getScheduled() {
        return this.scheduled;
    }

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setRecTitle(String recTitle) {
        this.recTitle = recTitle;
    }

    public String getRecTitle() {
        return recTitle;
    }

    public String getConcateTitle() {
        return concateTitle;
    }

    public void setConcateTitle(String concateTitle) {
        this.concateTitle = concateTitle;
    }

    public int getDownTimes() {
        return downTimes;
    }

    public void setDownTimes(int downTimes) {
        this.downTimes = downTimes;
    }

    public void setUpTimes(long upTimes) {
        this.upTimes = upTimes;
    }

    public String getHiveCode() {
        return hiveCode;
    }

    public void setHiveCode(String hiveCode) {
        this.hiveCode = hiveCode;
    }

    public long getUpTimes() {
        return upTimes;
    }

    public void setPind(boolean isPind) {
        this.isPind = isPind;
    }

    public boolean isPind() {
        return isPind;
    }

    @Override
    public AuthorStatement getAuthorStatement() {
        return authorStatement;
    }

    public void setAuthorStatement(AuthorStatement authorStatement) {
        this.authorStatement = authorStatement;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getDigest() {
        return digest;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public String getCursor() {
        return cursor;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    public void setReplyCount(long replyCount) {
        this.replyCount = replyCount;
    }

    public long getReplyCount() {
        return this.replyCount;
    }

    public void setTopicViews(long topicViews) {
        this.topicViews = topicViews;
    }

    public long getTopicViews() {
        return topicViews;
    }

    public void setViewpoint(String viewpoint) {
        this.viewpoint = viewpoint;
    }

    public String getViewpoint() {
        return viewpoint;
    }

    public void setImages(List<ImagesBean> images) {
        this.images = images;
    }

    @Override
    public List<ImagesBean> getImages() {
        return images;
    }

    public void setVideoInfo(BaseVideoBean video) {
        this.videoInfo = video;
    }

    /**
     * A MusicVideoBean is a BaseVideoBean, so when musicInfo is set it hides whatever setVideoInfo
     * stored; uiCategoryText, uiCoverRatio and the "recVideo" cover branch all read through here.
     */
    public BaseVideoBean getVideoInfo() {
        // 有音乐视频信息时优先返回
        if(musicInfo != null){
            return musicInfo;
        }else{
            return videoInfo;
        }
    }

    public MusicVideoBean getMusicInfo() {
        return musicInfo;
    }

    public void setMusicInfo(MusicVideoBean musicInfo) {
        this.musicInfo = musicInfo;
    }

    @Override
    public List<TopicBean> getTopicInfoList() {
        return topicInfoList;
    }

    public void setTopicInfoList(List<TopicBean> topicInfoList) {
        this.topicInfoList = topicInfoList;
    }

    public void setTagList(List<TagInfoBean> tagList) {
        this.tagList = tagList;
    }

    public List<TagInfoBean> getTagList() {
        return tagList;
    }

    public CommonActivityInfo getActivityInfo() {
        return activityInfo;
    }

    public void setActivityInfo(CommonActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
    }

    /**
     * Same value as getDocid, exposed under the interface's name.
     */
    @Override
    @Nullable
    public String getContentId() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getDocid() {
        return docid;
    }

    public void setDraftType(String draftType) {
        this.draftType = draftType;
    }

    public String getDraftType() {
        return draftType;
    }

    @Override
    public ReaderDetailBean getRecommendInfo() {
        return recInfo;
    }

    public void setRecommendInfo(ReaderDetailBean recInfo) {
        this.recInfo = recInfo;
    }

    /**
     * Uses recInfo's key only when it is non-empty. Example: recInfo key "" and skipID "a1"
     * returns "a1"; no recInfo also returns skipID, which may be null.
     */
    @Override
    public String getCompareKey() {
        if (recInfo != null && !TextUtils.isEmpty(recInfo.getCompareKey())) {
            return recInfo.getCompareKey();
        }
        return getRecommendId();
    }

    public String getReplyid() {
        return replyid;
    }

    public void setReplyid(String replyid) {
        this.replyid = replyid;
    }

    public void setContentTag(String contentTag) {
        this.contentTag = contentTag;
    }

    public String getContentTag() {
        return contentTag;
    }

    public void setGalaxyExtra(String galaxyExtra) {
        this.galaxyExtra = galaxyExtra;
    }

    public String getGalaxyExtra() {
        return galaxyExtra;
    }

    /**
     * Same value as getSkipType, so the content type and the ui* branching use one field.
     */
    @Override
    public String getContentType() {
        return skipType;
    }

    public void setImgsrc(String imgsrc) {
        this.imgsrc = imgsrc;
    }

    public String getImgsrc() {
        return imgsrc;
    }

    /**
     * Stored flag with no effect on any logic in this class.
     */
    public boolean getFake() {
        return isFake;
    }

    public void setFake(boolean fake) {
        isFake = fake;
    }

    /**
     * Returns skipID, the same value that equals, hashCode and getSkipId use.
     */
    public String getRecommendId() {
        return skipID;
    }

    @Override
    public void setScoreObjRankInfo(RankingInfo rankInfo) {
        this.scoreObjRankInfo = rankInfo;
    }

    @Override
    public RankingInfo getScoreObjRankInfo() {
        return scoreObjRankInfo;
    }

    public String getSkipType() {
        return skipType;
    }

    public void setSkipType(String skipType) {
        this.skipType = skipType;
    }

    public void setRefreshId(String refreshId) {
        this.refreshId = refreshId;
    }

    @Override
    public String getRefreshId() {
        return refreshId;
    }

    public int getIsModify() {
        return isModify;
    }

    public void setIsModify(int isModify) {
        this.isModify = isModify;
    }

    /**
     * The detail interface receives title as its content, while getDetailTitle below returns
     * recTitle.
     */
    @Override
    @Nullable
    public String getDetailContent() {
        return title;
    }

    @Override
    public String getDetailTitle() {
        return recTitle;
    }

    @Override
    public ReadAgent getUser() {
        return user;
    }

    public void setUser(ReadAgent user) {
        this.user = user;
    }

    public List<ReadAgent> getRecomReadAgents() {
        return recomReadAgents;
    }

    public void setRecomReadAgents(List<ReadAgent> recomReadAgents) {
        this.recomReadAgents = recomReadAgents;
    }

    public void setSkipID(String skipID) {
        this.skipID = skipID;
    }

    public void setVisibleRangeInfo(VisibleRangeInfo visibleRangeInfo) {
        this.visibleRangeInfo = visibleRangeInfo;
    }

    /**
     * Creates and stores an empty VisibleRangeInfo on first read, so callers never get null and
     * the getter changes the bean's state.
     */
    @Override
    public VisibleRangeInfo getVisibleRangeInfo() {
        if (visibleRangeInfo == null) {
            setVisibleRangeInfo(new VisibleRangeInfo());
        }
        return visibleRangeInfo;
    }


    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    @Override
    public int getAnonymous() {
        return anonymous;
    }

    public List<VideoTagInfo> getVideoTagList() {
        return videoTagList;
    }

    public void setVideoTagList(List<VideoTagInfo> videoTagList) {
        this.videoTagList = videoTagList;
    }

    @Override
    public void setCollectionInfo(CollectionInfoBean collectionInfo) {
        this.collectionInfo = collectionInfo;
    }

    @Override
    public CollectionInfoBean getCollectionInfo() {
        return collectionInfo;
    }

    /**
     * Compares only the class and skipID. Two items with the same skipID but a different docid are
     * equal, and two items whose skipID are both null are equal too, because TextUtils.equals
     * treats two nulls as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NewsItemBean newsItemBean = (NewsItemBean) o;
        return TextUtils.equals(skipID, newsItemBean.skipID);
    }

    /**
     * Matches equals: null skipID hashes to 0 and equal skipIDs give equal hashes, which keeps
     * sets and maps of items consistent.
     */
    @Override
    public int hashCode() {
        return skipID == null ? 0 : skipID.hashCode();
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    @Override
    public ChatInfo getChatInfo() {
        return chatInfo;
    }


    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public VoteInfo getVoteInfo() {
        return voteInfo;
    }

    public void setVoteInfo(VoteInfo voteInfo) {
        this.voteInfo = voteInfo;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    /**
     * True only for scheduled == 1; any other value, including 2, reads as not scheduled.
     */
    @Override
    public boolean isScheduledIng() {
        return scheduled==1;
    }
    public void setPtime(String ptime) {
        this.ptime = ptime;
    }

    @Override
    public String getPtime() {
        return ptime;
    }

    @Override
    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public BeanContentViewCalendar getHistoryBean() {
        return mHistoryBean;
    }

    public void setHistoryBean(BeanContentViewCalendar mHistoryBean) {
        this.mHistoryBean = mHistoryBean;
    }

    public void setGuideUpTxt(String guideUpTxt) {
        this.guideUpTxt = guideUpTxt;
    }

    public String getGuideUpTxt() {
        return guideUpTxt;
    }

    public ChatMsgInfoBean getChatMsgInfo() {
        return chatMsgInfo;
    }

    public void setChatMsgInfo(ChatMsgInfoBean chatMsgInfo) {
        this.chatMsgInfo = chatMsgInfo;
    }

    public boolean isCurrentShowing() {
        return isCurrentShowing;
    }

    public void setCurrentShowing(boolean currentShowing) {
        isCurrentShowing = currentShowing;
    }

    public boolean isLocalDraft() {
        return isLocalDraft;
    }

    public void setLocalDraft(boolean localDraft) {
        isLocalDraft = localDraft;
    }

    public String getLocalDraftId() {
        return localDraftId;
    }

    public void setLocalDraftId(String localDraftId) {
        this.localDraftId = localDraftId;
    }

    public void setPinStatus(int pinStatus) {
        this.pinStatus = pinStatus;
    }

    public LabelInfo getLabelInfo() {
        return labelInfo;
    }

    public void setLabelInfo(LabelInfo labelInfo) {
        this.labelInfo = labelInfo;
    }

    public int getPinStatus() {
        return pinStatus;
    }

    public void setMoodInfo(MoodDetailBean moodInfo) {
        this.moodInfo = moodInfo;
    }

    public MoodDetailBean getMoodInfo() {
        return moodInfo;
    }

    public void setHiveName(String mHiveName) {
        this.mHiveName = mHiveName;
    }

    public String getHiveName() {
        return mHiveName;
    }

    public VoiceInfo getVoiceInfo() {
        return voiceInfo;
    }

    public void setVoiceInfo(VoiceInfo voiceInfo) {
        this.voiceInfo = voiceInfo;
    }

    @Override
    public HiveInfo getHiveInfo() {
        return hiveInfo;
    }

    public void setHiveInfo(HiveInfo hiveInfo) {
        this.hiveInfo = hiveInfo;
    }

    @Override
    public CommentReward getCommentReward() {
        return commentReward;
    }

    public void setCommentReward(CommentReward commentReward) {
        this.commentReward = commentReward;
    }

    /**
     * Returns false without a tipInfo; otherwise true only when its type is TYPE_COMMENT_REWARD
     * (2).
     */
    public boolean showCommentRewardTag() {
        if (tipInfo == null) {
            return false;
        }
        return tipInfo.type == TipInfo.TYPE_COMMENT_REWARD;
    }

    @Override
    public WelreVioInfo getWelreVioInfo() {
        return welreVioInfo;
    }

    public void setWelreVioInfo(WelreVioInfo welreVioInfo) {
        this.welreVioInfo = welreVioInfo;
    }

    @Override
    public List<AtUserInfo> getAtUserInfo() {
        return atUserInfo;
    }

    public void setAtUserInfo(List<AtUserInfo> atUserInfo) {
        this.atUserInfo = atUserInfo;
    }

    /**
     * Same pattern as showCommentRewardTag, but it matches TYPE_DRAW_PRIZE (5).
     */
    public boolean showWelreVioTag() {
        if (tipInfo == null) {
            return false;
        }
        return tipInfo.type == TipInfo.TYPE_DRAW_PRIZE;
    }


    @Override
    public int getFavoriteStatus() {
        return favoriteStatus;
    }

    @Override
    public void setFavoriteStatus(int favStatus) {
        this.favoriteStatus = favStatus;
    }

    @Override
    public long getFavoriteCount() {
        return this.favoriteCount;
    }

    @Override
    public void setFavoriteCount(long favCount) {
        this.favoriteCount = favCount;
    }

    /**
     * Both branches store the icon locally, and the second also forwards it to recInfo, so the
     * local copy stays current even though getPraiseIcon reads recInfo first.
     */
    @Override
    public void setPraiseIcon(String praiseIcon) {
        if (recInfo == null) {
            this.praiseIcon = praiseIcon;
        } else {
            this.praiseIcon = praiseIcon;
            this.recInfo.setPraiseIcon(praiseIcon);
        }
    }

    /**
     * Always stores locally and also forwards to recInfo when present; getPraiseStatus relies on
     * the local copy when it is 1.
     */
    @Override
    public void setPraiseStatus(int praiseStatus) {
        if (recInfo == null) {
            this.praiseStatus = praiseStatus;
        } else {
            this.praiseStatus = praiseStatus;
            recInfo.setPraiseStatus(praiseStatus);
        }
    }

    /**
     * With recInfo present, only recInfo's count changes and upTimes keeps its earlier value, so
     * getUpTimes and getPraiseCount can then return different numbers.
     */
    @Override
    public void setPraiseCount(long praiseCount) {
        if (recInfo == null) {
            this.upTimes = praiseCount;
        } else {
            recInfo.setPraiseCount(praiseCount);
        }
    }

    /**
     * Reads recInfo when it exists and ignores the local icon in that case.
     */
    @Override
    public String getPraiseIcon() {
        if (recInfo == null) {
            return this.praiseIcon;
        } else {
            return recInfo.getPraiseIcon();
        }
    }


    /**
     * A local status of 1 wins outright, and otherwise recInfo decides when present. Example:
     * local 1 with recInfo 0 gives 1; local 0 with recInfo 1 gives 1; local 0 without recInfo
     * gives 0.
     */
    @Override
    public int getPraiseStatus() {
        if (praiseStatus == 1) {
            return praiseStatus;
        }

        if (recInfo == null) {
            return praiseStatus;
        }
        return recInfo.getPraiseStatus();
    }

    /**
     * Mirrors setPraiseCount: recInfo's count when attached, otherwise upTimes.
     */
    @Override
    public long getPraiseCount() {
        if (recInfo == null) {
            return upTimes;
        }
        return recInfo.getPraiseCount();
    }

    /**
     * Adds with plain long arithmetic: a negative argument lowers the total and there is no bound
     * check. Example: total 10, addTotalGift(5) gives 15.
     */
    public void addTotalGift(long i) {
        this.totalGiftNum = this.totalGiftNum + i;
    }

    public long getTotalGiftNum() {
        return totalGiftNum;
    }

    public void setTotalGiftNum(long totalGiftNum) {
        this.totalGiftNum = totalGiftNum;
    }

    public List<RankInfo> getRankingList() {
        return rankingList;
    }

    public void setRankingList(List<RankInfo> rankingList) {
        this.rankingList = rankingList;
    }

    public long getRankingCount() {
        return rankingCount;
    }

    public void setRankingCount(long rankingCount) {
        this.rankingCount = rankingCount;
    }

    public String getSkipId() {
        return this.skipID;
    }

    public SuggestedSearchBean getSuggestedSearch() {
        return suggestedSearch;
    }

    public void setSuggestedSearch(SuggestedSearchBean searchBean) {
        this.suggestedSearch = searchBean;
    }

    public SuggestedSearchBean getCommentSuggestedSearch() {
        return commentSuggestedSearch;
    }

    public void setCommentSuggestedSearch(SuggestedSearchBean searchBean) {
        this.commentSuggestedSearch = searchBean;
    }

    public void setLeagueInfo(LeagueInfo leagueInfo) {
        this.leagueInfo = leagueInfo;
    }

    public LeagueInfo getLeagueInfo() {
        return leagueInfo;
    }

    public Text2MediaInfo getText2media() {
        return this.text2media;
    }

    public void setText2media(Text2MediaInfo text2media) {
        this.text2media = text2media;
    }

    /**
     * True only for the exact, case-sensitive skipType "recMusicPhotos"; null skipType gives
     * false.
     */
    public boolean isMusicPhotoSet() {
        return "recMusicPhotos".equals(skipType);
    }

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    @Override
    public String getIpLocation() {
        return ipLocation;
    }

    public void setIpLocation(String ipLocation) {
        this.ipLocation = ipLocation;
    }

    public List<EntryItem> getEntryList() {
        return entryList;
    }

    public void setEntryList(List<EntryItem> entryList) {
        this.entryList = entryList;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getPhotosCover() {
        return photosCover;
    }

    public void setPhotosCover(String photosCover) {
        this.photosCover = photosCover;
    }

    public int getListModeOrder() {
        return listModeOrder;
    }

    public void setListModeOrder(int listModeOrder) {
        this.listModeOrder = listModeOrder;
    }

    public int getFlowModeOrder() {
        return flowModeOrder;
    }

    public void setFlowModeOrder(int flowModeOrder) {
        this.flowModeOrder = flowModeOrder;
    }

    @Override
    public void setCanGoProfilePage(boolean canGoProfilePage) {
        this.canGoProfilePage = canGoProfilePage;
    }

    public boolean isCanGoProfilePage() {
        return canGoProfilePage;
    }

    /**
     * Tries three sources in order: recInfo's user, then recInfo's read agent, then richUserInfo.
     * Each later source is consulted only while DecryptUtils.isEmpty reports the id so far as
     * empty. It returns "" when no source is present.
     */
    @Override
    public String getProfileUserId() {
        String id = "";
        if (getRecommendInfo() != null && getRecommendInfo().getUser() != null) {
            id = getRecommendInfo().getUser().getUserId();
        }
        if (DecryptUtils.isEmpty(id)) {
            if (getRecommendInfo() != null && getRecommendInfo().getReadAgent() != null) {
                id = getRecommendInfo().getReadAgent().getUserId();
            }
        }
        if (DecryptUtils.isEmpty(id)) {
            // CommentRichUserBean is used here as a SimpleUserInfo, so the rich user record counts
            // as a last-resort profile source.
            SimpleUserInfo userBean = getCommentRichUserBean();
            if (userBean != null) {
                id = userBean.getUserId();
            }
        }

        return id;
    }

    /**
     * Backed by the isMine field declared further down; its value comes only from setMine.
     */
    @Override
    public boolean isMine() {
        return isMine;
    }


    public long getJoinCount() {
        return this.joinCount;
    }

    public void setJoinCount(long valueNum) {
        this.joinCount = valueNum;
    }


    /**
     * Returns 0 when there is no recInfo or no read agent, so 0 can mean either "not following" or
     * "no data".
     */
    public int getFollowStatus() {
        int followStatus = 0;
        if (getRecommendInfo() != null && getRecommendInfo().getReadAgent() != null) {
            followStatus = getRecommendInfo().getReadAgent().getFollowStatus();
        }
        return followStatus;
    }

    /**
     * Does nothing without recInfo and its read agent, and no local copy is kept, so
     * getFollowStatus still returns 0 afterward.
     */
    public void setFollowStatus(int followStatus) {
        if (getRecommendInfo() != null && getRecommendInfo().getReadAgent() != null) {
            getRecommendInfo().getReadAgent().setFollowStatus(followStatus);
        }
    }


    public void setMine(boolean mine) {
        isMine = mine;
    }

    /**
     * Returns the empty string for unknown skip types or missing media. For elreVan with game info
     * but no cover info it returns null instead.
     */
    public String uiContentCover() {
        // Starts at "" so unmatched skip types and missing media yield an empty cover. The
        // "recVideo" branch goes through getVideoInfo, so a music cover is returned there when
        // musicInfo is set. Example: "recMusicPhotos" with musicInfo lacking cover info returns
        // photosCover.
        String coverInfo = "";
        //卡片封面
        //图文卡取第一个cover
        if ("recImg".equals(getSkipType())) {
            if (getImages() != null && !getImages().isEmpty()) {
                // Only the first image supplies the card cover; the rest of the list is ignored.
                coverInfo = getImages().get(0).getUrl();
            }
        } else if ("recVideo".equals(getSkipType())) {
            if (getVideoInfo() != null) {
                // A structured cover URL is preferred, and the plain cover string is used only
                // when cover info is absent.
                if (getVideoInfo().getCoverInfo() != null) {
                    coverInfo = getVideoInfo().getCoverInfo().url;
                } else {
                    coverInfo = getVideoInfo().getCover();
                }
            }
        } else if ("recMusicPhotos".equals(getSkipType())) {
            if (getMusicInfo() != null) {
                if (getMusicInfo().getCoverInfo() != null) {
                    coverInfo = getMusicInfo().getCoverInfo().url;
                } else {
                    coverInfo = photosCover;
                }
            } else {
                coverInfo = photosCover;
            }
        } else if ("elreVan".equals(getSkipType())) {
            if (getGameInfo() != null ) {
                if(getGameInfo().getCoverInfo() != null){
                    coverInfo = getGameInfo().getCoverInfo().url;
                } else {
                    coverInfo = null;
                }

            }
        }
        return coverInfo;
    }

    /**
     * For "recImg", appending the size to "" gives its decimal text, for example 3 images gives
     * "3", while an empty or null list stays "". "recVideo" formats the duration, and the last two
     * types return fixed labels.
     */
    public String uiCategoryText() {
        String text = "";
        if ("recImg".equals(getSkipType())) {
            if (getImages() != null && !getImages().isEmpty()) {
                text += getImages().size();
            }
        } else if ("recVideo".equals(getSkipType())) {
            if (getVideoInfo() != null) {
                // Reads the duration through getVideoInfo, so a set musicInfo supplies the
                // duration for "recVideo" items.
                text = CommentHelper.formatDuration(getVideoInfo().getDuration());
            }
        } else if ("recMusicPhotos".equals(getSkipType())) {
            text = "音乐图集";
        } else if ("elreVan".equals(getSkipType())) {
            text = "互动内容";
        }
        return text;
    }

    public String uiWatchText() {
        String text = "";
        if ("recImg".equals(getSkipType()) || "recVideo".equals(getSkipType())) {
            text = "TODO";
        }
        return text;
    }

    /**
     * Returns "" without recInfo and does not fall back to upTimes, unlike getPraiseCount.
     */
    public String uiZanText() {
        String text = "";
        ReaderDetailBean readerDetailBean = getRecommendInfo();
        if (readerDetailBean != null) {
            text = StringUtils.formatCount(readerDetailBean.getPraiseCount());
        }
        return text;
    }

    /**
     * Returns recTitle first, then title; only when both are empty does it return a bracketed
     * placeholder for the skip type, or "" for any other type.
     */
    public String uiTitle() {
        if (!TextUtils.isEmpty(recTitle)) {
            return recTitle;
        }
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        if ("recImg".equals(getSkipType())) {
            return "[图片]";
        } else if ("recVideo".equals(getSkipType())) {
            return "[视频]";
        } else if ("recMusicPhotos".equals(getSkipType())) {
            return "[音乐图集]";
        } else if ("elreVan".equals(getSkipType())) {
            return "[互动内容]";
        } else {
            return "";
        }
    }

    public CommentRichUserBean getCommentRichUserBean() {
        return richUserInfo;
    }

    public void setCommentRichUserBean(CommentRichUserBean userInfo) {
        this.richUserInfo = userInfo;
    }

    /**
     * True for "recVideo" and "recMusicPhotos", the same two types whose media uiContentCover and
     * uiCoverRatio take from video or music beans.
     */
    public boolean uiIsVideoNote() {
        return "recVideo".equals(getSkipType()) || "recMusicPhotos".equals(getSkipType());
    }

    /**
     * Returns 0 when the type is unmatched or the needed media is missing, so callers can treat 0
     * as "ratio unknown".
     */
    public float uiCoverRatio() {
        float ratio = 0;
        if ("recImg".equals(getSkipType())) {
            if (getImages() != null && !getImages().isEmpty()) {
                ImagesBean imagesBean = getImages().get(0);
                // h is a float, so the division below is floating-point. Example: width 1080 and
                // height 1920 give 0.5625; a height of 0 skips the division and leaves 0.
                float h = imagesBean.getHeight() * 1f;
                if (h != 0) {
                    ratio = imagesBean.getWidth() / h;
                }
            }
        } else if ("recVideo".equals(getSkipType())) {
            if (getVideoInfo() != null) {
                // Goes through getVideoInfo, so a set musicInfo supplies the ratio for "recVideo"
                // items.
                ratio = getVideoInfo().getVideoRatio();
            }
        } else if ("recMusicPhotos".equals(getSkipType())) {
            if (getMusicInfo() != null&&getMusicInfo().getCoverInfo()!=null) {
                ratio = getMusicInfo().getCoverInfo().ratio;
            }
        } else if ("elreVan".equals(getSkipType())) {
            if (getGameInfo() != null&&getGameInfo().getCoverInfo()!=null) {
                ratio = getGameInfo().getCoverInfo().ratio;
            }
        }
        return ratio;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public GameInfo getGameInfo() {
        return gameInfo;
    }

    public void setGameInfo(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    /**
     * Set only by setMine and read only by isMine.
     */
    private boolean isMine;

    public int getHolderTransformType() {
        return holderTransformType;
    }

    public void setHolderTransformType(int holderTransformType) {
        this.holderTransformType = holderTransformType;
    }

    public TipInfo getTipInfo() {
        return tipInfo;
    }

    public void setTipInfo(TipInfo tipInfo) {
        this.tipInfo = tipInfo;
    }

    /**
     * The type field holds one of the codes 1 to 7 below; in this class only TYPE_COMMENT_REWARD
     * and TYPE_DRAW_PRIZE are tested, by showCommentRewardTag and showWelreVioTag.
     */
    public static class TipInfo implements IListBean {
        /**
         * 收藏
         */
        public static final int TYPE_COLLECTION = 1;

        public static final int TYPE_COMMENT_REWARD = 2;

        /**
         * 推荐关注
         */
        public static final int TYPE_RECOMMEND_FOLLOW = 3;

        /**
         * 推荐理由
         */
        public static final int TYPE_RECOMMEND_REASON = 4;

        /**
         * 抽奖中
         */
        public static final int TYPE_DRAW_PRIZE = 5;

        public static final int TYPE_REC_GAME = 6;

        /**
         * 地址
         */
        public static final int TYPE_LOCATION = 7;

        /**
         * 类型
         */
        public int type;

        /**
         * 图标url
         */
        public String icon;

        /**
         * 标题
         */
        public String title;


    }

    /**
     * Holds only the device name, and is parsed and patched as a nested bean of the item.
     */
    public static class DeviceInfo implements IPatchBean, IGsonBean {

        private String deviceName;//设备名称

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }
    }

    public List<DalvetixDataItemBean> getDalveTixDataList() {
        return unlikeReason;
    }

    public void setDalveTixDataList(List<DalvetixDataItemBean> data) {
        this.unlikeReason = data;
    }

    /**
     * Joins recTitle and a space with title turned into emoji-aware text, then adds one trailing
     * space if the text ends with any topic keyword. Example: recTitle "A", title "hi #x" and
     * keyword "#x" give "A hi #x ".
     */
    public CharSequence getImmersiveTitle() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(getRecTitle())) {
            sb.append(getRecTitle()).append(" ");
        }
        if (!TextUtils.isEmpty(getTitle())) {
            sb.append(EmojiManager.getInstance().toSpannable(getTitle()));
        }
        if (DataUtils.valid(topicInfoList)) {
            // 以话题关键词结尾时补一个空格，只补一次
            for (TopicBean topicBean : topicInfoList) {
                if (topicBean != null && !TextUtils.isEmpty(topicBean.getKeyword())) {
                    if (sb.toString().endsWith(topicBean.getKeyword())) {
                        sb.append(" ");
                        // Stops after the first match, so at most one space is added however many
                        // keywords match the ending.
                        break;
                    }
                }
            }
        }
        return sb;
    }

    public int getHasWaterMark() {
        return hasWaterMark;
    }

    public void setHasWaterMark(int hasWaterMark) {
        this.hasWaterMark = hasWaterMark;
    }

    /**
     * 是否展示定时发布标签
     */
    public boolean showSchedulePublishTag() {
        // Both checks are needed: 0 means no schedule, and a time at or before the device clock
        // counts as already published, so the tag hides.
        return scheduledPublishTime > 0 && scheduledPublishTime > System.currentTimeMillis();
    }

    /**
     * 获取定时发布文案
     */
    public String uiSchedulePublishText() {
        // Returns "" whenever showSchedulePublishTag is false, so an expired or absent schedule
        // never yields formatted text.
        if (!showSchedulePublishTag()) {
            return "";
        }
        return TimeFormatter.format2(scheduledPublishTime);
    }

    @Override
    public long getScheduledPublishTime() {
        return scheduledPublishTime;
    }

    public void setScheduledPublishTime(long scheduledPublishTime) {
        this.scheduledPublishTime = scheduledPublishTime;
    }

    public Bundle getPageArgs() {
        return pageArgs;
    }

    /**
     * Stored reference only; with the Expose setting above it may be left out of Gson output, so
     * it does not travel with a serialized item.
     */
    public void setPageArgs(Bundle args) {
        this.pageArgs = args;
    }
}
