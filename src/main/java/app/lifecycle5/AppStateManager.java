/*
 * Tracks application pause and resume in a static three-value state and decides what to do when
 * the app comes back. A pause stores the current time in seconds in MemoryCache2 and notifies
 * listeners under "key_app_pause". A resume that follows a pause notifies "key_app_resume", then
 * compares the elapsed time with two server-configured intervals. Depending on the result it
 * builds splash-ad arguments, restarts the task from the launch activity, or does nothing.
 * setFirstRun sets the starting state: after it is called with true, pauses are ignored until the
 * first resume.
 */
package app.lifecycle5;

import android.content.Intent;
import android.os.Bundle;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.community.biz.splash.SplashActivity;
import com.netease.newsreader.support.Support;

import app.callback2.FragmentIntentHelper;
import app.context.OpenInfo;
import app.listener.ChangeListener;
import app.serverconfig.ServerConfigManager2;
import app.stats.GalaxyManager;
import app.storage.MemoryCache2;

/**
 * 负责应用Background、Foreground切换
 *
 */
public class  AppStateManager {

    private static String TAG = "ApplicationActionListener";

    private static AppStateManager instance;

    /**
     * 0 means a first run that has not yet resumed, 1 means resumed and 2 means paused; it is
     * static, so it is shared regardless of instance.
     */
    private static int pauseState;

    private AppStateManager() {
    }

    public synchronized static AppStateManager getInstance() {
        if (instance == null) {
            instance = new AppStateManager();
        }

        return instance;
    }

    /**
     * True when the elapsed seconds fall in [splash interval, UI interval). Example: with
     * intervals of 30 and 600, a pause at 1000 and now 1100, the interval is 100 and the result is
     * true; at 1700 it is 700, this returns false and needResetUi returns true.
     */
    private boolean needRelaunchAd(long pauseTime) {
        // A zero or negative stored time is treated as no pause recorded.
        if (pauseTime <= 0) {
            return false;
        }

        // Both sides are in seconds, matching the value written by savePauseTime.
        long currTime = System.currentTimeMillis() / 1000;
        long interval = currTime - pauseTime;
        NTLog.i(TAG, "APPLICATION_PAUSE_TIME needRelaunchAd currTime:" + currTime + ";" + pauseTime);
        return interval >= ServerConfigManager2.getInstance().getSplashResetInterval() && interval < ServerConfigManager2.getInstance().getUiResetInterval();
    }

    private boolean needResetUi(long pauseTime) {
        if (pauseTime <= 0) {
            return false;
        }

        long currTime = System.currentTimeMillis() / 1000;
        NTLog.i(TAG, "APPLICATION_PAUSE_TIME needResetUI currTime:" + currTime + ";" + pauseTime);
        return currTime - pauseTime >= ServerConfigManager2.getInstance().getUiResetInterval();
    }

    private void handlePause() {
        NTLog.i(TAG, "onApplicationPause...");

        GalaxyManager.initPrivacyModules();
        // 保存时间
        savePauseTime();
        // 重置Open信息
        OpenInfo.reset();
    }

    private void handleResume() {
        NTLog.i(TAG, "onApplicationResume...");

        // When restoreFromPause restarts the task, the privacy modules are not reset here.
        if (!restoreFromPause()) {
            GalaxyManager.resetPrivacyModules();
        }
    }

    private void savePauseTime() {
        long pauseTime = System.currentTimeMillis() / 1000;
        NTLog.i(TAG, "put value APPLICATION_PAUSE_TIME:" + pauseTime);
        // 保存返回时间
        MemoryCache2.put("application_pause_time", pauseTime);
    }

    private boolean restoreFromPause() {
        boolean onReset = false;
        // Read once so that both checks below judge the same pause.
        long pauseTime = MemoryCache2.getInt("application_pause_time");
        boolean needRestUI = needResetUi(pauseTime);
        boolean showSplashAd = needRelaunchAd(pauseTime);

        if (pauseTime > 0) {
            // 从后台唤醒，清除保存的时间
            MemoryCache2.remove("application_pause_time");

            if (showSplashAd) {
                NTLog.i(TAG, "APPLICATION_PAUSE_TIME relaunch ad");
                // 仅组装广告页参数，不启动页面
                Bundle bundle = new Bundle();
                bundle.putInt("theme", FragmentIntentHelper.FULL_SCREEN_THEME);
                bundle.putInt("page_type", 2);
            } else if (needRestUI) {
                NTLog.i(TAG, "APPLICATION_PAUSE_TIME reset ui");
                // Falls back to SplashActivity when the package manager gives no launch intent.
                Intent launchIntent = Core.context().getPackageManager().getLaunchIntentForPackage(Core.context().getPackageName());
                if (launchIntent == null) {
                    launchIntent = new Intent(Core.context(), SplashActivity.class);
                }
                // NEW_TASK is needed to start from the application context, and CLEAR_TASK
                // finishes the existing activities so the UI starts over.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                Core.context().startActivity(launchIntent);
                onReset = true;
            } else {
                NTLog.i(TAG, "APPLICATION_PAUSE_TIME do nothing");
            }
        }

        return onReset;
    }

    public boolean isPaused() {
        return pauseState == 2;
    }

    public boolean isResumed() {
        return pauseState == 1;
    }

    /**
     * Reads the stored time without removing it, so the answer is only meaningful before a resume
     * clears the key.
     */
    public boolean shouldRelaunchAd() {
        return needRelaunchAd(MemoryCache2.getInt("application_pause_time"));
    }

    public boolean shouldResetUi() {
        return needResetUi(MemoryCache2.getInt("application_pause_time"));
    }

    public void onAppPause() {
        // Ignores a repeated pause, and any pause that comes before the first resume of a first
        // run.
        if (isPaused() || pauseState == 0) {
            return;
        }

        pauseState = 2;
        handlePause();
        // Listeners are notified after the state and the stored time have been updated.
        Support.getInstance().getCacheProvider().notifyChange("key_app_pause", null);
    }

    public void onAppResume() {
        if (isResumed()) {
            return;
        }

        // The move from 0 to 1 on the first resume neither notifies nor restores; only a real
        // pause-to-resume transition does.
        boolean pause2Resume = pauseState == 2;

        pauseState = 1;
        if (pause2Resume) {
            // Listeners run before handleResume removes the stored time, so they can still call
            // shouldRelaunchAd or shouldResetUi.
            Support.getInstance().getCacheProvider().notifyChange("key_app_resume", null);
            handleResume();
        }

    }

    /**
     * The same listener is registered under both keys; removeListener must get the same instance
     * to undo both.
     */
    public void addListener(ChangeListener changeListener) {
        Support.getInstance().getCacheProvider().addListener("key_app_pause", changeListener);
        Support.getInstance().getCacheProvider().addListener("key_app_resume", changeListener);
    }

    /**
     * A first launch starts at 0 so that an early pause is ignored; otherwise it starts at 1. Any
     * stale pause time is cleared either way.
     */
    public void setFirstRun(boolean firstLaunching) {
        if (firstLaunching) {
            pauseState = 0;
        } else {
            pauseState = 1;
        }
        MemoryCache2.remove("application_pause_time");
    }


    public void removeListener(ChangeListener changeListener) {
        Support.getInstance().getCacheProvider().removeListener("key_app_pause", changeListener);
        Support.getInstance().getCacheProvider().removeListener("key_app_resume", changeListener);
    }
}
