package com.netease.sdk.h5default.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * What the web view sends with "updateWebViewState": its state and whether a refresh is expected.
 */
public class UpdateWebViewState implements IPatchBean, IGsonBean {
    private String state;
    private boolean refreshingExpected;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isRefreshingExpected() {
        return refreshingExpected;
    }

    public void setRefreshingExpected(boolean refreshingExpected) {
        this.refreshingExpected = refreshingExpected;
    }
}
