/*
 * Holds four values (bannerId, imgUrl, skipUrl and a long refreshId), each read and replaced
 * through a getter and setter that store the value exactly as given, with no checks or defaults.
 */
package com.netease.newsreader.common.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class BannerInfoBean implements IPatchBean, IGsonBean {

    private String bannerId;
    private String imgUrl;
    /**
     * A primitive long, so a refresh id that was never set reads as 0 rather than null.
     */
    private long refreshId;
    private String skipUrl;

    public String getBannerId() {
        return bannerId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public long getRefreshId() {
        return refreshId;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setRefreshId(long refreshId) {
        this.refreshId = refreshId;
    }

    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }
}
