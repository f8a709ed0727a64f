/*
 * Declares fetching a push token from a Context, an app id and a subject.
 */
package com.netease.newsreader.support.api.push.hw;

import android.content.Context;

import toggle.IApi;

public interface IPushHuaweiApi extends IApi {
    String getToken(Context context, String appId, String subject) ;
}
