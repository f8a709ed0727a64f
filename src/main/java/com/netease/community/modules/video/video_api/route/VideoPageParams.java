/*
 * Carries the arguments for opening a video page in an Android Bundle, keeping each value twice:
 * in a typed field and under a key in the bundle. The sending side makes an instance from a vid
 * and chains the setters, each of which updates both copies and returns this. It then calls
 * build() to get the bundle. The receiving side passes that bundle to the Bundle constructor,
 * which keeps it and fills every field through convert, after which the getters read the fields.
 * Values absent from the bundle come back as null, false or 0.
 */
package com.netease.community.modules.video.video_api.route;

import android.os.Bundle;

import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.video.VideoFrom;
import com.netease.newsreader.common.base.builder.INRBundleBuilder;

import java.io.Serializable;

public class VideoPageParams implements INRBundleBuilder<VideoPageParams> {

    /**
     * Each key is written by a constructor or setter and read back by convert under the same
     * constant; a value stored under any other string would not be recovered.
     */
    private final static String PARAM_VID = "param_vid";
    private final static String PARAM_NEWS_DATA = "param_news_data";
    private final static String PARAM_ANIM_START_LOCATION = "param_anim_start_location";
    private final static String PARAM_PLAYING_WHEN_TANSITION = "param_playing_when_tansition";
    private final static String PARAM_SKIP_TYPE = "param_skip_type";
    private final static String PARAM_BIZ_TYPE = "param_biz_type";
    private final static String PARAM_FROM_ID = "param_from_id";
    private final static String PARAM_FROM_PARAM = "param_from_param";
    private final static String PARAM_TOP_USER_ID = "param_top_user_id";
    private final static String PARAM_VVX_FROM = "param_vv_x_from";
    private static final String PARAM_ACTION_TYPE = "param_action_type";
    private static final String PARAM_SCROLL_TO_COMMENT = "param_scroll_to_comment";
    private static final String PARAM_TOP_COMMENT_ID = "param_top_comment_id";
    private static final String PARAM_TAB_INDEX = "param_tab_index";
    private static final String PARAM_DOCID = "param_docid";
    private static final String PARAM_TOP_REPLAY_COMMENT_ID = "param_top_reply_comment_id";
    private static final String PARAM_TOP_ROOT_COMMENT_ID = "param_top_root_comment_id";
    private static final String PARAM_POSTID = "param_postid";
    private static final String PARAM_REFERID = "param_referid";
    private static final String PARAM_QUERY_SOURCE = "param_query_source";
    private static final String PARAM_RECOMMEND_ID = "param_recommend_id";

    /**
     * The bundle handed out by build(); when this object was made from a Bundle it is that same
     * object, so later setters write into the caller's bundle.
     */
    private final Bundle bundle;

    private String vid;
    private String docid;
    private String querySource;
    private String postid;
    private String referid;
    // 打开视频即滚动到评论
    private boolean scrollToComment;
    private NewsItemBean newsData;
    private int[] animStartLocation;
    // 视频页开始页面播放器是否是在播放着的
    boolean playingWhenTransition;
    private int bizType = 0;
    private String skipType;
    private String vvXFrom;
    private String topUserId;
    private String actionType;
    private String topCommentId;
    private String topReplyCommentId;
    private String topRootCommentId;
    private String recommendId;

    /**
     * These three fields are public; assigning them directly changes only the field, and the
     * bundle keeps its old value until tabIndex() or from() runs.
     */
    public int tabIndex;
    public String fromId;
    public String fromParam;

    /**
     * Same as the two-argument constructor with a null skipType, so the bundle still gets a skip
     * type entry holding null.
     */
    public VideoPageParams(String vid) {
        this(vid, null);
    }

    /**
     * Both values are put even when null; convert then returns null for them, the same as for a
     * missing key.
     */
    public VideoPageParams(String vid, String skipType) {
        bundle = new Bundle();

        this.vid = vid;
        bundle.putString(PARAM_VID, vid);
        this.skipType = skipType;
        bundle.putString(PARAM_SKIP_TYPE, skipType);
    }

    /**
     * The bundle must be non-null; it is adopted rather than copied and every field is filled from
     * it. For example, a bundle from new VideoPageParams("v1").docId("d1").build() gives getVid()
     * "v1", getDocid() "d1" and getBizType() 0.
     */
    public VideoPageParams(Bundle bundle) {
        this.bundle = bundle;
        convert(bundle);
    }

    public VideoPageParams docId(String docId) {
        this.docid = docId;
        bundle.putString(PARAM_DOCID, docId);
        return this;
    }

    public VideoPageParams topUserId(String topUserId) {
        this.topUserId = topUserId;
        bundle.putString(PARAM_TOP_USER_ID, topUserId);
        return this;
    }

    public VideoPageParams topActionType(String actionType) {
        this.actionType = actionType;
        bundle.putString(PARAM_ACTION_TYPE, actionType);
        return this;
    }

    public VideoPageParams topCommentId(String topCommentId) {
        this.topCommentId = topCommentId;
        bundle.putString(PARAM_TOP_COMMENT_ID, topCommentId);
        return this;
    }

    public VideoPageParams topReplyCommentId(String topReplyCommentId) {
        this.topReplyCommentId = topReplyCommentId;
        bundle.putString(PARAM_TOP_REPLAY_COMMENT_ID, topReplyCommentId);
        return this;
    }

    public VideoPageParams topRootCommentId(String topRootCommentId) {
        this.topRootCommentId = topRootCommentId;
        bundle.putString(PARAM_TOP_ROOT_COMMENT_ID, topRootCommentId);
        return this;
    }

    public VideoPageParams postId(String postId) {
        this.postid = postId;
        bundle.putString(PARAM_POSTID, postid);
        return this;
    }

    public VideoPageParams referid(String referid) {
        this.referid = referid;
        bundle.putString(PARAM_REFERID, referid);
        return this;
    }

    public VideoPageParams querySource(String querySource) {
        this.querySource = querySource;
        bundle.putString(PARAM_QUERY_SOURCE, querySource);
        return this;
    }

    public VideoPageParams recommendId(String recommendId) {
        this.recommendId = recommendId;
        bundle.putString(PARAM_RECOMMEND_ID, recommendId);
        return this;
    }

    public VideoPageParams scrollToComment(boolean scrollToComment) {
        this.scrollToComment = scrollToComment;
        bundle.putBoolean(PARAM_SCROLL_TO_COMMENT, scrollToComment);
        return this;
    }

    public VideoPageParams tabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
        bundle.putInt(PARAM_TAB_INDEX, tabIndex);
        return this;
    }

    public VideoPageParams vvXFrom(String vvXFrom){
        this.vvXFrom = vvXFrom;
        bundle.putString(PARAM_VVX_FROM, vvXFrom);
        return this;
    }
    /**
     * The Integer is unboxed into the int field, so passing null throws NullPointerException
     * before anything is stored.
     */
    public VideoPageParams bizType(Integer bizType) {
        this.bizType = bizType;
        bundle.putInt(PARAM_BIZ_TYPE, bizType);
        return this;
    }

    /**
     * A null bean is not written, so the field becomes null while any bean stored earlier stays in
     * the bundle and would be restored by convert.
     */
    public VideoPageParams newsData(NewsItemBean newsData) {
        this.newsData = newsData;
        if (newsData != null) {
            bundle.putSerializable(PARAM_NEWS_DATA, newsData);
        }
        return this;
    }

    /**
     * The array is kept as given, with no length check; convert returns null for it if this was
     * never called.
     */
    public VideoPageParams animStartLocation(int[] newAnimStartLocation) {
        this.animStartLocation = newAnimStartLocation;
        bundle.putIntArray(PARAM_ANIM_START_LOCATION, newAnimStartLocation);
        return this;
    }

    public VideoPageParams playingWhenTransition(boolean playingWhenTransition) {
        this.playingWhenTransition = playingWhenTransition;
        bundle.putBoolean(PARAM_PLAYING_WHEN_TANSITION, playingWhenTransition);
        return this;
    }

    /**
     * Both from overloads write the same two keys, so whichever runs last decides the stored
     * values.
     */
    public VideoPageParams from(String fromId, String fromParam) {
        this.fromId = fromId;
        this.fromParam = fromParam;
        bundle.putString(PARAM_FROM_ID, fromId);
        bundle.putString(PARAM_FROM_PARAM, fromParam);
        return this;
    }

    /**
     * from must be non-null, since its id is read through getFromId() without a check.
     */
    public VideoPageParams from(VideoFrom from, String fromParam) {
        this.fromId = from.getFromId();
        this.fromParam = fromParam;
        bundle.putString(PARAM_FROM_ID, fromId);
        bundle.putString(PARAM_FROM_PARAM, fromParam);
        return this;
    }

    /**
     * Returns the live bundle, not a snapshot, so setters called after build() still change what
     * the holder of that bundle sees.
     */
    @Override
    public Bundle build() {
        return bundle;
    }

    @Override
    public VideoPageParams convert(Bundle bundle) {
        this.vid = bundle.getString(PARAM_VID);
        this.docid = bundle.getString(PARAM_DOCID);
        this.querySource = bundle.getString(PARAM_QUERY_SOURCE);
        this.postid = bundle.getString(PARAM_POSTID);
        this.referid = bundle.getString(PARAM_REFERID);
        // getBoolean and getInt give false and 0 for missing keys, which matches the defaults of
        // the fields, including bizType's initial 0.
        this.scrollToComment = bundle.getBoolean(PARAM_SCROLL_TO_COMMENT);
        Serializable data = bundle.getSerializable(PARAM_NEWS_DATA);
        if (data instanceof NewsItemBean) {
            this.newsData = (NewsItemBean) data;
        }
        this.animStartLocation = bundle.getIntArray(PARAM_ANIM_START_LOCATION);
        this.playingWhenTransition = bundle.getBoolean(PARAM_PLAYING_WHEN_TANSITION);
        this.recommendId = bundle.getString(PARAM_RECOMMEND_ID);
        this.skipType = bundle.getString(PARAM_SKIP_TYPE);
        this.bizType = bundle.getInt(PARAM_BIZ_TYPE);
        this.vvXFrom = bundle.getString(PARAM_VVX_FROM);
        this.topUserId = bundle.getString(PARAM_TOP_USER_ID);
        this.actionType = bundle.getString(PARAM_ACTION_TYPE);
        this.topCommentId = bundle.getString(PARAM_TOP_COMMENT_ID);
        this.tabIndex = bundle.getInt(PARAM_TAB_INDEX);
        this.topReplyCommentId = bundle.getString(PARAM_TOP_REPLAY_COMMENT_ID);
        this.topRootCommentId = bundle.getString(PARAM_TOP_ROOT_COMMENT_ID);
        this.fromId = bundle.getString(PARAM_FROM_ID);
        this.fromParam = bundle.getString(PARAM_FROM_PARAM);
        return this;
    }

    public boolean getScrollToComment() {
        return scrollToComment;
    }

    public String getVid() {
        return vid;
    }

    public String getDocid() {
        return docid;
    }

    public String getPostid() {
        return postid;
    }

    public String getReferid() {
        return referid;
    }

    public String getQuerySource() {
        return querySource;
    }

    public int[] getAnimStartLocation() {
        return animStartLocation;
    }

    public boolean isplayingWhenTransition() {
        return playingWhenTransition;
    }

    public NewsItemBean getNewsData() {
        return newsData;
    }

    public int getBizType() {
        return this.bizType;
    }

    public String getTopUserId() {
        return topUserId;
    }

    public String getTopRootCommentId() {
        return topRootCommentId;
    }

    public String getTopReplyCommentId() {
        return topReplyCommentId;
    }

    public String getTopCommentId() {
        return topCommentId;
    }

    public String getSkipType() {
        return this.skipType;
    }

    public String getVvXFrom() {
        return vvXFrom;
    }

    public String getActionType() {
        return actionType;
    }

    public String getRecommendId() {
        return recommendId;
    }
}
