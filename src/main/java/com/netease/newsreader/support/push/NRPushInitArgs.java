/*
 * Immutable triple fixed in the constructor, whose final fields are only read back through
 * getters. Null values are not rejected.
 */
package com.netease.newsreader.support.push;

/**
 * The app id and key one push channel is registered with.
 */
public class NRPushInitArgs {

    private final NRPushCategory category;
    private final String appId;
    private final String appKey;

    public NRPushInitArgs(NRPushCategory category, String appId, String appKey) {
        this.category = category;
        this.appId = appId;
        this.appKey = appKey;
    }

    public NRPushCategory getCategory() {
        return category;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }
}
