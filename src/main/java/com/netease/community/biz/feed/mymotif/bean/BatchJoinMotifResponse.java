/*
 * Holds the result of a batch join request: the motif ids that failed and a toast message to show.
 * Neither field has a default, so both read as null until set.
 */
package com.netease.community.biz.feed.mymotif.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

public class BatchJoinMotifResponse implements IGsonBean, IPatchBean {
    private List<String> failedMotifIds;
    private String toast;

    public List<String> getFailedMotifIds() {
        return failedMotifIds;
    }

    public String getToast() {
        return toast;
    }

    public void setFailedMotifIds(List<String> failedMotifIds) {
        this.failedMotifIds = failedMotifIds;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }
}
