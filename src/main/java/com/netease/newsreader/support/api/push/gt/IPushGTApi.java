/*
 * Declares the steps for push through PushManager: initialize, register a push activity, set guard
 * options, turn push on and read the client id. Only registerPushActivity declares reflection
 * exceptions.
 */
package com.netease.newsreader.support.api.push.gt;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;

import toggle.IApi;

public interface IPushGTApi extends IApi {
    void initialize(Context context);
    void registerPushActivity(Context context) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException;
    void setGuardOptions(Context context, boolean isForeground, boolean isBackground);
    void turnOnPush(Context context);
    String getClientid(Context context);
}
