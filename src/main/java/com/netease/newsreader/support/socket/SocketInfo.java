/*
 * Session data filled in by a builder that writes straight into one private instance. build()
 * returns that same instance, so later calls on the same Builder still change the returned object.
 */
package com.netease.newsreader.support.socket;

import android.text.TextUtils;

/**
 * Account and device data of one socket session, built with builder(). getKey() tells sessions
 * apart: NTESocketManager.init re-adds its defaults only when the key changes.
 */
public class SocketInfo extends SocketPlaceholder {

    /**
     * No setter runs here, so account and deviceId stay null and the key is "null_null".
     */
    public static final SocketInfo DEFAULT = builder().build();

    private String account;
    private String token;
    private String initId;
    private int nimMode;
    private String deviceId;

    /**
     * Private, so instances come only from the builder.
     */
    private SocketInfo() {
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Two sessions with the same account and device share a key even when token, initId or nimMode
     * differ. Example: account "a" and deviceId "d" give "a_d".
     */
    public String getKey() {
        return account + "_" + deviceId;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }

    public String getInitId() {
        return initId;
    }

    public int getNimMode() {
        return nimMode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public static class Builder {
        private final SocketInfo info = new SocketInfo();

        public Builder account(String account) {
            info.account = account;
            return this;
        }

        public Builder token(String token) {
            info.token = token;
            return this;
        }

        public Builder initId(String initId) {
            info.initId = initId;
            return this;
        }

        public Builder nimMode(int nimMode) {
            info.nimMode = nimMode;
            return this;
        }

        public Builder deviceId(String deviceId) {
            // Null and empty ids both become "", so the key then ends in "_" rather than "_null".
            info.deviceId = TextUtils.isEmpty(deviceId) ? "" : deviceId;
            return this;
        }

        public SocketInfo build() {
            return info;
        }
    }
}
