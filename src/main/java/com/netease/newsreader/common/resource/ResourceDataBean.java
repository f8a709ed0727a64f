/*
 * Holds one resource package's id, version, md5, zip url and raw JSON config, with a parsed form
 * of that config kept beside it.
 */
package com.netease.newsreader.common.resource;

import com.google.gson.JsonElement;
import com.netease.newsreader.support.IdInterface.IGsonBean;

/**
 * One resource package of a biz, as the static resource list returns it and ResourceDBItemDao keeps
 * it. configBean is the parsed config (see ResourceCacheHelper.applyResourceConfig).
 */
public class ResourceDataBean implements IGsonBean {
    private String packageId;
    private String version;
    private String md5;
    private String zipurl;
    /**
     * Kept as a raw JsonElement, so a config of any shape is held until it is turned into
     * configBean.
     */
    private JsonElement config;
    /**
     * Gson and Java serialization both skip transient fields, so after such a round trip this is
     * null until setConfigBean runs again.
     */
    private transient Object configBean;

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getZipurl() {
        return zipurl;
    }

    public void setZipurl(String zipurl) {
        this.zipurl = zipurl;
    }

    public JsonElement getConfig() {
        return config;
    }

    public void setConfig(JsonElement config) {
        this.config = config;
    }

    public Object getConfigBean() {
        return configBean;
    }

    public void setConfigBean(Object configBean) {
        this.configBean = configBean;
    }
}
