/*
 * Describes one topic for its detail page, with id, title, header image, counts, tab list, ranking
 * list and score data, all filled by Gson. It also serves as favorite info through IFavoriteInfo:
 * topicId doubles as the content id, and the favorite status and count are read and written
 * through the interface methods. Scoring is gated by scoreStatus, which isAllowScore checks
 * against ALLOW_SCORE.
 */
package com.netease.newsreader.common.bean.ugc;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

import favorite.IFavoriteInfo;

/**
 * 话题信息
 */

public class TopicDetailInfoBean implements IPatchBean, IGsonBean, IFavoriteInfo {
    @SerializedName("rankingList")
    private List<TopicRankInfoBean> rankingList;
    @SerializedName("scoreInfo")
    private TopicScoreInfo scoreInfo;
    private String topicId;
    private String title;
    private String headPic;
    private long joinCountNum;
    private long topicViews;
    private int favoriteStatus;
    private long favoriteCount;
    /**
     * Stays 0 (FORBIDDEN_SCORE) when the JSON lacks the key, so scoring is off by default.
     */
    @SerializedName("scoreStatus")
    private int scoreStatus = 0;    //打分状态，0：不能打分 1:可以打分
    private List<MotifTopicDetailTabBean> tabList;

    public String getTopicId() {
        return this.topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getHeadPic() {
        return this.headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public long getJoinCountNum() {
        return this.joinCountNum;
    }

    public void setJoinCountNum(long joinCountNum) {
        this.joinCountNum = joinCountNum;
    }

    public long getTopicViews() {
        return this.topicViews;
    }

    public void setTopicViews(long topicViews) {
        this.topicViews = topicViews;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<MotifTopicDetailTabBean> getTabList() {
        return tabList;
    }

    public void setTabList(List<MotifTopicDetailTabBean> tabList) {
        this.tabList = tabList;
    }

    public List<TopicRankInfoBean> getRankingList() {
        return rankingList;
    }

    public void setRankingList(List<TopicRankInfoBean> rankingList) {
        this.rankingList = rankingList;
    }

    public int getScoreStatus() {
        return scoreStatus;
    }

    public void setScoreStatus(int scoreStatus) {
        this.scoreStatus = scoreStatus;
    }

    @Override
    @Nullable
    public String getContentId() {
        return topicId;
    }


    /**
     * The favorite getters and setters below back IFavoriteInfo and only read or overwrite the two
     * plain fields. Nothing here keeps the status and the count in step.
     */
    @Override
    public int getFavoriteStatus() {
        return favoriteStatus;
    }

    @Override
    public void setFavoriteStatus(int status) {
        favoriteStatus = status;
    }

    @Override
    public long getFavoriteCount() {
        return favoriteCount;
    }

    @Override
    public void setFavoriteCount(long favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public TopicScoreInfo getScoreInfo() {
        return scoreInfo;
    }

    public void setScoreInfo(TopicScoreInfo scoreInfo) {
        this.scoreInfo = scoreInfo;
    }

    //是否可以打分
    public boolean isAllowScore() {
        // Exact match against 1: a status of 0, or an unknown value such as 2, yields false.
        return scoreStatus == ALLOW_SCORE;
    }

    public static final int ALLOW_SCORE = 1;//可以打分
    public static final int FORBIDDEN_SCORE = 0;//不能打分
}
