/*
 * Static access to a ConfigManager store named pref_report_comment that maps an id string to a
 * string value, with a caller-supplied default on read and one call that clears the whole store.
 */
package com.netease.newsreader.common.newsconfig;

import com.netease.cm.core.Core;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import app.settings.ConfigManager;

public class ConfigReport implements IPatchBean {

    /**
     * Built during class initialization, so Core.context() must be ready before first use.
     */
    static ConfigManager reportConfig = new ConfigManager(Core.context(), 1, "pref_report_comment");

    public static void clearAll() {
        reportConfig.clear();
    }

    public static String getReportByUSerId(String idStr, String defValue) {
        return reportConfig.getString(idStr, defValue);
    }

    public static void setReport(String idStr, String vote) {
        reportConfig.putString(idStr, vote);
    }
}
