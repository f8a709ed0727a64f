package com.netease.newsreader.common.base.view.head;

import android.text.TextUtils;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * An icon tag shown after a user's name: its day and night icon urls, the url a tap opens and the
 * type reported with the tap.
 */
public class NameTagInfo implements IGsonBean, IPatchBean {

    private String tagIconUrl;

    private String nightTagIconUrl;

    private String clickUrl;

    private String galaxyType;

    public String getTagIconUrl() {
        return tagIconUrl;
    }

    public void setTagIconUrl(String tagIconUrl) {
        this.tagIconUrl = tagIconUrl;
    }

    public String getNightTagIconUrl() {
        return nightTagIconUrl;
    }

    public void setNightTagIconUrl(String nightTagIconUrl) {
        this.nightTagIconUrl = nightTagIconUrl;
    }

    /**
     * True when a night icon url is set.
     */
    public boolean hasNightIcon() {
        return !TextUtils.isEmpty(nightTagIconUrl);
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getGalaxyType() {
        return galaxyType;
    }

    public void setGalaxyType(String galaxyType) {
        this.galaxyType = galaxyType;
    }
}
