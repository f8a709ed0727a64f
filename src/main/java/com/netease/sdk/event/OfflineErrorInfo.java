/*
 * Stores a failure record through setters only. Nothing here reads the fields back, so they leave
 * the object only through its JSON form, where each field name becomes a key.
 */
package com.netease.sdk.event;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * An offline-package failure as EventReporter reports it (as JSON in the report url): what failed, where, and the app and device fields.
 */
public class OfflineErrorInfo implements IPatchBean, IGsonBean {

    /**
     * The address that failed; failType says how it failed and desc carries the detail text.
     */
    private String url;
    private String failType;
    private String desc;
    private String channel;
    /**
     * deviceId, dns, network, system, version and channel are the same app and device fields that
     * ReportInfo carries.
     */
    private String deviceId;
    private String dns;
    private String network;
    private String system;
    private String version;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFailType(String failType) {
        this.failType = failType;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
