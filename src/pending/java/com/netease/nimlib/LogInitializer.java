/*
 * Resolves a log directory and a log level, then passes them to LogManager. The directory comes
 * from StorageUtil; when that is empty, it falls back to the SDK's default cache directory plus
 * the log storage path. Logging is initialised only when one of these gives a non-empty directory;
 * otherwise an error is written to logcat instead.
 */
package com.netease.nimlib;

import android.text.TextUtils;
import android.util.Log;

import com.netease.nimlib.debug.DebugSwitch;
import com.netease.nimlib.log.LogManager;
import com.netease.nimlib.log.LogWs;
import com.netease.nimlib.log.settings.LogSettings;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.netease.nimlib.utils.storage.StorageType;
import com.netease.nimlib.utils.storage.StorageUtil;

/**
 * Log初始化
 */
class LogInitializer {
    public static void initLog(boolean init) {
        StorageType type = StorageType.TYPE_LOG;
        String logDir = StorageUtil.getDirectory(type);
        if (TextUtils.isEmpty(logDir)) {
            // 未取到log目录时使用默认缓存目录
            if (SdkContext.getContext() != null) {
                String cacheDir = NIMUtil.getNimDefaultCacheDir(SdkContext.getContext());
                if (!TextUtils.isEmpty(cacheDir)) {
                    logDir = cacheDir + type.getStoragePath();
                }
            }
        }
        boolean log2Console = SdkContext.isDebugMode() || ProcessState.isLogToConsole();
        // The level is DEBUG when either the debug switch or LogWs is enabled, otherwise INFO.
        // Console output follows debug mode or the process's console flag.
        int level = DebugSwitch.isEnabled() || LogWs.isEnable() ? Log.DEBUG : Log.INFO;
        if (LogSettings.isVerbose()) {
            Log.i("SDKLog", "logLevel:" + level + ",BuildConfig.DEBUG:false");
        }
        if (TextUtils.isEmpty(logDir)) {
            Log.e("SDKLog", "init failed, logDir is empty");
        } else {
            LogManager.init(init, logDir, level, log2Console);
        }
    }
}
