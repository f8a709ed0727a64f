/*
 * Serializable handshake payload carrying device, account and user-agent details, a dual-channel
 * flag and a connect type. Each factory fills either the connect type alone or the identity fields
 * alone. Fields a factory does not set keep their Java defaults.
 */
package com.netease.newsreader.support.socket.bean;

import com.netease.newsreader.support.socket.SocketPlaceholder;

import java.io.Serializable;

public class HandShakeBean implements Serializable {
    /**
     * Equal to the int default of connectType, so a bean built from identity fields counts as a
     * first connect.
     */
    public static final int CONNECT_TYPE_CONNECT = 0;
    public static final int CONNECT_TYPE_RECONNECT = 1;

    private int connectType;

    private String deviceId;
    private String passport;
    private String token;
    private String ursId;
    private String userAgent;

    /**
     * Stored as an int exactly as passed, with no range check.
     */
    private int isDualChannel;


    public static HandShakeBean newBean(SocketPlaceholder socketPlaceholder) {
        // Passes false, so a bean built here is a reconnect, with connectType 1.
        return newBean(socketPlaceholder, false);
    }

    public static HandShakeBean newBean(SocketPlaceholder socketPlaceholder, boolean isConnect) {
        HandShakeBean bean = new HandShakeBean();
        // true gives 0 and false gives 1; the identity fields stay null.
        bean.connectType = isConnect ? CONNECT_TYPE_CONNECT : CONNECT_TYPE_RECONNECT;
        return bean;
    }

    /**
     * Leaves connectType at 0, which is CONNECT_TYPE_CONNECT; every argument is stored as given,
     * nulls included.
     */
    public static HandShakeBean newBean(String deviceId, String passport, String token, String uresId, String userAgent, int isDualChannel){
        HandShakeBean bean = new HandShakeBean();
        bean.deviceId = deviceId;
        bean.passport = passport;
        bean.token = token;
        bean.ursId = uresId;
        bean.userAgent = userAgent;
        bean.isDualChannel = isDualChannel;
        return bean;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getIsDualChannel() {
        return isDualChannel;
    }

    public String getPassport() {
        return passport;
    }

    public String getToken() {
        return token;
    }

    public String getUrsId() {
        return ursId;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
