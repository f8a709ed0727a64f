/*
 * Carries the follow state of one motif, keyed by motifId, with two independent flags, followed
 * and hot. Both booleans read false and motifId null until set, and no method checks the flags
 * against each other.
 */
package com.netease.community.modules.follow.follow_api.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class MotifFollowBean implements IPatchBean, IGsonBean {

    private boolean followed;
    private boolean hot;
    private String  motifId;

    public String getMotifId() {
        return this.motifId;
    }

    public boolean isFollowed() {
        return this.followed;
    }

    public boolean isHot() {
        return this.hot;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public void setMotifId(String motifId) {
        this.motifId = motifId;
    }
}
