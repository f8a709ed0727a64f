package com.netease.newsreader.common.newsconfig;

import com.netease.cm.core.Core;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import prefs.PreferenceConfig;

/**
 * Report values by id in "pref_report_comment"; callers pick the fallback, and clearAll wipes
 * every entry.
 */
public class ConfigReport implements IPatchBean {

    static PreferenceConfig reportConfig = new PreferenceConfig(Core.context(), 1, "pref_report_comment");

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
