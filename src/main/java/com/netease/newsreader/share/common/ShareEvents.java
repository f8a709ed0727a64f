package com.netease.newsreader.share.common;

import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.share_api.data.ShareParam;

import analytics.GalaxyReporter;

/**
 * Statistics of the share panel (SnsSelectFragment): a tap on one of the panel's extra actions
 * (ENTRYX) is reported as a share entrance, a tap on a share target (SHARE) as a share.
 */
public final class ShareEvents {

    public enum ShareGalaxyType {
        SHARE,
        ENTRYX
    }

    private ShareEvents() {
    }

    /**
     * item is the contact chosen in the panel, if any; neither event carries it.
     */
    public static void reportShareGalaxy(ShareParam param, IListBean item, ShareGalaxyType source) {
        if (param == null) {
            return;
        }
        if (source == ShareGalaxyType.ENTRYX) {
            GalaxyReporter.reportShareEntrance(param.getSkipId(), param.getPlatform());
        } else {
            GalaxyReporter.reportShareTo(param.getShareType(), param.getSkipId(), param.getPlatform(), param.getFrom());
        }
    }
}
