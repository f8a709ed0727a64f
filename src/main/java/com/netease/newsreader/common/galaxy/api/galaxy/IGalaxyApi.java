/*
 * Instance contract for the analytics SDK. GalaxyApi implements it by forwarding to static calls,
 * and NullGalaxyApi implements it with no-ops and empty results. It covers lifecycle calls (init,
 * start, cancelPause, finish, clear), device and session identifiers, privacy and encryption
 * switches, and event logging. Event logging comes in plain and Immediately forms and in start,
 * stop and end duration pairs keyed by a String.
 */
package com.netease.newsreader.common.galaxy.api.galaxy;

import android.content.Context;

import java.util.Map;

import crypto.sdk.EventLogger;
import crypto.sdk.SdkBridge;
import crypto.sdk.StatsConfig;

import toggle.IApi;

public interface IGalaxyApi extends IApi {

    public void clear();

    /**
     * NullGalaxyApi answers false here.
     */
    public boolean isSessionEmpty();

    public void init(Context context, boolean debug, SdkBridge sdkBridge);

    public void cancelPause();

    public void finish();

    public String getSessionId();

    public String getAppId();

    public String getVersion();

    public void setPassport(String passport);

    public String getWifiBSSID(Context context);

    public String getWifiSSID(Context context);

    public String getWifiIpAddress(Context context);

    public void setLogEnabled(boolean enabled);

    public String getDeviceId(Context context);

    public String getImei(Context context);

    public String getMac(Context context);

    public String getAndroidId(Context context);

    public String getVirtualId(Context context);

    public void setGalaxyEventInfoCallback(StatsConfig callback);

    public void setLogger(EventLogger logger);

    public void start();

    public void start(int timestamp);

    public void enableRequestBodyEncrypt(boolean enabled);

    public void updateRejectPrivacy(boolean rejectPrivacy);

    /**
     * The result may be null: NullGalaxyApi returns null, while its other String getters return an
     * empty string.
     */
    public String encrypt(String content);

    public void doEvent(String key, String value);

    public void doEvent(String key, Map<String, Object> values);

    /**
     * In the timed event signature, startTime is a String while endTime is a long. GalaxyApi
     * passes both through unchanged.
     */
    public void doEvent(String k, Map<String, Object> map, String startTime, long endTime, float value);

    public void doEventImmediately(String key, String value);

    public void doEventImmediately(String key, Map<String, Object> values);

    public void doEventImmediately(String k, Map<String, Object> map, String startTime, long endTime, float value);

    public void doSpecialEvent(String key, Map<String, Object> values);

    public void doDurationChangeEvent(String key, String value);

    public void doStartDurationEvent(String key, Map<String, Object> values);

    public void doStartDurationEventImmediately(String key, Map<String, Object> values);

    public void doStopDurationEvent(String key, Map<String, Object> extras, Map<String, Object> values);

    public void doStopDurationEventImmediately(String key, Map<String, Object> extras, Map<String, Object> values);

    public void endDurationEvent(String key);
}
