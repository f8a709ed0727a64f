/*
 * Data holder for a hot search word: keyword, search type, tab name, a list position and a refresh
 * flag. All of these are exposed through plain getters and setters that do no checking.
 */
package com.netease.newsreader.search.api.model;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class ISearchUpdateWord$HotWordSearchBean implements IPatchBean, IGsonBean {
    private boolean refresh;
    /**
     * Fields that are never set keep Java defaults: 0 for pos, false for refresh and null for the
     * strings.
     */
    private int pos;
    private String tabname;
    private String keyword;
    private String searchtype;

    public String getKeyword() {
        return this.keyword;
    }

    public int getPos() {
        return this.pos;
    }

    public String getSearchtype() {
        return this.searchtype;
    }

    public String getTabname() {
        return this.tabname;
    }

    public boolean isRefresh() {
        return this.refresh;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void setSearchtype(String searchtype) {
        this.searchtype = searchtype;
    }

    public void setTabname(String tabname) {
        this.tabname = tabname;
    }
}
