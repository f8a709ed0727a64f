/*
 * Lifecycle callbacks that PushManagerImpl calls on each push channel it creates.
 */
package app.push;

import android.content.Context;

/**
 * 推送通道的生命周期回调
 */
public interface PushLifecycle {
    void onCreate(Context context);
    void onStart(Context context);
    void onStop(Context context);
    void onResume(Context context);
}
