/*
 * Delegates each push call to the PushManager singleton, passing the given Context. GTDActivity is
 * registered through reflection, and any failure there is printed and swallowed. As a result, this
 * registerPushActivity drops the checked exceptions the interface allows it to throw.
 */
package com.netease.newsreader.support.api.push.gt;

import android.content.Context;

import com.igexin.sdk.PushManager;
import com.netease.newsreader.support.push.gt.GTDActivity;

import java.lang.reflect.Method;

class PushGTApi implements IPushGTApi {
    @Override
    public void initialize(Context context) {
        PushManager.getInstance().initialize(context);
    }

    @Override
    public void registerPushActivity(Context context) {
        try {
            // The lookup must match the exact parameter types (Context, Class); if they differ,
            // getDeclaredMethod throws NoSuchMethodException, which is caught below.
            Class<?>[] paramTypes = new Class[] { Context.class, Class.class };
            Method registerPushActivityMethod = PushManager.class.getDeclaredMethod("registerPushActivity", paramTypes);
            // getDeclaredMethod can return a non-public method, so access checks are switched off
            // before it is invoked.
            registerPushActivityMethod.setAccessible(true);
            registerPushActivityMethod.invoke(PushManager.getInstance(), context, GTDActivity.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setGuardOptions(Context context, boolean isForeground, boolean isBackground) {
        PushManager.getInstance().setGuardOptions(context, isForeground, isBackground);
    }

    @Override
    public void turnOnPush(Context context) {
        PushManager.getInstance().turnOnPush(context);
    }

    @Override
    public String getClientid(Context context) {
        return PushManager.getInstance().getClientid(context);
    }
}
