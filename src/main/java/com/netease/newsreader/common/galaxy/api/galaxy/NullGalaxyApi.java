/*
 * Implements IGalaxyApi with no effect, so callers can hold an IGalaxyApi without null checks when
 * the SDK is not in use. Every void method has an empty body, every String getter returns an empty
 * string, isSessionEmpty returns false, and encrypt returns null. It keeps no state, so calls may
 * come in any order and any number of times.
 */
package com.netease.newsreader.common.galaxy.api.galaxy;

import android.content.Context;

import java.util.Map;

import crypto.sdk.EventLogger;
import crypto.sdk.SdkBridge;
import crypto.sdk.StatsConfig;

class NullGalaxyApi implements IGalaxyApi {

    /**
     * Unlike GalaxyApi.init, no broadcast receiver is created or registered.
     */
    @Override
    public void init(Context context, boolean debug, SdkBridge sdkBridge) {
    }

    @Override
    public void clear() {
    }

    @Override
    public void setPassport(String passport) {
    }

    @Override
    public void setLogEnabled(boolean enabled) {
    }

    @Override
    public void cancelPause() {
    }

    @Override
    public void finish() {
    }

    @Override
    public String getSessionId() {
        // An empty string rather than null, so callers can compare or concatenate the id without a
        // null check.
        return "";
    }

    @Override
    public String getAppId() {
        return "";
    }

    @Override
    public String getVersion() {
        return "";
    }

    @Override
    public String getWifiBSSID(Context context) {
        return "";
    }

    @Override
    public String getWifiSSID(Context context) {
        return "";
    }

    @Override
    public String getWifiIpAddress(Context context) {
        return "";
    }

    @Override
    public String getDeviceId(Context context) {
        return "";
    }

    @Override
    public String getImei(Context context) {
        return "";
    }

    @Override
    public String getMac(Context context) {
        return "";
    }

    @Override
    public String getAndroidId(Context context) {
        return "";
    }

    @Override
    public String getVirtualId(Context context) {
        return "";
    }

    @Override
    public void setGalaxyEventInfoCallback(StatsConfig callback) {
    }

    @Override
    public void setLogger(EventLogger logger) {
    }

    @Override
    public boolean isSessionEmpty() {
        // Always false, although this object never holds a session.
        return false;
    }

    @Override
    public void enableRequestBodyEncrypt(boolean enabled) {

    }

    @Override
    public void updateRejectPrivacy(boolean rejectPrivacy) {

    }

    @Override
    public String encrypt(String content) {
        // Returns null, not an empty string, so callers must null-check the encrypted value
        // whenever this implementation is in place.
        return null;
    }

    @Override
    public void doEvent(String k, String v) {

    }

    @Override
    public void doEvent(String k, Map<String, Object> map) {

    }

    @Override
    public void doEventImmediately(String k, String v) {

    }

    @Override
    public void doEventImmediately(String k, Map<String, Object> map) {

    }

    @Override
    public void doSpecialEvent(String k, Map<String, Object> map) {

    }

    @Override
    public void doDurationChangeEvent(String k, String v) {

    }

    @Override
    public void doStartDurationEvent(String k, Map<String, Object> map) {

    }

    @Override
    public void endDurationEvent(String k) {

    }

    @Override
    public void doStartDurationEventImmediately(String k, Map<String, Object> map) {

    }

    @Override
    public void doStopDurationEvent(String k, Map<String, Object> map1, Map<String, Object> map2) {

    }

    @Override
    public void doStopDurationEventImmediately(String k, Map<String, Object> map1, Map<String, Object> map2) {

    }

    /**
     * Timed events are dropped, and none of the five arguments is read.
     */
    @Override
    public void doEvent(String k, Map<String, Object> map, String s, long l, float f) {
    }

    @Override
    public void doEventImmediately(String k, Map<String, Object> map, String s, long l, float f) {

    }

    @Override
    public void start() {

    }

    @Override
    public void start(int timestamp) {

    }
}
