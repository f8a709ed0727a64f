/*
 * Sets up the Core HTTP, image and task modules and, through AppBootstrap, logging and downloads.
 * getDiskCacheInfo picks the image disk-cache folders and size once and keeps the result in a
 * static field, and initModules feeds it into the image DiskCache. The static path fields call
 * Core.context() when the class loads, so Core.install must run before any member of this class is
 * touched. initLogConfig and initDownloadConfig each pass a different config object to
 * AppBootstrap.init.
 */
package com.netease.community;

import android.os.Environment;

import com.netease.cm.core.Core;
import com.netease.cm.core.extension.glide4.Glide4Engine;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.module.http.HttpConfig;
import com.netease.cm.core.module.image.ImageConfig;
import com.netease.cm.core.module.image.internal.cache.DiskCache;
import com.netease.cm.core.module.image.internal.cache.MemoryCache;
import com.netease.cm.core.module.task.TaskConfig;

import app.bootstrap.AppBootstrap;
import app.bootstrap.BootstrapConfig;
import app.cache3.CacheDirectories;
import app.log.LogConfig2;
import app.stats.report.JsBridgeInterface;
import app.util3.SystemUtils;

import download.DownloadConfig;

import http.DownloadHttpClient;
import http.NormalHttpClient;
import http.PicHttpClient;

import java.io.File;
import java.io.Serializable;

/**
 * Core组件的配置
 */

public class CoreConfig {

    /**
     * Holds the computed result; later calls to getDiskCacheInfo return it without touching
     * storage again.
     */
    private static DiskCacheInfo diskCacheInfo;

    /**
     * Holds the main cache folder, the P cache folder and the cache size in bytes; toString leaves
     * out the P folder.
     */
    public static class DiskCacheInfo implements Serializable {

        private String diskCacheFolder;
        private String diskPCacheFolder;
        private int cacheSize;

        public DiskCacheInfo(String diskCacheFolder, String diskPCacheFolder, int cacheSize) {
            this.diskCacheFolder = diskCacheFolder;
            this.diskPCacheFolder = diskPCacheFolder;
            this.cacheSize = cacheSize;
        }

        public int getCacheSize() {
            return cacheSize;
        }

        public String getDiskCacheFolder() {
            return diskCacheFolder;
        }

        public String getDiskPCacheFolder() {
            return diskPCacheFolder;
        }

        @Override
        public String toString() {
            return "DiskCacheInfo{" +
                    "diskCacheFolder='" + diskCacheFolder + '\'' +
                    ", cacheSize=" + cacheSize +
                    '}';
        }
    }

    /**
     * Creates any missing parent folders too; the mkdirs result isn't checked, so the caller
     * checks exists() itself where it matters.
     */
    private static void ensureDir(File file) {
        if (file != null && !file.exists()) {
            file.mkdirs();
        }
    }

    public static CoreConfig.DiskCacheInfo getDiskCacheInfo() {
        if (diskCacheInfo != null) {
            return diskCacheInfo;
        }
        long internalAvailableSpace = SystemUtils.getDataDirAvailableBytes();
        // External storage is tried only when internal free space is under 40 MiB and the card is
        // mounted or isn't removable.
        boolean hasExtraSDCard = internalAvailableSpace < (40 * 1024 * 1024)//内置存储可用空间小于40M
                && (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())//存储卡已挂载
                || !Environment.isExternalStorageRemovable());//外部存储不可移除
        if (hasExtraSDCard) {
            File extCacheFile = Core.context().getExternalFilesDir(null);
            // The external files dir must exist and be both readable and writable before it is
            // used.
            if (extCacheFile != null && extCacheFile.exists() && extCacheFile.canWrite() && extCacheFile.canRead()) {
                File diskCacheFolder = new File(extCacheFile, "bitmap_glide");
                ensureDir(diskCacheFolder);
                File diskPCacheFolder = new File(extCacheFile, "bitmap_p_glide");
                ensureDir(diskPCacheFolder);
                // Only the main folder is checked. The size is min(150 MiB, half of external free
                // space); e.g. 100 MiB free gives 50 MiB, and 400 MiB free is capped at 150 MiB.
                if (diskCacheFolder.exists()) {
                    diskCacheInfo = new CoreConfig.DiskCacheInfo(diskCacheFolder.getAbsolutePath(), diskPCacheFolder.getAbsolutePath(), (int)Math.min(150 * 1024 * 1024L, (long)(SystemUtils.getExternalAvailableBytes() * 0.5)));//磁盘缓存 总共有50%空间
                }
            }
        }
        // Falls back to internal storage when no external location was chosen or it gives under 20
        // MiB. Internal size is clamped to 20–150 MiB: 30 MiB free gives max(15, 20) = 20 MiB, and
        // 1 GiB free gives 150 MiB, which keeps the int cast in range.
        if (diskCacheInfo == null || diskCacheInfo.cacheSize < 20 * 1024 * 1024) {
            File diskCacheFolder = new File(Core.context().getFilesDir(), "bitmap_glide");
            ensureDir(diskCacheFolder);
            File diskPCacheFolder = new File(Core.context().getFilesDir(), "bitmap_p_glide");
            ensureDir(diskPCacheFolder);
            diskCacheInfo = new CoreConfig.DiskCacheInfo(diskCacheFolder.getAbsolutePath(), diskPCacheFolder.getAbsolutePath(), (int)Math.min(150 * 1024 * 1024L, Math.max((long)(internalAvailableSpace * 0.5), 20 * 1024 * 1024L)));//磁盘缓存 总共有50%空间
        }

        // Logged only on the first, computing call; cached calls return earlier.
        NTLog.i("CoreConfig", "getExternalFilesDir:" + Core.context().getExternalFilesDir(null));
        NTLog.i("CoreConfig", "ensureDiskCache:" + diskCacheInfo);
        return diskCacheInfo;
    }

    /**
     * Set when the class loads, which is why Core's context must already be installed.
     */
    final static String filesPath = Core.context().getFilesDir().getPath();
    /**
     * Ends with a separator so file names can be appended directly.
     */
    final static String netLogPath = filesPath + File.separator + "net_log" + File.separator;

    /**
     * Console output, file output, upload and encryption are all off, and the level threshold is
     * 5.
     */
    private static LogConfig2 createLogConfig() {
        return new LogConfig2()
                .setDebug(false) //是否是debug模式
                .setTag(netLogPath) // 日志文件夹
                .setEncryptEnabled(false)
                .setUploadEnabled(false)
                .setMaxFileCount(5)//存储日志文件的个数
                .setLogLevel(5) //控制台显示对应等级及以上的日志
                .setLogFilePrefix(CacheDirectories.getGalaxyLogDir())
                .setConsoleEnabled(false) //是否输出到控制台
                .setFileEnabled(false)  //是否输出到文件夹
                .setLineCount(2);
    }

    /**
     * 初始化一些底层的三方框架
     */
    public static void initModules() {
        //配置http库
        HttpConfig httpConfig = new HttpConfig.Builder()
                .httpClient(NormalHttpClient.getInstance().getClient())
                .build();
        // The first call here decides the cache location and creates the folders on disk.
        CoreConfig.DiskCacheInfo diskCacheInfo = CoreConfig.getDiskCacheInfo();
        //配置图片加载库
        ImageConfig imageConfig = new ImageConfig.Builder()
                .engine(new Glide4Engine())
                .httpClient(new PicHttpClient().getClient())
                .memoryCache(new MemoryCache(8<<20, 8<<20))
                .diskCache(new DiskCache(diskCacheInfo.getDiskCacheFolder(), diskCacheInfo.getDiskPCacheFolder(), diskCacheInfo.getCacheSize(), 2))
                .build();
        //注入配置信息
        Core.http().setup(httpConfig);
        Core.image().setup(imageConfig);
        // The core pool has at least 2 threads, so 1 CPU gives 2 and 8 CPUs give 8; it grows to at
        // most 128, and threads idle for 5 seconds are let go.
        Core.task().setup(new TaskConfig.Builder()
                .corePoolSize(Math.max(Runtime.getRuntime().availableProcessors(), 2))
                .maximumPoolSize(128)
                .keepAliveSeconds(5)
                .build());
    }

    /**
     * 初始化Log组件
     */
    public static void initLogConfig() {
        AppBootstrap.getInstance().init(createLogConfig());
    }

    /**
     * 初始化下载组件
     *
     * @param isDebugEnabled 是否是调试模式
     */
    public static void initDownloadConfig(boolean isDebugEnabled) {
        // Needs App.getInstance() to be non-null, so it must be called after
        // App.attachBaseContext.
        BootstrapConfig.Builder builder = new BootstrapConfig.Builder(App.getInstance())
                .setRetryCount(isDebugEnabled ? 4 : 2)
                .setOkHttpClient(NormalHttpClient.getInstance().getClient())
                .setDebug(isDebugEnabled)
                .setDownloaderConfig(new DownloadConfig.DownloadConfigBuilder()
                        .setClient(new DownloadHttpClient().getClient())
                        .setEnabled(true)
                        .setOptions(new JsBridgeInterface() {

                        })
                        .build());
        // Same AppBootstrap.init entry as initLogConfig, here with a BootstrapConfig.
        AppBootstrap.getInstance().init(builder.build());
    }
}
