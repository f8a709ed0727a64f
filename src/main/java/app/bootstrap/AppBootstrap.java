/*
 * Process-wide starter that turns a BootstrapConfig into configured logging and networking.
 * init(BootstrapConfig) stores the config, applies its LogConfig2 through init(LogConfig2), starts
 * VolleyManager with the application, retry count and OkHttp client, then registers each
 * per-service OkHttpConfigurer. init(LogConfig2) sets up NTLog first, then NetLogHelper, then
 * FileLogHelper, and finally pushes one line count to all three. Every numeric setting here (file
 * count, line count, log level) is skipped when negative, so -1 means "keep the logger's current
 * value".
 */
package app.bootstrap;

import android.text.TextUtils;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.framework.downloader.DownloadManager;

import java.util.Iterator;
import java.util.Map;

import app.log.FileLogHelper;
import app.log.LogConfig2;
import app.log.NetLogHelper;
import download.DownloadFileManager;
import volley.OkHttpConfigurer;
import volley.VolleyManager;

/**
 * 启动器
 */
public class AppBootstrap {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static AppBootstrap instance = new AppBootstrap();
    /**
     * Stays null until init(BootstrapConfig) runs; getConfig returns whatever was last passed in.
     */
    private BootstrapConfig config;

    private AppBootstrap() {
    }

    public static AppBootstrap getInstance() {
        return instance;
    }

    /**
     * An empty or null file prefix disables this whole block, so FileLogHelper is left untouched,
     * including its line count.
     */
    private void applyLogSettings(LogConfig2 logConfig) {
        if (TextUtils.isEmpty(logConfig.getLogFilePrefix())) {
            return;
        }

        FileLogHelper.initLogger(logConfig.isDebug(), Core.context().getPackageName());

        if (logConfig.getMaxFileCount() >= 0) {
            FileLogHelper.setLogFileCount(logConfig.getMaxFileCount());
        }
        FileLogHelper.setLogFilePath(logConfig.getLogFilePrefix());
        FileLogHelper.setSystemLogExport(logConfig.isFileEnabled());
        FileLogHelper.setSystemLogSwitch(logConfig.isConsoleEnabled());

        if (logConfig.getLineCount() >= 0) {
            FileLogHelper.setSystemLogLineCount(logConfig.getLineCount());
        }
    }

    /**
     * Runs for every non-null log config, unlike applyLogSettings: the tag becomes the log file
     * path, and the upload and encrypt flags drive the export and system-log switches.
     */
    private void applyStatSettings(LogConfig2 logConfig) {
        NetLogHelper.initLogger(logConfig.isDebug(), Core.context().getPackageName());

        if (logConfig.getMaxFileCount() >= 0) {
            NetLogHelper.setLogFileCount(logConfig.getMaxFileCount());
        }
        NetLogHelper.setLogFilePath(logConfig.getTag());
        NetLogHelper.setSystemLogExport(logConfig.isUploadEnabled());
        NetLogHelper.setSystemLogSwitch(logConfig.isEncryptEnabled());

        if (logConfig.getLogLevel() >= 0) {
            NetLogHelper.setSystemLogLevel(logConfig.getLogLevel());
        }
    }

    /**
     * Applied last in init(LogConfig2), after FileLogHelper may already have received the same
     * value, so all three loggers end with one common line count.
     */
    private void setLogLineCount(int lineCount) {
        if (lineCount < 0) {
            return;
        }
        NTLog.setSystemLogLineCount(lineCount);
        NetLogHelper.setSystemLogLineCount(lineCount);
        FileLogHelper.setSystemLogLineCount(lineCount);
    }

    public BootstrapConfig getConfig() {
        return config;
    }

    /**
     * Returns the DownloadManager singleton and does not depend on init or the stored config.
     */
    public DownloadFileManager getDownloader() {
        return DownloadManager.getInstance();
    }

    /**
     * The config must be non-null, since config.getLogConfig() is called on it directly. Logging
     * is set up before the network layer.
     */
    public void init(BootstrapConfig config) {
        this.config = config;
        init(config.getLogConfig());
        VolleyManager.init(config.getApplication(), config.getRetryCount(), config.getOkHttpClient());
        VolleyManager.getCache();
        Map<String, OkHttpConfigurer> serviceConfigs = config.getServiceConfigs();
        // A null or empty map ends init here; VolleyManager is already initialised at this point,
        // just without per-service configurers.
        if (serviceConfigs == null || serviceConfigs.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<String, OkHttpConfigurer>> iterator = serviceConfigs.entrySet().iterator();
        if (iterator == null) {
            return;
        }
        // Registers each configurer under its map key, in the map's own iteration order.
        while (iterator.hasNext()) {
            Map.Entry<String, OkHttpConfigurer> next = iterator.next();
            VolleyManager.registerConfigurer(next.getKey(), next.getValue());
        }
    }

    /**
     * A null log config returns at once and leaves every logger as it was. NTLog.init must come
     * before the file-count change that follows.
     */
    public void init(LogConfig2 logConfig) {
        if(logConfig==null) return;
        NTLog.init(logConfig.isDebug(), Core.context().getPackageName());
        NTLog.setLoggingListener(logConfig.getListener());
        setLogFileCount(logConfig.getMaxFileCount());
        applyStatSettings(logConfig);
        applyLogSettings(logConfig);
        setLogLineCount(logConfig.getLineCount());
    }

    /**
     * Only NTLog's file count changes here; the helper loggers receive their counts in
     * applyStatSettings and applyLogSettings.
     */
    public void setLogFileCount(int count) {
        if (count < 0) {
            return;
        }
        NTLog.modifyLogFileCount(count);
    }
}
