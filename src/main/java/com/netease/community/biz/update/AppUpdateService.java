/*
 * Downloads the update APK described by the UpBean in the start intent, holding a partial wake
 * lock and a Wi-Fi lock from onCreate until onDestroy. startDownload either reuses an APK already
 * on disk or starts a resumable task that writes to apkPath + "_temp". That task reports through
 * downloadListener, which posts progress (1), success (3) or failure (2) to downloadHandler. In
 * silent mode no progress is shown, the download runs only on Wi-Fi with the privacy SDK enabled,
 * it is cancelled when Wi-Fi drops, and success shows an install notice.
 */
package com.netease.community.biz.update;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.widget.Toast;

import analytics.GalaxyReporter;

import com.netease.ASMPrivacyUtil;
import com.netease.community.App;
import com.netease.community.biz.AppRouter;
import com.netease.community.biz.config.ConfigVersion;
import com.netease.community.biz.update.bean.VersionUpdateBean;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.utils.encrypt.EncryptUtils;

import java.io.File;

import app.stats.report.ReportSink;

import app.res.ResourceIds;

import app.listener.ChangeListener;

import download.DownloadRequest;

import update.guide.UpdateGuide;

import app.net.NetworkUtils;

import notification.NotificationUtils;

/**
 * <p>app升级下载apk的服务</p>
 */
public class AppUpdateService extends Service implements ChangeListener {
    /**
     * Counts progress messages for the life of the service. Only counts 0, 5, 10 and so on redraw
     * the notification.
     */
    private int progressUpdateCount = 0; // 通知栏更新百分比的频率/5

    // 和下载相关
    private VersionUpdateBean.UpBean upBean;
    /**
     * Taken from upBean in onStart. It picks apkPath and is stored through ConfigVersion once a
     * download passes its MD5 check.
     */
    private String versionName;
    /**
     * This is also the name every downloadListener callback must match, and the task key passed to
     * removeTask when Wi-Fi is lost.
     */
    private String downloadUrl; // 下载apk的路径
    /**
     * Final APK location. Bytes first land in apkPath + "_temp" and are moved here after
     * verification.
     */
    private String apkPath;  // apk的本地路径

    /**
     * Created and acquired in onCreate. releaseLocks in onDestroy lets go only of the locks still
     * held.
     */
    private PowerManager.WakeLock wakeLock;
    private WifiManager.WifiLock wifiLock;

    private boolean silentDownload;

    /**
     * Built with no Looper argument, so it handles messages on the thread that constructs the
     * service, which for Android services is the main thread.
     */
    private final Handler downloadHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: { // 下载进度
                    DownloadProgress progress = (DownloadProgress) msg.obj;
                    // A zero total would divide by zero below, so the message is dropped.
                    if (progress.total == 0) {
                        return;
                    }
                    // Integer division: 2,500,000 of 10,000,000 bytes gives 25, and 999 of 1000
                    // gives 99, so 100 appears only when the download is complete.
                    Long percent = progress.downloaded * 100 / progress.total;
                    String completed = percent + "%(" + UpdateGuide.formatSize(progress.downloaded) + "/" + UpdateGuide.formatSize(progress.total) + ")";
                    if (progressUpdateCount % 5 == 0) {
                        UpdateGuide.showUpdateNotification(AppUpdateService.this, percent, completed);
                    }
                    progressUpdateCount++;
                }
                break;
                case 3: // 下载成功
                    // 如果是静默下载，提示安装，否则打开安装页面
                    if (silentDownload) {
                        GalaxyReporter.logClientPushA(upBean.getVersion());
                        UpdateGuide.showInstallNotice(upBean, apkPath);
                    } else {
                        Intent intent = UpdateGuide.createInstallIntent(AppUpdateService.this, apkPath);
                        startActivity(intent);
                        ToastUtils.makeToastWithText(getApplicationContext(),
                                "\"" + App.getInstance().getString(ResourceIds.app_name) + "\"" +
                                        getString(ResourceIds.biz_update_download_complete),
                                Toast.LENGTH_SHORT).
                                show();
                    }
                    break;
                case 2: // 下载失败
                    NotificationUtils.cancelNotification(2000002);
                    if (!silentDownload) {
                        ToastUtils.showToastFromRes(getApplicationContext(), ResourceIds.biz_update_download_error);
                    }
                    break;
            }
        }
    };

    /**
     * Download callbacks arrive through these ReportSink methods. logDuration carries downloaded
     * bytes in duration and the total in extra, logError ends the task and triggers verification,
     * and logEvent is treated as failure. logWarning and logTiming do nothing.
     */
    private ReportSink downloadListener = new ReportSink() {
        @Override
        public void logDuration(String eventName, long duration, long extra) {
            if (!TextUtils.equals(downloadUrl, eventName)) {
                return;
            }

            if (silentDownload) {
                return;
            }

            DownloadProgress progress = new DownloadProgress();
            progress.total = extra;
            progress.downloaded = duration;
            downloadHandler.obtainMessage(1, progress).sendToTarget();
        }

        @Override
        public void logError(String eventName) {
            if (!TextUtils.equals(downloadUrl, eventName)) {
                return;
            }

            File tmpFile = new File(apkPath + "_temp");
            // On a checksum mismatch the temp file is removed and failure is reported, except in
            // silent mode, where nothing is shown.
            if (!EncryptUtils.verifyFileMD5(upBean.getChecksum(), tmpFile)) {
                // 校验MD5失败，删除临时文件
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }

                // 静默升级的时候，失败不用提示
                if (!silentDownload) {
                    downloadHandler.sendEmptyMessage(2);
                }
            } else {
                // 下载完成
                ConfigVersion.setDownloadAPKVersion(versionName);
                // 校验MD5成功，处理临时文件
                File apkFile = new File(apkPath); // 新版本的路径和版本有关，读这个更新的路径。
                // A verified temp file becomes the APK unless an APK already exists at apkPath. In
                // that case the existing file is kept and the temp file is deleted.
                if (tmpFile.exists()) {
                    // 存在临时文件，需要移除
                    if (apkFile.exists()) {
                        // 新版本存在，则直接删除临时文件
                        tmpFile.delete();
                    } else {
                        // 新版本不存在，则把临时文件转成新的文件
                        tmpFile.renameTo(apkFile);
                    }
                }

                downloadHandler.obtainMessage(3).sendToTarget();
            }

            // Both outcomes stop the service, and onDestroy then detaches downloadListener and
            // releases the locks.
            stopSelf();
        }

        @Override
        public void logWarning(String eventName) {
        }

        @Override
        public void logEvent(String eventName, int count, String countInfo) {
            // Any event for this URL counts as failure and stops the service.
            if (!downloadUrl.equals(eventName)) {
                return;
            }

            if (!silentDownload) {
                downloadHandler.sendEmptyMessage(2);
            }

            stopSelf();
        }

        @Override
        public void logTiming(String eventName, long averageDuration, long countSquare) {
        }
    };


    /**
     * Both gates reduce to isPrivacyAllowed, so they always agree.
     */
    private static boolean isAutoDownloadAllowed() {
        return isPrivacyAllowed();
    }

    private static boolean isDownloadPermitted() {
        return isPrivacyAllowed();
    }

    private static boolean isPrivacyAllowed() {
        return ASMPrivacyUtil.isSdkEnabled();
    }

    class DownloadProgress {
        public long total;
        public long downloaded;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        PowerManager manager = (PowerManager) this.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        wakeLock = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "UpdateThread");

        WifiManager wm = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiLock = wm.createWifiLock("UpdateThread");
        // 通过网络变化关注wifi的变化
        Support.getInstance().getCacheProvider().addListener("key_connectivity_change", this);

        // Locks are taken before onStart runs, even when the start then stops at once. onDestroy
        // releases them in that case too.
        acquireLocks();
    }


    @Override
    public void onDestroy() {
        Support.getInstance().getAccountService().removeTarget(downloadListener);
        Support.getInstance().getCacheProvider().removeListener("key_connectivity_change", this);
        releaseLocks();
        super.onDestroy();
    }

    private void acquireLocks() {
        if (wakeLock != null) {
            wakeLock.acquire();
        }
        if (wifiLock != null) {
            wifiLock.acquire();
        }
    }

    /**
     * Order matters. An empty URL stops at once. An APK already downloaded for this URL and
     * version is reused, and manual mode opens the installer for it. Only after that is a silent
     * download checked against privacy and Wi-Fi.
     */
    private void startDownload() {
        if (TextUtils.isEmpty(downloadUrl)) {
            stopSelf();
            return;
        }

        if (UpdateGuide.isApkDownloaded(downloadUrl, versionName)) {
            if (!silentDownload) {
                // 手动下载已下载的apk，直接弹出安装页面
                AppRouter.openApkInstallCallback(this, apkPath);
            }
            stopSelf();
        } else {
            // 没有下载过，则走后台下载的逻辑。
            if (silentDownload) {
                // 静默下载，非wifi下需要停止下载
                if (!isAutoDownloadAllowed() || !NetworkUtils.isWifiConnected()) {
                    stopSelf();
                    return;
                }
            }

            DownloadRequest request = new DownloadRequest(downloadUrl, apkPath + "_temp");
            Support.getInstance().getAccountService().startTask(request.setTarget(downloadListener).enableResume());
        }
    }

    private void releaseLocks() {
        // The isHeld checks keep release from running on a lock that is not held, which Android
        // rejects with an exception.
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        // Each start overwrites the download fields from the new intent. A null intent or a
        // missing upBean stops the service without downloading.
        silentDownload = intent != null && intent.getBooleanExtra("param_intent_silent_download", false);
        upBean = intent == null ? null : (VersionUpdateBean.UpBean) intent.getSerializableExtra("param_upbean");
        if (upBean == null) {
            stopSelf();
            return;
        }
        versionName = upBean.getVersion(); // 升级文件的路径和版本有关。
        downloadUrl = upBean.getFileUrl();
        apkPath = UpdateGuide.getApkPath(versionName);
        startDownload();
    }

    @Override
    public void onListenerChange(String key, int id, int state, Object obj) {
        // 静默下载过程中触发非wifi自动停止下载
        if (silentDownload && isDownloadPermitted()) {
            if (!NetworkUtils.isWifiConnected()) {
                Support.getInstance().getAccountService().removeTask(downloadUrl);
            }
        }
    }
}
