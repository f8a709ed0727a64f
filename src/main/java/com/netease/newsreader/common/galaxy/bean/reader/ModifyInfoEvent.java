/*
 * Analytics event with the fixed id UCX that holds an action string and a source string. The
 * constants supply the fixed values for each.
 */
package com.netease.newsreader.common.galaxy.bean.reader;

import com.netease.newsreader.common.galaxy.bean.base.BaseEvent;

public class ModifyInfoEvent extends BaseEvent {
    /**
     * Values for from: the labels name the profile page or the settings page as the place the
     * change was made.
     */
    public static final String MODIFY_INFO_FROM_PROFILE = "个人资料页";
    public static final String MODIFY_INFO_FROM_SETTING = "设置页";

    /**
     * Values for action: the label text itself is the value held in action, so editing a label
     * changes the value the event carries.
     */
    public static final String MODIFY_INFO_ACTION_AVATAR = "更换头像";
    public static final String MODIFY_INFO_ACTION_BIRTHDAY = "修改生日";
    public static final String MODIFY_INFO_ACTION_GENDER = "修改性别";
    public static final String MODIFY_INFO_ACTION_NICK = "修改昵称";
    public static final String MODIFY_INFO_ACTION_NETWORK_TIP_OPEN = "流量播放视频提示打开";
    public static final String MODIFY_INFO_ACTION_NETWORK_TIP_CLOSE = "流量播放视频提示关闭";
    private String action;
    private String from;

    public ModifyInfoEvent(String action, String from) {
        this.action = action;
        this.from = from;
    }

    public String getAction() {
        return action;
    }

    public String getFrom() {
        return from;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    @Override
    protected String getEventId() {
        return "UCX";
    }
}
