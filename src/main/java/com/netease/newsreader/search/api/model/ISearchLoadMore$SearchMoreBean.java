/*
 * Holds four mutable strings (tab name, keyword, cursor and qId) with getters and setters, and
 * adds nothing else. Because it implements IEventData as well as the Gson and patch marker
 * interfaces, one instance can also be passed as event data.
 */
package com.netease.newsreader.search.api.model;

import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class ISearchLoadMore$SearchMoreBean implements IGsonBean, IPatchBean, IEventData {

    private String tabname;

    private String keyword;

    private String cursor;

    private String qId;

    public String getCursor() {
        return cursor;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getTabname() {
        return tabname;
    }

    public String getqId() {
        return qId;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setTabname(String tabname) {
        this.tabname = tabname;
    }

    public void setqId(String qId) {
        this.qId = qId;
    }
}
