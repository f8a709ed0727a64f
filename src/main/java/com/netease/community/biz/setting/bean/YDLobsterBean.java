package com.netease.community.biz.setting.bean;

import android.text.TextUtils;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 有道-龙虾管理: the server config entry of the settings item, its title and the page it opens.
 */
public class YDLobsterBean implements IGsonBean, IPatchBean {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Only an entry with a page to open is shown.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(url);
    }
}
