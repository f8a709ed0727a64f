/*
 * Holds one avatar pendant record: its day and night image URLs, name, id, type code, a skip URL
 * and whether the user owns it. Two static checks handle null items by returning false.
 */
package com.netease.newsreader.common.account.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class AvatarDecorationBean implements IPatchBean, IGsonBean {

    /**
     * Returns false for a null item instead of throwing; otherwise true only when the type code
     * equals TYPE_EVENT (2).
     */
    public static boolean isEventType(AvatarDecorationBean item) {
        return item != null
                && TYPE_EVENT == item.getPendantType();
    }

    /**
     * Wraps the instance isOwned() so that a null item counts as not owned.
     */
    public static boolean isOwned(AvatarDecorationBean item) {
        return item != null
                && item.isOwned();
    }

    /**
     * Type codes compared against pendantType; a stored value outside 1 to 3 matches none of them.
     */
    public static final int TYPE_VIP = 1;
    public static final int TYPE_EVENT = 2;
    public static final int TYPE_NFT = 3;

    private String pendantUrl;
    private String pendantName;
    private int pendantType;
    private boolean owned;
    private String pendantNightUrl;
    private String pendantId;

    public String getPendantId() {
        return pendantId;
    }

    public void setPendantId(String pendantId) {
        this.pendantId = pendantId;
    }

    public String getPendantName() {
        return pendantName;
    }

    public void setPendantName(String pendantName) {
        this.pendantName = pendantName;
    }

    public String getPendantNightUrl() {
        return pendantNightUrl;
    }

    public void setPendantNightUrl(String pendantNightUrl) {
        this.pendantNightUrl = pendantNightUrl;
    }

    public int getPendantType() {
        return pendantType;
    }

    public void setPendantType(int pendantType) {
        this.pendantType = pendantType;
    }

    public String getPendantUrl() {
        return pendantUrl;
    }

    public void setPendantUrl(String pendantUrl) {
        this.pendantUrl = pendantUrl;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }

    public boolean isOwned() {
        return owned;
    }

    /**
     * Setter for the owned flag despite its different name; both isOwned methods read the value it
     * stores.
     */
    public void setIsOwner(boolean isOwner) {
        this.owned = isOwner;
    }

    private String skipUrl;
}
