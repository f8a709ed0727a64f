/*
 * Holds five string values used to report a push click: type, id, show type, platform and message
 * id. None has an initializer, so each stays null until its setter runs. toString prints only
 * pushType, pushId and pushShowType; pushPlatform and msgId are not included.
 */
package com.netease.community.biz.push.newpush.bean;

import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 上报推送点击数据的对象
 */

public class BeanPushGalaxy implements IPatchBean {
    private String pushType;
    private String pushId;
    /**
     * Stored as a String, whereas BeanPush keeps its show type as an int.
     */
    private String pushShowType;

    private String pushPlatform;
    private String msgId;

    public BeanPushGalaxy() {
    }

    public String getPushType() {
        return pushType;
    }

    public String getPushId() {
        return pushId;
    }

    public String getPushShowType() {
        return pushShowType;
    }

    public String getPushPlatform() {
        return pushPlatform;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setPushShowType(String pushShowType) {
        this.pushShowType = pushShowType;
    }

    public void setPushPlatform(String pushPlatform) {
        this.pushPlatform = pushPlatform;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     * Leaves out pushPlatform and msgId, so those two values never appear in this text.
     */
    @Override
    public String toString() {
        return "BeanPushGalaxy{" +
                "pushType='" + pushType + '\'' +
                ", pushId='" + pushId + '\'' +
                ", pushShowType='" + pushShowType + '\'' +
                '}';
    }
}
