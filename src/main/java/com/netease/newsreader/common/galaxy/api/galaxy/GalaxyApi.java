/*
 * Adapts the static com.netease.galaxy.GalaxyApi, plus one DeviceInfoProvider call, to the
 * IGalaxyApi instance interface. Each method forwards its arguments unchanged to one static call,
 * but the target names often differ from the interface names, so each body shows which static
 * method does the work. The only state kept here is the connectivity receiver that init registers
 * before it initializes the SDK.
 */
package com.netease.newsreader.common.galaxy.api.galaxy;

import android.content.Context;
import android.content.IntentFilter;

import com.netease.galaxy.GalaxyReceiver;

import java.util.Map;

import crypto.sdk.EventLogger;
import crypto.sdk.SdkBridge;
import crypto.sdk.StatsConfig;

/**
 * Adapter over the static com.netease.galaxy.GalaxyApi.
 */
class GalaxyApi implements IGalaxyApi {
    /**
     * Created on the first init call with a non-null context, then reused by later calls.
     */
    private GalaxyReceiver mGalaxyReceiver;

    @Override
    public void clear() {
        com.netease.galaxy.GalaxyApi.stop();
    }

    @Override
    public void setPassport(String passport) {
        // The passport string goes unchanged to setChannelName.
        com.netease.galaxy.GalaxyApi.setChannelName(passport);
    }

    @Override
    public void enableRequestBodyEncrypt(boolean enabled) {
        com.netease.galaxy.GalaxyApi.setEnabled(enabled);
    }

    @Override
    public void updateRejectPrivacy(boolean rejectPrivacy) {
        // The flag is inverted. Example: rejectPrivacy true gives setReportEnabled(false), and
        // false gives setReportEnabled(true).
        com.netease.galaxy.GalaxyApi.setReportEnabled(!rejectPrivacy);
    }

    @Override
    public String encrypt(String content) {
        return com.netease.galaxy.GalaxyApi.encrypt(content);
    }

    @Override
    public String getSessionId() {
        return com.netease.galaxy.GalaxyApi.getSessionId();
    }

    @Override
    public String getAppId() {
        return com.netease.galaxy.GalaxyApi.getAppKey();
    }

    @Override
    public String getVersion() {
        return com.netease.galaxy.GalaxyApi.getSdkVersion();
    }

    @Override
    public String getWifiBSSID(Context context) {
        return com.netease.galaxy.DeviceInfoProvider.getWifiBssid(context);
    }

    @Override
    public String getWifiSSID(Context context) {
        return com.netease.galaxy.DeviceInfoProvider.getWifiSsid(context);
    }

    @Override
    public void setLogEnabled(boolean enabled) {
        com.netease.galaxy.GalaxyApi.setDebug(enabled);
    }

    @Override
    public String getWifiIpAddress(Context context) {
        return com.netease.galaxy.GalaxyApi.getWifiIpAddress(context);
    }

    /**
     * The identifier getters from here down return the static call's result as is, with no caching
     * or null handling. For example, getDeviceId reads getUserId, getImei reads getDeviceToken,
     * getMac reads getPlatform, and getVirtualId reads getRuid.
     */
    @Override
    public String getDeviceId(Context context) {
        return com.netease.galaxy.GalaxyApi.getUserId(context);
    }

    @Override
    public String getImei(Context context) {
        return com.netease.galaxy.GalaxyApi.getDeviceToken(context);
    }

    @Override
    public String getMac(Context context) {
        return com.netease.galaxy.GalaxyApi.getPlatform(context);
    }

    @Override
    public String getAndroidId(Context context) {
        return com.netease.galaxy.GalaxyApi.getAndroidId(context);
    }

    @Override
    public String getVirtualId(Context context) {
        return com.netease.galaxy.GalaxyApi.getRuid(context);
    }

    @Override
    public void setGalaxyEventInfoCallback(StatsConfig config) {
        com.netease.galaxy.GalaxyApi.setCallback(config);
    }

    @Override
    public void setLogger(EventLogger logger) {
        com.netease.galaxy.GalaxyApi.setLogger(logger);
    }

    @Override
    public void init(Context context, boolean debug, SdkBridge sdkBridge) {
        // A null context skips receiver registration but is still passed to initialize below.
        if (context != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            if (mGalaxyReceiver == null) {
                mGalaxyReceiver = new GalaxyReceiver();
            }
            // Registering on the application context ties the receiver to the process rather than
            // to the Activity or Service that was passed in.
            context.getApplicationContext().registerReceiver(mGalaxyReceiver, filter);
        }
        com.netease.galaxy.GalaxyApi.initialize(context, debug, sdkBridge);
    }

    @Override
    public boolean isSessionEmpty() {
        return com.netease.galaxy.GalaxyApi.hasNoSession();
    }

    @Override
    public void cancelPause() {
        com.netease.galaxy.GalaxyApi.cancelPause();
    }

    /**
     * finish maps to the static pause and cancelPause to cancelPause. clear, by contrast, calls
     * stop.
     */
    @Override
    public void finish() {
        com.netease.galaxy.GalaxyApi.pause();
    }


    @Override
    public void doEvent(String key, String value) {
        com.netease.galaxy.GalaxyApi.logKeyValue(key, value);
    }

    @Override
    public void doEvent(String key, Map<String, Object> values) {
        com.netease.galaxy.GalaxyApi.logMapEvent(key, values);
    }

    @Override
    public void doEventImmediately(String key, String value) {
        com.netease.galaxy.GalaxyApi.logPageEvent(key, value);
    }

    @Override
    public void doEventImmediately(String key, Map<String, Object> values) {
        com.netease.galaxy.GalaxyApi.logPageEventWithKv(key, values);
    }

    @Override
    public void doSpecialEvent(String key, Map<String, Object> values) {
        com.netease.galaxy.GalaxyApi.logCustomEvent(key, values);
    }

    @Override
    public void doDurationChangeEvent(String key, String value) {
        com.netease.galaxy.GalaxyApi.logEvent(key, value);
    }

    @Override
    public void doStartDurationEvent(String key, Map<String, Object> values) {
        com.netease.galaxy.GalaxyApi.logSessionEvent(key, values);
    }

    @Override
    public void endDurationEvent(String key) {
        // Ending a duration event passes only the key, to disableEvent.
        com.netease.galaxy.GalaxyApi.disableEvent(key);
    }

    @Override
    public void doStartDurationEventImmediately(String key, Map<String, Object> values) {
        com.netease.galaxy.GalaxyApi.logUserEvent(key, values);
    }

    @Override
    public void doStopDurationEvent(String key, Map<String, Object> extras, Map<String, Object> values) {
        com.netease.galaxy.GalaxyApi.logEventWithExtras(key, extras, values);
    }

    @Override
    public void doStopDurationEventImmediately(String key, Map<String, Object> extras, Map<String, Object> values) {
        com.netease.galaxy.GalaxyApi.logTimedEventWithExtras(key, extras, values);
    }

    @Override
    public void start(int timestamp) {
        // The int goes unchanged to setDispatchInterval. This overload does not call the static
        // start.
        com.netease.galaxy.GalaxyApi.setDispatchInterval(timestamp);
    }

    @Override
    public void start() {
        com.netease.galaxy.GalaxyApi.start();
    }

    @Override
    public void doEvent(String k, Map<String, Object> map, String startTime, long endTime, float value) {
        // Both timed variants pass all five arguments through in the same order, differing only in
        // the target method.
        com.netease.galaxy.GalaxyApi.logTimedEvent(k, map, startTime, endTime, value);
    }

    @Override
    public void doEventImmediately(String k, Map<String, Object> map, String startTime, long endTime, float value) {
        com.netease.galaxy.GalaxyApi.logTimedPageEvent(k, map, startTime, endTime, value);
    }

}
