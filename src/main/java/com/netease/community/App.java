/*
 * Application subclass that runs process startup: attachBaseContext installs the core services and
 * sets the static instance, and onCreate then runs the initialization steps and logs how long each
 * took. attachBaseContext must finish first, because it sets the mainProcess flag that onCreate
 * reads to choose between all-process and main-process initialization. log prints only in the main
 * process with debug enabled, and logStartup forwards to it statically. getResources keeps the
 * night-mode bits of the resource configuration in line with AppCompat's default night mode, and
 * the class also serves as an app-wide ViewModelStoreOwner.
 */
package com.netease.community;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import timing.CostTimer;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.community.biz.InitController;
import com.netease.community.biz.font.FontManager;
import com.netease.community.biz.font.FontScaleConstants;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.support.frida.gadget.NTFridaGadget;

import app.perf.PerfTracker;
import app.database.DbHelperCallbackImpl;
import app.res.CrashHandler;
import app.res.ExtensionsKt;
import app.util3.SystemUtils;
import app.sysinfo.SystemUtils2;
import app.theme.ThemeManager2;
import debug.DebugConfig;
import glide.mediastore.MediaStoreFix;
import theme.ThemeManager;

import kotlinx.coroutines.CoroutineScope;

public class App extends Application implements ViewModelStoreOwner {

    private static String logTag = NTTagCategory.P_START.toString();
    /**
     * Stays null until attachBaseContext runs, so getInstance returns null before then and
     * logStartup checks for it.
     */
    private static App instance;

    /**
     * Stays false until the end of attachBaseContext, so log prints nothing for the startup steps
     * before that point.
     */
    private boolean mainProcess = false;

    private boolean enabled = true;

    /**
     * Bound to the main looper, so work posted here runs on the UI thread whatever thread posts
     * it.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public CoroutineScope scope = ExtensionsKt.newScope();

    /**
     * One ViewModel store for the whole process, returned by getViewModelStore.
     */
    private final ViewModelStore viewModelStore = new ViewModelStore();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Marked right after super so that the recorded start comes before every other startup
        // step.
        PerfTracker.markAppStart();
        final CostTimer totalTimer = new CostTimer();
        totalTimer.start();
        NTFridaGadget.INSTANCE.enableFridaGadget();
        // Set before Core.install, so code run from Core.install onward can already reach
        // getInstance.
        instance = this;
        Core.install(this);
        // CoreConfig's static fields call Core.context() when the class loads, so this call must
        // come after Core.install.
        CoreConfig.initLogConfig();
        CrashHandler.INSTANCE.install(this);
        ThemeManager.getInstance().getRegistry().register("default", new DbHelperCallbackImpl());

        // Read here, after the steps above, so the log call below is the first one in
        // attachBaseContext that can print.
        mainProcess = SystemUtils.isMainProcess();
        log("App attachBaseContext, total coast time = " + totalTimer.total() );
    }

    public boolean getEnabled(){
        return enabled;
    }

    public void log(String msg) {
        // Both checks must pass, so this prints nothing in other processes or when debug is off.
        if(mainProcess && DebugConfig.debugEnabled) {
            NTLog.i(logTag, "in main process, " + msg);
        }
    }

    /**
     * Static entry for callers with no App reference; it does nothing before attachBaseContext has
     * set instance.
     */
    public static void logStartup(String msg) {
        if (instance != null) {
            instance.log(msg);
        }
    }

    public CoroutineScope getApplicationScope() {
        return scope;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 使资源配置中的夜间模式与应用设置的夜间模式保持一致
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources != null && resources.getConfiguration() != null) {
            int mode = AppCompatDelegate.getDefaultNightMode();
            // The mask keeps only the night bits of uiMode, so the other uiMode bits don't affect
            // the comparison.
            final int curMode = (resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
            final int targetMode;
            if (mode == AppCompatDelegate.MODE_NIGHT_YES) {
                targetMode = Configuration.UI_MODE_NIGHT_YES;
            } else if (mode == AppCompatDelegate.MODE_NIGHT_NO) {
                targetMode = Configuration.UI_MODE_NIGHT_NO;
            } else {
                // For any mode other than explicit yes or no, the configuration is returned
                // unchanged.
                return resources;
            }
            // getResources is called often, so the configuration is rewritten only when the night
            // bits differ.
            if (curMode != targetMode) {
                Configuration newConfig = new Configuration(resources.getConfiguration());
                // Clears the old night bits and ORs in the target, keeping the rest; e.g. uiMode
                // 0x11 with target NIGHT_YES 0x20 becomes 0x01 | 0x20 = 0x21.
                newConfig.uiMode = (newConfig.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | targetMode;
                resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
            }
        }
        return resources;
    }

    public static App getInstance() {
        return instance;
    }

    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the normal scale as the reference along with the new system font scale.
        FontManager.getInstance().notifyScaleChanged(FontScaleConstants.SCALE_NORMAL, newConfig.fontScale);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        final CostTimer totalTimer = new CostTimer();
        totalTimer.start();

        // Logs directly, not through log, so the process id is logged in every process.
        NTLog.i(logTag, "onCreate 当前进程: " + android.os.Process.myPid());

        SystemUtils2.setWebViewDataDirectorySuffix();
        log("updateWebViewDataPath, coast time = " + totalTimer.lap());

        ThemeManager2.getInstance().notifyThemeChanged();
        log("ThemeSettingsHelper monitorSystemDarkMode, coast time = " + totalTimer.lap());

        // Runs in every process; the flag tells the controller which kind of process this is.
        InitController.instance.onCreateAllProcess(mainProcess);
        log("doOnCreate4AllProcess, coast time = " + totalTimer.lap());
        // Main-process-only setup, run after the all-process step.
        if (mainProcess) {
            InitController.instance.onCreateMainProcess(this);
            log("doOnCreate4MainProcess, coast time = " + totalTimer.lap());
            MediaStoreFix.install(this);
        }
        log("App onCreate, total coast time = " + totalTimer.total());
    }

    @Override
    public void onTrimMemory(int level) {
        // Catches any Throwable from the framework callback and logs it, so it doesn't crash the
        // app.
        try {
            super.onTrimMemory(level);
        } catch (Throwable e) {
            NTLog.e("App", e);
        }
    }

}
