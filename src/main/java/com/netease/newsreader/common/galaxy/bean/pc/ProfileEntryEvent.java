/*
 * Column event with id PROFILE_ENTRY recording entry into a profile page. The id is fixed by the
 * constructor, while from, comment_id and content_id are optional. Each setter returns the same
 * instance, so a caller can build and fill the event in one chained expression.
 */
package com.netease.newsreader.common.galaxy.bean.pc;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

public class ProfileEntryEvent extends BaseColumnEvent
{
    /**
     * Preset labels for the from field, one per entry point. setFrom accepts any string, so these
     * are a convention rather than a checked set.
     */
    public static final String GALAXY_FROM_SEARCH_ALL_LIST = "搜索全部列表";
    public static final String GALAXY_FROM_SEARCH_USER_LIST = "搜索用户列表";
    public static final String GALAXY_FROM_FOCUSED_LIST = "粉丝用户列表";
    public static final String GALAXY_FROM_FOCUS_LIST = "关注用户列表";
    public static final String GALAXY_FROM_FAV_PRAISE_LIST = "赞和收藏列表";
    public static final String GALAXY_FROM_BLACK_LIST = "黑名单用户";
    public static final String GALAXY_FROM_HIVE_HONOR_USER_LIST = "前排小蜜蜂列表页";
    public static final String GALAXY_FROM_PRIVATE_CHAT = "私聊";
    public static final String GALAXY_FROM_COMMENT_IMMERSIVE_VIDEO = "沉浸页评论视频";
    public static final String GALAXY_FROM_NEW_FOCUS_LIST = "新增关注列表";

    private String id;
    private String from;
    private String comment_id;
    private String content_id;


    public ProfileEntryEvent(String id) {
        this.id = id;
    }

    @Override
    protected String getEventId() {
        return "PROFILE_ENTRY";
    }

    public ProfileEntryEvent setComment_id(String comment_id) {
        this.comment_id = comment_id;
        return this;
    }

    public ProfileEntryEvent setContent_id(String content_id) {
        this.content_id = content_id;
        return this;
    }

    public ProfileEntryEvent setFrom(String from) {
        this.from = from;
        return this;
    }
}
