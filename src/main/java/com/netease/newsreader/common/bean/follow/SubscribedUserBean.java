/*
 * Describes one subscribed user as a flat record of strings, plus a red-dot flag and a last-update
 * time. Each field has a getter and setter that store or return the value unchanged. No field is
 * derived from another and no setter checks its argument, so a null or empty string stays exactly
 * as given.
 */
package com.netease.newsreader.common.bean.follow;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 订阅的用户
 */
public class SubscribedUserBean implements IPatchBean, IGsonBean {
    private String from;
    private String fromId;
    /**
     * Read through isHaveRedDot rather than a get-style accessor; it is false until set.
     */
    private boolean haveRedDot;
    private String icon;
    private String id;
    /**
     * A primitive long that reads 0 when never set; nothing in this class fixes what unit it
     * counts in.
     */
    private long lastUpdateTime;
    private String link;
    private String name;
    /**
     * Kept as a String here, unlike the long refreshId in BannerInfoBean, so the two are not
     * interchangeable without conversion.
     */
    private String refreshId;
    private String tid;
    private String type;

    public String getFrom() {
        return from;
    }

    public String getFromId() {
        return fromId;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public String getRefreshId() {
        return refreshId;
    }

    public String getTid() {
        return tid;
    }

    public String getType() {
        return type;
    }

    public boolean isHaveRedDot() {
        return haveRedDot;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setHaveRedDot(boolean haveRedDot) {
        this.haveRedDot = haveRedDot;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRefreshId(String refreshId) {
        this.refreshId = refreshId;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setType(String type) {
        this.type = type;
    }
}
