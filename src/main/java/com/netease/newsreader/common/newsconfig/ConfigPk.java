/*
 * Static access to one ConfigManager store named pk_from_comment that maps an id string to a
 * status string. getPKStatusById returns null for an absent id, and clear and getAll act on the
 * whole store.
 */
package com.netease.newsreader.common.newsconfig;

import com.netease.cm.core.Core;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.Map;

import app.settings.ConfigManager;

public class ConfigPk implements IPatchBean {
    /**
     * Created when the class is initialized, so Core.context() must already be available by the
     * first use.
     */
    static ConfigManager pkConfig = new ConfigManager(Core.context(), 1, "pk_from_comment");

    public static void clear() {
        pkConfig.clear();
    }

    public static Map<String, ?> getAll() {
        return pkConfig.getAll();
    }

    public static String getPKStatusById(String idStr) {
        return pkConfig.getString(idStr, null);
    }

    public static void removePK(String idStr) {
        pkConfig.remove(idStr);
    }

    public static void setPkStatus(String idStr, String status) {
        pkConfig.putString(idStr, status);
    }
}
