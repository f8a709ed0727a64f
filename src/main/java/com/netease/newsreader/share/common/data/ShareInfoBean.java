/*
 * Holds two strings, the short link and the cover, each with a plain getter and setter. Both stay
 * null until set, and the setters accept any value, null included.
 */
package com.netease.newsreader.share.common.data;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 服务端下发的分享信息：短链和封面图。
 */
public class ShareInfoBean implements IGsonBean, IPatchBean {

    private String shortUrl;
    private String cover;

    public String getShortUrl() {
        return shortUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
