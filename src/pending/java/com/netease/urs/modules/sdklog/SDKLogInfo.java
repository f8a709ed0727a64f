/*
 * Builder-style log entry. Callers create it with an event code and chain setters and appendParam
 * calls. The log manager then fills the shared fields, and makeJsonLog serializes everything into
 * short-keyed JSON for the local store.
 */
package com.netease.urs.modules.sdklog;

import android.text.TextUtils;

import com.netease.urs.annotation.SDKExport;
import com.netease.urs.utils.GsonHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 *  统一SDK内部日志类，可用来描述日志信息
 */
@SDKExport
public final class SDKLogInfo extends BaseLogInfo {
    /** 事件类型 */
    private final String eventTypeCode;
    /** 用户名 */
    private String ssn;
    /** 登录方式 */
    private String loginType;
    /** 短信的originType */
    private String smsOriginType;

    /** 错误码（本地日志） */
    private Integer errorCode;
    /** 错误信息（本地日志） */
    private String msg;
    /** 方法名（当前方法名） */
    private String function;
    /** 业务参数集合（以键值对的形式记录） */
    private final Map<String, String> paramMap = new HashMap<>();

    public SDKLogInfo(String eventTypeCode) {
        this.eventTypeCode = eventTypeCode;
    }

    /**
     * Serializes the parameter map to a JSON string; on failure it returns an empty string, so the
     * pamt field then carries "".
     */
    private String getParams() {
        try {
            return GsonHelper.INSTANCE.objectToJson(paramMap);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return "";
    }

    public SDKLogInfo appendParam(String key, Object param) {
        // Empty keys and null values are dropped; a repeated key overwrites the earlier value, and
        // the value is stored as its toString() text.
        if (!TextUtils.isEmpty(key) && null != param) {
            paramMap.put(key, param.toString());
        }
        return this;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public String getEventTypeCode() {
        return eventTypeCode;
    }

    public String getSsn() {
        return ssn;
    }

    /**
     * JSONObject.put with a null value removes the key, so unset fields such as a null errorCode
     * or msg are simply absent from the output. The params go in as one string, so pamt is JSON
     * text nested inside this JSON, not an object.
     */
    JSONObject makeJsonLog() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sid", sessionId);
            jsonObject.put("etc", eventTypeCode);
            jsonObject.put("ts", timestamp);
            jsonObject.put("ver", "1.6.13");
            jsonObject.put("appId", appId);
            jsonObject.put("cr", carrier);
            jsonObject.put("nw", network);
            jsonObject.put("apv", appVersion);
            jsonObject.put("sysv", systemVersion);
            jsonObject.put("errc", errorCode);
            jsonObject.put("msg", msg);
            jsonObject.put("ssn", ssn);
            jsonObject.put("func", function);
            jsonObject.put("pamt", getParams());
            jsonObject.put("logt", loginType);
            jsonObject.put("orit", smsOriginType);
        } catch (Exception exception) {
            //do nothing
        }
        return jsonObject;
    }

    public SDKLogInfo setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public SDKLogInfo setFunction(String function) {
        this.function = function;
        return this;
    }

    public SDKLogInfo setLoginType(String loginType) {
        this.loginType = loginType;
        return this;
    }

    public SDKLogInfo setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public SDKLogInfo setSmsOriginType(String smsOriginType) {
        this.smsOriginType = smsOriginType;
        return this;
    }

    public SDKLogInfo setSsn(String ssn) {
        this.ssn = ssn;
        return this;
    }

    /**
     * Unlike the single-pair overload, keys are not checked for emptiness; only null values are
     * skipped, and later entries overwrite earlier ones with the same key.
     */
    public SDKLogInfo appendParam(Map<String, Object> params) {
        if (null != params) {
            for (String key : params.keySet()) {
                Object param = params.get(key);
                if (null != param) {
                    paramMap.put(key, param.toString());
                }
            }
        }
        return this;
    }
}
