/*
 * Declares the token calls: request, optionally as a retry; clear; release.
 */
package com.netease.skynet;

public interface ConnectionController {

    void release();

    void requestToken(boolean retry);

    void clearToken();
}
