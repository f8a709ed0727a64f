package com.netease.sdk.event.weview;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * What a page sends with its "updateFailType" call: the fail type the load tracker reports.
 */
public class NESetFailCodeBean implements IPatchBean, IGsonBean {
    private String failType;

    public String getFailType() {
        return failType;
    }

    public void setFailType(String failType) {
        this.failType = failType;
    }
}
