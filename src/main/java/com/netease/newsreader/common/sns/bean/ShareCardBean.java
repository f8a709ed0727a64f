/*
 * Gson-mapped bean holding the URLs of a share card: the card image URL, the original link and a
 * short link, each with a plain getter and setter.
 */
package com.netease.newsreader.common.sns.bean;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class ShareCardBean implements IGsonBean, IPatchBean {

    /**
     * Gson fills this field from a JSON key named cardUrl, card_url or shareGroupImage. The other
     * two fields use their own names as keys.
     */
    @SerializedName(value = "cardUrl", alternate = {"card_url", "shareGroupImage"})
    private String cardUrl;
    private String originUrl;
    private String shortUrl;

    public String getCardUrl() {
        return cardUrl;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }
}
