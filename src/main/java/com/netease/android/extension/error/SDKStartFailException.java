package com.netease.android.extension.error;

/**
 * A module of the extension library could not start.
 */
public class SDKStartFailException extends SDKRuntimeException {

    public SDKStartFailException(String message) {
        super(message);
    }

    public SDKStartFailException(String message, Throwable cause) {
        super(message, cause);
    }
}
