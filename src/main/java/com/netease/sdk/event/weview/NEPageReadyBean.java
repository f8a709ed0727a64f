package com.netease.sdk.event.weview;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * What a page sends with its "pageReady" call: whether it wants the preloaded data.
 */
public class NEPageReadyBean implements IPatchBean, IGsonBean {
    private boolean requirePreloadData;

    public boolean isRequirePreloadData() {
        return requirePreloadData;
    }

    public void setRequirePreloadData(boolean requirePreloadData) {
        this.requirePreloadData = requirePreloadData;
    }
}
