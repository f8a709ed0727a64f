/*
 * Picks the Runnable that downloads a DLBean, using the OkHttp task by default. It returns the
 * HttpURLConnection-based legacy task only when the bootstrap config has a downloader config whose
 * isEnabled() is false.
 */
package app.download;

import com.netease.newsreader.framework.downloader.bean.DLBean;

import app.bootstrap.AppBootstrap;

public class DownloadTaskFactory {
    
    private static boolean shouldUseOkHttp() {
        boolean okHttpMode = true;
        if (AppBootstrap.getInstance().getConfig().getDownloaderConfig() != null) {
            okHttpMode = AppBootstrap.getInstance().getConfig().getDownloaderConfig().isEnabled();
        }
        return okHttpMode;
    }
    
    public static Runnable createDownloadTask(DLBean bean) {
        if (shouldUseOkHttp()) {
            return new OkHttpDownloadTask(bean);
        } else {
            return new LegacyDownloadTask(bean);
        }
    }
    
}
