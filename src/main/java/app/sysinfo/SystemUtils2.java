/*
 * Gathers device, display, process and app facts for the rest of the app, and starts apps or
 * WebView setup from them. Most getters read the process-wide `Core.context()`. Several getters
 * memoise results in one static concurrent map through `getCachedValue`/`putCachedValue`, keyed by
 * the private string constants at the end of the class. Identifier getters return "" while
 * `isPrivacyMode()` holds. Process-name lookup feeds both the WebView data-directory suffix logic
 * and the package/process comparisons.
 */
package app.sysinfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.netease.ASMPrivacyUtil;
import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.AppUtils;
import com.netease.cm.core.utils.DataUtils;
import com.netease.cm.core.utils.DeviceUtils;
import com.netease.galaxy.GalaxyApi;
import com.netease.galaxy.RomInfoHelper;
import com.netease.newsreader.support.utils.sys.ConfigCtrl;
import com.netease.newsreader.support.utils.sys.CpuInfoUtils;
import com.netease.newsreader.support.utils.sys.RomUtils;
import com.netease.newsreader.support.utils.sys.SdkVersion;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.privacy.PrivacyManager;
import app.util3.ReflectUtils2;
import app.util3.SystemUtils;

public class SystemUtils2 {
    /**
     * Shared memo for every cached getter, keyed by the constants below. A cached entry stays
     * until the process ends, so values such as the non-strict screen size are never refreshed.
     */
    private static Map<String, Object> cache = new ConcurrentHashMap<>(12);

    protected static Object getCachedValue(String key) {
        return cache.get(key);
    }

    /**
     * `ConcurrentHashMap` throws on null keys or values, so nulls are rejected here with false
     * instead. Callers can then pass lookup results straight in without checking.
     */
    protected static boolean putCachedValue(String key, Object value) {
        if (key == null || value == null) {
            return false;
        }
        cache.put(key, value);
        return true;
    }

    public static float getScreenDensity() {
        return Core.context().getResources().getDisplayMetrics().density;
    }

    public static int getScreenBrightness() {
        ContentResolver contentResolver = Core.context().getContentResolver();
        int brightness;
        try {
            // The two-argument `getInt` throws `SettingNotFoundException` when the setting is
            // absent. The catch below turns that, and any other failure, into 0.
            brightness = Settings.System.getInt(contentResolver, "screen_brightness");
        } catch (Exception e) {
            e.printStackTrace();
            brightness = 0;
        }
        return brightness;
    }

    private static Intent getLaunchIntent(String packageName) {
        final PackageManager packageManager = Core.context().getPackageManager();
        Intent launchIntent;
        // The leanback launcher intent is tried first; the normal launcher intent is used only
        // when no leanback entry exists. The result is null if neither exists.
        launchIntent = packageManager.getLeanbackLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            return launchIntent;
        }
        launchIntent = packageManager.getLaunchIntentForPackage(packageName);
        return launchIntent;
    }

    private static boolean isNonEmptyString(Object obj) {
        // True only for a non-null, non-empty String. Cached values that are empty strings or of
        // another type therefore count as misses and are fetched again.
        return obj != null && obj instanceof String && !TextUtils.isEmpty((String) obj);
    }

    /**
     * change opacity of color
     */
    public static int withAlpha(int alphaPercent, int color) {
        // The low 24 colour bits are kept and the argument is placed in bits 24–31. For example,
        // `withAlpha(0x80, 0xFF112233)` gives `0x80112233`.
        return (alphaPercent << 24) | (color & 0x00ffffff);
    }

    /**
     * 判断是否是华为手机 如果是Emui系统默认是true
     */
    public static boolean isHuaweiHwidInstalled() {
        // The result needs both conditions: the system property parses to at least 9, and, if the
        // account package is installed, its versionCode is at least 20401300. If the package is
        // missing, the property check alone decides. A property of "11" with versionCode 20401200
        // gives false.
        boolean isEmui = false;
        try {
            final String str = RomUtils.getProp("ro.build.hw_emui_api_level");
            // A missing or empty property counts as level 0, which fails the >= 9 test. A
            // non-numeric value throws, is caught below, and leaves false.
            int emuiLevel = !TextUtils.isEmpty(str) ? Integer.parseInt(str) : 0;
            isEmui = emuiLevel >= 9;
        } catch (Exception e) {
            e.printStackTrace();
        }

        final PackageManager pm = Core.context().getPackageManager();
        try {
            final PackageInfo packageInfo = pm.getPackageInfo("com.huawei.hwid", 0);
            if (packageInfo != null && isEmui) {
                isEmui = packageInfo.versionCode >= 20401300;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isEmui;
    }

    private static boolean isProcessAlive(int pid) {
        try {
            // A process counts as alive while its `/proc/<pid>` directory exists.
            return new File("/proc/" + pid).exists();
        } catch (Exception e) {
            return false;
        }
    }

    private static String resolveWebViewSuffix(Context context, String process) {
        // There is one lock file per process name, with ':' replaced by '_'. For example, process
        // "app:web" uses "webview_suffix_lock_app_web" in the files directory.
        File locker = new File(context.getFilesDir(), "webview_suffix_lock_" + process.replace(":", "_"));

        // The plain process name is returned only when there is no lock, or when the pid in the
        // lock is positive and that process is gone. A live pid (including this process's own) or
        // a pid of zero or less returns "name_<myPid>" without rewriting the lock.
        if (locker.exists()) {
            try {
                String oldPid;
                try (BufferedReader reader = new BufferedReader(new FileReader(locker))) {
                    // An empty lock file makes `readLine()` return null. The resulting exception,
                    // like a parse failure, is swallowed, and the lock is then overwritten with
                    // this pid.
                    oldPid = reader.readLine().trim();
                }

                int previousPid = Integer.parseInt(oldPid);
                if (previousPid > 0 && !isProcessAlive(previousPid)) {
                    NTLog.i("NewsWebView", "stale webview lock from pid " + previousPid + ", reuse suffix: " + process);
                } else {
                    String newSuffix = process + "_" + Process.myPid();
                    NTLog.i("NewsWebView", "old process pid " + previousPid + " still alive, fallback suffix: " + newSuffix);
                    return newSuffix;
                }
            } catch (Exception e) {
            }
        }

        try {
            locker.getParentFile().mkdirs();
            // The lock is rewritten with this process's pid only on the path that returns the
            // plain name. A later process can then tell whether the holder is still running.
            FileWriter writer = new FileWriter(locker);
            writer.write(String.valueOf(Process.myPid()));
            writer.close();
        } catch (Exception e) {
        }

        return process;
    }

    public static void setWebViewDataDirectorySuffix() {
        try {
            String process = getCurrentProcessName();
            String packageName = Core.context().getPackageName();
            // `WebView.setDataDirectorySuffix` exists only from API 28 and throws
            // `IllegalStateException` once WebView has been used in the process. The outer catch
            // absorbs that, leaving the default directory.
            if (SdkVersion.isP()) {
                if (TextUtils.isEmpty(process)) {
                    NTLog.i("NewsWebView", "getCurrentProcessName() return is empty");
                    process = packageName;
                }
                String suffix = resolveWebViewSuffix(Core.context(), process);
                WebView.setDataDirectorySuffix(suffix);
                NTLog.i("NewsWebView", "update webview directory suffix: " + suffix);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String getProcessNameFallback() {
        String processName = "";
        try {
            @SuppressLint("PrivateApi") Class<?> activityThread = Class.forName("android.app.ActivityThread");
            // Reads the process name by reflection on the framework's `ActivityThread`. On failure
            // or an empty result the package name is returned instead.
            processName = (String) ReflectUtils2.invokeStaticMethod(activityThread, "currentProcessName", new Class[]{}, new Object[]{});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(processName) ? Core.context().getPackageName() : processName;
    }

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean canResolveIntent(final Intent intent) {
        // True when at least one activity matches the intent with `MATCH_DEFAULT_ONLY`. A null
        // intent gives a null list and so false.
        return !DataUtils.isEmpty(queryActivities(intent));
    }

    @Nullable
    public static List<ResolveInfo> queryActivities(Intent intent) {
        if (intent == null) {
            return null;
        }
        return Core.context().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    }

    public static String getGalaxyId() {
        if (isPrivacyMode()) {
            return "";
        }
        return SystemUtils.getGalaxyId();
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static boolean isHarmonyOs() {
        return RomInfoHelper.isHarmonyOs();
    }

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isHonor() {
        return ("honor".equalsIgnoreCase(Build.MANUFACTURER));
    }

    public static boolean isOnePlus() {
        // Build.MANUFACTURER=OnePlus
        if(Build.MANUFACTURER != null) {
            // Three independent checks, any one enough: the manufacturer contains the vendor
            // string, the brand contains it, or the build fingerprint starts with "<vendor>/"
            // ignoring case.
            if(Build.MANUFACTURER.toLowerCase(Locale.ROOT).contains("oneplus")) return true;
        }

        // Build.Brand=oneplus
        if(Build.BRAND != null) {
            if(Build.BRAND.toLowerCase(Locale.ROOT).contains("oneplus")) return true;
        }

        // Build.FINGERPRINT=OnePlus/...
        return Build.FINGERPRINT != null && Build.FINGERPRINT.regionMatches(true, 0, "OnePlus/", 0, 8);
    }

    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isEmulator() {
        // The device token is compared with a fixed literal first. In privacy mode the token is
        // "", so only the build fields below decide.
        if ("000000000000000".equals(getDeviceImei())) {
            return true;
        }
        String model = Build.MODEL;
        return "sdk".equalsIgnoreCase(model) || "google_sdk".equalsIgnoreCase(model)
                || "generic".equalsIgnoreCase(Build.BRAND) || model.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion") || model.contains("Emulator");
    }

    public static boolean isRooted() {
        try {
            // The superuser APK alone is enough even on an emulator. The su binary counts only
            // when `isEmulator()` is false. Any `Throwable`, such as a security exception on file
            // access, yields false.
            if (new File("/system/app/Superuser.apk").exists()) {
                return true;
            }
            File suFile = new File("/system/xbin/su");
            return !isEmulator() && suFile.exists();
        } catch (Throwable e) {
            NTLog.e(TAG, e.toString());
            return false;
        }
    }

    public static String getDeviceDescription() {
        // Produces a string shaped like "Android-Maker(Model)(OS)-SDK", for example
        // "Android-Acme(X1)(13)-33", from the four `DeviceUtils` values.
        return "Android-" + DeviceUtils.getManufacturer() + "(" + DeviceUtils.getModel() + ")(" + DeviceUtils.getBuildOS() + ")-" + DeviceUtils.getBuildVersionSDK();
    }

    public static long getTotalMemory() {
        return CpuInfoUtils.getTotalMemory();
    }

    public static String getDeviceId() {
        return GalaxyApi.getUserId(Core.context());
    }

    public static String getFallbackDeviceId() {
        return GalaxyApi.getRuid(Core.context());
    }

    /**
     * Builds "timestamp_prefix_deviceId", falling back to another id when the device id is empty.
     */
    public static String buildTimestampedId(String prefix) {
        String deviceId = getDeviceId();
        // An empty user id falls back to `GalaxyApi.getRuid`. With prefix "share" and an empty
        // user id the result is "<millis>_share_<ruid>".
        String id = TextUtils.isEmpty(deviceId) ? getFallbackDeviceId() : deviceId;
        return System.currentTimeMillis() + "_" + prefix + "_" + id;
    }

    public static Context getUiContext(Context context) {
        if (context instanceof Activity) {
            return context;
        }
        // Activities are already UI contexts. On API 31+ any other context is wrapped in a window
        // context for the default display with `TYPE_APPLICATION`, so window-bound services and
        // inflation behave. Older levels return the context unchanged.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? context.createWindowContext(context.getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY), WindowManager.LayoutParams.TYPE_APPLICATION, null)
                : context;
    }

    public static String getPackageName3() {
        String packageName = "";
        try {
            packageName = Core.context().getPackageName();
        } catch (Exception e) {
        }
        return packageName;
    }

    public static boolean isPackageInstalled(String packageName) {
        try {
            // `getPackageInfo` signals absence by throwing `NameNotFoundException`, which is
            // mapped to false here.
            if (Core.context().getPackageManager().getPackageInfo(packageName, 0) != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    public static String getAppName() {
        String result;
        final Object name = getCachedValue(APP_NAME);
        if (isNonEmptyString(name)) {
            result = (String) name;
        } else {
            // `getString` throws `Resources.NotFoundException` when `labelRes` is 0, meaning the
            // label is a literal rather than a resource.
            result = Core.context().getResources().getString(Core.context().getApplicationInfo().labelRes);
        }
        return result;
    }

    public static String getCpuType() {
        final Object obj = getCachedValue(SYS_CPU_TYPE);
        if (isNonEmptyString(obj)) {
            return (String) obj;
        }
        String cpuType = CpuInfoUtils.getCpuType();
        // The value is cached even when empty; `isNonEmptyString` then treats that entry as a
        // miss, so an empty CPU type is fetched again on every call.
        putCachedValue(SYS_CPU_TYPE, cpuType);
        return cpuType;
    }

    @SuppressLint("MissingPermission")
    public static String getDeviceImei() {
        // The privacy check runs before the cache, so a token cached earlier is hidden while
        // privacy mode is on.
        if (isPrivacyMode()) {
            return "";
        }
        String result = "";
        final Object obj = getCachedValue(DEVICE_IMEI);
        if (isNonEmptyString(obj)) {
            result = (String) obj;
        } else {
            try {
                result = GalaxyApi.getDeviceToken(Core.context());
                if (!TextUtils.isEmpty(result)) {
                    // Only non-empty tokens are cached, so failures and empty results are retried
                    // on the next call.
                    putCachedValue(DEVICE_IMEI, result);
                }
            } catch (Exception e) {
                NTLog.e("SystemUtils", "getIMEI:" + e.toString());
            }
        }
        return result;
    }

    private static String readImei(TelephonyManager manager) {
        return readImeiUnchecked(manager);
    }

    private static String readImeiUnchecked(TelephonyManager manager) {
        return ASMPrivacyUtil.getSimOperator2();
    }

    private static String readMeid(TelephonyManager manager) {
        return readMeidUnchecked(manager);
    }

    private static String readMeidUnchecked(TelephonyManager manager) {
        return ASMPrivacyUtil.getSimOperatorName2();
    }

    public static String getPhoneImei() {
        if (isPrivacyMode()) {
            return "";
        }
        String result = "";
        final Object obj = getCachedValue(PHONE_IMEI);
        // Any cached String is accepted here. Empty results are never stored below, so in practice
        // only non-empty values come back from the cache.
        if (obj != null && obj instanceof String) {
            result = (String) obj;
        } else {
            try {
                final TelephonyManager tm = (TelephonyManager) Core.context().getSystemService(Context.TELEPHONY_SERVICE);
                result = readImei(tm);
                if (!TextUtils.isEmpty(result)) {
                    putCachedValue(PHONE_IMEI, result);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String getPhoneMeid() {
        if (isPrivacyMode()) {
            return "";
        }
        String result = "";
        final Object obj = getCachedValue(PHONE_MEID);
        // Same cache rule as `getPhoneImei`: only non-empty results are stored, so a cached String
        // is never empty.
        if (obj != null && obj instanceof String) {
            result = (String) obj;
        } else {
            try {
                final TelephonyManager tm = (TelephonyManager) Core.context().getSystemService(Context.TELEPHONY_SERVICE);
                result = readMeid(tm);
                if (!TextUtils.isEmpty(result)) {
                    putCachedValue(PHONE_MEID, result);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String getAppVersionName() {
        String result;
        final Object cachedValue = getCachedValue(APP_VER_NAME);
        if (isNonEmptyString(cachedValue)) {
            result = (String) cachedValue;
        } else {
            result = AppUtils.getAppVersion(getPackageName3());
            // An empty version name is stored too, but the non-empty test above makes the next
            // call look it up again.
            putCachedValue(APP_VER_NAME, result);
        }
        return result;
    }

    public static int getAppVersionCode() {
        int result;
        final Object cachedValue = getCachedValue(APP_VER_CODE);
        if (cachedValue != null && cachedValue instanceof Integer) {
            result = (int) cachedValue;
        } else {
            result = AppUtils.getAppVersionCode(getPackageName3());
            // Any int, including 0 or a failure value from `AppUtils`, is boxed and kept for the
            // rest of the process.
            putCachedValue(APP_VER_CODE, result);
        }
        return result;
    }

    protected static boolean isPrivacyMode() {
        // Gates every device identifier getter in this class. While it returns true those getters
        // return "" without touching the cache or system services.
        return PrivacyManager.INSTANCE.isRejected();
    }

    public static long getExternalAvailableSpace() {
        return getAvailableBytes3(Environment.getExternalStorageDirectory());
    }

    /**
     * 获取data分区的可用大小
     */
    public static long getDataAvailableSpace() {
        return getAvailableBytes3(Environment.getDataDirectory());
    }

    public static long getAvailableBytes3(File file) {
        // A null or missing path gives 0 rather than throwing from `StatFs`.
        if (file != null && file.exists()) {
            String absolutePath = file.getAbsolutePath();
            return new StatFs(absolutePath).getAvailableBytes();
        }
        return 0L;
    }

    public static String getAvailableMemory() {
        final ActivityManager moniter = (ActivityManager) Core.context().getSystemService(Context.ACTIVITY_SERVICE);
        final ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        moniter.getMemoryInfo(outInfo);
        // `availMem` is in bytes; `Formatter` turns it into a localised, human-readable size
        // string such as "1.23 GB".
        return Formatter.formatFileSize(Core.context(), outInfo.availMem);
    }

    public static boolean isX86() {
        String cpuName = CpuInfoUtils.getCpuType();
        return "x86_none".equals(cpuName);
    }

    public static ComponentName getTopActivity() {
        final ActivityManager manager = (ActivityManager) Core.context().getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }

        // `getRunningTasks` is deprecated; from API 21 it returns only the caller's own tasks. The
        // result therefore reflects this app's top task rather than the whole system's.
        final List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        if (DataUtils.valid(runningTaskInfos) && DataUtils.valid(runningTaskInfos.get(0))) {
            return runningTaskInfos.get(0).topActivity;
        }
        return null;
    }

    public static void moveTaskToFront(int taskId) {
        ((ActivityManager) Core.context().getSystemService(Context.ACTIVITY_SERVICE)).moveTaskToFront(taskId, 2);
    }

    public static boolean isTopActivity(Class clazz) {
        ComponentName componentName = getTopActivity();
        if (componentName == null)
            return false;
        return TextUtils.equals(componentName.getClassName(), clazz.getName());
    }

    public static boolean isAppInForeground() {
        ComponentName componentName = getTopActivity();
        // Foreground means the top task's activity belongs to this app's package. A null
        // component, empty package or other package is logged and reported as background.
        if (componentName == null || TextUtils.isEmpty(componentName.getPackageName()) || !componentName.getPackageName().equals(Core.context().getPackageName())) {
            NTLog.i(TAG, "AppInBackground");
            return false;
        }
        NTLog.i(TAG, "AppInForeground");
        return true;
    }

    public static boolean isPackageNameMatchingProcess() {
        final String packageName = Core.context().getPackageName();
        final String processNameStr = getProcessName();
        if (packageName != null) {
            // `getProcessName()` substitutes the package name when the lookup is empty, so an
            // empty lookup makes this true. The variant below would return false in the same case.
            return packageName.equals(processNameStr);
        }
        return false;
    }

    public static boolean isPackageNameMatchingCurrentProcess() {
        final String packageName = Core.context().getPackageName();
        final String processNameStr = getCurrentProcessName();
        if (packageName != null) {
            return packageName.equals(processNameStr);
        }
        return false;
    }

    /**
     * 自动旋转模式
     */
    public static boolean isAutoRotateEnabled() {
        // A missing setting defaults to 0, so the result is true only when the stored value is
        // exactly 1.
        return 1 == Settings.System.getInt(Core.context().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
    }

    public static String getCurrentProcessName() {
        return findProcessName();
    }

    public static String getProcessName() {
        String processName = findProcessName();
        return TextUtils.isEmpty(processName) ? Core.context().getPackageName() : processName;
    }

    private static String findProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From API 28 the framework reports the process name directly and the fallbacks below
            // are not used.
            return Application.getProcessName();
        }
        // `getProcessNameFallback` already substitutes the package name for an empty result, so
        // this branch returns whenever that name is non-empty.
        String processName = getProcessNameFallback();
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        ActivityManager manager = (ActivityManager) Core.context().getSystemService(Context.ACTIVITY_SERVICE);

        if (manager != null && manager.getRunningAppProcesses() != null) {
            List<ActivityManager.RunningAppProcessInfo> processInfos = manager.getRunningAppProcesses();
            int retryCount = 0;
            while (true) {
                if (processInfos != null && !processInfos.isEmpty()) {
                    for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                        if (info.pid == Process.myPid()) {
                            processName = info.processName;
                            NTLog.i("SystemUtilsWithCache", "processName is " + info.processName);
                            break;
                        }
                    }
                }

                if (!TextUtils.isEmpty(processName)) {
                    return processName;
                }

                NTLog.e("SystemUtilsWithCache", "getProcessName count is: " + retryCount);
                try {
                    if (retryCount > 3) {
                        NTLog.e("SystemUtilsWithCache", "getProcessName count > 3, return empty str" + Thread.currentThread().getName());
                        return "";
                    }
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                retryCount++;
            }
        }
        return processName;
    }

    public static boolean openAppOrStore(Context context, String uri, String packageName) {
        if (context == null) {
            return false;
        }
        boolean isHandleTarget = false;
        Intent targetIntent = null;

        // A parseable URI is used only if some activity can handle it. Otherwise the package's
        // launch intent replaces it when one exists.
        if (!TextUtils.isEmpty(uri)) {
            targetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            isHandleTarget = canResolveIntent(targetIntent);
        }

        if (!isHandleTarget && !TextUtils.isEmpty(packageName)) {
            Intent launchIntent = getLaunchIntent(packageName);
            if (launchIntent != null) {
                targetIntent = launchIntent;
            }
        }

        // If the URI could not be resolved and no launch intent exists, the unresolved view intent
        // is still tried. The `ActivityNotFoundException` is caught and the method returns false.
        if (targetIntent != null) {
            try {
                // The start goes through `Core.context()`, not the caller's context. A
                // non-Activity context needs `FLAG_ACTIVITY_NEW_TASK` to start an activity.
                targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Core.context().startActivity(targetIntent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    private static String getQemuMainKeysProp() {
        return RomUtils.getProp("qemu.hw.mainkeys");
    }

    public static String getChannelId() {
        String channelId;
        final Object obj = getCachedValue(SYS_CHANNEL_ID);
        if (isNonEmptyString(obj)) {
            channelId = (String) obj;
        } else {
            // Stored even when empty; an empty channel id fails the non-empty test and is fetched
            // again next time.
            channelId = ConfigCtrl.getChannelId(Core.context());
            putCachedValue(SYS_CHANNEL_ID, channelId);
        }
        return channelId;
    }

    public static String getPatchBuildId() {
        String patchBuildId;
        final Object obj = getCachedValue(SYS_PATCH_BUILD_ID);
        if (isNonEmptyString(obj)) {
            patchBuildId = (String) obj;
        } else {
            // Same rule as the channel id: empty values are re-fetched on each call.
            patchBuildId = ConfigCtrl.getPatchBuildId(Core.context());
            putCachedValue(SYS_PATCH_BUILD_ID, patchBuildId);
        }
        return patchBuildId;
    }

    public static boolean hasNavigationBar(Context context) {
        final Resources res = context.getResources();
        // The framework boolean is the default. The `qemu.hw.mainkeys` property overrides it: "1"
        // means no bar and "0" means a bar. If the resource is missing, a device without a
        // permanent menu key is assumed to have one.
        final int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            boolean hasNav = res.getBoolean(id);
            // 根据虚拟键盘状态判断是否有导航栏(check by virtual menu keys' states)
            // 0:has navigation bar, 1:no navigation bar
            String value = getQemuMainKeysProp();
            if ("1".equals(value)) {
                hasNav = false;
            } else if ("0".equals(value)) {
                hasNav = true;
            }
            return hasNav;
        } else {
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    public static int getNavigationBarHeight() {
        int navigationBarHeight = 0;
        // Returns 0 when no navigation bar is detected or the dimension resource is absent.
        if (hasNavigationBar(Core.context())) {
            Resources rs = Core.context().getResources();
            int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
            if (id > 0) {
                navigationBarHeight = rs.getDimensionPixelSize(id);
            }
        }
        return navigationBarHeight;
    }

    public static int getScreenWidth() {
        return getScreenWidth(true);
    }

    public static int getScreenWidth(final boolean strict) {
        int screenWidth = -1;
        try {
            // Strict mode reads the current metrics on each call, so it follows rotation.
            // Non-strict mode keeps the first width seen for the process. Any exception leaves -1.
            if (strict) {
                screenWidth = Core.context().getResources().getDisplayMetrics().widthPixels;
            } else {
                int w;
                final Object obj = getCachedValue(SCREEN_WIDTH);
                if (obj != null && obj instanceof Integer) {
                    screenWidth = (int) obj;
                } else {
                    w = Core.context().getResources().getDisplayMetrics().widthPixels;
                    screenWidth = w;
                    if (w >= 0) {
                        putCachedValue(SCREEN_WIDTH, w);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenWidth;
    }

    public static int getScreenHeight() {
        return getScreenHeight(true);
    }

    public static int getScreenHeight(final boolean strict) {
        int screenHeight = -1;
        try {
            // Same strict and cached split as `getScreenWidth`, with -1 when metrics cannot be
            // read.
            if (strict) {
                screenHeight = Core.context().getResources().getDisplayMetrics().heightPixels;
            } else {
                int h;
                final Object obj = getCachedValue(SCREEN_HEIGHT);
                if (obj != null && obj instanceof Integer) {
                    screenHeight = (int) obj;
                } else {
                    h = Core.context().getResources().getDisplayMetrics().heightPixels;
                    screenHeight = h;
                    if (h >= 0) {
                        putCachedValue(SCREEN_HEIGHT, h);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenHeight;
    }

    public static int getStatusBarHeight() {
        return getStatusBarHeight(null);
    }

    public static int getStatusBarHeight(final Activity activity) {
        int statusHeight = 0;

        if (activity != null) {
            final Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // The top of the visible frame is 0 before layout or in full-screen windows. In those
            // cases the system dimension resource is used instead, and 0 if that resource is
            // missing.
            statusHeight = rect.top;
            if (statusHeight != 0) {
                return statusHeight;
            }
        }
        statusHeight = 0;
        final Context context = Core.context();
        final int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusHeight;
    }

    public static int getVisibleDisplayBottom(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The bottom edge of the window's visible frame in pixels. It moves up when a soft
        // keyboard covers the window.
        return rect.bottom;
    }

    /**
     * Width-to-height ratio of the visible display frame, or -1 if unknown.
     */
    public static float getVisibleAspectRatio(Activity activity) {
        if (activity == null) {
            return -1.0F;
        }
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        float height = rect.bottom;
        // Width is right minus left, and height is the bottom coordinate. A frame of (0, 0, 1080,
        // 2340) gives about 0.4615. A zero bottom, as before layout, gives -1.
        float width = rect.right - rect.left;
        return height != 0.0F ? width / height : -1.0F;
    }

    /**
     * Turns off the insertion and selection handles of the given text field.
     */
    public static void disableTextSelectionHandles(EditText editText) {
        try {
            // Reaches the private `Editor` held by the `TextView` and sets its insertion and
            // selection controller flags to false. If any field is absent on the running platform,
            // the exception is swallowed and the field is left unchanged.
            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            Object editor = editorField.get(editText);
            Class<?> editorClass = Class.forName("android.widget.Editor");
            Field insertionField = editorClass.getDeclaredField("mInsertionControllerEnabled");
            insertionField.setAccessible(true);
            Boolean disabled = Boolean.FALSE;
            insertionField.set(editor, disabled);
            Field selectionField = editorClass.getDeclaredField("mSelectionControllerEnabled");
            selectionField.setAccessible(true);
            selectionField.set(editor, disabled);
        } catch (Exception e) {
        }
    }

    /**
     * Keys into the shared cache map. Each getter needs its own distinct string, because all
     * values share one map and a clash would return another getter's value, or fail its type
     * check.
     */
    private static final String SYS_CPU_TYPE = "nrcommon_sys_13";
    private static final String SYS_CHANNEL_ID = "nrcommon_sys_4";

    private static final String SYS_PATCH_BUILD_ID = "nrcommon_sys_6";
    private static final String APP_VER_NAME = "nrcommon_sys_2";
    private static final String APP_VER_CODE = "nrcommon_sys_3";
    private static final String APP_NAME = "nrcommon_sys_18";
    private static final String DEVICE_IMEI = "nrcommon_sys_10";
    private static final String PHONE_IMEI = "nrcommon_sys_16";
    private static final String PHONE_MEID = "nrcommon_sys_17";
    private static final String SCREEN_HEIGHT = "nrcommon_sys_9";
    private static final String SCREEN_WIDTH = "nrcommon_sys_8";

    /**
     * Log tag for the logging calls that use `TAG`; the process-name lookup passes the same string
     * literally.
     */
    private static final String TAG = "SystemUtilsWithCache";
}
