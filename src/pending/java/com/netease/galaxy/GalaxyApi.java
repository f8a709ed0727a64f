package com.netease.galaxy;

import android.content.Context;

import java.util.Map;

import crypto.sdk.EventLogger;
import crypto.sdk.SdkBridge;
import crypto.sdk.StatsConfig;

/**
 * Static entry point that forwards to GalaxyCore, Logger2 and DeviceInfoCollector.
 */
public class GalaxyApi {
    private static Context appContext;

    /**
     * Same value that session headers carry as "ruid".
     */
    public static String getRuid(Context context) {
        return DeviceInfoCollector.getVirtualId(context);
    }

    /**
     * Keeps only the application context so that no Activity is retained. A null context throws.
     * isDebuggable goes to GalaxyCore; logging is switched separately through setDebug.
     */
    public static void initialize(Context context, boolean isDebuggable, SdkBridge encryptHandler){
        appContext = context.getApplicationContext();
        GalaxyCore.initialize(isDebuggable, encryptHandler);
    }

    /**
     *
     * @return sdk 是否初始化
     */
    public static boolean isInitialized(){
        return GalaxyCore.isInitialized();
    }

    public static void setCallback(StatsConfig cfg){
        GalaxyCore.setCallback(cfg);
    }

    /**
     *
     * @param isDebuggable 开启日志
     */
    public static void setDebug(boolean isDebuggable) {
        Logger2.setDebug(isDebuggable);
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
        GalaxyCore.flushEvents();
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

    public static void stop() {
        GalaxyCore.stop();
    }

    public static void logEvent(String eventName, String eventValue) {
        GalaxyCore.logEvent(eventName, eventValue);
    }

    public static void logKeyValue(String eventName, String eventValue) {
        GalaxyCore.logKeyValue(eventName, eventValue);
    }

    public static void logMapEvent(String eventName, Map<String, Object> keyValues) {
        GalaxyCore.logMapEvent(eventName, keyValues);
    }

    public static void logTimedEvent(String eventName,
                                     Map<String, Object> keyValues, String group, long duration,
                                     float pg) {
        GalaxyCore.logTimedEvent(eventName, keyValues, group, duration, pg);
    }

    public static void logPageEvent(String eventName, String eventValue) {
        GalaxyCore.logPageEvent(eventName, eventValue);
    }

    public static void logPageEventWithKv(String eventName, Map<String, Object> keyValues) {
        GalaxyCore.logPageEventWithKv(eventName, keyValues);
    }

    public static void logTimedPageEvent(String eventName, Map<String, Object> keyValues,
                                         String group, long duration, float pg) {
        GalaxyCore.logTimedPageEvent(eventName, keyValues, group, duration, pg);
    }

    public static void logCustomEvent(String eventName, Map<String, Object> keyValues){
        GalaxyCore.logCustomEvent(eventName, keyValues);
    }

    public static void logSessionEvent(String eventName, Map<String, Object> keyValues) {
        GalaxyCore.logSessionEvent(eventName, keyValues);
    }

    public static void logUserEvent(String eventName, Map<String, Object> keyValues) {
        GalaxyCore.logUserEvent(eventName, keyValues);
    }

    public static void logEventWithExtras(String eventName,
                                          Map<String, Object> keyValues, Map<String, Object> extras) {
        GalaxyCore.logEventWithExtras(eventName, keyValues, extras);
    }

    public static void logTimedEventWithExtras(String eventName,
                                               Map<String, Object> keyValues, Map<String, Object> extras) {
        GalaxyCore.logTimedEventWithExtras(eventName, keyValues, extras);
    }

    public static void setEnabled(boolean enabled) {
        GalaxyCore.setEnabled(enabled);
    }

    public static String getSessionKey(String sessionEventName) {
       return GalaxyCore.getSessionKey(sessionEventName);
    }

    public static void disableEvent(String session_event_name) {
        // the argument is not used
        GalaxyCore.setEventSwitch(false);
    }

    public static void pause() {
        GalaxyCore.pause();
    }

    public static String getAndroidId(Context context){
        return DeviceInfoCollector.getAndroidId(context);
    }

    public static String getSessionId() {
        return GalaxyCore.getSessionId();
    }

    /**
     * Returns null until initialize has run. Session flushing saves events with this context.
     */
    public static Context getContext() {
        if (appContext != null) return appContext;
        return null;
    }

    /**
     * Same value that session headers carry as "u".
     */
    public static String getUserId(Context context) {
        return DeviceInfoCollector.getDeviceId(context);
    }

    public static String getDeviceToken(Context context){
        return DeviceInfoCollector.getImei(context);
    }

    public static String getChannel(Context context) {
        return DeviceInfoCollector.getWifiBssid(context);
    }

    public static String getPlatform(Context context){
        return DeviceInfoCollector.getMacAddress(context);
    }

    public static String getDeviceId(){
        return GalaxyCore.getDeviceId();
    }

    public static String getDeviceModel(Context context) {
        return DeviceInfoCollector.getWifiIpAddress(context);
    }

    public static String getNetworkType(Context context) {
        return DeviceInfoCollector.getWifiSsid(context);
    }

    public static String getSdkVersion() {
        return "1.14.0";
    }
}
