/*
 * Holds fields common to report subclasses such as IxsaVia. The constructor fills the device id,
 * system description, app version, channel, network type and a fixed product id from system
 * helpers. dns is the only field left for later.
 */
package com.netease.community.modules.bzplayer.report.data.domain;

import com.netease.community.modules.bzplayer.report.data.Report;

import app.net.NetworkUtils;

import app.sysinfo.SystemUtils2;

public class BaseReport implements Report {

    /**
     * Copied into productId by every constructor call.
     */
    public static final int BeeProductId = 6;

    /**
     * 用户信息
     */
    private String deviceId;

    /**
     * 用户信息
     * 设备系统版本
     */
    private String system;

    /**
     * 客户端版本号
     */
    private String version;

    /**
     * 渠道名称
     */
    private String channel;

    /**
     * 产品标识
     */
    private int productId;

    /**
     * 网络类型
     */
    private String network;

    /**
     * dns列表
     */
    private String dns;

    public BaseReport() {
        // Each value is read once here, so a report reflects device and network state when it was
        // created, not when it is sent.
        deviceId = SystemUtils2.getDeviceId();
        network = NetworkUtils.getNetworkTypeName();
        system = SystemUtils2.getDeviceDescription();
        version = SystemUtils2.getAppVersionName();
        channel = SystemUtils2.getChannelId();
        productId = BeeProductId;
    }

    /**
     * Only way dns gets a value; until called it stays null.
     */
    public void setDns(String dns) {
        this.dns = dns;
    }

}
