/*
 * One row of the download manage list: the URL that keys DownloadManageModel's beans, plus the
 * row's edit-mode selection flag, which the fragment toggles and counts.
 */
package com.netease.community.modules.download.manager;

import com.netease.newsreader.support.IdInterface.IPatchBean;

public class DownloadManageBean implements IPatchBean {
    private String downloadUrl;
    private boolean selected;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
