/*
 * Starts the resource system on a worker thread with default configs. beeGift and emotion each get
 * their own ResourceMapLoader, and rewardProps and chatGift are registered with none.
 */
package com.netease.newsreader.common.resource;

import androidx.annotation.WorkerThread;

import java.util.HashMap;
import java.util.Map;

import app.resource.config.ResourceMapLoader;

public class ResourceInitializer {

    private static Map<ResourceBizConstants, ResourceConfig> defaultConfigs() {
        Map<ResourceBizConstants, ResourceConfig> map = new HashMap<>(16);
        // default map config
        map.put(ResourceBizConstants.beeGift, new ResourceMapLoader());
        map.put(ResourceBizConstants.emotion, new ResourceMapLoader());
        return map;
    }

    @WorkerThread
    public static void init() {
        ResourceManager.INSTANCE.init(defaultConfigs());
    }
}
