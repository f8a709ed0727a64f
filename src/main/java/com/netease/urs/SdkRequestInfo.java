/*
 * Mutable holder for one SDK request's values: strings such as user name, token, client version
 * and captcha token, a latitude and longitude pair, an MD5 flag, and a JSON object of extra
 * parameters filled through putParam. Several accessors use a field whose name differs from their
 * own, so each getter must be paired with its own setter: setPhone and getPhone share deviceId,
 * setChannel and getChannel share appKeyValue, setDeviceIdValue and getDeviceIdValue share
 * channel, setSessionId and getSessionId share requestId, and setSessionToken and getSessionToken
 * share sessionId.
 */
package com.netease.urs;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkRequestInfo {

    /**
     * Created once and never replaced; getParams hands out this same object, so entries added
     * through it are seen by every later reader.
     */
    private final JSONObject params = new JSONObject();
    private String sdkDeviceId;
    private String urlPath;
    private String userName;
    private String deviceId;
    private String requestPath;
    private String token;
    private String clientVersion;
    private String channel;
    private String appKeyValue;
    private String captchaToken;
    /**
     * Latitude and longitude stay 0.0 until their setters are called.
     */
    private double latitude;
    private double longitude;
    private String errorCode;
    private String authChannel;
    private String sessionId;
    private boolean isMd5;
    private long timestamp;

    // requestId
    private String requestId;

    public void setPhone(String phone) {
        this.deviceId = phone;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setDeviceId(String deviceId) {
        this.sdkDeviceId = deviceId;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getRequestPath() {
        return requestPath;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setChannel(String appKeyValue) {
        this.appKeyValue = appKeyValue;
    }

    public String getChannel() {
        return appKeyValue;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public JSONObject getParams() {
        return params;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public boolean isMd5() {
        return isMd5;
    }

    public String getAuthChannel() {
        return authChannel;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return deviceId;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public String getCaptchaToken() {
        return captchaToken;
    }

    public void setCaptchaToken(String captchaToken) {
        this.captchaToken = captchaToken;
    }

    public void setRequestPath(String requestPath) {
        this.requestPath = requestPath;
    }

    public void setSessionId(String sessionId) {
        this.requestId = sessionId;
    }

    public String getSessionId() {
        return requestId;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setDeviceIdValue(String deviceId) {
        this.channel = deviceId;
    }

    public String getDeviceIdValue() {
        return channel;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setMd5(boolean md5) {
        isMd5 = md5;
    }

    public void setAuthChannel(String authChannel) {
        this.authChannel = authChannel;
    }

    /**
     * Adds or replaces one string entry in params; if JSONObject.put throws JSONException, the
     * trace is printed and the call returns normally, leaving params without that entry and giving
     * the caller no signal.
     */
    public void putParam(String key, String value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getSessionToken() {
        return sessionId;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionId = sessionToken;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
