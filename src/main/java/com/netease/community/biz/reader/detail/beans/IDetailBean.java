/*
 * Defines the read contract for a content detail bean shown on the detail page: ids and type,
 * title, body, images, author, chat info, timestamps, IP location, hive and collection links,
 * topics, mentions, ranking, author statement, scheduling, comment reward and visibility range.
 * Only two members, setCollectionInfo and setScoreObjRankInfo, change state, so callers can attach
 * collection and ranking data after the bean is loaded. It extends IListBean so the same object
 * can also serve as a list item.
 */
package com.netease.community.biz.reader.detail.beans;

import com.netease.community.biz.collection.CollectionInfoBean;
import com.netease.community.biz.hive.bean.HiveInfo;
import com.netease.community.modules.card.card_api.bean.RankingInfo;
import com.netease.community.modules.card.card_api.bean.ReaderDetailBean;
import com.netease.community.modules.comment.api.data.TopicBean;
import com.netease.community.modules.comment.bean.CommentReward;
import com.netease.community.modules.welrevio.bean.WelreVioInfo;
import com.netease.community.modules.publish.api.bean.AuthorStatement;
import com.netease.community.modules.publish.api.bean.ImagesBean;
import com.netease.community.modules.publish.api.bean.VisibleRangeInfo;
import com.netease.community.modules.publishnew.bean.AtUserInfo;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.bean.BaseUserInfo;
import com.netease.newsreader.common.bean.chat.ChatInfo;

import java.util.List;

public interface IDetailBean extends IListBean {

    /**
     * 允许编辑
     */
    int FORBID_EDIT_NOT = 0;
    /**
     * 禁止编辑
     */
    int FORBID_EDIT_YES = 1;

    List<ImagesBean> getImages();

    String getContentId();

    String getContentType();

    String getDetailTitle();

    String getDetailContent();

    ChatInfo getChatInfo();

    BaseUserInfo getUser();

    /**
     * ReaderDetailCompView shows this publish time only when getModifyTime is empty and the post
     * is not scheduled.
     */
    String getPtime();

    /**
     * When this is non-empty, ReaderDetailCompView shows it in place of the publish time, with an
     * edit prefix.
     */
    String getModifyTime();

    String getIpLocation();

    int getAnonymous();

    String getRefreshId();

    boolean isMine();

    HiveInfo getHiveInfo();

    CollectionInfoBean getCollectionInfo();

    /**
     * Lets collection data be replaced on an already loaded bean.
     */
    void setCollectionInfo(CollectionInfoBean collectionInfo);

    List<AtUserInfo> getAtUserInfo();

    List<TopicBean> getTopicInfoList();

    ReaderDetailBean getRecommendInfo();

    //禁止字段
    int getForbidEdit();

    //获取抽奖信息
    WelreVioInfo getWelreVioInfo();

    RankingInfo getScoreObjRankInfo();

    /**
     * Lets ranking data be attached or replaced after loading.
     */
    void setScoreObjRankInfo(RankingInfo scoreObjRankInfo);

    //获得作者声明信息， 展示用
    AuthorStatement getAuthorStatement();

    //定时发布，是否需要发布
    boolean isScheduledIng();

    /**
     * Read only when isScheduledIng is true; ReaderDetailCompView formats it into the
     * scheduled-release hint.
     */
    long getScheduledPublishTime();

    CommentReward getCommentReward();

    VisibleRangeInfo getVisibleRangeInfo();
}
