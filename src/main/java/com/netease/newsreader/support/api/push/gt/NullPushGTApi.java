/*
 * Leaves every push call without effect. The void methods are empty, so registerPushActivity never
 * throws any of its declared exceptions. getClientid returns an empty string rather than null.
 */
package com.netease.newsreader.support.api.push.gt;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;

class NullPushGTApi implements IPushGTApi {
    @Override
    public void initialize(Context context) {

    }

    @Override
    public void registerPushActivity(Context context) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {

    }

    @Override
    public void setGuardOptions(Context context, boolean isForeground, boolean isBackground) {

    }

    @Override
    public void turnOnPush(Context context) {

    }

    @Override
    public String getClientid(Context context) {
        return "";
    }
}
