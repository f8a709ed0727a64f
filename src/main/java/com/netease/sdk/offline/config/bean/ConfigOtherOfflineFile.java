/*
 * Describes one extra offline file by a URL and a file name, which are fixed once the constructor
 * runs. lastModified is the only field that can change afterward, and it stays null until
 * setLastModified is called.
 */
package com.netease.sdk.offline.config.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 这里没有对文件做合法性校验
 */
public class ConfigOtherOfflineFile implements IPatchBean, IGsonBean {

    private static final long serialVersionUID = -4927620150559139246L;

    private String fileName;

    private String url;
    /**
     * 离线包对应文件的最后修改时间
     */
    private String lastModified;

    /**
     * Takes url first, then fileName. Both are stored exactly as given.
     */
    public ConfigOtherOfflineFile(String url, String fileName) {
        this.url = url;
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getLastModified() {
        return lastModified;
    }

    public String getUrl() {
        return url;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }
}
