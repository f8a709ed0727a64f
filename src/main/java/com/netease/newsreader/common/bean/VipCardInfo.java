/*
 * Holds a membership card entry (an id, a jump link, a card code and a nested holder for a daytime
 * image URL) with getters, setters and a validity check that requires the card code, the link and
 * the daytime URL.
 */
package com.netease.newsreader.common.bean;

import android.text.TextUtils;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class VipCardInfo implements IGsonBean, IPatchBean {
    private String id;
    private String link;//跳转链接
    private String cardCode; //会员卡编号
    private DayNightUrl urls;

    public String getCardCode() {
        return cardCode;
    }

    public String getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    /**
     * Creates and stores an empty holder on the first call when none is set, so callers never
     * receive null, but the new holder's daytime is still null.
     */
    public DayNightUrl getUrls() {
        if (urls == null) {
            urls = new DayNightUrl();
        }
        return urls;
    }

    /**
     * Reads the field directly rather than through getUrls. A holder created by getUrls still
     * fails this check, because its daytime is empty.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(cardCode) && !TextUtils.isEmpty(link) && urls != null && !TextUtils.isEmpty(urls.daytime);
    }


    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setUrls(DayNightUrl urls) {
        this.urls = urls;
    }

    public static class DayNightUrl implements IGsonBean, IPatchBean {
        private String daytime; //日间模式图片链接

        public String getDaytime() {
            return daytime;
        }

        public void setDaytime(String daytime) {
            this.daytime = daytime;
        }

    }
}
