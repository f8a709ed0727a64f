/*
 * Stores separate day and night file paths and picks one by the current theme.
 * getDownloadFilePath() and isValid() each ask ThemeManager2 for dark mode separately, so a theme
 * change between the two calls can make them look at different paths.
 */
package com.netease.newsreader.common.biz.RewardProp;

import android.text.TextUtils;

import java.io.Serializable;

import app.theme.ThemeManager2;

public class DownloadFileBean implements Serializable {

    private String downloadFilePath;
    private String nightDownloadFilePath;

    public String getDayDownloadFilePath() {
        return downloadFilePath;
    }

    public String getNightDownloadFilePath() {
        return nightDownloadFilePath;
    }

    public void setDayDownloadFilePath(String downloadFilePath) {
        this.downloadFilePath = downloadFilePath;
    }

    public void setNightDownloadFilePath(String nightDownloadFilePath) {
        this.nightDownloadFilePath = nightDownloadFilePath;
    }

    /**
     * Takes the theme as an argument so the caller can settle it once and use the same choice
     * across calls.
     */
    public String getDownloadFilePath(boolean isNightTheme) {
        return isNightTheme ? getNightDownloadFilePath() : getDayDownloadFilePath();
    }

    public String getDownloadFilePath() {
        return getDownloadFilePath(ThemeManager2.getInstance().isDarkMode());
    }


    /**
     * Checks only the path for the current theme; a bean with only a day path is invalid in dark
     * mode.
     */
    public boolean isValid() {
        boolean nightTheme = ThemeManager2.getInstance().isDarkMode();
        if (nightTheme) {
            return !TextUtils.isEmpty(getNightDownloadFilePath());
        } else {
            return !TextUtils.isEmpty(getDayDownloadFilePath());
        }

    }
}
