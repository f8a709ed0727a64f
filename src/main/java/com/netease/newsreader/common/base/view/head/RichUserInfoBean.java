/*
 * Holds a user's display data (avatar, nickname info, location, system flag, tags and title) on
 * top of the base user info, and fills gaps in the base getters from these nested objects.
 * getHead, getNick and getNickRemark return the base value first and fall back to the nested
 * object only when that value is empty. getNameInfoBean packs nickname, system flag, claw info,
 * tags, title and sex into one reused NameInfoBean, putting empty objects in place of nulls.
 */
package com.netease.newsreader.common.base.view.head;

import android.text.TextUtils;

import com.netease.newsreader.common.bean.BaseUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于包含昵称，图像等信息
 */
public class RichUserInfoBean extends BaseUserInfo {

    private AvatarInfoBean headInfo;
    private NickInfo nickInfo;
    private String location;
    private boolean isSystem;
    /**
     * Transient, so it is left out of serialization; it is created once and then overwritten on
     * each getNameInfoBean call, so every caller gets the same instance.
     */
    private transient NameInfoBean mInnerNameInfoBean;
    private List<NameTagInfo> tagInfoList;
    private NameTitleInfo titleInfo;

    public String getAvatar() {
        // Returns an empty string rather than null when there is no head info, unlike getHeadInfo.
        return headInfo == null ? "" : headInfo.getHead();
    }

    @Override
    public String getHead() {
        String head = super.getHead();
        if (TextUtils.isEmpty(head) && getHeadInfo() != null) {
            head = getHeadInfo().getHead();
        }
        return head;
    }

    public AvatarInfoBean getHeadInfo() {
        return headInfo;
    }

    public String getLocation() {
        return location;
    }

    /**
     * With clearArea true the bean gets an empty tag list and a blank title; sex info is not set
     * in that branch, so the reused bean keeps whatever an earlier call with false put there.
     */
    public NameInfoBean getNameInfoBean(boolean clearArea) {
        if (mInnerNameInfoBean == null) {
            mInnerNameInfoBean = new NameInfoBean();
        }
        mInnerNameInfoBean.setNickInfo(nickInfo == null ? new NickInfo() : nickInfo);
        mInnerNameInfoBean.setSystem(isSystem);
        mInnerNameInfoBean.setClawInfo(getClawInfo());
        if (clearArea) {
            mInnerNameInfoBean.setTagInfoList(new ArrayList<>());
            mInnerNameInfoBean.setTitleInfo(new NameTitleInfo());
        } else {
            mInnerNameInfoBean.setTagInfoList(tagInfoList == null ? new ArrayList<>() : tagInfoList);
            mInnerNameInfoBean.setTitleInfo(titleInfo == null ? new NameTitleInfo() : titleInfo);
            mInnerNameInfoBean.setSexInfo(getSexInfo());
        }
        return mInnerNameInfoBean;
    }

    @Override
    public String getNick() {
        String nick = super.getNick();
        if (TextUtils.isEmpty(nick)) {
            if (nickInfo != null) {
                nick = nickInfo.getNick();
            }
        }
        return nick;
    }

    public NickInfo getNickInfo() {
        return nickInfo;
    }

    public String getNickName() {
        // Prefers the remark over the nick: remark "" and nick "Tom" gives "Tom", while remark
        // "Boss" gives "Boss"; a null nickInfo gives "".
        return nickInfo == null ? "" : TextUtils.isEmpty(nickInfo.getNickRemark()) ? nickInfo.getNick() : nickInfo.getNickRemark();
    }

    @Override
    public String getNickRemark() {
        String nickRemark = super.getNickRemark();
        if (TextUtils.isEmpty(nickRemark)) {
            if (nickInfo != null) {
                nickRemark = nickInfo.getNickRemark();
            }
        }
        return nickRemark;
    }

    public List<NameTagInfo> getTagInfoList() {
        return tagInfoList;
    }

    public NameTitleInfo getTitleInfo() {
        return titleInfo;
    }

    public boolean isSystem() {
        return isSystem;
    }

    public void setHeadInfo(AvatarInfoBean headInfo) {
        this.headInfo = headInfo;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setNickInfo(NickInfo nickInfo) {
        this.nickInfo = nickInfo;
    }

    public void setSystem(boolean system) {
        isSystem = system;
    }

    public void setTagInfoList(List<NameTagInfo> tagInfoList) {
        this.tagInfoList = tagInfoList;
    }

    public void setTitleInfo(NameTitleInfo titleInfo) {
        this.titleInfo = titleInfo;
    }
}
