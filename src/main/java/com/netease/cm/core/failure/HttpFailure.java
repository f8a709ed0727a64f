/*
 * Failure holding an HTTP status code and the response body, with the code also written into the
 * message.
 */
package com.netease.cm.core.failure;

import okhttp3.ResponseBody;

/**
 ** HTTP 请求调用时的失败
 **/

public class HttpFailure extends Failure {
    private ResponseBody body;
    private int statusCode;

    public HttpFailure(final int statusCode, final ResponseBody body) {
        // The code appears in the message text, for example "statusCode: 404".
        super("HttpFailure ---- statusCode: " + statusCode);
        this.statusCode = statusCode;
        this.body = body;
    }

    public ResponseBody getBody() {
        return body;
    }

    /**
     * 返回状态码
     */
    public int getCode() {
        return statusCode;
    }
}
