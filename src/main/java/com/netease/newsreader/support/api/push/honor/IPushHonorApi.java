/*
 * Declares two push-token operations: deleting the current token, and fetching a token from a
 * Context and an app id.
 */
package com.netease.newsreader.support.api.push.honor;

import android.content.Context;

import toggle.IApi;

public interface IPushHonorApi extends IApi {

    void deletePushToken(String s);

    String getToken(Context ccontext,String appId);
}
