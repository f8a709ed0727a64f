/*
 * A plain get/set bean. version, system, network, deviceId, channel and dns are the same six
 * fields as in OfflineErrorInfo. textUrl and totalTime keep their defaults, null and 0, on any
 * report that does not set them.
 */
package com.netease.sdk.event.weview;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * App and device fields the host puts on web reports (SdkHost.buildReportInfo), plus the page url
 * and total time of a render report.
 */
public class ReportInfo implements IPatchBean, IGsonBean {
    private String version;
    private String system;
    private String network;
    private String deviceId;
    private String channel;
    private String dns;
    /**
     * The page url of a render report.
     */
    private String textUrl;
    /**
     * The render's total time; it stays 0 when the report does not set it.
     */
    private long totalTime;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getDns() {
        return dns;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    public String getTextUrl() {
        return textUrl;
    }

    public void setTextUrl(String textUrl) {
        this.textUrl = textUrl;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }
}
