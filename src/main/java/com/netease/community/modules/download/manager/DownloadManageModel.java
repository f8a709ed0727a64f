/*
 * Keeps a process-wide map from download URL to DownloadBean and a map from URL to
 * SelectionListener lists, and drives the status shown on the download screen and in
 * notifications. loadDownloads fills the bean map once from the downloader's store. The
 * initialized flag holds back putDownloadBean, removeDownloadBean and handlePackageEvent until
 * that load has finished, while getDownloadBeans starts the load itself. refreshDownloadBean and
 * onDownloadAction recheck the file on disk and the installed packages, write the bean's extra
 * back to the store as JSON and report the resulting status through notifyListeners. Intents for
 * DownloadService carry an "action" extra of 1, 2 or 3 for start, delete and pause, and the
 * notification helpers wrap the delete and pause intents in PendingIntents.
 */
package com.netease.community.modules.download.manager;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.core.app.NotificationCompat;

import notification.NotificationUtils;
import notification.PushNotifier;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.download.download_api.bean.DownloadBean;
import com.netease.community.modules.download.download_api.model.DownloadInfo;
import com.netease.community.modules.download.service.DownloadService;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.framework.downloader.DownloadManager;
import com.netease.newsreader.framework.downloader.bean.DLBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import app.res.ResourceIds;

import app.callback2.FragmentIntentHelper;

import app.util3.JsonUtils;

import app.sysinfo.SystemUtils2;

import compat.CommonVideoPlayController;

import format.SizeFormatter;

import selection.callback.SelectionListener;

public class DownloadManageModel {

    /**
     * Set to true only at the end of loadDownloads, and never cleared here; the puts, removes and
     * package events below are refused while it is false.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Keyed by real URL; loadDownloads assigns a new map to this field, so code reads the field
     * again rather than keeping an older reference.
     */
    private static ConcurrentHashMap<String, DownloadBean> downloadBeans = new ConcurrentHashMap<>();

    /**
     * Each value is a synchronized list, so notifyListeners can copy it while other threads add or
     * remove listeners; removeListener drops keys whose list became empty.
     */
    private static ConcurrentHashMap<String, List<SelectionListener>> listenersByUrl = new ConcurrentHashMap<>();

    /**
     * @return 返回值：如果是新添加的则返回true 否则返回false
     */
    public static boolean putDownloadBean(String realUrl, DownloadBean downloadBean) {
        // Before loadDownloads has finished, puts are refused so they cannot land in the map the
        // load is about to replace; the caller then gets false, the same answer as for a replaced
        // entry.
        if (!initialized.get() || TextUtils.isEmpty(realUrl) || downloadBean == null) {
            return false;
        }
        // fresh records whether the key was absent just before the put; the bean is stored in
        // either case and replaces any earlier bean for that URL.
        boolean fresh = false;
        if (!downloadBeans.containsKey(realUrl)) {
            fresh = true;
        }
        downloadBeans.put(realUrl, downloadBean);

        return fresh;
    }

    //以url为key 每个url绑定不同的监听器
    public static void addListener(String url, SelectionListener listener) {
        if (TextUtils.isEmpty(url) || listener == null) {
            return;
        }
        // An existing list is extended only when it does not already hold this listener, so
        // repeated registration of one listener under one URL adds it once.
        if (listenersByUrl.get(url) != null) {
            List<SelectionListener> listeners = listenersByUrl.get(url);
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        } else {
            // A new URL gets a synchronized list holding just this listener.
            List<SelectionListener> listeners = Collections.synchronizedList(new ArrayList<SelectionListener>());
            listeners.add(listener);
            listenersByUrl.put(url, listeners);
        }
    }

    /**
     * Rechecks one download against the disk and the installed packages, writes the bean's extra
     * back to the store and notifies the URL's listeners. A null context, an empty URL or a
     * non-network URL returns null without notifying, and the last case also shows a toast. The
     * method is synchronized on the class, like onDownloadAction and loadDownloads.
     */
    public static synchronized DownloadBean refreshDownloadBean(Context context, String realUrl) {
        if (context == null || TextUtils.isEmpty(realUrl)) {
            return null;
        }
        if (!URLUtil.isNetworkUrl(realUrl)) {
            ToastUtils.showToastFromRes(context, ResourceIds.biz_news_list_ad_download_url_invalid);
            return null;
        }
        // getDownloadBeans runs loadDownloads first if it has not run yet.
        DownloadBean downloadBean = getDownloadBeans().get(realUrl);
        int status;
        if (downloadBean != null) {
            status = downloadBean.extra.status;
        } else {
            status = 1008;
        }
        if (downloadBean != null) {
            // This branch runs only while the downloaded file still exists, and inside it only
            // statuses 1003 and 1007 are rechecked.
            if (downloadBean.dlBean != null
                    && !TextUtils.isEmpty(downloadBean.dlBean.getFilePath())
                    && new File(downloadBean.dlBean.getFilePath()).exists()) {
                if (status == 1003 || status == 1007) {
                    // The package name is read from the archive itself. If that package is
                    // installed the status becomes 1007; otherwise the status stays as it was and
                    // only packageName is refreshed.
                    PackageInfo installPackageInfo = Core.context().getPackageManager().getPackageArchiveInfo(downloadBean.dlBean.getFilePath(), PackageManager.GET_ACTIVITIES);
                    if (installPackageInfo != null && !TextUtils.isEmpty(installPackageInfo.packageName)) {
                        downloadBean.extra.packageName = installPackageInfo.packageName;
                        if (SystemUtils2.isPackageInstalled(downloadBean.extra.packageName)) {
                            downloadBean.extra.status = 1007;
                            status = 1007;
                        }
                    } else {
                        // An archive that the package manager cannot parse, or one that has no
                        // package name, gets status 1010 and an empty packageName.
                        downloadBean.extra.status = 1010;
                        downloadBean.extra.packageName = "";
                        status = 1010;
                    }
                    // The download's notification is cancelled after either outcome of the archive
                    // check.
                    NotificationUtils.cancelNotification(downloadBean.extra.notificationId);
                }
            } else if (!TextUtils.isEmpty(downloadBean.extra.packageName)
                    && SystemUtils2.isPackageInstalled(downloadBean.extra.packageName)) {
                // The file is missing but the package recorded earlier is installed, so the status
                // becomes 1009.
                downloadBean.extra.status = 1009;
                status = 1009;
            }
            // The extra is stored as JSON inside dlBean, so the status and packageName changes
            // above reach the store through update2.
            downloadBean.dlBean.setExtra(JsonUtils.toJsonWithAdapters(downloadBean.extra));
            DownloadManager.getInstance().getStore().update2(downloadBean.dlBean, false);
        }
        // Listeners get the local status, which is 1008 when the URL has no bean.
        notifyListeners(realUrl, status);
        return downloadBean;

    }

    /**
     * Sends the action-2 intent from buildDeleteIntentForUrls, so DownloadService handles these
     * URLs in deleteDownloads; the service is started through
     * CommonVideoPlayController.startService.
     */
    public static void startDownloadService(Context context, ArrayList<String> downloadUrls) {
        if (context == null) {
            return;
        }
        Intent intent = buildDeleteIntentForUrls(context, downloadUrls);
        CommonVideoPlayController.startService(context, intent);
    }

    /**
     * Refreshes first so that the decision uses the status after the file and install checks.
     * Action 0 sends the start intent for a download that is new, paused, failed or gone, 2007
     * launches the app and 2001 sends the pause intent.
     */
    public static synchronized void onDownloadAction(Context context, String realUrl, int action, String appName, String packageName, String packageSize, long packageSizeNumber) {
        DownloadBean downloadBean = refreshDownloadBean(context, realUrl);
        int status;
        if (downloadBean != null) {
            status = downloadBean.extra.status;
        } else {
            status = 1008;
        }
        switch (action) {
            case 0:
                // For example, a bean left at 1004 passes this check and the start intent is sent,
                // while a bean at 1002 or 1003 falls through and nothing is sent.
                if (1008 == status || 1004 == status || 1005 == status || 1006 == status || 1009 == status) {
                    DownloadInfo downloadInfo = null;
                    // A DownloadInfo is built only when no bean exists; for a known URL the
                    // service reuses the stored bean and ignores these arguments.
                    if (downloadBean == null) {
                        downloadInfo = new DownloadInfo();
                        downloadInfo.appName = appName;
                        downloadInfo.packageName = packageName;
                        downloadInfo.packageSize = packageSizeNumber;
                    }
                    context.startService(buildStartIntent(context, realUrl, downloadInfo));
                }
                break;
            case 2007:
                // launchApp returns without effect when the bean or its packageName is missing; an
                // action other than 0, 2007 or 2001 does nothing.
                launchApp(context, downloadBean);
                break;
            case 2001:
                context.startService(buildPauseIntent(context, realUrl));
                break;
        }
    }

    /**
     * Derives the status from live state, checked in this order: no bean gives 1008, an installed
     * package gives 1007, and status 1003 with a set file path whose file is gone gives 1006;
     * otherwise dlBean.status is returned unchanged. For example, dlBean.status 1003 with the file
     * deleted and the app not installed gives 1006, and with the app installed it gives 1007
     * whatever the file state.
     */
    public static int computeStatus(DownloadBean downloadBean) {
        if (downloadBean == null) {
            return 1008;
        }
        String packageName = getPackageName(downloadBean);
        if (!TextUtils.isEmpty(packageName) && SystemUtils2.isPackageInstalled(packageName)) {
            return 1007;
        }
        if (downloadBean.dlBean.status == 1003
                && !TextUtils.isEmpty(downloadBean.dlBean.getFilePath())
                && !new File(downloadBean.dlBean.getFilePath()).exists()) {
            return 1006;
        }
        return downloadBean.dlBean.status;
    }

    /**
     * Returns an empty string rather than null when any link in the chain is missing or the name
     * is empty.
     */
    public static String getAppName(DownloadBean downloadBean) {
        if (downloadBean != null && downloadBean.extra != null &&
                downloadBean.extra.downloadInfo != null && !TextUtils.isEmpty(downloadBean.extra.downloadInfo.appName)) {
            return downloadBean.extra.downloadInfo.appName;
        }
        return "";
    }

    /**
     * Wraps one URL in a list so that the notification actions reuse the list-based delete intent.
     */
    private static Intent buildDeleteIntent(Context context, String downloadUrl) {
        ArrayList<String> downloadUrls = new ArrayList<String>();
        downloadUrls.add(downloadUrl);
        return buildDeleteIntentForUrls(context, downloadUrls);
    }

    /**
     * The value 2 must match ACTION_DELETE_DOWNLOAD in DownloadService; the URLs travel as a
     * string ArrayList under DOWNLOAD_URL.
     */
    private static Intent buildDeleteIntentForUrls(Context context, ArrayList<String> downloadUrls) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("action", 2);
        intent.putStringArrayListExtra(DownloadService.DOWNLOAD_URL, downloadUrls);
        return intent;
    }

    /**
     * Starts the one-time load on first access. The returned view is read-only but backed by the
     * live map, so later puts and removes show through it.
     */
    public static Map<String, DownloadBean> getDownloadBeans() {
        if (!initialized.get()) {
            loadDownloads();
        }
        return Collections.unmodifiableMap(downloadBeans);
    }

    /**
     * Prefers the package name from the DownloadInfo sent when the download started and falls back
     * to extra.packageName, which refreshDownloadBean and the service fill from the archive.
     */
    public static String getPackageName(DownloadBean downloadBean) {
        if (downloadBean != null && downloadBean.extra != null) {
            String packageName = getDownloadInfoPackageName(downloadBean.extra.downloadInfo);
            return TextUtils.isEmpty(packageName) ? downloadBean.extra.packageName : packageName;
        }
        return "";
    }

    private static String getDownloadInfoPackageName(DownloadInfo downloadInfo) {
        return downloadInfo == null ? "" : downloadInfo.packageName;
    }


    /**
     * The value 1 must match ACTION_START_DOWNLOAD. The DownloadInfo, kept only for a new
     * download, travels as JSON.
     */
    private static Intent buildStartIntent(Context context, String downloadUrl, DownloadInfo downloadInfo) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("action", 1);
        intent.putExtra(DownloadService.DOWNLOAD_URL, downloadUrl);
        if (downloadInfo != null) {
            intent.putExtra(DownloadService.DOWNLOAD_INFO, JsonUtils.toJsonWithAdapters(downloadInfo));
        }
        return intent;
    }

    /**
     * The value 3 must match ACTION_PAUSE_DOWNLOAD in DownloadService.
     */
    private static Intent buildPauseIntent(Context context, String downloadUrl) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("action", 3);
        intent.putExtra(DownloadService.DOWNLOAD_URL, downloadUrl);
        return intent;
    }

    public static String formatSize(long size) {
        return SizeFormatter.formatSize(size);
    }

    /**
     * Restores the store's entries once per process. Entries that are null or have no real URL are
     * skipped, and a missing or unparsable extra is replaced by an empty DownloadExtra so the
     * status can still be kept on it.
     */
    @SuppressLint("WrongConstant")
    public static synchronized void loadDownloads() {
        if (initialized.get()) {
            return;
        }
        // The flag is set after the store query: a caller meanwhile waits here, and no put goes
        // into a map that is then replaced.
        downloadBeans = new ConcurrentHashMap<>(16);
        // Only entries returned for 104 are restored; startDownload in the service uses the same
        // value as the request priority.
        List<DLBean> dlBeans = DownloadManager.getInstance().getStore().getByStatus(104);
        if (DataUtils.valid(dlBeans)) {
            for (DLBean downloadFile : dlBeans) {
                if (downloadFile == null || TextUtils.isEmpty(downloadFile.getRealUrl())) {
                    continue;
                }
                DownloadBean downloadBean = new DownloadBean();
                downloadBean.dlBean = downloadFile;
                downloadBean.extra = JsonUtils.fromJsonClass(downloadFile.getExtra(), DownloadBean.DownloadExtra.class);
                if (downloadBean.extra == null) {
                    downloadBean.extra = new DownloadBean.DownloadExtra();
                }
                // computeStatus starts from the stored dlBean.status, so an installed app or a
                // finished file that has since been deleted overrides the stored value here.
                downloadBean.extra.status = computeStatus(downloadBean);
                // downloads that were still pending or running are restored as paused
                if (downloadBean.extra.status == 1002 || downloadBean.extra.status == 1001) {
                    downloadBean.extra.status = 1004;
                }
                downloadBeans.put(downloadFile.getRealUrl(), downloadBean);
            }
        }
        initialized.set(true);
    }

    /**
     * Iterates over a copy of the list, so a listener may add or remove listeners from inside
     * onSelected without disturbing the loop; a URL with no list, or an empty one, is ignored.
     */
    public static void notifyListeners(String url, int status) {
        if (!DataUtils.valid(url)) {
            return;
        }
        List<SelectionListener> listeners = listenersByUrl.get(url);
        if (DataUtils.valid(listeners)) {
            for (SelectionListener listener : new ArrayList<SelectionListener>(listeners)) {
                listener.onSelected(status);
            }
        }
    }

    /**
     * Starts the activity from Core's application context rather than the given one; nothing
     * happens when the package has no launch intent.
     */
    public static void launchApp(Context context, DownloadBean mDownloadBean) {
        if (mDownloadBean == null || mDownloadBean.extra == null || TextUtils.isEmpty(mDownloadBean.extra.packageName)) {
            return;
        }
        Intent intent = Core.context().getPackageManager().getLaunchIntentForPackage(mDownloadBean.extra.packageName);
        if (intent != null) {
            Core.context().startActivity(intent);
        }
    }

    /**
     * Refused before loadDownloads has finished; otherwise returns the removed bean, or null when
     * the URL was not present.
     */
    public static DownloadBean removeDownloadBean(String realUrl) {
        if (!initialized.get() || TextUtils.isEmpty(realUrl)) {
            return null;
        }
        return downloadBeans.remove(realUrl);
    }

    /**
     * Removes the listener under every URL and then drops each URL whose list is empty or missing;
     * removing keys of a ConcurrentHashMap during iteration over its keySet does not throw.
     */
    public static void removeListener(SelectionListener listener) {
        if (listener == null) {
            return;
        }
        for (String url : listenersByUrl.keySet()) {
            List<SelectionListener> listeners = listenersByUrl.get(url);
            if (listeners != null) {
                listeners.remove(listener);
            }
            //删除为空的键值对
            if (!DataUtils.valid(listeners)) {
                listenersByUrl.remove(url);
            }
        }
    }

    public static void showProgressNotification(Context context, String title, int notificationId, String realUrl, long currentBytes, long totalBytes) {
        // A total of zero returns before the division, so no notification is shown.
        if (totalBytes == 0) {
            return;
        }
        // Computed in long, for example 3145728 of 12582912 bytes gives 3145728 * 100 / 12582912 =
        // 25.
        long progress = currentBytes * 100 / totalBytes;
        String text = formatSize(currentBytes) + "/" + formatSize(totalBytes);

        // Tapping the notification opens DownloadManageFragment inside DownloadManageActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, FragmentIntentHelper.createIntentWithClass(context, DownloadManageFragment.class.getName(), "DownloadManageFragment", null, DownloadManageActivity.class), PendingIntent.FLAG_IMMUTABLE);
        List<NotificationCompat.Action> actions = new ArrayList<>();
        // Request codes derived from the notification id keep the delete and pause PendingIntents
        // apart per download. Extras do not distinguish PendingIntents, so FLAG_CANCEL_CURRENT
        // replaces only the one created earlier for the same notification.
        PendingIntent deleteAction = PendingIntent.getService(context, notificationId * 2, DownloadManageModel.buildDeleteIntent(context, realUrl), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        // For example, notificationId 7 gives request code 14 for delete and 15 for pause.
        PendingIntent pauseAction = PendingIntent.getService(context, notificationId * 2 + 1, DownloadManageModel.buildPauseIntent(context, realUrl), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        actions.add(new NotificationCompat.Action(0, context.getString(ResourceIds.news_notification_download_cancel), deleteAction));
        actions.add(new NotificationCompat.Action(0, context.getString(ResourceIds.news_notification_download_pause), pauseAction));

        PushNotifier.showDownloadProgress(contentIntent, title, notificationId, progress, text, actions);
    }

    /**
     * Cancels the current notification first, so a zero total leaves the download with no
     * notification. The paused notification offers only the delete action, and it reuses request
     * code notificationId * 2, which replaces the delete PendingIntent of the progress
     * notification.
     */
    public static void showPausedNotification(Context context, String title, int notificationId, String realUrl, long currentBytes, long totalBytes, boolean isFailed) {
        NotificationUtils.cancelNotification(notificationId);
        if (totalBytes == 0) {
            return;
        }
        String text = context.getString(ResourceIds.news_notification_download_paused) + "  " + formatSize(currentBytes) + "/" + formatSize(totalBytes);

        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, FragmentIntentHelper.createIntentWithClass(context, DownloadManageFragment.class.getName(), "AdDownloadManageFragment", null, DownloadManageActivity.class), PendingIntent.FLAG_IMMUTABLE);
        ArrayList<NotificationCompat.Action> actions = new ArrayList<>();
        PendingIntent deleteAction = PendingIntent.getService(context, notificationId * 2, DownloadManageModel.buildDeleteIntent(context, realUrl), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        actions.add(new NotificationCompat.Action(0, context.getString(ResourceIds.news_notification_download_cancel), deleteAction));

        PushNotifier.showDownloadPaused(contentIntent, title, notificationId, text, actions, isFailed);
    }

    /**
     * Receives a package broadcast's action and package name, and recomputes every bean's status,
     * not only the bean whose package matches. Each change is stored on the bean and reported to
     * that URL's listeners. A change to 1007 also runs refreshDownloadBean, which persists the
     * extra, notifies the listeners once more and, while the file is present, cancels the
     * notification. The ACTION_PACKAGE_ADDED match below only logs.
     */
    static void handlePackageEvent(Context context, String action, String packageName) {
        if (!initialized.get()) {
            return;
        }
        // Once initialized is true, loadDownloads no longer replaces the map, so iterating this
        // captured reference sees the live beans.
        ConcurrentHashMap<String, DownloadBean> beans = downloadBeans;
        Set<Map.Entry<String, DownloadBean>> entries = beans.entrySet();
        Iterator<Map.Entry<String, DownloadBean>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, DownloadBean> entry = iterator.next();
            int newStatus = DownloadManageModel.computeStatus(entry.getValue());
            NTLog.d("DownloadManageModel", "action:" + action);
            NTLog.d("DownloadManageModel", "包名:" + entry.getValue().extra.packageName);
            NTLog.d("DownloadManageModel", "安装的包名:" + packageName);
            if (TextUtils.equals(packageName, entry.getValue().extra.packageName) && TextUtils.equals(Intent.ACTION_PACKAGE_ADDED, action)) {
                NTLog.d("DownloadManageModel", "发送安装完成曝光:" + packageName);
            }
            if (newStatus != entry.getValue().extra.status) {
                entry.getValue().extra.status = newStatus;
                notifyListeners(entry.getKey(), newStatus);
                if (1007 == newStatus && context != null) {
                    DownloadManageModel.refreshDownloadBean(context, entry.getValue().dlBean.getRealUrl());
                }
            }
        }

    }
}
