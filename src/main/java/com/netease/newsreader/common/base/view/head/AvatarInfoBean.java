/*
 * Gson-mapped avatar data: a head image url, round pendant urls for day and night, a pendant id,
 * and an optional HeadCorner. HeadCorner holds a click url, a type and a list of corner icon urls.
 * The anonymous flag lives only in memory and is never read from or written to JSON.
 */
package com.netease.newsreader.common.base.view.head;

import com.google.gson.annotations.SerializedName;
import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

public class AvatarInfoBean implements IGsonBean, IPatchBean {
    private String head;
    private String headRound;
    /**
     * The JSON key is pendantNightUrl, not the field name.
     */
    @SerializedName("pendantNightUrl")
    private String headNightRound;
    private String headRoundId;
    private HeadCorner headCorner;

    /**
     * transient, so Gson skips it in both directions. It can only be set through setAnonymous.
     */
    private transient boolean anonymous;

    public String getHead() {
        return head;
    }

    public HeadCorner getHeadCorner() {
        return headCorner;
    }

    public String getHeadNightRound() {
        return headNightRound;
    }

    public String getHeadRound() {
        return headRound;
    }

    public String getHeadRoundId() {
        return headRoundId;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setHeadCorner(HeadCorner headCorner) {
        this.headCorner = headCorner;
    }

    public void setHeadNightRound(String headNightRound) {
        this.headNightRound = headNightRound;
    }

    public void setHeadRound(String headRound) {
        this.headRound = headRound;
    }

    public void setHeadRoundId(String headRoundId) {
        this.headRoundId = headRoundId;
    }

    public AvatarInfoBean() {

    }

    /**
     * With copyCorner true the corner starts as an empty HeadCorner, so getHeadCorner returns
     * non-null until it is replaced.
     */
    public AvatarInfoBean(boolean copyCorner) {
        if (copyCorner) {
            headCorner = new HeadCorner();
        }
    }

    public static class HeadCorner implements IGsonBean, IPatchBean {
        private String clickUrl;
        private String galaxyType;
        private List<String> iconUrlList;

        public String getClickUrl() {
            return clickUrl;
        }

        /**
         * The day corner is the first icon url, or null when the list has no entries. For [a, b]
         * it returns a.
         */
        public String getCornerUrl() {
            return DataUtils.getListSize(iconUrlList) > 0 ? iconUrlList.get(0) : null;
        }

        public String getGalaxyType() {
            return galaxyType;
        }

        public List<String> getIconUrlList() {
            return iconUrlList;
        }

        /**
         * The night corner is the second icon url. For [a] it returns null, and for [a, b] it
         * returns b.
         */
        public String getNightCornerUrl() {
            return DataUtils.getListSize(iconUrlList) > 1 ? iconUrlList.get(1) : null;
        }

        public void setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
        }

        public void setGalaxyType(String galaxyType) {
            this.galaxyType = galaxyType;
        }

        public void setIconUrlList(List<String> iconUrlList) {
            this.iconUrlList = iconUrlList;
        }
    }
}
