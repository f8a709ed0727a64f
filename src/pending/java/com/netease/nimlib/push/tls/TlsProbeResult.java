/*
 * Immutable outcome of one probe: a code, a success flag, a message and an optional decoded
 * response. Results built by failure always hold a null response, so their toString shows
 * response=null.
 */
package com.netease.nimlib.push.tls;

import com.netease.nimlib.biz.response.ResponseDecoder;

/**
 * 单次 TLS 探活结果。
 */
public class TlsProbeResult {

    private final int code;
    private final boolean success;
    private final String message;
    private final ResponseDecoder.DecodeResult response;

    public TlsProbeResult(int code, boolean success, String message, ResponseDecoder.DecodeResult response) {
        this.code = code;
        this.success = success;
        this.message = message;
        this.response = response;
    }

    public static TlsProbeResult success(int code, String message, ResponseDecoder.DecodeResult decodeResult) {
        return new TlsProbeResult(code, true, message, decodeResult);
    }

    public static TlsProbeResult failure(int code, String message) {
        return new TlsProbeResult(code, false, message, null);
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "TlsProbeResult{" +
                "code=" + code +
                ", success=" + success +
                ", message='" + message + '\'' +
                ", response=" + response +
                '}';
    }
}
