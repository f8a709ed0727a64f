package com.netease.newsreader.common.newsconfig;

import com.netease.cm.core.Core;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.Map;

import app.settings.ConfigManager;

/**
 * Package id order of each resource biz in "resource_order", as JSON lists keyed by biz type.
 */
public class ConfigResource implements IPatchBean {
    static ConfigManager resourceConfig = new ConfigManager(Core.context(), 1, "resource_order");

    public static Map<String, ?> getAll() {
        return resourceConfig.getAll();
    }

    public static void setResourceOrder(String bizType, String order) {
        resourceConfig.putString(bizType, order);
    }

    public static void deleteResourceOrder(String bizType) {
        resourceConfig.remove(bizType);
    }
}
