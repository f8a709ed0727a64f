/*
 * Collects debug info through seven DebugInfoLogger objects and links them to a log file that
 * ContextLogger manages. The first load() points the log at the internal cache base directory and
 * runs onInit on each logger. Every load() then resets and dumps each logger, and finally closes
 * the writer. export() runs load() and returns the path of the resulting log file.
 */
package com.netease.community.utils.context;

import android.util.SparseArray;

import com.netease.cm.core.log.NTLog;

import app.cache3.CacheDirectories;
import app.debug.DebugInfoLogger;
import app.debug.KeyValueSink;
import preinstall.ChannelBuilder;

import info.AppInfo;
import info.CpuInfo;
import info.CustomInfo;
import info.DeviceInfo;
import info.PatchInfo;
import info.ScreenInfo;
import info.SystemInfo;

public class ContextInfo implements ChannelBuilder{

    /**
     * Typed as the interface and created lazily in getInstance; volatile so the double-checked
     * lock hands out only a fully built object.
     */
    private static volatile ChannelBuilder instance;
    private static final String contextDir =  CacheDirectories.getInternalBaseDir();
    /**
     * edit() sets this in a finally block even when an onInit throws, so load() runs
     * initialization only on its first call.
     */
    private boolean initialized;

    /**
     * Keyed by ContextInfoKey ordinal. The seven keys are 0 to 6 with no gaps, so the index loops
     * that use get(i) reach every entry.
     */
    private SparseArray<DebugInfoLogger> infos = new SparseArray<>();

    private ContextInfo() {
        infos.put(ContextInfoKey.APP_INFO.ordinal() , new AppInfo());
        infos.put(ContextInfoKey.CPU_INFO.ordinal() , new CpuInfo());
        infos.put(ContextInfoKey.DEVICE_INFO.ordinal() , new DeviceInfo());
        infos.put(ContextInfoKey.SCREEN_INFO.ordinal() , new ScreenInfo());
        infos.put(ContextInfoKey.SYSTEM_INFO.ordinal() , new SystemInfo());
        infos.put(ContextInfoKey.PATCH_INFO.ordinal() , new PatchInfo());
        infos.put(ContextInfoKey.CUSTOM_INFO.ordinal() , new CustomInfo());
    }

    public static ChannelBuilder getInstance() {
        if (ContextInfo.instance == null) {
            synchronized (ContextInfo.class) {
                if (ContextInfo.instance == null) {
                    ContextInfo.instance = new ContextInfo();
                }
            }
        }
        return ContextInfo.instance;
    }

    private void refreshInfos() {
        for (int i = 0; i < infos.size(); i++){
            try {
                infos.get(i).reset();
            } catch (Exception e) {
                NTLog.e("ContextInfo", e.toString());
            } finally {
                // dump sits in finally, so each logger still writes out when its reset throws;
                // that exception is only logged.
                infos.get(i).dump();
            }
        }
    }

    @Override
    public String getChannelId() {
        // Returns the log file path that withChannel set, not a stored id.
        return ContextLogger.getInstance().read();
    }

    @Override
    public KeyValueSink getAppInfo() {
        // Returns the CUSTOM_INFO logger as the key-value sink.
        return infos.get(ContextInfoKey.CUSTOM_INFO.ordinal());
    }

    @Override
    public ChannelBuilder withChannel(String channelId) {
        ContextLogger.getInstance().open(channelId);
        NTLog.i("ContextInfo", "init Context Log");
        return this;
    }

    @Override
    public KeyValueSink getPrefs() {
        // Returns the APP_INFO logger as the key-value sink.
        return infos.get(ContextInfoKey.APP_INFO.ordinal());
    }

    @Override
    public ChannelBuilder edit() {
        // An onInit failure is logged, and the loop moves on to the next logger.
        for (int i = 0; i < infos.size(); i++){
            try {
                infos.get(i).onInit();
            } catch (Exception e) {
                NTLog.e("ContextInfo", e.toString());
            } finally {
                initialized = true;
            }
        }
        return this;
    }

    @Override
    public String export() {
        return this.load().getChannelId();
    }

    public ChannelBuilder load() {
        try {
            if (!initialized) {
                // First call only: sets the log to contextDir plus info.txt, then runs each
                // onInit.
                this.withChannel(contextDir).edit();
            }
            this.refreshInfos();
        } catch (Exception e) {
            NTLog.i("ContextInfo", e.toString());
        } finally {
            // Closes the writer after every load, even when a step failed.
            ContextLogger.getInstance().flush();
        }
        return this;
    }

    public enum ContextInfoKey {
        APP_INFO,
        SYSTEM_INFO,
        DEVICE_INFO,
        SCREEN_INFO,
        PATCH_INFO,
        CPU_INFO,
        CUSTOM_INFO,
    }
}
