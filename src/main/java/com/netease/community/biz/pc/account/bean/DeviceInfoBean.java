/*
 * Describes one selectable device row for DevicesGroup, which reads the name, tail image, tail
 * text, tail-click flag and loading flag when it builds and handles that row. Tapping a row whose
 * showLoading is true shows a spinning loading mark instead of a plain check. Its tail image and
 * text forward clicks only when isEnableTailClick is set.
 */
package com.netease.community.biz.pc.account.bean;

import androidx.annotation.DrawableRes;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class DeviceInfoBean implements IGsonBean, IPatchBean {
    private String id;
    private boolean showLoading;
    private String deviceName;
    /**
     * Drawable resource id for the tail icon. The int default of 0, or any value at or below 0,
     * makes DevicesGroup hide the icon.
     */
    @DrawableRes
    private int tailImg;
    private String tailText;
    private boolean isEnableTailClick = false;
    private String type;
    private boolean isVipAssociate;

    public String getDeviceName() {
        return deviceName;
    }

    public String getId() {
        return id;
    }

    public int getTailImg() {
        return tailImg;
    }

    public String getTailText() {
        return tailText;
    }

    public String getType() {
        return type;
    }

    public boolean isEnableTailClick() {
        return isEnableTailClick;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public boolean isVipAssociate() {
        return isVipAssociate;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setEnableTailClick(boolean enableTailClick) {
        isEnableTailClick = enableTailClick;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public void setTailImg(int tailImg) {
        this.tailImg = tailImg;
    }

    public void setTailText(String tailText) {
        this.tailText = tailText;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVipAssociate(boolean vipAssociate) {
        isVipAssociate = vipAssociate;
    }
}
