/*
 * Column event with id FOLLOW_MOTIF for subscribing to or leaving topics. ids is a single string,
 * stored exactly as given.
 */
package com.netease.newsreader.common.galaxy.bean.reader;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

public class SubjectFollowEvent extends BaseColumnEvent
{
    public static final String FOLLOW_ACTION_FOLLOW = "follow";
    public static final String FOLLOW_ACTION_UN_FOLLOW = "unfollow";

    private String ids;//订阅专题id
    private String action;//follow/unfollow 订阅/取消订阅

    /**
     * The boolean picks the action: true gives follow and false gives unfollow. setAction can
     * later replace it with any string, bypassing both constants.
     */
    public SubjectFollowEvent(String ids, boolean isFollowNow)
    {
        this.ids = ids;
        if (isFollowNow)
        {
            this.action = FOLLOW_ACTION_FOLLOW;
        } else
        {
            this.action = FOLLOW_ACTION_UN_FOLLOW;
        }
    }

    public String getAction()
    {
        return action;
    }

    @Override
    protected String getEventId()
    {
        return "FOLLOW_MOTIF";
    }

    public String getIds()
    {
        return ids;
    }

    public void setAction(String action)
    {
        this.action = action;
    }

    public void setIds(String ids)
    {
        this.ids = ids;
    }
}
