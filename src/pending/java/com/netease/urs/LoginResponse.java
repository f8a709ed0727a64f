/*
 * Mutable data holder for the outcome of a login call, with each value set and read through its
 * own accessor.
 */
package com.netease.urs;

import com.netease.urs.err.ErrorStyle;

public class LoginResponse {

    /**
     * This is the only field with an explicit SerializedKey, and its value is result rather than
     * the field name.
     */
    @SerializedKey(value = "result")
    private int resultCode;
    private String errorMessage;
    private String ticket;
    private String sessionToken;
    private String requestId;
    /**
     * success is stored separately from resultCode, and nothing in this class derives one from the
     * other.
     */
    private boolean success;
    /**
     * cached can be set but has no getter in this class.
     */
    private boolean cached;
    /**
     * errorStyle comes from the err package and is only stored and returned here, never
     * interpreted.
     */
    private ErrorStyle errorStyle;

    public int getResultCode() {
        return resultCode;
    }

    public String getTicket() {
        return ticket;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public ErrorStyle getErrorStyle() {
        return errorStyle;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setErrorStyle(ErrorStyle errorStyle) {
        this.errorStyle = errorStyle;
    }
}
