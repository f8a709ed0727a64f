/*
 * Holds a topic's detail data (id, title, view and join counts, header picture, video, images,
 * related rankings and tabs) and also serves as the FavoriteInfo for that topic. Its favorite
 * methods read and write two dedicated fields and report topicId as the content id, so favoriting
 * applies to the topic itself rather than to any item inside it. Every field starts at Java's
 * default of null, false or 0 until set.
 */
package com.netease.community.biz.topic.bean;

import androidx.annotation.Nullable;

import comment.publish.api.FavoriteInfo;

import com.netease.community.modules.card.card_api.bean.RankingInfo;
import com.netease.community.modules.comment.api.data.ImageInfo;
import com.netease.newsreader.common.bean.ugc.CommonTabBean;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

public class TopicDetailInfoBean implements IPatchBean, IGsonBean, FavoriteInfo {

    /**
     * Doubles as the content id returned by getContentId, so changing it through setTopicId also
     * changes which content the favorite state refers to.
     */
    private String topicId;

    private String title;

    private long topicViews;

    private String headPic;

    private BaseVideoBean videoInfo;

    private List<ImageInfo> images;

    /**
     * Read through hasMoreRank(), not a get-prefixed getter.
     */
    private boolean hasMoreRank;

    private long joinCountNum;

    /**
     * Stored as a raw int; this class attaches no meaning to particular values, and
     * setFavoriteStatus accepts any.
     */
    private int favoriteStatus;

    /**
     * Kept apart from topicViews and joinCountNum; setFavoriteCount does not touch them.
     */
    private long favoriteCount;

    private List<RankingInfo> relatedRankList;

    private List<CommonTabBean> tabList;

    public String getTopicId() {
        return topicId;
    }

    public long getTopicViews() {
        return topicViews;
    }

    public String getHeadPic() {
        return headPic;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public BaseVideoBean getVideoInfo() {
        return videoInfo;
    }

    public String getTitle() {
        return title;
    }

    public boolean hasMoreRank(){
        return hasMoreRank;
    }

    public long getJoinCountNum() {
        return joinCountNum;
    }

    public void setHasMoreRank(boolean hasMoreRank) {
        this.hasMoreRank = hasMoreRank;
    }

    public List<RankingInfo> getRelatedRankList() {
        return relatedRankList;
    }

    public List<CommonTabBean> getTabList() {
        return tabList;
    }

    public void setJoinCountNum(long joinCountNum) {
        this.joinCountNum = joinCountNum;
    }

    public void setRelatedRankList(List<RankingInfo> relatedRankList) {
        this.relatedRankList = relatedRankList;
    }

    public void setTabList(List<CommonTabBean> tabList) {
        this.tabList = tabList;
    }

    public void setImages(List<ImageInfo> images) {
        this.images = images;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setTopicViews(long topicViews) {
        this.topicViews = topicViews;
    }

    public void setVideoInfo(BaseVideoBean videoInfo) {
        this.videoInfo = videoInfo;
    }

    /**
     * Nullable because topicId has no default and stays null until it is set or filled.
     */
    @Nullable
    @Override
    public String getContentId() {
        return topicId;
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
}
