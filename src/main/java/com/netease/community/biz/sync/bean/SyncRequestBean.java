/*
 * Carries the fields of a sync request: device, gender, info, type, document and skip identifiers,
 * channel, passport and where the request came from, as a plain bean with one getter and one
 * setter per field.
 */
package com.netease.community.biz.sync.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class SyncRequestBean implements IPatchBean, IGsonBean {
    /**
     * Value of from when no setter has run; FROM_LIST and FROM_NEWSPAGE are the other named
     * values, though setFrom accepts any int.
     */
    public static final int FROM_IDEL = 0;
    /**新闻列表*/
    public static final int FROM_LIST = 1;
    /**新闻页*/
    public static final int FROM_NEWSPAGE = 2;
    /** 设备号*/
    private String devId;
    private String gender;
    private String info;
    /**
     * Starts at 0 and, like every String field here, stays null until its setter is called.
     */
    private int type;
    private String docid;
    private String skipID;
    private String channel;
    private String skipType;
    private String passport;
    /** 来源 */
    private int from = FROM_IDEL;


    public String getChannel() {
        return channel;
    }

    public String getDevId() {
        return devId;
    }

    public String getDocid() {
        return docid;
    }

    public int getFrom() {
        return from;
    }

    public String getGender() {
        return gender;
    }

    public String getInfo() {
        return info;
    }

    public String getPassport() {
        return passport;
    }

    public String getSkipID() {
        return skipID;
    }

    public String getSkipType() {
        return skipType;
    }

    public int getType() {
        return type;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    /**
     * No check is made against the FROM_ constants, so the caller picks the value.
     */
    public void setFrom(int from) {
        this.from = from;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public void setSkipID(String skipID) {
        this.skipID = skipID;
    }

    public void setSkipType(String skipType) {
        this.skipType = skipType;
    }

    public void setType(int type) {
        this.type = type;
    }
}
