/*
 * Holds one document's detail data, either parsed from server JSON or built from a feed item by
 * convert2ReaderDetail. Most members are plain get/set pairs. A few getters compute or change
 * state on read: getImages stamps every image with recommendID and download settings, while
 * getVisibleRangeInfo and getRefreshId create and store a value the first time they are read.
 * recommendID, not docid, serves as both content id and compare key. skipType serves as the
 * content type and also decides whether the item is a web link.
 */
package com.netease.community.modules.card.card_api.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.netease.community.biz.collection.CollectionInfoBean;
import com.netease.community.biz.hive.bean.HiveInfo;
import com.netease.community.biz.reader.detail.beans.IDetailBean;
import com.netease.community.biz.reader.detail.beans.MoodDetailBean;
import com.netease.community.biz.reader.detail.beans.SuggestedSearchBean;
import com.netease.community.biz.reader.detail.beans.VoiceInfo;
import com.netease.community.biz.dalvetix.DalvetixDataItemBean;
import com.netease.community.modules.comment.api.data.TopicBean;
import com.netease.community.modules.comment.bean.CommentReward;
import com.netease.community.modules.welrevio.bean.WelreVioInfo;
import com.netease.community.modules.publish.api.bean.AuthorStatement;
import com.netease.community.modules.publish.api.bean.ImagesBean;
import com.netease.community.modules.publish.api.bean.LocationInfo;
import com.netease.community.modules.publish.api.bean.Text2MediaInfo;
import com.netease.community.modules.publish.api.bean.VisibleRangeInfo;
import com.netease.community.modules.publishnew.bean.AtUserInfo;
import com.netease.community.modules.vote.bean.VoteInfo;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.topbar.impl.cell.UserInfoProvider2;
import com.netease.newsreader.common.bean.chat.ChatInfo;
import com.netease.newsreader.common.bean.ugc.ReadAgent;
import com.netease.newsreader.common.bean.ugc.UrlInfoBean;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.support.request.bean.BaseCodeBean;

import praise2.Praisable;

import comment.publish.api.FavoriteInfo;

import app.news.permission.PermissionChecker;

import java.util.List;

/**
 * 文档详情数据
 * <p>
 * {@link #docid} 文档id，后端返回为docId
 * {@link #refreshId} 文档刷新id，由客户端维护
 */
public class ReaderDetailBean extends BaseCodeBean implements UserInfoProvider2, IListBean, Praisable, FavoriteInfo, IDetailBean {

    private ChatInfo chatInfo;

    private ReadAgent readAgent;
    /**
     * The annotation names the same key as the field, so the JSON key is voteInfo either way.
     */
    @SerializedName("voteInfo")
    private VoteInfo voteInfo;
    public String[] viewpointArray;

    /**
     * Pin state codes; pinStatus is stored and returned as given and never checked against them
     * here.
     */
    public static final int PIN_STATUS_PINED = 1;
    public static final int PIN_STATUS_UN_PINED = 2;

    /**
     * Values for the scheduled field; of these, only SCHEDULED_ING makes isScheduledIng return
     * true.
     */
    public static final int SCHEDULED_NO = 0;
    public static final int SCHEDULED_ING = 1;
    public static final int SCHEDULED_END = 2;


    /**
     * Small nested list bean with public fields, held in photoMixInfo.
     */
    public static class PhotoMixInfo implements IListBean {
        public String name;
        public String skipUrl;
        public String cover;
        public String btnText;
    }

    /**
     * Entry of giftList; the constructor sets all three fields, and giftNum is a long count.
     */
    public static class Gift implements IListBean {

        public Gift(String giftName, String giftIcon, long giftNum) {
            this.giftName = giftName;
            this.giftIcon = giftIcon;
            this.giftNum = giftNum;
        }

        public String giftName;
        public String giftIcon;
        public long giftNum;

    }


    /**
     * Kept as a raw string; this class never interprets it.
     */
    private String auditStatus;
    private int pvCount;
    /**
     * ptime and modifyTime are strings kept exactly as received; nothing here parses them.
     */
    private String ptime;
    private String ipLocation;
    private String modifyTime;
    private String replyid;
    private String refreshId;
    private String viewpoint;
    private int anonymous;


    /**
     * Always returns null for this type, so callers of this override must handle null.
     */
    @Override
    public ReaderDetailBean getRecommendInfo() {
        return null;
    }

    private String skipID;
    private String skipType;
    private String recTitle;
    private String title;
    private List<ImagesBean> images;
    /**
     * Serves as the content id, the compare key and the doc id stamped on images;
     * convert2ReaderDetail fills it from the source's docid.
     */
    private String recommendID;
    private String imgsrc;
    private List<TopicBean> topicInfoList;
    private boolean isMine;
    private VisibleRangeInfo visibleRangeInfo;
    private List<AtUserInfo> atUserInfo;
    private long commentCount;
    /**
     * praiseCount, praiseIcon and praiseStatus back the overridden praise accessors, which store
     * and return them unchanged.
     */
    private long praiseCount;
    private String praiseIcon;
    private int pinStatus;
    private WelreVioInfo welreVioInfo; // 抽奖的信息
    private LocationInfo locationInfo;
    /**
     * Recommended document data; convert2ReaderDetail may replace it with a freshly built
     * RecommendInfo.
     */
    private RecommendInfo recInfo;
    /**
     * Maps the server key docId onto this field; without the annotation the key would have to be
     * docid.
     */
    @SerializedName("docId")
    private String docid;
    private VoiceInfo voiceInfo;
    private int praiseStatus;

    /**
     * Backs the overridden favorite accessors, which store and return values unchanged.
     */
    private int favoriteStatus;
    private long favoriteCount;
    private RankingInfo scoreObjRankInfo;
    private HiveInfo hiveInfo;
    private SuggestedSearchBean suggestedSearch;
    private PhotoMixInfo photoMixInfo;
    /**
     * Filled from the recommend info's total by convert2ReaderDetail, which leaves giftList unset.
     */
    private long totalGiftNum;
    private List<Gift> giftList;
    private MoodDetailBean moodInfo;

    private Text2MediaInfo text2media;
    private List<DalvetixDataItemBean> unlikeReason;
    private CommentReward commentReward;
    private List<UrlInfoBean> urlInfoList;
    private BaseVideoBean videoInfo;
    /**
     * Separate from readAgent: getUser returns this field, while getReadAgent returns the other
     * one.
     */
    private ReadAgent user;

    // 文档是否禁止编辑
    private int forbidEdit = 0;

    // 是否允许下载图片
    private int allowDownload = 1;

    // 是否使用水印下载图片 1：含水印
    private int hasWaterMark = 1;

    private GameInfo gameInfo;

    // 定时发布相关数据
    private int scheduled; //是否是定时文档
    private long scheduledPublishTime; // 定时发布的时间
    private CollectionInfoBean collectionInfo;

    private AuthorStatement authorStatement;

    /**
     * The field starts at 1 unless set or parsed. getImages treats only 1 as download with
     * watermark, so any other value turns the watermark off.
     */
    public int getHasWaterMark() {
        return hasWaterMark;
    }

    public void setHasWaterMark(int hasWaterMark) {
        this.hasWaterMark = hasWaterMark;
    }

    /**
     * The field starts at 1 unless set or parsed. getImages does not read it and asks
     * PermissionChecker instead whether images may be downloaded.
     */
    public int getAllowDownload() {
        return allowDownload;
    }

    public void setAllowDownload(int allowDownload) {
        this.allowDownload = allowDownload;
    }

    /**
     * Returns 0 unless a value was set or parsed.
     */
    @Override
    public int getForbidEdit() {
        return forbidEdit;
    }

    @Override
    public int getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    public void setForbidEdit(int forbidEdit) {
        this.forbidEdit = forbidEdit;
    }


    public String getReplyid() {
        return replyid;
    }

    public void setReplyid(String replyid) {
        this.replyid = replyid;
    }

    /**
     * Builds a detail bean from a feed item by copying fields one by one; bean must not be null,
     * since its getters are called at once. viewpoint is filled from the title and recommendID
     * from the source docid, so getContentId and getCompareKey on the result return that docid.
     * Fields the source does not supply, such as docid, pvCount, giftList and refreshId, keep
     * their defaults or stay null.
     */
    public static ReaderDetailBean convert2ReaderDetail(NewsItemBean bean) {
        ReaderDetailBean readerDetailBean = new ReaderDetailBean();


        readerDetailBean.setChatInfo(bean.getChatInfo());
        readerDetailBean.setAnonymous(bean.getAnonymous());
        // Only a first value; a present recommend info overwrites it below.
        readerDetailBean.setCommentCount(bean.getReplyCount());
        readerDetailBean.setReplyid(bean.getReplyid());
        readerDetailBean.setImages(bean.getImages());
        readerDetailBean.setTitle(bean.getTitle());
        readerDetailBean.setRecTitle(bean.getRecTitle());
        readerDetailBean.setSkipType(bean.getSkipType());
        readerDetailBean.setSkipID(bean.getSkipId());
        readerDetailBean.setTopicInfoList(bean.getTopicInfoList());
        // The title is copied as the body text too, so getDetailTitle and getDetailContent return
        // the same string.
        readerDetailBean.setViewpoint(bean.getTitle());
        readerDetailBean.setPtime(bean.getPtime());
        readerDetailBean.setModifyTime(bean.getModifyTime());
        readerDetailBean.setMine(bean.isMine());
        readerDetailBean.setRecommendID(bean.getDocid());
        readerDetailBean.setAtUserInfo(bean.getAtUserInfo());
        readerDetailBean.setScoreObjRankInfo(bean.getScoreObjRankInfo());
        readerDetailBean.setCollectionInfo(bean.getCollectionInfo());
        readerDetailBean.setCommentReward(bean.getCommentReward());
        readerDetailBean.setWelreVioInfo(bean.getWelreVioInfo());
        readerDetailBean.setMoodInfo(bean.getMoodInfo());
        readerDetailBean.setText2media(bean.getText2media());
        readerDetailBean.setVoiceInfo(bean.getVoiceInfo());
        readerDetailBean.setVoteInfo(bean.getVoteInfo());
        readerDetailBean.setGameInfo(bean.getGameInfo());
        readerDetailBean.setLocationInfo(bean.getLocationInfo());

        readerDetailBean.setVisibleRangeInfo(bean.getVisibleRangeInfo());
        // Counts, statuses and user from the recommend info replace earlier values; e.g. a reply
        // count of 5 with a recommend comment count of 8 gives commentCount 8.
        if (bean.getRecommendInfo() != null) {
            readerDetailBean.setRecInfo(bean.getRecommendInfo().getRecInfo());
            readerDetailBean.setCommentCount(bean.getRecommendInfo().getCommentCount());
            readerDetailBean.setPraiseCount(bean.getRecommendInfo().getPraiseCount());
            readerDetailBean.setPraiseStatus(bean.getRecommendInfo().getPraiseStatus());
            readerDetailBean.setTotalGiftNum(bean.getRecommendInfo().getTotalGiftNum());
            readerDetailBean.setFavoriteStatus(bean.getRecommendInfo().getFavoriteStatus());
            readerDetailBean.setFavoriteCount(bean.getRecommendInfo().getFavoriteCount());
            // Stored in the user field and read back through getUser, not through getReadAgent.
            readerDetailBean.setUser(bean.getRecommendInfo().getReadAgent());
            // When skipID is non-empty (isEmpty is true for both null and ""), the recInfo copied
            // above is discarded and a new one is built from six of the recommend info's fields.
            if (!TextUtils.isEmpty(bean.getRecommendInfo().getSkipID())) {
                RecommendInfo recommendInfo = new RecommendInfo();
                readerDetailBean.setRecInfo(recommendInfo);
                readerDetailBean.getRecInfo().setDocid(bean.getRecommendInfo().getDocid());
                readerDetailBean.getRecInfo().setSkipID(bean.getRecommendInfo().getSkipID());
                readerDetailBean.getRecInfo().setSkipType(bean.getRecommendInfo().getSkipType());
                readerDetailBean.getRecInfo().setImgsrc(bean.getRecommendInfo().getImgsrc());
                readerDetailBean.getRecInfo().setPtime(bean.getRecommendInfo().getPtime());
                readerDetailBean.getRecInfo().setTitle(bean.getRecommendInfo().getTitle());
            }
        }
        // Stamps the source bean, not the result, with the current time in milliseconds; the
        // result's refreshId is filled on its first getRefreshId call.
        bean.setRefreshId(String.valueOf(System.currentTimeMillis()));
        return readerDetailBean;

    }

    public VoteInfo getVoteInfo() {
        return voteInfo;
    }

    public void setVoteInfo(VoteInfo voteInfo) {
        this.voteInfo = voteInfo;
    }
    public GameInfo getGameInfo() {
        return gameInfo;
    }

    public void setGameInfo(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }


    public int getPinStatus() {
        return pinStatus;
    }

    public void setPinStatus(int pinStatus) {
        this.pinStatus = pinStatus;
    }

    public MoodDetailBean getMoodInfo() {
        return moodInfo;
    }

    public void setMoodInfo(MoodDetailBean moodInfo) {
        this.moodInfo = moodInfo;
    }

    public Text2MediaInfo getText2media() {
        return text2media;
    }


    /**
     * Same value as getContentId, so the compare key is recommendID rather than docid.
     */
    @Override
    public String getCompareKey() {
        return getRecommendID();
    }

    /**
     * Always 0; this class has no other type value.
     */
    @Override
    public int getType() {
        return 0;
    }

    public long getTotalGiftNum() {
        return totalGiftNum;
    }

    public void setTotalGiftNum(long totalGiftNum) {
        this.totalGiftNum = totalGiftNum;
    }

    public SuggestedSearchBean getSuggestedSearch() {
        return suggestedSearch;
    }

    public void setSuggestedSearch(SuggestedSearchBean suggestedSearch) {
        this.suggestedSearch = suggestedSearch;
    }

    public PhotoMixInfo getPhotoMixInfo() {
        return photoMixInfo;
    }

    public void setPhotoMixInfo(PhotoMixInfo photoMixInfo) {
        this.photoMixInfo = photoMixInfo;
    }

    public List<Gift> getGiftList() {
        return giftList;
    }

    public void setGiftList(List<Gift> giftList) {
        this.giftList = giftList;
    }

    public void setText2media(Text2MediaInfo text2media) {
        this.text2media = text2media;
    }

    /**
     * Never returns null: a missing value is replaced by a default VisibleRangeInfo that is
     * stored, so later changes to it persist in this bean.
     */
    @Override
    public VisibleRangeInfo getVisibleRangeInfo() {
        if (visibleRangeInfo == null) {
            visibleRangeInfo = new VisibleRangeInfo();
        }
        return visibleRangeInfo;
    }

    public void setVisibleRangeInfo(VisibleRangeInfo visibleRangeInfo) {
        this.visibleRangeInfo = visibleRangeInfo;
    }

    @Override
    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    public int getPvCount() {
        return pvCount;
    }

    public void setPvCount(int pvCount) {
        this.pvCount = pvCount;
    }

    /**
     * Returns the readAgent field, which convert2ReaderDetail never sets; the recommend info's
     * reader agent goes to user instead.
     */
    public ReadAgent getReadAgent() {
        return readAgent;
    }

    public void setReadAgent(ReadAgent readAgent) {
        this.readAgent = readAgent;
    }


    @Override
    public HiveInfo getHiveInfo() {
        return hiveInfo;
    }

    public void setHiveInfo(HiveInfo hiveInfo) {
        this.hiveInfo = hiveInfo;
    }


    @Override
    public String getIpLocation() {
        return ipLocation;
    }


    public int getScheduled() {
        return scheduled;
    }

    public void setScheduled(int scheduled) {
        this.scheduled = scheduled;
    }

    @Override
    public long getScheduledPublishTime() {
        return scheduledPublishTime;
    }

    public void setScheduledPublishTime(long scheduledPublishTime) {
        this.scheduledPublishTime = scheduledPublishTime;
    }

    public VoiceInfo getVoiceInfo() {
        return voiceInfo;
    }

    public void setVoiceInfo(VoiceInfo voiceInfo) {
        this.voiceInfo = voiceInfo;
    }

    public void setIpLocation(String ipLocation) {
        this.ipLocation = ipLocation;
    }

    public void setRefreshId(String refreshId) {
        this.refreshId = refreshId;
    }

    /**
     * On first read, when the id is null or empty, it is created from the current time in
     * milliseconds and stored. Later reads return that same value until setRefreshId replaces it.
     */
    @Override
    public String getRefreshId() {
        if (TextUtils.isEmpty(refreshId)) {
            refreshId = String.valueOf(System.currentTimeMillis());
        }
        return refreshId;
    }


    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    /**
     * 使用者信息
     */
    @Override
    public ReadAgent getUser() {
        return user;
    }

    /**
     * Despite the parameter name, this writes the user field, not readAgent.
     */
    public void setUser(ReadAgent readAgent) {
        this.user = readAgent;
    }


    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    @Override
    public long getPraiseCount() {
        return praiseCount;
    }

    @Override
    public void setPraiseCount(long praiseCount) {
        this.praiseCount = praiseCount;
    }

    @Override
    public String getPraiseIcon() {
        return praiseIcon;
    }

    @Override
    public void setPraiseIcon(String praiseIcon) {
        this.praiseIcon = praiseIcon;
    }

    @Override
    public int getPraiseStatus() {
        return praiseStatus;
    }

    @Override
    public void setPraiseStatus(int praiseStatus) {
        this.praiseStatus = praiseStatus;
    }

    @Override
    public int getFavoriteStatus() {
        return favoriteStatus;
    }

    @Override
    public void setFavoriteStatus(int favoriteStatus) {
        this.favoriteStatus = favoriteStatus;
    }

    @Override
    public long getFavoriteCount() {
        return favoriteCount;
    }

    @Override
    public void setFavoriteCount(long favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    @Override
    public RankingInfo getScoreObjRankInfo() {
        return scoreObjRankInfo;
    }

    @Override
    public void setScoreObjRankInfo(RankingInfo scoreObjRankInfo) {
        this.scoreObjRankInfo = scoreObjRankInfo;
    }

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    @Override
    public List<AtUserInfo> getAtUserInfo() {
        return atUserInfo;
    }

    public void setAtUserInfo(List<AtUserInfo> atUserInfo) {
        this.atUserInfo = atUserInfo;
    }

    @Override
    public List<TopicBean> getTopicInfoList() {
        return topicInfoList;
    }

    public void setTopicInfoList(List<TopicBean> topicInfoList) {
        this.topicInfoList = topicInfoList;
    }

    @Override
    public boolean isMine() {
        return isMine;
    }

    public void setMine(boolean mine) {
        isMine = mine;
    }


    @Override
    public WelreVioInfo getWelreVioInfo() {
        return welreVioInfo;
    }

    public void setWelreVioInfo(WelreVioInfo welreVioInfo) {
        this.welreVioInfo = welreVioInfo;
    }

    @Override
    public AuthorStatement getAuthorStatement() {
        return authorStatement;
    }

    public void setAuthorStatement(AuthorStatement authorStatement) {
        this.authorStatement = authorStatement;
    }

    @Override
    public CommentReward getCommentReward() {
        return commentReward;
    }

    public void setCommentReward(CommentReward commentReward) {
        this.commentReward = commentReward;
    }

    public List<DalvetixDataItemBean> getUnlikeReason() {
        return unlikeReason;
    }

    public void setUnlikeReason(List<DalvetixDataItemBean> unlikeReason) {
        this.unlikeReason = unlikeReason;
    }

    public List<UrlInfoBean> getUrlInfoList() {
        return urlInfoList;
    }

    public void setUrlInfoList(List<UrlInfoBean> urlInfoList) {
        this.urlInfoList = urlInfoList;
    }

    public BaseVideoBean getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(BaseVideoBean videoInfo) {
        this.videoInfo = videoInfo;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    /**
     * 文档id
     */
    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    /**
     * 跳转目标文档
     */
    public String getSkipID() {
        return skipID;
    }

    public void setSkipID(String skipID) {
        this.skipID = skipID;
    }

    /**
     * 文档类型
     */
    public String getSkipType() {
        return skipType;
    }

    public void setSkipType(String skipType) {
        this.skipType = skipType;
    }

    /**
     * Only an exact "web" skipType counts; a null skipType gives false because equals is called on
     * the literal.
     */
    public boolean isLinkType() {
        return "web".equals(skipType);
    }

    @Override
    public CollectionInfoBean getCollectionInfo() {
        return collectionInfo;
    }

    @Override
    public void setCollectionInfo(CollectionInfoBean collectionInfo) {
        this.collectionInfo = collectionInfo;
    }

    /**
     * 推荐描述
     */
    public String getRecTitle() {
        return recTitle;
    }

    public void setRecTitle(String recTitle) {
        this.recTitle = recTitle;
    }

    /**
     * 文档标题
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 图片列表
     */
    @Override
    public List<ImagesBean> getImages() {
        // Changes each image on every call: docId comes from recommendID, download permission from
        // PermissionChecker for this bean, and the watermark flag from hasWaterMark == 1. A null
        // list is returned as null; a null element would throw.
        if (images != null) {
            for (ImagesBean image : images) {
                image.setDocId(recommendID);
                image.setAllowDownload(PermissionChecker.INSTANCE.canOperateReader(this));
                image.setDownloadWithWatermark(hasWaterMark == 1);
            }
        }
        return images;
    }

    public void setImages(List<ImagesBean> images) {
        this.images = images;
    }

    public String getRecommendID() {
        return recommendID;
    }

    public void setRecommendID(String recommendID) {
        this.recommendID = recommendID;
    }

    public String getImgsrc() {
        return imgsrc;
    }

    public void setImgsrc(String imgsrc) {
        this.imgsrc = imgsrc;
    }

    @Override
    public String getPtime() {
        return ptime;
    }

    public void setPtime(String ptime) {
        this.ptime = ptime;
    }

    @Override
    public String getModifyTime() {
        return modifyTime;
    }


    /**
     * 正文
     */
    public String getViewpoint() {
        return viewpoint;
    }

    public void setViewpoint(String viewpoint) {
        this.viewpoint = viewpoint;
    }

    /**
     * 推荐文档
     */
    public RecommendInfo getRecInfo() {
        return recInfo;
    }

    public void setRecInfo(RecommendInfo recInfo) {
        this.recInfo = recInfo;
    }

    /**
     * Can be null when recommendID was never set or parsed.
     */
    @Override
    @Nullable
    public String getContentId() {
        return recommendID;
    }


    /**
     * skipType doubles as the content type; it is the same value isLinkType compares with "web".
     */
    @Override
    public String getContentType() {
        return skipType;
    }

    /**
     * Always null; this class stores no column id.
     */
    public String getColumnId() {
        return null;

    }

    @Override
    public String getDetailTitle() {
        return title;
    }

    /**
     * Returns viewpoint, which convert2ReaderDetail fills from the title.
     */
    @Override
    public String getDetailContent() {
        return viewpoint;
    }

    /**
     * 是否正在定时发布
     */
    @Override
    public boolean isScheduledIng() {
        // True only for SCHEDULED_ING (1); SCHEDULED_NO, SCHEDULED_END and any other value give
        // false.
        return scheduled == SCHEDULED_ING;
    }

}
