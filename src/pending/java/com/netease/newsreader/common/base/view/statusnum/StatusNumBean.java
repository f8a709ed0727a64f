/*
 * Holds the support state of one item: its id and target, a status code, a count, a linkage flag,
 * and the gFrom and gType strings. It has no logic of its own. Callers fill it through the setters
 * and read it through the getters. It implements IPatchBean and LinkageStatus; only isLinkage is
 * marked as an override.
 */
package com.netease.newsreader.common.base.view.statusnum;

import com.netease.newsreader.common.base.view.status.LinkageStatus;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class StatusNumBean implements IPatchBean, LinkageStatus {
    private String supportId;
    private String supportTarget;
    private int status;
    private int num;
    private boolean isLinkage;
    private String gFrom;
    private String gType;

    public String getSupportId() {
        return supportId;
    }

    public String getSupportTarget() {
        return supportTarget;
    }

    public void setSupportTarget(String supportTarget) {
        this.supportTarget = supportTarget;
    }

    public void setSupportId(String supportId) {
        this.supportId = supportId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    @Override
    public boolean isLinkage() {
        return isLinkage;
    }

    public void setLinkage(boolean linkage) {
        isLinkage = linkage;
    }

    public String getGFrom() {
        return gFrom;
    }

    public void setGFrom(String gFrom) {
        this.gFrom = gFrom;
    }

    public String getGType() {
        return gType;
    }

    public void setGType(String gType) {
        this.gType = gType;
    }
}
