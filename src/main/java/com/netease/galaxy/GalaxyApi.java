/*
 * Static facade for the SDK. initialize stores the application context and sets up GalaxyCore, and
 * it must run before getContext or the no-argument getDeviceId can return anything useful. The
 * event-logging methods build nothing themselves; each passes its arguments straight to one
 * GalaxyCore method. Session control such as start, stop, pause, cancelPause and setEnabled also
 * goes to GalaxyCore. Device and identity lookups go to DeviceInfoProvider with the caller's
 * context, and the logging switches go to Logger2.
 */
package com.netease.galaxy;

import android.content.Context;

import java.util.Map;

import crypto.sdk.EventLogger;
import crypto.sdk.SdkBridge;
import crypto.sdk.StatsConfig;

/**
 * Static entry point that forwards to GalaxyCore, Logger2 and DeviceInfoProvider.
 */
public class GalaxyApi {
    /**
     * Only initialize writes this field, so it stays null until then.
     */
    private static Context appContext;

    public static String getRuid(Context context) {
        return DeviceInfoProvider.getVirtualId(context);
    }

    public static void initialize(Context context, boolean isDebuggable, SdkBridge encryptHandler){
        // getApplicationContext keeps this static field from holding a shorter-lived context such
        // as an activity. A null argument throws NullPointerException here, before GalaxyCore.init
        // runs.
        appContext = context.getApplicationContext();
        GalaxyCore.init(isDebuggable, encryptHandler);
    }

    /**
     *
     * @return sdk 是否初始化
     */
    public static boolean isInitialized(){
        return GalaxyCore.isInitialized();
    }

    public static void setCallback(StatsConfig cfg){
        GalaxyCore.setBackgroundChecker(cfg);
    }

    /**
     *
     * @param isDebuggable 开启日志
     */
    public static void setDebug(boolean isDebuggable) {
        Logger2.setEnabled(isDebuggable);
    }

    /**
     *
     * @param logger 开启自定义日志
     */
    public static void setLogger(EventLogger logger) {
        Logger2.setLogger(logger);
    }

    /**
     *
     * @param channel 设置渠道
     */
    public static void setChannelName(String channel) {
        GalaxyCore.setChannelName(channel);
    }

    public static void flushEvents() {
        GalaxyCore.flushEvents(false);
    }

    public static void setDispatchInterval(int interval) {
        GalaxyCore.setDispatchInterval(interval);
    }

    public static void setReportEnabled(boolean enabled) {
        GalaxyCore.setReportEnabled(enabled);
    }

    public static void start() {
        GalaxyCore.start();
    }

    /**
     * stop ends the session through finishSession, while pause below only pauses it.
     */
    public static void stop() {
        GalaxyCore.finishSession();
    }

    /**
     * logEvent and logPageEvent differ only in calling onEvent or onEventImmediate. The same split
     * holds for logMapEvent and logPageEventWithKv, logTimedEvent and logTimedPageEvent,
     * logSessionEvent and logUserEvent, and logEventWithExtras and logTimedEventWithExtras.
     */
    public static void logEvent(String eventName, String eventValue) {
        GalaxyCore.onEvent(eventName, eventValue);
    }

    public static void logKeyValue(String eventName, String eventValue) {
        GalaxyCore.onEventLabel(eventName, eventValue);
    }

    public static void logMapEvent(String eventName, Map<String, Object> keyValues) {
        GalaxyCore.onEventMap(eventName, keyValues);
    }

    public static void logTimedEvent(String eventName,
                                     Map<String, Object> keyValues, String group, long duration,
                                     float pg) {
        GalaxyCore.onEventValue(eventName, keyValues, group, duration, pg);
    }

    public static void logPageEvent(String eventName, String eventValue) {
        GalaxyCore.onEventImmediate(eventName, eventValue);
    }

    public static void logPageEventWithKv(String eventName, Map<String, Object> keyValues) {
        GalaxyCore.onEventMapImmediate(eventName, keyValues);
    }

    public static void logTimedPageEvent(String eventName, Map<String, Object> keyValues,
                                         String group, long duration, float pg) {
        GalaxyCore.onEventValueImmediate(eventName, keyValues, group, duration, pg);
    }

    /**
     * Goes to onPageEvent, which has no Immediate counterpart here.
     */
    public static void logCustomEvent(String eventName, Map<String, Object> keyValues){
        GalaxyCore.onPageEvent(eventName, keyValues);
    }

    public static void logSessionEvent(String eventName, Map<String, Object> keyValues) {
        GalaxyCore.onSingleEvent(eventName, keyValues);
    }

    public static void logUserEvent(String eventName, Map<String, Object> keyValues) {
        GalaxyCore.onSingleEventImmediate(eventName, keyValues);
    }

    public static void logEventWithExtras(String eventName,
                                          Map<String, Object> keyValues, Map<String, Object> extras) {
        GalaxyCore.onStatEvent(eventName, keyValues, extras);
    }

    public static void logTimedEventWithExtras(String eventName,
                                               Map<String, Object> keyValues, Map<String, Object> extras) {
        GalaxyCore.onStatEventImmediate(eventName, keyValues, extras);
    }

    public static void setEnabled(boolean enabled) {
        GalaxyCore.setSessionEnabledFlag(enabled);
    }

    /**
     * Returns the current session id whatever name is passed, the same value as getSessionId.
     */
    public static String getSessionKey(String sessionEventName) {
       return GalaxyCore.getSessionId();
    }

    public static void disableEvent(String session_event_name) {
        // the argument is not used
        GalaxyCore.setSessionEnabledFlag(false);
    }

    public static void pause() {
        GalaxyCore.pauseSession();
    }

    public static String getAndroidId(Context context){
        return DeviceInfoProvider.getAndroidId(context);
    }

    public static String getSessionId() {
        return GalaxyCore.getSessionId();
    }

    /**
     * Null until initialize has run.
     */
    public static Context getContext() {
        if (appContext != null) return appContext;
        return null;
    }

    /**
     * getUserId, getDeviceToken and getPlatform return the result of DeviceInfoProvider's
     * getDeviceId, getImei and getMacAddress respectively, for the passed context.
     */
    public static String getUserId(Context context) {
        return DeviceInfoProvider.getDeviceId(context);
    }

    public static String getDeviceToken(Context context){
        return DeviceInfoProvider.getImei(context);
    }

    public static String getChannel(Context context) {
        return DeviceInfoProvider.getChannel2(context);
    }

    public static String getPlatform(Context context){
        return DeviceInfoProvider.getMacAddress(context);
    }

    /**
     * Uses the context stored by initialize, so before that call it passes null to
     * DeviceInfoProvider.
     */
    public static String getDeviceId(){
        return DeviceInfoProvider.getDeviceId(getContext());
    }

    public static String getDeviceModel(Context context) {
        return DeviceInfoProvider.getDeviceModelName(context);
    }

    public static String getNetworkType(Context context) {
        return DeviceInfoProvider.getNetworkType(context);
    }

    /**
     * A fixed string, not read from any build setting.
     */
    public static String getSdkVersion() {
        return "1.14.0";
    }

    public static String encrypt(String value) {
        return GalaxyCore.encrypt(value);
    }

    public static String getAppKey() {
        return GalaxyCore.getAppKey();
    }

    public static String getWifiIpAddress(Context context) {
        return DeviceInfoProvider.getWifiIpAddress(context);
    }

    public static boolean hasNoSession() {
        return GalaxyCore.hasNoSession();
    }

    public static void cancelPause() {
        GalaxyCore.cancelPause();
    }
}
