/*
 * Column event with id FOLLOWX recording a follow or unfollow: who was followed, their type, where
 * the action came from, and the related content. All five values come through the constructor, and
 * each has a plain getter and setter, so a caller may change any of them after building the event.
 */
package com.netease.newsreader.common.galaxy.bean.reader;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

/**
 * tag 描述：FOLLOWX
 * 备注：关注 取消关注上报
 */

public class FollowEvent extends BaseColumnEvent
{
    /**
     * Expected values for action. Neither the constructor nor setAction checks that action is one
     * of them.
     */
    public static final String ACTION_FOLLOW = "follow";
    public static final String ACTION_REMOVE = "remove";
    private String from;
    private String userid;
    private String action;//follow,remove
    private String usertype;
    private String content_id;

    /**
     * Parameter names differ from field names: id goes into userid and type into usertype. Note
     * also that type comes third and action fourth, so two adjacent strings are easy to swap.
     */
    public FollowEvent(String from, String id, String type, String action, String content_id)
    {
        this.from = from;
        this.userid = id;
        this.action = action;
        this.usertype = type;
        this.content_id = content_id;
    }

    public String getAction()
    {
        return action;
    }

    public String getContentId()
    {
        return content_id;
    }

    @Override
    protected String getEventId()
    {
        return "FOLLOWX";
    }

    public String getFrom()
    {
        return from;
    }

    public String getUserid()
    {
        return userid;
    }

    public String getUsertype()
    {
        return usertype;
    }

    public void setAction(String action)
    {
        this.action = action;
    }

    public void setContentId(String content_id)
    {
        this.content_id = content_id;
    }

    public void setFrom(String from)
    {
        this.from = from;
    }

    public void setUserid(String userid)
    {
        this.userid = userid;
    }

    public void setUsertype(String usertype)
    {
        this.usertype = usertype;
    }
}
