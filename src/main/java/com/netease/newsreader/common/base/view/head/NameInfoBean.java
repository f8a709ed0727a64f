/*
 * Holds the name-related data for one user: author icon string, claw info, nickname info, sex
 * info, a system flag, a list of tag infos and a title info. Each has a plain getter and setter,
 * with no checks and no defaults beyond Java's.
 */
package com.netease.newsreader.common.base.view.head;

import com.netease.community.biz.account.data.ClawInfo;
import com.netease.community.biz.bean.SexInfo;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

public class NameInfoBean implements IGsonBean, IPatchBean {
    private String authorIcon;

    private ClawInfo clawInfo;

    private NickInfo nickInfo;

    private SexInfo sexInfo;

    /**
     * Read through isSystem() and written through setSystem(boolean).
     */
    private boolean isSystem;

    private List<NameTagInfo> tagInfoList;

    private NameTitleInfo titleInfo;


    public String getAuthorIcon() {
        return authorIcon;
    }

    public ClawInfo getClawInfo() {
        return clawInfo;
    }

    public NickInfo getNickInfo() {
        return nickInfo;
    }

    public SexInfo getSexInfo() {
        return sexInfo;
    }

    /**
     * Returns the stored list itself, so changes made through the result change this bean. It is
     * null until set.
     */
    public List<NameTagInfo> getTagInfoList() {
        return tagInfoList;
    }

    public NameTitleInfo getTitleInfo() {
        return titleInfo;
    }

    public boolean isSystem() {
        return isSystem;
    }

    public void setAuthorIcon(String authorIcon) {
        this.authorIcon = authorIcon;
    }

    public void setClawInfo(ClawInfo clawInfo) {
        this.clawInfo = clawInfo;
    }

    public void setNickInfo(NickInfo nickInfo) {
        this.nickInfo = nickInfo;
    }

    public void setSexInfo(SexInfo sexInfo) {
        this.sexInfo = sexInfo;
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
