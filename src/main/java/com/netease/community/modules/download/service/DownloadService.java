/*
 * Handles the intents built by DownloadManageModel, where the "action" extra 1, 2 or 3 selects
 * start, delete or pause in onStartCommand, and receives the downloader's progress callbacks
 * through the ReportSink field set as each task's target. Each callback looks up the bean in
 * DownloadManageModel, sets dlBean.status to a fixed code, recomputes extra.status with
 * computeStatus, stores the bean and notifies the URL's listeners with that fixed code. onCreate
 * starts the model's one-time load on a background task and subscribes to connectivity changes.
 * onDestroy detaches the sink and that subscription.
 */
package com.netease.community.modules.download.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;

import notification.NotificationUtils;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.cm.core.utils.FileUtils;
import com.netease.community.modules.download.download_api.bean.DownloadBean;
import com.netease.community.modules.download.download_api.model.DownloadInfo;
import com.netease.community.modules.download.manager.DownloadManageModel;
import com.netease.newsreader.framework.downloader.DownloadManager;
import com.netease.newsreader.framework.downloader.bean.DLBean;
import com.netease.newsreader.support.Support;

import download.DownloadRequest;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import app.stats.report.ReportSink;

import app.util3.JsonUtils;

import app.listener.ChangeListener;

import app.net.NetworkUtils;

/**
 * Service that moves downloader callbacks into DownloadManageModel and handles the start, delete
 * and pause intents built there.
 */
public class DownloadService extends Service implements ChangeListener {

    /**
     * One instance serves every task started by this service, and onDestroy removes it from
     * DownloadManager; callbacks for URLs that the model does not hold are ignored.
     */
    private ReportSink listener = new ReportSink() {

        @Override
        public void logEvent(String realUrl, int code, String errMsg) {
            // Sets 1005 and shows the paused notification with isFailed true; listeners receive
            // 1005 even when computeStatus yields 1007 for an installed package.
            DownloadBean downloadBean = DownloadManageModel.getDownloadBeans().get(realUrl);
            if (downloadBean != null) {
                downloadBean.dlBean.status = 1005;
                downloadBean.extra.status = DownloadManageModel.computeStatus(downloadBean);
                DownloadManageModel.putDownloadBean(realUrl, downloadBean);
                DownloadManageModel.notifyListeners(realUrl, 1005);
                DownloadManageModel.showPausedNotification(DownloadService.this, getNotificationTitle(downloadBean), downloadBean.extra.notificationId, realUrl, downloadBean.dlBean.currentBytes, downloadBean.dlBean.totalBytes, true);
            }
        }

        @Override
        public void logTiming(final String realUrl, final long current, final long total) {
            DownloadBean downloadBean = DownloadManageModel.getDownloadBeans().get(realUrl);
            if (downloadBean != null) {


                // Records 1004 with the reported byte counts and notifies listeners; no
                // notification is changed here.
                downloadBean.dlBean.status = 1004;
                downloadBean.dlBean.currentBytes = current;
                downloadBean.dlBean.totalBytes = total;
                downloadBean.extra.status = DownloadManageModel.computeStatus(downloadBean);

                DownloadManageModel.putDownloadBean(realUrl, downloadBean);
                DownloadManageModel.notifyListeners(realUrl, 1004);
            }

        }

        @Override
        public void logError(final String realUrl) {
            DownloadBean downloadBean = DownloadManageModel.getDownloadBeans().get(realUrl);
            if (downloadBean != null) {
                // Sets 1003 and makes currentBytes equal to totalBytes. The package name is then
                // read from the file at getFilePath, and an archive that cannot be parsed leaves
                // packageName as it was.
                downloadBean.dlBean.status = 1003;
                downloadBean.dlBean.currentBytes = downloadBean.dlBean.totalBytes;
                downloadBean.extra.status = DownloadManageModel.computeStatus(downloadBean);

                PackageInfo installPackageInfo = getPackageManager().getPackageArchiveInfo(downloadBean.dlBean.getFilePath(), PackageManager.GET_ACTIVITIES);
                if (installPackageInfo != null) {
                    downloadBean.extra.packageName = installPackageInfo.packageName;
                }

                DownloadManageModel.putDownloadBean(realUrl, downloadBean);
                DownloadManageModel.notifyListeners(realUrl, 1003);
                // The extra is persisted after the listeners are notified, and it includes the
                // package name read above.
                downloadBean.dlBean.setExtra(JsonUtils.toJsonWithAdapters(downloadBean.extra));
                DownloadManager.getInstance().getStore().update2(downloadBean.dlBean, false);
            }
        }

        @Override
        public void logDuration(final String realUrl, final long current, final long total) {

            DownloadBean downloadBean = DownloadManageModel.getDownloadBeans().get(realUrl);
            if (downloadBean != null) {
                // Records 1002 with the reported progress and updates the progress notification
                // from those counts; a total of 0 makes showProgressNotification return without
                // showing anything.
                downloadBean.dlBean.status = 1002;
                downloadBean.dlBean.currentBytes = current;
                downloadBean.dlBean.totalBytes = total;
                downloadBean.extra.status = DownloadManageModel.computeStatus(downloadBean);
                DownloadManageModel.putDownloadBean(realUrl, downloadBean);
                DownloadManageModel.notifyListeners(realUrl, 1002);

                DownloadManageModel.showProgressNotification(DownloadService.this, getNotificationTitle(downloadBean), downloadBean.extra.notificationId, realUrl, current, total);

            }

        }

        @Override
        public void logWarning(final String realUrl) {
            DownloadBean downloadBean = DownloadManageModel.getDownloadBeans().get(realUrl);
            if (downloadBean != null) {
                // Records 1001 without new byte counts, so the progress notification shows the
                // counts already held in dlBean.
                downloadBean.dlBean.status = 1001;
                downloadBean.extra.status = DownloadManageModel.computeStatus(downloadBean);
                DownloadManageModel.putDownloadBean(realUrl, downloadBean);
                DownloadManageModel.notifyListeners(realUrl, 1001);
                DownloadManageModel.showProgressNotification(DownloadService.this, getNotificationTitle(downloadBean), downloadBean.extra.notificationId, realUrl, downloadBean.dlBean.currentBytes, downloadBean.dlBean.totalBytes);

            }

        }
    };

    /**
     * Starts or resumes the download of the intent's URL at the manager's priority 104, with this
     * service's callbacks. A URL the model does not know yet gets a new bean with the file name
     * from the URL, the time it was added and the DownloadInfo sent along.
     */
    private void startDownload(Intent intent) {
        final String downloadUrl = intent.getStringExtra(DownloadService.DOWNLOAD_URL);
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        DownloadBean downloadBean = DownloadManageModel.getDownloadBeans().get(downloadUrl);
        if (downloadBean == null) {
            downloadBean = new DownloadBean();
            downloadBean.extra.addTime = System.currentTimeMillis();
            downloadBean.extra.fileName = URLUtil.guessFileName(downloadUrl, null, null);
            downloadBean.extra.downloadInfo = JsonUtils.fromJsonClass(intent.getStringExtra(DownloadService.DOWNLOAD_INFO), DownloadInfo.class);
        }
        // The notification id comes from the URL's hashCode, so a given URL maps to the same
        // notification id and to the same PendingIntent request codes each time it is started.
        downloadBean.extra.notificationId = downloadUrl.hashCode();
        downloadBean.extra.isNoNeedRemind = false;
        // The DLBean returned by startTask replaces any earlier one, and its extra is set before
        // update2, so the store holds the new notification id and the cleared isNoNeedRemind.
        downloadBean.dlBean = DownloadManager.getInstance().startTask(new DownloadRequest(downloadUrl, downloadBean.extra.fileName).setPriority(104).setTarget(listener));
        downloadBean.dlBean.setExtra(JsonUtils.toJsonWithAdapters(downloadBean.extra));
        DownloadManager.getInstance().getStore().update2(downloadBean.dlBean, false);
        // The status is computed from the new dlBean after the store update, and listeners get
        // that computed value rather than a fixed code.
        downloadBean.extra.status = DownloadManageModel.computeStatus(downloadBean);
        DownloadManageModel.putDownloadBean(downloadUrl, downloadBean);
        DownloadManageModel.notifyListeners(downloadUrl, downloadBean.extra.status);
    }

    /**
     * Clears the downloader cache for each URL before removing the bean. The directory at dirPath
     * is deleted, listeners get 1011 and the notification is cancelled only when the model held a
     * bean. The store call for the whole list then runs on a background task.
     */
    private void deleteDownloads(Intent intent) {
        final List<String> downloadUrls = intent.getStringArrayListExtra(DownloadService.DOWNLOAD_URL);
        if (!DataUtils.valid(downloadUrls)) {
            return;
        }
        for (String url : downloadUrls) {
            DownloadManager.getInstance().clearCache(url);
            DownloadBean downloadBean = DownloadManageModel.removeDownloadBean(url);
            if (downloadBean != null) {
                FileUtils.deleteFile(new File(downloadBean.dlBean.dirPath));
                DownloadManageModel.notifyListeners(url, 1011);
                NotificationUtils.cancelNotification(downloadBean.extra.notificationId);
            }
        }
        Core.task().call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                DownloadManager.getInstance().getStore().existsAll(downloadUrls);
                return null;
            }
        }).enqueue();

    }

    /**
     * Shows the paused notification before recomputing the status. isNoNeedRemind becomes true,
     * and the extra serialized here is written through update2 on a background task.
     */
    private void pauseDownload(Intent intent) {
        final String downloadUrl = intent.getStringExtra(DownloadService.DOWNLOAD_URL);
        DownloadManager.getInstance().clearCache(downloadUrl);
        DownloadBean downloadBean = DownloadManageModel.getDownloadBeans().get(downloadUrl);
        if (downloadBean != null) {
            DownloadManageModel.showPausedNotification(DownloadService.this, getNotificationTitle(downloadBean), downloadBean.extra.notificationId, downloadUrl, downloadBean.dlBean.currentBytes, downloadBean.dlBean.totalBytes, false);
            downloadBean.extra.status = DownloadManageModel.computeStatus(downloadBean);
            downloadBean.extra.isNoNeedRemind = true;

            downloadBean.dlBean.setExtra(JsonUtils.toJsonWithAdapters(downloadBean.extra));
            Core.task().call(new Runnable() {
                @Override
                public void run() {
                    DownloadManager.getInstance().getStore().update2(downloadBean.dlBean, false);
                }
            }).enqueue();
        }
    }

    /**
     * Prefers the app name from DownloadInfo and falls back to the file name that startDownload
     * guessed from the URL.
     */
    private String getNotificationTitle(DownloadBean downloadBean) {
        if (downloadBean == null || downloadBean.extra == null) {
            return "";
        }
        String appName = DownloadManageModel.getAppName(downloadBean);
        return TextUtils.isEmpty(appName) ? downloadBean.extra.fileName : appName;
    }

    /**
     * These values must match those written by DownloadManageModel's intent builders; an intent
     * without the extra reads as 0 and matches no case.
     */
    private final static int ACTION_START_DOWNLOAD = 1;
    private final static String KEY_SERVICE_ACTION = "action";
    private final static int ACTION_DELETE_DOWNLOAD = 2;
    private final static int ACTION_PAUSE_DOWNLOAD = 3;
    public static final String DOWNLOAD_URL = "download_url";
    public static final String DOWNLOAD_INFO = "download_info";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Only started through intents; binding returns null.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The load runs off the main thread, and callers of getDownloadBeans that arrive meanwhile
        // wait on the lock of loadDownloads.
        Core.task().call(new Runnable() {
            @Override
            public void run() {
                DownloadManageModel.loadDownloads();
            }
        }).enqueue();
        Support.getInstance().getCacheProvider().addListener("key_connectivity_change", DownloadService.this);
    }

    @Override
    public void onDestroy() {
        // Removes the sink that was set as the target of the tasks started here.
        DownloadManager.getInstance().removeTarget(listener);
        Support.getInstance().getCacheProvider().removeListener("key_connectivity_change", DownloadService.this);
        super.onDestroy();

    }

    @Override
    public void onListenerChange(String key, int what, int type, Object object) {
        switch (key) {
            case "key_connectivity_change":
                if (NetworkUtils.isNetworkAvailable()) {
                    for (Map.Entry<String, DownloadBean> entry : DownloadManageModel.getDownloadBeans().entrySet()) {
                        if (entry.getValue().extra.status != 1005) {
                            int status = entry.getValue().extra.status;
                        }
                    }
                }
                break;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as delivered when the system restarts a sticky service, is ignored.
        if (intent != null) {
            int intExtra = intent.getIntExtra(KEY_SERVICE_ACTION, 0);
            switch (intExtra) {
                case ACTION_DELETE_DOWNLOAD:
                    deleteDownloads(intent);
                    break;
                case ACTION_START_DOWNLOAD:
                    startDownload(intent);
                    break;
                case ACTION_PAUSE_DOWNLOAD:
                    pauseDownload(intent);
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

}
