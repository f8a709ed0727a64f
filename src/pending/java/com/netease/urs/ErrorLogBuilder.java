/*
 * Fluent builder that gathers an action name, error code, message, login and SMS details and
 * free-form params, then report turns them into an SDKLogInfo and passes it to the SDK_LOG logger
 * found through the service keeper. Setters return this and may be chained in any order; a later
 * call overwrites an earlier value for the same field or param key.
 */
package com.netease.urs;

import android.text.TextUtils;

import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.err.URSException;
import com.netease.urs.modules.sdklog.SDKLogInfo;

import java.util.HashMap;
import java.util.Map;

public class ErrorLogBuilder {

    private final String action;
    private String message;
    private String function;
    private Integer errorCode;
    private Throwable cause;
    private String ssn;
    private String smsOriginType;
    private String loginType;
    private final Map<String, Object> params = new HashMap<>();

    {
        // Code 200 is reported unless setUrsException or setErrorCode2 replaces it.
        errorCode = 200;
    }

    private ErrorLogBuilder(String action) {
        this.action = action;
    }

    public static ErrorLogBuilder create(String action) {
        return new ErrorLogBuilder(action);
    }

    public static ErrorLogBuilder createUrsException() {
        return new ErrorLogBuilder("URS_EXCEPTION");
    }

    public ErrorLogBuilder setSsn2(String ssn) {
        this.ssn = ssn;
        return this;
    }

    /**
     * Null leaves both code and message as they were.
     */
    public ErrorLogBuilder setUrsException(URSException e) {
        if (e != null) {
            this.errorCode = e.getCode();
            this.message = e.getMsg();
        }
        return this;
    }

    public ErrorLogBuilder setErrorCode2(Integer errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public ErrorLogBuilder setFunction2(String function) {
        this.function = function;
        return this;
    }

    public ErrorLogBuilder setLoginType2(String loginType) {
        this.loginType = loginType;
        return this;
    }

    public ErrorLogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * A URSException adds causeCode and causeMsg params; any other throwable adds only causeMsg
     * from toString, e.g. "java.io.IOException: timeout". Null is ignored.
     */
    public ErrorLogBuilder setCause(Throwable e) {
        if (e == null) {
            return this;
        }
        this.cause = e;
        if (e instanceof URSException) {
            URSException e2 = (URSException) e;
            this.putParam("causeCode", e2.getCode());
            this.putParam("causeMsg", e2.getMsg());
        } else {
            this.putParam("causeMsg", e.toString());
        }
        return this;
    }

    public ErrorLogBuilder setSmsOriginType2(String smsOriginType) {
        this.smsOriginType = smsOriginType;
        return this;
    }

    /**
     * Stored under the "result" key, so putParam with that key, before or after, competes for the
     * same entry.
     */
    public ErrorLogBuilder setResult(Object result) {
        if (result == null) {
            return this;
        }
        this.params.put("result", result);
        return this;
    }

    /**
     * Null or empty keys are dropped silently; a null value is stored.
     */
    public ErrorLogBuilder putParam(String key, Object value) {
        if (!TextUtils.isEmpty(key)) {
            this.params.put(key, value);
        }
        return this;
    }

    public ErrorLogBuilder putParams(Map<String, Object> map) {
        if (map == null || map.size() == 0) {
            return this;
        }
        this.params.putAll(map);
        return this;
    }

    /**
     * Nothing is logged when the master is null or no SDK_LOG proxy is registered, and no
     * exception is raised in either case. The builder is not cleared, so report may run again.
     */
    public void report(IServiceKeeperMaster mo) {
        if (mo == null) {
            return;
        }
        SDKLogInfo logInfo = new SDKLogInfo(action)
                .setSsn(ssn)
                .setErrorCode(errorCode)
                .setMsg(message)
                .setFunction(function)
                .appendParam(params)
                .setLoginType(loginType)
                .setSmsOriginType(smsOriginType);
        SDKLogger logger = mo.obtainProxyOrNull(ServiceUniqueIds.SDK_LOG);
        if (logger != null) {
            logger.addLog(logInfo);
        }
    }
}
