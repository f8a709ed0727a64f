/*
 * Image engine contract: download returns a Call yielding a File, and display takes the same
 * option type. Requests pause or resume per ContainerHolder, and disk cache lookups and cache
 * clearing go by key.
 */
package com.netease.cm.core.module.image.internal;

import com.netease.cm.core.call.Call;

import java.io.File;

public interface Engine {

    <Source> Call<File> download(ImageOption<Source> option);

    <Source> void display(ImageOption<Source> option);

    void resumeRequests(ContainerHolder containerHolder);

    void pauseRequests(ContainerHolder containerHolder);

    /**
     * 磁盘缓存
     */
    File findDiskCache(final String key);

    boolean existDiskCache(String key);

    /**
     * 清理缓存
     */
    void clearMemoryCache();

    void trimMemory();

    void clearDiskCache();
}
