/*
 * Bundles a raw search result JSON object with the keyword it answers, a settings snapshot and a
 * set of timing values, for Gson serialization. The constructor fills result, keyword and
 * settings. time is left null until setTime is called, so callers of getTime must allow for null.
 * Every top-level field can be replaced through its setter after construction.
 */
package com.netease.newsreader.search.api.bean;

import com.google.gson.JsonObject;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class SearchResultWebBean implements IGsonBean, IPatchBean {

    private JsonObject result;
    private String keyword;
    private SettingsBean settings;
    /**
     * Not set by the constructor; it stays null until setTime is called.
     */
    private TimeBean time;

    public SearchResultWebBean(JsonObject result, String keyword, SettingsBean settings) {
        this.result = result;
        this.keyword = keyword;
        this.settings = settings;
    }

    public String getKeyword() {
        return keyword;
    }

    public JsonObject getResult() {
        return result;
    }

    public SettingsBean getSettings() {
        return settings;
    }

    public TimeBean getTime() {
        return time;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setResult(JsonObject result) {
        this.result = result;
    }

    public void setSettings(SettingsBean settings) {
        this.settings = settings;
    }

    public void setTime(TimeBean time) {
        this.time = time;
    }

    /**
     * Holds the app version string, the network type string and whether images load only on wifi.
     * Each field is null or false until its setter runs.
     */
    public static class SettingsBean implements IPatchBean, IGsonBean {
        private String appVersion;

        private String networkType;

        private boolean loadImageOnlyInWifi;

        public String getAppVersion() {
            return appVersion;
        }

        public String getNetworkType() {
            return networkType;
        }

        public boolean isLoadImageOnlyInWifi() {
            return loadImageOnlyInWifi;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setLoadImageOnlyInWifi(boolean loadImageOnlyInWifi) {
            this.loadImageOnlyInWifi = loadImageOnlyInWifi;
        }

        public void setNetworkType(String networkType) {
            this.networkType = networkType;
        }
    }

    /**
     * Four long moments: page load finish, fetch start, fetch end and WebView creation. Each is 0
     * until set. Nothing here orders or checks them against one another.
     */
    public static class TimeBean implements IPatchBean, IGsonBean {
        private long loadPageFinish;
        private long fetchStart;
        private long fetchEnd;
        private long createWebview;

        public long getCreateWebview() {
            return createWebview;
        }

        public long getFetchEnd() {
            return fetchEnd;
        }

        public long getFetchStart() {
            return fetchStart;
        }

        public long getLoadPageFinish() {
            return loadPageFinish;
        }

        public void setCreateWebview(long createWebview) {
            this.createWebview = createWebview;
        }

        public void setFetchEnd(long fetchEnd) {
            this.fetchEnd = fetchEnd;
        }

        public void setFetchStart(long fetchStart) {
            this.fetchStart = fetchStart;
        }

        public void setLoadPageFinish(long loadPageFinish) {
            this.loadPageFinish = loadPageFinish;
        }
    }

}
