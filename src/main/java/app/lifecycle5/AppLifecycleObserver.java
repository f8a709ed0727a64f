/*
 * Receives androidx Lifecycle events through its annotated methods from whichever Lifecycle it is
 * added to, and logs each event. Only resume and pause do more: they are forwarded to the
 * AppStateManager singleton, which handles the switch between foreground and background.
 */
package app.lifecycle5;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.netease.cm.core.log.NTLog;

public class AppLifecycleObserver implements LifecycleObserver {

    private static String TAG = "NRApplicationObserver";

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        NTLog.i(TAG, "Lifecycle.Event.ON_CREATE");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        NTLog.i(TAG, "Lifecycle.Event.ON_START");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        NTLog.i(TAG, "Lifecycle.Event.ON_RESUME");
        // AppStateManager ignores a repeated resume, so a duplicate event here is harmless.
        AppStateManager.getInstance().onAppResume();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        NTLog.i(TAG, "Lifecycle.Event.ON_PAUSE");
        AppStateManager.getInstance().onAppPause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        NTLog.i(TAG, "Lifecycle.Event.ON_STOP");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        NTLog.i(TAG, "Lifecycle.Event.ON_DESTROY");
    }
}
