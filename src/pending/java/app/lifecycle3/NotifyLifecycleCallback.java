/*
 * Lifecycle callback that acts only on start, passing the current activity to the notification
 * component and then to QuameNiaManager; all other callbacks are empty.
 */
package app.lifecycle3;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.netease.newsreader.common.notify.NotifyComp;
import com.netease.newsreader.common.notify.NotifyCompProvider;

import quamenia.QuameNiaManager;

/**
 * 跟通知模块有关的事件回调
 */
public class NotifyLifecycleCallback implements LifecycleCallback {
    @Override
    public void onConfigurationChanged(Configuration config) {
    }

    @Override
    public void onAttach(Context app) {
    }

    @Override
    public void onStart(Context context) {
        // Both calls cast the context to Activity, so callers must pass an Activity or a
        // ClassCastException is thrown.
        NotifyComp notifyComp = NotifyCompProvider.holder.get();
        notifyComp.onActivityChanged((Activity) context);
        QuameNiaManager.instance.reattachToActivity((Activity) context);
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }
}
