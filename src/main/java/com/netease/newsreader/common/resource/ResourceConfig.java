/*
 * Callback a business registers to read a package's config and to be told when a package is ready.
 */
package com.netease.newsreader.common.resource;

public interface ResourceConfig {
    <T> T getConfig(String packageId);
    void onConfigReady(String packageId);
}
