/*
 * Runs the in-app upgrade flow: it fetches version info, saves a newer version as JSON in config,
 * downloads the APK silently when the gates allow, and at startup offers a dialog either to
 * install a finished download or to start one. State is shared only through config stores: the
 * saved new-version JSON, a map of version to guide time, the never-remind version and the
 * downloaded APK version. checkUpdateSilently feeds recordGuideTime, cleanOldApk and
 * saveAndDownloadSilently, and showGuideIfNeeded later reads the saved info back through
 * loadNewVersion. checkUpdateManually is a separate path that ends in promptUpdate.
 */
package update.guide;

import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.netease.ASMPrivacyUtil;
import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.community.App;
import com.netease.community.biz.config.ConfigDefault;
import com.netease.community.biz.config.ConfigVersion;
import com.netease.community.biz.home.MainActivity;
import com.netease.community.biz.update.AppUpdateService;
import com.netease.community.biz.update.InstallApkCallbackActivity;
import com.netease.community.biz.update.bean.VersionUpdateBean;
import com.netease.newsreader.common.base.dialog.base.BaseDialogFragment2;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.dialog.custom.CustomCornerDialog;
import com.netease.newsreader.framework.downloader.DownloadManager;
import com.netease.newsreader.framework.downloader.bean.DLBean;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.utils.sys.ConfigCtrl;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.text2.TimeUtils;

import app.util3.JsonUtils;


import app.request2.RequestDefine;

import request.ConfiguredRequest;

import volley.VolleyManager;

import net.rentarex.GenericRequest;

import app.net.volley.ResponseListener;

import parser.Parser2;

import app.res.ViewIds;
import res.AppLayouts;
import app.res.ResourceIds;

import app.common.listener.ClickListener;
import callback.DismissCallback;

import app.popup.PopupGate;

import analytics.GalaxyReporter;

import notification.PushNotifier;

import compat.CommonVideoPlayController;

import app.version.AppVersionModel;

import app.sysinfo.SystemUtils;

import app.net.NetworkUtils;

import app.cache3.CacheDirectories;
import app.cache3.FileNameUtils;

import app.io.FileUtil;

public class UpdateGuide {
    /**
     * Log tag for the NTLog lines in saveAndDownloadSilently and promptUpdate.
     */
    private static final String TAG = "";

    /**
     * Callers pass isCompleteDl as silent, so true here means the dialog offered to install an APK
     * that is already downloaded, and the other label means it offered a download.
     */
    private static void logDownloadPrompt(boolean silent) {
        if (silent) {
            GalaxyReporter.reportEntrance("启动升级弹窗_免下载安装");
        } else {
            GalaxyReporter.reportEntrance("启动升级弹窗_下载");
        }
    }

    /**
     * Same split as logDownloadPrompt, but reported when the user picks later or cancels the
     * dialog.
     */
    private static void logLaterPrompt(boolean silent) {
        if (silent) {
            GalaxyReporter.reportEntrance("启动升级弹窗_免下载安装稍后再说");
        } else {
            GalaxyReporter.reportEntrance("启动升级弹窗_下载稍后再说");
        }
    }

    /**
     * An empty version gives null rather than a path, and isApkDownloaded then treats the APK as
     * not downloaded.
     */
    public static String getApkPath(String version) {
        if (TextUtils.isEmpty(version)) {
            return null;
        }
        return CacheDirectories.getUpdateTempDir() + FileNameUtils.buildApkFileName("netease_newsreader_android", version);
    }

    /**
     * Uses the same privacy SDK check as isUpdateAllowed, but only showGuideIfNeeded calls this
     * one.
     */
    private static boolean isSilentUpdateAllowed() {
        return ASMPrivacyUtil.isSdkEnabled();
    }

    /**
     * Gates automatic downloads in shouldAutoDownload.
     */
    private static boolean isUpdateAllowed() {
        return ASMPrivacyUtil.isSdkEnabled();
    }

    /**
     * 判断该更新提示是否到了显示时机
     * 间隔时间由更新提示接口下发
     */
    private static boolean isGuideDue(VersionUpdateBean.UpBean up) {
        // When the map has no entry for this version, String.valueOf yields "null" and
        // Long.valueOf throws. The same happens if the map fails to parse, because get then
        // throws. Either way the catch leaves lastGuideTime at 0, and that 0 is what is compared
        // with now.
        int versionIntervalDay = up.getIntervalDays();
        long lastGuideTime = 0;
        String updateGuideTimeStr = ConfigVersion.getUpdateGuideTimeInfo("");
        Map<String, Object> updateGuideTimeMap = app.json.JsonUtils.parseMap(updateGuideTimeStr);
        try {
            lastGuideTime = Long.valueOf(String.valueOf(updateGuideTimeMap.get(up.getVersion())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TimeUtils.isIntervalAtLeast(System.currentTimeMillis(), lastGuideTime, versionIntervalDay);
    }

    /**
     * 从首次启动该版本开始计算时间
     */
    private static boolean isDueSinceFirstStart(VersionUpdateBean.UpBean up) {
        //version_first_start_time 首次启动该版本时间
        long firstIntallTime = ConfigVersion.getVersionFirstStartTime(System.currentTimeMillis());
        return TimeUtils.isIntervalAtLeast(System.currentTimeMillis(), firstIntallTime, up.getIntervalDays());
    }

    /**
     * 记录该版本的弹窗时间
     *
     * @param up
     */
    public static void recordGuideTime(@NonNull VersionUpdateBean.UpBean up) {
        // Keeps at most one entry, and the first time recorded for a version wins. For example,
        // with {"1.2":t0} stored and new version "1.3", the lookup of "1.3" fails and guideTime
        // stays 0. The map is cleared and becomes {"1.3":now}. A later call for "1.3" finds a
        // positive time and returns early, so isGuideDue keeps measuring from when the version was
        // first seen.
        String updateGuideTimeStr = ConfigVersion.getUpdateGuideTimeInfo("");
        // 存的是 < 版本号，guide_time>
        //版本对应弹窗时间，{"newer_verison":time}
        String newVersion = up.getVersion();
        Map<String, Object> updateGuideTimeMap = null;
        if (!TextUtils.isEmpty(updateGuideTimeStr)) {
            updateGuideTimeMap = app.json.JsonUtils.parseMap(updateGuideTimeStr);
        }
        if (updateGuideTimeMap == null) {
            long currentTime = System.currentTimeMillis();
            Map<String, Object> m = new HashMap<>(2);
            // No stored or parsable map exists, so a fresh one-entry map is written.
            m.put(newVersion, currentTime);
            ConfigVersion.setUpdateGuideTimeInfo(JsonUtils.toJsonWithAdapters(m));
        } else {
            long guideTime = 0L;
            try {
                guideTime = Long.valueOf(String.valueOf(updateGuideTimeMap.get(newVersion)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (guideTime > 0L) { //已有记录时不重置
                return;
            }
            updateGuideTimeMap.clear();
            updateGuideTimeMap.put(newVersion, System.currentTimeMillis());
            ConfigVersion.setUpdateGuideTimeInfo(JsonUtils.toJsonWithAdapters(updateGuideTimeMap));
        }
    }

    /**
     * Adds the request to the Volley queue. The response body is parsed into a VersionUpdateBean
     * by JsonUtils, and the result or error reaches responseListener through its callbacks.
     */
    public static void requestVersionInfo(ResponseListener<VersionUpdateBean> responseListener) {
        VolleyManager.addRequest(new ConfiguredRequest<>(RequestDefine.getDnsRequest(), new Parser2<VersionUpdateBean>() {
            @Override
            public VersionUpdateBean parse(String response) {
                VersionUpdateBean versionBean = JsonUtils.fromJsonClass(response, VersionUpdateBean.class);
                return versionBean;
            }
        }, responseListener));
    }

    /**
     * Posts the install-complete notification with an immutable PendingIntent using request code
     * 0. It then returns the plain intent so the caller can also start it directly.
     */
    public static Intent createInstallIntent(Context context, String apkPath) {
        Intent intent = buildInstallIntent(context, apkPath);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE);
        PushNotifier.showUpdateInstallComplete(contentIntent);
        return intent;
    }

    public static Intent buildInstallIntent(Context context, String apkPath) {
        return InstallApkCallbackActivity.createInstallIntent(context, apkPath);
    }

    /**
     * Returns null in three cases: nothing is saved, the JSON does not parse, or the saved version
     * is not newer than the installed one. For example, saved 1.2.0 with 1.2.0 installed returns
     * null, because that update has already been applied.
     */
    public static VersionUpdateBean.UpBean loadNewVersion() {
        VersionUpdateBean.UpBean upbean;
        String versionJson = ConfigDefault.getNewVersionInfo("");
        if (TextUtils.isEmpty(versionJson)) {
            return null;
        }
        upbean = JsonUtils.fromJsonClass(versionJson, VersionUpdateBean.UpBean.class);
        if (upbean == null) {
            return null;
        }
        //此时更新可能已经安装完成，需要判定版本信息
        int isAdvance = AppVersionModel.compareVersions(upbean.getVersion(), SystemUtils.getAppVersionName());
        if (isAdvance >= 0) {
            //新信息版本不高于本地版本时跳过
            return null;
        }
        return upbean;
    }


    /**
     * Formats a byte count as a number without a unit. Below 1048576 bytes it gives whole KB, so
     * 524288 gives "512". Larger sizes give whole MB plus up to two leading digits of
     * remainder/1000. For example, 5767168 = 5*1048576 + 524288, and 524288/1000 = 524, which is
     * cut to "52", giving "5.52".
     */
    public static String formatSize(long downlength) {
        String apkSize;
        if (downlength < 1048576) {
            apkSize = downlength / 1024 + "";
        } else {
            String tempApkSize = (downlength % 1048576) / 1000 + "";
            if (tempApkSize.length() > 2) {
                tempApkSize = tempApkSize.substring(0, 2);
            }
            apkSize = downlength / 1048576 + "." + tempApkSize + "";
        }
        return apkSize;

    }

    /**
     * 判断新版本对应的APK是否已经下载完
     */
    public static boolean isApkDownloaded(String apkUrl, String newVersion) {
        // Counts as downloaded only if all four hold: a download record exists for the URL, its
        // status is 1003, the file exists at the expected path, and the record's dirPath equals
        // that path plus "_temp". An empty URL or version fails early.
        if (TextUtils.isEmpty(apkUrl)) {
            return false;
        }
        String filePath = getApkPath(newVersion);
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        DLBean bean = DownloadManager.getInstance().getStore().getByUrl(apkUrl);
        return bean != null
                && bean.getStatus() == 1003
                && file.exists()
                && (filePath + "_temp").equals(bean.dirPath);
    }

    /**
     * 判断是否为大版本跳跃
     */
    public static boolean isLargeVersionJump(String newVersion) {
        // Compares the float values AppVersionModel derives for both versions. A difference of 3
        // or more counts as a large jump, so if installed maps to 5.0 and new to 8.0, this returns
        // true.
        float floatInstalledVersion = AppVersionModel.getVersionFloat(SystemUtils.getAppVersionName());
        float floatNewVersion = AppVersionModel.getVersionFloat(newVersion);

        float mDifference = floatNewVersion - floatInstalledVersion;

        if (mDifference >= 3) {
            return true;
        }
        return false;
    }

    /**
     * 强制升级
     */
    public static boolean isForceUpdate(@Nullable String upgradeType) {
        // Only the exact string "force_update" matches, and null returns false.
        return TextUtils.equals(upgradeType, "force_update");
    }

    /**
     * 是否需要自动下载
     */
    public static boolean shouldAutoDownload(VersionUpdateBean.UpBean upBean) {
        // The gates run in order: privacy check and Wi-Fi, then the Google Play verify control
        // must be off, then the update control must be on. Last, the interval since this installed
        // version first started must have elapsed.
        if (!(isUpdateAllowed() && NetworkUtils.isWifiConnected())) {
            return false;
        }
        if (ConfigCtrl.getGooglePlayVerifyCtrl(App.getInstance())) {
            return false;
        }
        if (!ConfigCtrl.getUpdateCtrl(App.getInstance())) {
            return false;
        }
        if (isDueSinceFirstStart(upBean)) {
            return true;
        }
        return false;
    }

    /**
     * Only "update" and "force_update" count. Any other value, including null, makes
     * checkUpdateManually report that the app is already up to date.
     */
    public static boolean isUpgradeType(@Nullable String upgradeType) {
        return TextUtils.equals(upgradeType, "update") || TextUtils.equals(upgradeType, "force_update");
    }

    /**
     * Tapping the notification brings the main activity to the front. Because FLAG_UPDATE_CURRENT
     * is set with request code 0, a matching existing PendingIntent keeps its token but takes the
     * new intent's extras.
     */
    public static void showUpdateNotification(Context context, Long apkSize, String apkPath) {
        Intent apkIntent = MainActivity.getLaunchIntent(context);
        apkIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        int requestCode = 0;
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, apkIntent, flags);
        PushNotifier.showUpdateStart(
                contentIntent,
                apkPath,
                apkSize);
    }

    /**
     * The exposure event is reported before the popup gate is asked. The dialog itself is built
     * only when the gate grants request 5, so it may appear later or not at all. context is cast
     * to FragmentActivity, so callers must pass one.
     */
    private static void showGuideDialog(Context context, VersionUpdateBean.UpBean up, boolean isCompleteDl) {
        if (up == null) {
            return;
        }
        GalaxyReporter.reportEntrance("启动升级弹窗_曝光");
        PopupGate.getInstance().request(5, new PopupGate.GateCallback() {
            @Override
            public void onGranted() {
                // isCompleteDl chooses the install title, formatted with the version, and the
                // install button. Otherwise it uses the server's upgrade title and the download
                // button.
                CustomCornerDialog.newBuilder()
                        .setContent(buildDialogHeader(
                                isCompleteDl ? String.format(App.getInstance().getString(ResourceIds.biz_update_guide_dialog_title_install),
                                        up.getVersion()) : up.getUpgradeTitle(),
                                up.getUpgradeMsg()))
                        .setPositiveText(Core.context().getString(isCompleteDl ? ResourceIds.biz_update_guide_dialog_btn_install : ResourceIds.biz_update_guide_dialog_btn_download))
                        .setPositiveListener(new ClickListener() {
                            @Override
                            public boolean onClick(View v) {
                                logGuideConfirm(isCompleteDl);
                                // Confirm, later and back-cancel all store this version as
                                // never-remind. After any of them, showGuideIfNeeded stays silent
                                // for this version and any older one.
                                ConfigVersion.setNeverRemindVersion(up.getVersion());
                                startDownload(App.getInstance(), up, false);
                                return false;
                            }
                        })
                        .setNegativeText(Core.context().getString(ResourceIds.biz_update_guide_dialog_btn_cancel))
                        .setNegativeListener(new ClickListener() {
                            @Override
                            public boolean onClick(View v) {
                                logGuideCancel(isCompleteDl);
                                ConfigVersion.setNeverRemindVersion(up.getVersion());
                                return false;
                            }
                        })
                        .setCancelListener(new DismissCallback() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                ConfigVersion.setNeverRemindVersion(up.getVersion());
                                logGuideCancel(isCompleteDl);
                            }
                        }).setDismissListener(new PopupGate.DismissListener())
                        .show((FragmentActivity) context);
            }
        });
    }

    /**
     * 启动时按需弹出升级引导弹窗
     */
    public static boolean showGuideIfNeeded(Context context) {
        // Returns true whenever a dialog is requested, even though PopupGate may still hold it
        // back. The saved version must be newer than the installed one.
        if (ConfigCtrl.getGooglePlayVerifyCtrl(App.getInstance())) {
            return false;
        }
        VersionUpdateBean.UpBean up = loadNewVersion();
        if (up == null) {
            return false;
        }
        String newVersion = up.getVersion();
        if (AppVersionModel.compareVersions(newVersion, SystemUtils.getAppVersionName()) >= 0) {
            return false;
        }
        // "0" means no never-remind version is stored. For example, with never-remind 1.3.0, a new
        // version 1.3.0 compares >= 0 and is skipped, while 1.4.0 continues.
        String neverRemindVersion = ConfigVersion.getNeverRemindVersion("0");
        if (!TextUtils.equals(neverRemindVersion, "0") && AppVersionModel.compareVersions(newVersion, neverRemindVersion) >= 0) {
            return false;
        }
        // A finished download always gets the install dialog, whatever the network or interval.
        if (isApkDownloaded(up.getFileUrl(), newVersion)) {
            showGuideDialog(context, up, true);
            return true;
        }
        // Without a finished download, the dialog appears only when the privacy check passes,
        // Wi-Fi is not connected and the guide interval has elapsed. On Wi-Fi this path is skipped
        // and nothing is shown.
        if (isSilentUpdateAllowed() && !NetworkUtils.isWifiConnected() && isGuideDue(up)) {
            showGuideDialog(context, up, false);
            return true;
        }
        return false;
    }

    /**
     * The notification opens InstallApkCallbackActivity, carrying the APK path and the serialized
     * bean under the two extra keys. It is flagged as forced when the upgrade type is force_update
     * or the version jump is large.
     */
    public static void showInstallNotice(@NonNull VersionUpdateBean.UpBean up, String apkPath) {
        Intent intent = new Intent(App.getInstance(), InstallApkCallbackActivity.class);
        intent.putExtra("need_apk_path", apkPath);
        intent.putExtra("apk_version", up);
        int type = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pendingIntent = PendingIntent.getActivity(App.getInstance(), 0, intent, type);
        boolean isForceUpdate = isForceUpdate(up.getUpgradeType()) || isLargeVersionJump(up.getVersion());
        PushNotifier.showSilentNotification(pendingIntent, up.getNoticeTitle(), up.getNoticeMsg(), isForceUpdate);
    }

    /**
     * A null context or bean is a no-op. The silent extra is added only when silent is true, so
     * AppUpdateService sees no extra for a normal download.
     */
    public static void startDownload(Context context, VersionUpdateBean.UpBean up, boolean silent) {
        if (context == null || up == null) {
            return;
        }

        Intent service = new Intent(context, AppUpdateService.class);
        service.putExtra("param_upbean", up);
        if (silent) {
            service.putExtra("param_intent_silent_download", true);
        }
        CommonVideoPlayController.startService(context, service);
    }

    /**
     * Package-visible entry to the private header factory, used by showGuideDialog.
     */
    static CustomCornerDialog.CustomCornerContentListener buildDialogHeader(String title, String footer) {
        return createDialogHeader(title, footer);
    }

    /**
     * 清理旧版本
     */
    static void cleanOldApk(VersionUpdateBean.UpBean up) {
        // Package-visible wrapper that applies both outdated-APK rules against the server's
        // version.
        cleanApkIfOutdated(up);
    }

    /**
     * 版本升级弹窗
     */
    static void showUpdateDialog(FragmentActivity fragmentActivity, VersionUpdateBean.UpBean up) {
        // Package-visible entry to promptUpdate, used by checkUpdateManually.
        promptUpdate(fragmentActivity, up);
    }

    /**
     * 埋点Cancel
     */
    static void logGuideCancel(boolean silent) {
        // Dialog callbacks pass isCompleteDl here as silent.
        logLaterPrompt(silent);
    }

    /**
     * 埋点OK
     */
    static void logGuideConfirm(boolean silent) {
        logDownloadPrompt(silent);
    }

    /**
     * Fills the inflated header with the title and message, and makes the message scrollable so
     * long release notes fit. A footer layout of 0 and an empty onFooterInflated leave the dialog
     * with no footer content.
     */
    static private CustomCornerDialog.CustomCornerContentListener createDialogHeader(String title, String footer) {
        return new CustomCornerDialog.CustomCornerContentListener() {
            @Override
            public void onHeaderInflated(View view, BaseDialogFragment2 dialogFragment) {
                TextView textView = view.findViewById(ViewIds.corner_dialog_header_title);
                textView.setText(title);
                TextView footerText = view.findViewById(ViewIds.corner_dialog_header_subtitle);
                footerText.setMovementMethod(new ScrollingMovementMethod());
                footerText.setText(footer);
            }

            @Override
            public int getHeaderLayoutRes() {
                return AppLayouts.biz_upgrade_guide_dialog_header;
            }

            @Override
            public int getFooterLayoutRes() {
                return 0;
            }

            @Override
            public void onFooterInflated(View view, BaseDialogFragment2 dialogFragment) {

            }
        };
    }

    /**
     * 手动升级检查
     */
    public static void checkUpdateManually(final FragmentActivity activity) {
        // The activity is checked before the request is sent. promptUpdate checks again, because
        // the activity may be destroyed before the response arrives.
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        requestVersionInfo(new ResponseListener<VersionUpdateBean>() {

            @Override
            public void onResponse(int code, VersionUpdateBean response) {
                // A null response, an empty entry or a non-upgrade type all end in the "already
                // updated" toast.
                if (response != null) {
                    VersionUpdateBean.UpBean up = response.getUp();
                    //判断是否需要告诉用户有新版本需要升级
                    if (up != null && isUpgradeType(up.getUpgradeType())) {
                        showUpdateDialog(activity, up);
                        return;
                    }
                }
                ToastUtils.showToastFromRes(activity, ResourceIds.biz_setting_update_already);
            }

            @Override
            public void onErrorResponse(int code, VolleyError error) {
                ToastUtils.showToastFromRes(activity, ResourceIds.biz_setting_update_fail);
            }
        });
    }

    /**
     * clear apk cache firstly
     * then remove the downloaded APK version
     */
    public static void clearDownloadedApk() {
        // Files are deleted first, then the recorded APK version is removed, so the record never
        // points at a version with no files behind it.
        clearApkCache();
        ConfigVersion.removeDownloadAPKVersion();
    }

    public static void clearApkCache() {
        FileUtil.deleteFilesExceptTemp(CacheDirectories.getUpdateTempDir());
    }

    /**
     * 清理旧版本的下载包
     *
     * @param upBean
     */
    private static void cleanApkIfOutdated(@Nullable VersionUpdateBean.UpBean upBean) {
        //当前存在的下载包版本
        String apkVersion = ConfigVersion.getDownloadAPKVersion("0");
        String versionName = SystemUtils.getAppVersionName();
        // For example, a recorded APK 1.3.0 with 1.3.0 installed is cleared, because that package
        // can no longer upgrade anything.
        if (!TextUtils.equals(apkVersion, "0") && (AppVersionModel.compareVersions(apkVersion, versionName) >= 0)) {
            //安装包版本不高于当前版本时删除
            clearDownloadedApk();
        }
        if (upBean != null) {
            String newVersion = upBean.getVersion();
            // For example, a recorded APK 1.3.0 while the server offers 1.4.0 compares > 0 and is
            // cleared, so the next download fetches the newer package.
            if (!TextUtils.equals(apkVersion, "0") && AppVersionModel.compareVersions(apkVersion, newVersion) > 0) {
                //安装包版本低于最新版本时删除
                clearDownloadedApk();
            }
        }
    }

    /**
     * 获取版本信息
     */
    public static void checkUpdateSilently() {
        // The Google Play verify control turns the whole silent check off.
        if (ConfigCtrl.getGooglePlayVerifyCtrl(App.getInstance())) {
            return;
        }

        // Runs before the request with a null bean, so only the installed-version rule applies.
        // The server-version rule runs later through cleanOldApk.
        cleanApkIfOutdated(null);

        requestVersionInfo(new GenericRequest<VersionUpdateBean>() {

            @Override
            public void onResponse(int code, VersionUpdateBean response) {
                if (response != null) {
                    VersionUpdateBean.UpBean up = response.getUp();
                    if (up != null) {
                        // Order matters: the guide time is recorded and stale APKs are cleared
                        // before saving and possibly starting a new download. Network errors are
                        // ignored.
                        recordGuideTime(up);
                        cleanOldApk(up);
                        saveAndDownloadSilently(response.getUp());
                    }
                }
            }

            @Override
            public void onErrorResponse(int code, VolleyError error) {

            }
        });
    }

    /**
     * 保存新版本信息，满足条件时静默下载
     */
    public static void saveAndDownloadSilently(VersionUpdateBean.UpBean upBean) {
        // upBean must not be null, because its version is read at once. Versions that are not
        // newer are skipped without being saved.
        String newVersion = upBean.getVersion();
        int isAdvance = AppVersionModel.compareVersions(newVersion, SystemUtils.getAppVersionName());
        if (isAdvance >= 0) {
            //新信息版本不高于本地版本时跳过
            return;
        }

        String upgradeType = upBean.getUpgradeType();
        String apkUrl = upBean.getFileUrl();
        // Whether the APK is downloaded is checked before anything is saved, and the result later
        // decides whether to download again.
        boolean isApkDownloaded = isApkDownloaded(apkUrl, newVersion);
        NTLog.i(TAG, "type=" + upgradeType + " isApkDownloaded=" + isApkDownloaded + " url=" + apkUrl);

        String newVersionInfo = JsonUtils.toJsonWithAdapters(upBean);
        // Saving happens before the auto-download gates, so showGuideIfNeeded can offer the
        // version even when no download runs. An empty serialization keeps the earlier saved info.
        if (!TextUtils.isEmpty(newVersionInfo)) {
            ConfigDefault.setNewVersionInfo(newVersionInfo);
        }

        if (!shouldAutoDownload(upBean)) {
            return;
        }

        // A silent download is started only when the gates pass and the APK is not already
        // complete.
        if (!isApkDownloaded) {
            startDownload(App.getInstance(), upBean, true);
        }
    }

    /**
     * 已下载时直接安装，否则弹出对话框提示更新
     */
    private static void promptUpdate(final FragmentActivity activity, @NonNull final VersionUpdateBean.UpBean upBean) {
        // Returns at once if the activity is null or destroyed, so a dialog is never shown on a
        // dead activity.
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        String updateVersion = upBean.getVersion();
        String installedVersion = SystemUtils.getAppVersionName();
        boolean isApkDownloaded = isApkDownloaded(upBean.getFileUrl(), updateVersion);
        NTLog.i(TAG, "updateVersion=" + updateVersion + " installedVersion=" + installedVersion + " isApkDownloaded=" + isApkDownloaded);

        int isAdvance = AppVersionModel.compareVersions(updateVersion, installedVersion);
        // A version that is not newer only shows the "already updated" toast.
        if (isAdvance >= 0) {
            ToastUtils.showToastFromRes(activity, ResourceIds.biz_setting_update_already);
        } else {
            // With the APK already downloaded, a normal download request goes straight to
            // AppUpdateService with no dialog.
            if (isApkDownloaded) {
                UpdateGuide.startDownload(activity, upBean, false);
            } else {
                // The version info is saved before the dialog is shown, so showGuideIfNeeded can
                // find it later. A null serialization skips both the save and the dialog.
                String newVersionInfo = JsonUtils.toJsonWithAdapters(upBean);
                if (newVersionInfo != null) {
                    ConfigDefault.setNewVersionInfo(newVersionInfo);
                    GalaxyReporter.reportEntrance("");
                    CustomCornerDialog.newBuilder()
                            .setContent(createDialogHeader(upBean.getUpgradeTitle(), upBean.getUpgradeMsg()))
                            .setPositiveText(Core.context().getString(ResourceIds.biz_ad_update))
                            .setPositiveListener(new ClickListener() {
                                @Override
                                public boolean onClick(View v) {
                                    startDownload(activity, upBean, false);
                                    GalaxyReporter.reportEntrance("");
                                    return false;
                                }
                            })
                            .setNegativeText(Core.context().getString(ResourceIds.biz_ad_update_cancel))
                            .setNegativeListener(new ClickListener() {
                                @Override
                                public boolean onClick(View v) {
                                    // Choosing later still starts a silent download unless the
                                    // Google Play verify control is on.
                                    GalaxyReporter.reportEntrance("设置页升级弹窗_稍后再说");
                                    if (!ConfigCtrl.getGooglePlayVerifyCtrl(activity)) {
                                        UpdateGuide.startDownload(activity, upBean, true);
                                    }
                                    return false;
                                }
                            })
                            .show(activity);
                }
            }
        }
    }
}
