/*
 * Describes one video item for lists and events. Gson fills most fields from JSON and accepts
 * alternate keys for description, skipId and video_data, while playState, order, fromPage, referId
 * and the _next link hold local state through their setters. Identity depends only on vid, through
 * equals and hashCode. Several getters work out their value instead of returning a field: duration
 * and the first play entry's size or URL come from the nested VideoData, the reply count falls
 * back to "0", and isPortrait reads videoRatio. copy makes a detached duplicate through a JSON
 * round trip.
 */
package com.netease.newsreader.common.biz.video;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.publish.api.bean.CoverInfo;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.list.IListBean;

import java.util.ArrayList;
import java.util.List;

import app.util3.JsonUtils;

public class BaseVideoBean implements IListBean, IEventData {

    private final static long serialVersionUID = 8898973098043454205L;
    /**
     * 视频播放中
     */
    public static final int STATE_PLAYING = 0;
    /**
     * 视频已暂停
     */
    public static final int STATE_PAUSE = 1;
    /**
     * 视频播放结束
     */
    public static final int STATE_END = 2;

    /**
     * Read from either "description" or "desc" in JSON, and always written back as "description".
     */
    @SerializedName(alternate = {"desc"}, value = "description")
    private String description;
    private String cover;
    private String vurl;
    private String prompt;
    private String playCount;
    private String pvCount;
    private String replyCount;
    private String replyid;
    private String vid;
    private String rvideoUrl;// 视频流地址（播放地址
    private String voteCount;
    private String column;
    private String title;
    private long length;
    private int autoPlay;
    private String downTimes;
    private String mp4_url;
    private String skipType;
    /**
     * Written as "skipId"; "skipID" is also accepted when reading.
     */
    @SerializedName(alternate = {"skipID"}, value = "skipId")
    private String skipID;
    private Object unlikeReason;
    private ArrayList<BaseVideoBean> recommend;
    private String firstFrameImg;
    private int replyStatus;
    /**
     * Read from "video_data" or "videoData"; getDuration, getSdSize and getSdUrl all go through it
     * and return 0 or null while it is null.
     */
    @SerializedName(alternate = {"videoData"}, value = "video_data")
    private VideoData videoData;
    private CoverInfo coverInfo;
    /**
     * 视频长宽比
     */
    private float videoRatio;
    /**
     * Kept separately from videoRatio; isPortrait never reads this flag, so the two can disagree.
     */
    private boolean verticalVideo;

    @Expose(deserialize = false, serialize = false)
    private String referId;
    /**
     * Links to a following bean; this class only stores and returns the link.
     */
    @Expose(deserialize = false, serialize = false)
    private BaseVideoBean _next;
    private String refreshId;

    /**
     * Stays -1 until setOrder is called; nothing else in this class changes it.
     */
    private int order = -1;

    /**
     * Starts at STATE_PLAYING; setPlayState stores any int without checking it against the three
     * STATE_ constants.
     */
    private int playState = STATE_PLAYING;

    @Expose(serialize = false, deserialize = false)
    private int fromPage;

    private String galaxyExtra;

    /**
     * Serializes this bean with JsonUtils' adapters and parses the text back, so nested objects
     * such as videoData and recommend come back as new instances instead of shared references; any
     * field the JSON step leaves out is not carried into the copy.
     */
    public BaseVideoBean copy(){
        String json = JsonUtils.toJsonWithAdapters(this);
        return JsonUtils.fromJsonClass(json, BaseVideoBean.class);
    }

    @Override
    public boolean equals(Object obj) {
        // Two beans are equal only if they are the same class and share a non-empty vid. For
        // example, two separately parsed beans with vid "V1" are equal, while two distinct beans
        // with an empty vid are never equal. Each bean still equals itself through the reference
        // check above.
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        BaseVideoBean bean = (BaseVideoBean) obj;
        if (TextUtils.isEmpty(vid) || !vid.equals(bean.vid)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Matches equals: a bean with a non-empty vid hashes by that vid, so equal beans share a
        // hash, and a bean without a vid falls back to identity hashing, matching its
        // identity-only equality.
        if (TextUtils.isEmpty(vid)){
            return super.hashCode();
        } else {
            return vid.hashCode();
        }
    }

    public int getAutoPlay() {
        return autoPlay;
    }

    public String getColumn() {
        return column;
    }

    public String getCover() {
        return cover;
    }


    /**
     * @return 得到视频的描述。
     */
    public String getDescription() {
        return description;
    }

    public String getDownTimes() {
        return downTimes;
    }

    public int getDuration() {
        return videoData == null ? 0 : videoData.getDuration();
    }

    public String getFirstFrameImg() {
        return firstFrameImg;
    }

    public int getFromPage() { return fromPage; }

    public String getGalaxyExtra() { return galaxyExtra; }

    public long getLength() {
        return length;
    }

    public String getMp4_url() {
        return mp4_url;
    }

    public BaseVideoBean getNext() {
        return _next;
    }

    public int getOrder() {
        return order;
    }

    /**
     * @return 获得的视频播放次数。
     */
    public String getPlayCount() {
        return playCount;
    }

    public int getPlayState() {
        return playState;
    }

    /**
     * @return 获得服务端给的视频提示。
     */
    public String getPrompt() {
        return prompt;
    }

    /**
     * @return 获得视频总的播放次数。
     */
    public String getPvCount() {
        return pvCount;
    }

    public ArrayList<BaseVideoBean> getRecommend() {
        return recommend;
    }

    public String getReferId() {
        return referId;
    }

    public String getRefreshId() {
        return refreshId;
    }

    /**
     * @return 获得这条视频的跟帖量。
     */
    public String getReplyCount() {
        // Null and empty both read as "0", so callers never get an empty string here; a non-empty
        // value is returned as it is, even if it is not numeric.
        if(TextUtils.isEmpty(replyCount)) {
            return "0";
        } else {
            return replyCount;
        }
    }

    public int getReplyStatus() {
        return replyStatus;
    }

    public String getReplyid() {
        return replyid;
    }

    /**
     * @return 获得视频流地址，即视频的播放地址。
     */
    public String getRvideoUrl() {
        return rvideoUrl;
    }

    public int getSdSize() {
        if (videoData == null) {
            return 0;
        }
        // Only the first play entry counts; e.g. entries with sizes 300 and 800 give 300. The
        // result is 0 when videoData is null or DataUtils reports the list as empty.
        List<PlayInfo> playInfoList = videoData.getPlayInfoList();
        if (DataUtils.isEmpty(playInfoList)) {
            return 0;
        }
        return playInfoList.get(0).getSize();
    }

    public String getSdUrl() {
        if (videoData == null) {
            return null;
        }
        // Uses the same first-entry rule as getSdSize, but returns null instead of 0 when there is
        // nothing to read.
        List<PlayInfo> playInfoList = videoData.getPlayInfoList();
        if (DataUtils.isEmpty(playInfoList)) {
            return null;
        }
        return playInfoList.get(0).getUrl();
    }

    public CoverInfo getCoverInfo(){
        return this.coverInfo;
    }

    public String getSkipID() {
        return skipID;
    }

    public String getSkipType() {
        return skipType;
    }

    public String getTitle() {
        return title;
    }

    public Object getUnlikeReason() {
        return unlikeReason;
    }

    public String getVid() {
        return vid;
    }

    public VideoData getVideoData() {
        return videoData;
    }

    public float getVideoRatio() {
        return videoRatio;
    }

    public String getVoteCount() {
        return voteCount;
    }

    public String getVurl() {
        return vurl;
    }


    public boolean isPortrait() {
        // A ratio strictly between 0 and 1 counts as portrait: 0.5625 gives true, while 1.0, 1.78
        // and the default 0 all give false.
        float videoRatio = getVideoRatio();
        return videoRatio > 0 && videoRatio < 1;
    }

    public boolean isVerticalVideo() { return verticalVideo; }

    public void setAutoPlay(int autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCoverInfo(CoverInfo coverInfo) {
        this.coverInfo = coverInfo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownTimes(String downTimes) {
        this.downTimes = downTimes;
    }

    public void setFirstFrameImg(String firstFrameImg) {
        this.firstFrameImg = firstFrameImg;
    }

    public void setFromPage(int fromPage) {
        this.fromPage = fromPage;
    }

    public void setGalaxyExtra(String galaxyExtra) {
        this.galaxyExtra = galaxyExtra;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setNext(BaseVideoBean _next) {
        this._next = _next;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setPvCount(String pvCount) {
        this.pvCount = pvCount;
    }

    /**
     * Keeps the caller's list object itself, so later changes made through that reference show up
     * here.
     */
    public void setRecommend(ArrayList<BaseVideoBean> recommend) {
        this.recommend = recommend;
    }

    public void setReferId(String referId) {
        this.referId = referId;
    }

    public void setRefreshId(String refreshId) {
        this.refreshId = refreshId;
    }

    /**
     * Accepts any string; getReplyCount substitutes "0" only for null or empty.
     */
    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    public void setReplyStatus(int replyStatus) {
        this.replyStatus = replyStatus;
    }

    public void setReplyid(String replyid) {
        this.replyid = replyid;
    }

    public void setRvideoUrl(String url) {
        rvideoUrl = url;
    }

    public void setSkipID(String skipID) {
        this.skipID = skipID;
    }

    public void setSkipType(String skipType) {
        this.skipType = skipType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnlikeReason(Object unlikeReason) {
        this.unlikeReason = unlikeReason;
    }

    public void setVerticalVideo(boolean verticalVideo) { this.verticalVideo = verticalVideo; }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setVideoData(VideoData videoData) {
        this.videoData = videoData;
    }

    public void setVideoRatio(float videoRatio) {
        this.videoRatio = videoRatio;
    }

    public void setVoteCount(String voteCount) {
        this.voteCount = voteCount;
    }

    public void setVurl(String vurl) {
        this.vurl = vurl;
    }
}
