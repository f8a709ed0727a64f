package app.download;

import com.netease.newsreader.framework.downloader.bean.DLBean;

import app.bootstrap.AppBootstrap;

public class DownloadTaskFactory {
    
    /**
     * The OkHttp task is the default. The legacy task is used only when a download config exists
     * and isEnabled() returns false.
     */
    private static boolean shouldUseOkHttp() {
        boolean okHttpMode = true;
        if (AppBootstrap.getInstance().getConfig().getDownloadConfig() != null) {
            okHttpMode = AppBootstrap.getInstance().getConfig().getDownloadConfig().isEnabled();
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
