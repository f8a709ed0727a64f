/*
 * User bean that adds follow status, verification entries, avatar corner, gender, an AI flag, claw
 * info and a nickname colour to SimpleUserInfo. Equality and hashing use only the user id, so two
 * instances with the same id are equal whatever their other fields hold, and two instances with
 * null ids are equal too.
 */
package com.netease.newsreader.common.bean;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.account.data.ClawInfo;
import com.netease.community.biz.bean.SexInfo;
import com.netease.newsreader.common.base.view.head.AvatarInfoBean;

import java.util.List;
import java.util.Objects;

public class BaseUserInfo extends SimpleUserInfo {

    private int followStatus;
    /**
     * 认证信息
     */
    private List<VerifyInfo> verifyInfo;

    private AvatarInfoBean.HeadCorner headCorner;

    /**
     * 性别信息
     */
    private SexInfo sexInfo;

    /**
     * AI标记
     */
    public boolean isAi;

    /**
     * 钩子信息
     */
    private ClawInfo clawInfo;

    /**
     * 昵称颜色值
      */
    private String nickColor;

    public List<VerifyInfo> getVerifyInfo() {
        return verifyInfo;
    }

    public void setVerifyInfo(List<VerifyInfo> verifyInfo) {
        this.verifyInfo = verifyInfo;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public SexInfo getSexInfo() {
        return sexInfo;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Uses instanceof rather than getClass, so a subclass instance with the same id also
        // counts as equal.
        if (!(obj instanceof BaseUserInfo)) {
            return false;
        }
        SimpleUserInfo userInfo = (BaseUserInfo) obj;
        return Objects.equals(getUserId(), userInfo.getUserId());
    }

    @Override
    public int hashCode() {
        // Hashes the id alone to stay consistent with equals. Objects.hash wraps the id in an
        // array, so a null id hashes to 31, not 0.
        return Objects.hash(getUserId());
    }

    public void setSexInfo(SexInfo sexInfo) {
        this.sexInfo = sexInfo;
    }

    public ClawInfo getClawInfo() {
        return clawInfo;
    }

    public VerifyInfo getFirstVerifyInfo() {
        // Returns the first entry only when DataUtils.valid accepts the list, and null otherwise.
        if (DataUtils.valid(verifyInfo)) {
            return verifyInfo.get(0);
        }
        return null;
    }

    public boolean needShowClaw() {
        // The isAi field overrides everything, so an AI user never shows the claw. Otherwise the
        // claw shows only when clawInfo is non-null and its isClaw is true.
        if (isAi) {
            return false;
        }
        return clawInfo != null && clawInfo.isClaw();
    }

    public void setClawInfo(ClawInfo clawInfo) {
        this.clawInfo = clawInfo;
    }

    public AvatarInfoBean.HeadCorner getHeadCorner() {
        return headCorner;
    }

    public void setHeadCorner(AvatarInfoBean.HeadCorner headCorner) {
        this.headCorner = headCorner;
    }

    public String getNickColor() {
        return nickColor;
    }

    public void setNickColor(String nickColor) {
        this.nickColor = nickColor;
    }
}
