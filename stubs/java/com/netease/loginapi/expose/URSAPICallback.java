// Stand-in for the sign-in SDK's result callback (vendor class, no package registry serves it).
package com.netease.loginapi.expose;

public interface URSAPICallback {

    void onSuccess(URSAPI api, Object result, Object tag);

    /**
     * @param errorType the SDK's error domain
     * @param code      the error code the app maps to its messages
     * @param msg       the server's message, may be empty
     */
    void onError(URSAPI api, int errorType, int code, int aidecode, String msg, Object error, Object tag);
}
