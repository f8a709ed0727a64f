/*
 * Supplies app, device, process, storage and screen information, mostly by querying the Android
 * framework through Core.context(). Several getters memoize results in the static concurrent
 * sysCache under fixed "nrcommon_sys_" keys. Each one reads the map first, treats a wrong type or
 * an empty string as a miss, and stores a fresh value through cacheSysValue. Cached values stay
 * until replaced, and the window size getters can bypass them. The process name lookup polls the
 * running process list with short sleeps, retrying a few times before giving up.
 */
package app.util3;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.AppUtils;
import com.netease.cm.core.utils.DataUtils;
import com.netease.cm.core.utils.DeviceUtils;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SystemUtils {

  protected static boolean isAllowed() {
    return false;
  }

  private static Map<String, Object> sysCache = new ConcurrentHashMap<>(12);

  /**
   * 检查 Huawei Hwid API 是否可用: EMUI API Level >= 9，且若安装了华为 Hwid 软件，其 versionCode >= 20401300
   */
  public static boolean isHuaweiHwidAvailable() {
    boolean oldHwGMSAvailable = false;
    try {
      String hwVarStr = RomUtils2.getProp("ro.build.hw_emui_api_level");
      // An empty property counts as level 0, while a non-numeric one throws and is caught, leaving
      // the flag false.
      int hwVar = TextUtils.isEmpty(hwVarStr) ? 0 : Integer.parseInt(hwVarStr);
      oldHwGMSAvailable = (hwVar >= 9);
    } catch (Exception e) {
      e.printStackTrace();
    }

    boolean newHwGMSAvailable = true;
    final PackageManager packageManager = Core.context().getPackageManager();
    try {
      // If the package is missing, NameNotFoundException leaves newHwGMSAvailable true, so the
      // result rests on the EMUI level alone. For example, level 9 with versionCode 20401299
      // installed gives false, and level 9 with nothing installed gives true.
      final PackageInfo info = packageManager.getPackageInfo("com.huawei.hwid", 0);
      if (info != null && oldHwGMSAvailable) {
        newHwGMSAvailable = (info.versionCode >= 20401300);
      }
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    return oldHwGMSAvailable && newHwGMSAvailable;
  }

  @Nullable
  public static List<ResolveInfo> queryActivities(Intent intent) {
    if (intent == null) {
      return null;
    }
    PackageManager pm = Core.context().getPackageManager();
    // MATCH_DEFAULT_ONLY keeps only activities whose filters include the default category, the
    // ones an implicit startActivity can pick.
    return pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
  }

  protected static boolean cacheSysValue(String k, Object v) {
    // ConcurrentHashMap rejects null keys and values, so nulls are refused here with false instead
    // of throwing.
    if (k == null || v == null) {
      return false;
    }
    sysCache.put(k, v);
    return true;
  }

  private static boolean isNonEmptyString(Object o) {
    // Lets the string getters treat a cached empty string as a miss and fetch again.
    return o != null && o instanceof String && !TextUtils.isEmpty((String) o);
  }

  public static String getPackageName2() {
    // Stays empty if Core.context() or getPackageName throws.
    String pkgName = "";
    try {
      Context ctx = Core.context();
      pkgName = ctx.getPackageName();
    } catch (Exception ex) {
    }
    return pkgName;
  }

  public static String getAppVersion() {
    Object cacheObj = sysCache.get("nrcommon_sys_2");
    String version;
    if (isNonEmptyString(cacheObj)) {
      version = (String) cacheObj;
    } else {
      version = AppUtils.getAppVersion(getPackageName2());
      cacheSysValue("nrcommon_sys_2", version);
    }
    return version;
  }

  public static int getAppVersionCode() {
    Object cacheObj = sysCache.get("nrcommon_sys_3");
    int verCode;
    // Unlike the string getters, any Integer is accepted, so a version code of 0 is cached and
    // reused.
    if (cacheObj != null && cacheObj instanceof Integer) {
      verCode = (int) cacheObj;
    } else {
      verCode = AppUtils.getAppVersionCode(getPackageName2());
      cacheSysValue("nrcommon_sys_3", verCode);
    }
    return verCode;
  }

  public static long getAvailableBytes2(File path) {
    // A null or nonexistent path gives 0. Otherwise StatFs reports the bytes available to the app
    // on the filesystem that holds the path.
    if (path == null || !path.exists()) {
      return 0;
    }
    String filePath = path.getAbsolutePath();
    StatFs stat = new StatFs(filePath);
    return stat.getAvailableBytes();
  }

  public static String getDeviceIdentifier() {
    Object cacheObj = sysCache.get("nrcommon_sys_4");
    String devIdf;
    if (isNonEmptyString(cacheObj)) {
      devIdf = (String) cacheObj;
    } else {
      // isBetaVersion checks this value for a "_beta" suffix.
      devIdf = ChannelUtils.getChannelId(Core.context());
      cacheSysValue("nrcommon_sys_4", devIdf);
    }

    return devIdf;
  }

  public static String getChannel() {
    Object cacheObj = sysCache.get("nrcommon_sys_1");
    String channel;
    if (isNonEmptyString(cacheObj)) {
      channel = (String) cacheObj;
    } else {
      channel = com.netease.galaxy.GalaxyApi.getChannel(Core.context());
      if (!isAllowed()) {
        if (TextUtils.isEmpty(channel)) {
        }
      }

      // A null channel is not stored, because cacheSysValue refuses nulls, so the GalaxyApi call
      // repeats on the next request.
      cacheSysValue("nrcommon_sys_1", channel);
    }

    return channel;
  }

  /**
   * 获取设备的指纹
   */
  public static String getBuildFingerprint() {
    try {
      return Build.FINGERPRINT;
    } catch (Throwable e) {
      NTLog.e("SystemUtils", e);
    }
    // Reached only if reading the fingerprint throws.
    return "";
  }

  public static String getManufacturer() {
    return Build.MANUFACTURER;
  }

  public static String getProcessName() {
    String processName = findRunningProcessName();
    // The fallback is the package name, which is also the main process name, so isMainProcess
    // reports true whenever the lookup fails.
    if (TextUtils.isEmpty(processName)) {
      processName = Core.context().getPackageName();
    }

    return processName;
  }

  private static String findRunningProcessName() {
    int countTries = 0;
    ActivityManager mActivityManager = (ActivityManager) Core.context()
        .getSystemService(Context.ACTIVITY_SERVICE);
    // Returns null, not an empty string, when the service or its process list is unavailable.
    if (mActivityManager == null || mActivityManager.getRunningAppProcesses() == null) {
      return null;
    }
    String processName = null;

    // The loop condition holds for every non-negative count, so only the breaks end it, and the
    // post-increment advances countTries after each pass. With counts 0 to 4, that gives at most
    // five scans and four 10 ms sleeps before returning "".
    do {
      List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = mActivityManager
          .getRunningAppProcesses();
      if (null != runningAppProcesses && !runningAppProcesses.isEmpty()) {
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
          if (appProcess.pid == android.os.Process.myPid()) {
            processName = appProcess.processName;
            NTLog.i("SystemUtils", "processName is " + appProcess.processName);
            break;
          }
        }
      }

      if (!TextUtils.isEmpty(processName)) {
        break;
      }
      NTLog.e("SystemUtils", "getProcessName count is: " + countTries);
      try {
        if (countTries > 3) {
          NTLog.e("SystemUtils",
              "getProcessName count > 3, return empty str"
                  + Thread.currentThread().getName());
          processName = "";
          break;
        }
        Thread.sleep(10);
      } catch (InterruptedException e) {
        // An interrupt is only printed, and polling continues.
        e.printStackTrace();
      }
    } while (countTries++ > -1);

    return processName;
  }

  public static String getCurrentProcessName() {
    // There is no fallback here, so this may return null or "" where getProcessName would
    // substitute the package name.
    return findRunningProcessName();
  }

  public static long getDataDirAvailableBytes() {
    File dataDir = Environment.getDataDirectory();
    return getAvailableBytes2(dataDir);
  }

  public static long getExternalAvailableBytes() {
    File external = Environment.getExternalStorageDirectory();
    return getAvailableBytes2(external);
  }

  public static int getScreenWidth() {
    // Stays -1 if reading the metrics throws, and a negative width is never cached.
    int screenWidth = -1;
    try {
      Object cacheObj = sysCache.get("nrcommon_sys_8");
      if (cacheObj != null && cacheObj instanceof Integer) {
        screenWidth = (int) cacheObj;
      } else {
        Context ctx = Core.context();
        screenWidth = ctx.getResources().getDisplayMetrics().widthPixels;
        if (screenWidth >= 0) {
          cacheSysValue("nrcommon_sys_8", screenWidth);
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return screenWidth;
  }

  public static int getStatusBarHeight() {
    return getActivityStatusBarHeight(null);
  }

  /**
   * activity的状态栏高度
   */
  public static int getActivityStatusBarHeight(Activity activity) {
    int statusBarHeight = 0;
    if (activity != null) {
      Rect frame = new Rect();
      activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
      statusBarHeight = frame.top;
      if (statusBarHeight != 0) {
        return statusBarHeight;
      }
    }

    // Reached when no activity is given or its visible frame starts at 0. getIdentifier returns 0
    // when the resource does not exist, which leaves the height at 0.
    int resId = Core.context()
        .getResources()
        .getIdentifier("status_bar_height", "dimen", "android");
    if (resId > 0) {
      statusBarHeight = Core.context().getResources().getDimensionPixelSize(resId);
    }
    return statusBarHeight;
  }

  /**
   * 获取设备名，格式：Android-厂商(型号)(系统)-SDK版本
   */
  public static String getDeviceDescription() {
    StringBuilder sb = new StringBuilder("Android");
    sb.append("-").append(DeviceUtils.getManufacturer());
    sb.append("(").append(DeviceUtils.getModel()).append(")");
    sb.append("(").append(DeviceUtils.getBuildOS()).append(")");
    sb.append("-").append(DeviceUtils.getBuildVersionSDK());
    return sb.toString();
  }

  public static String getGalaxyId() {
    Object cacheObj = sysCache.get("nrcommon_sys_16");
    String gid;
    if (isNonEmptyString(cacheObj)) {
      gid = (String) cacheObj;
    } else {
      gid = com.netease.galaxy.GalaxyApi.getDeviceId();
      cacheSysValue("nrcommon_sys_16", gid);
    }
    return gid;
  }

  public static int getWindowWidth(Context ctx, boolean refresh) {
    int width = -1;
    // Only an Activity supplies the WindowManager used here, so any other context gets -1.
    if (ctx == null || !(ctx instanceof Activity)) {
      return width;
    }

    try {
      Object cacheObj = sysCache.get("nrcommon_sys_17");
      // refresh forces a fresh read and also skips storing it, so only a non-refresh call with a
      // positive width fills the cache. That one value is then shared by every activity.
      if (refresh || cacheObj == null || !(cacheObj instanceof Integer)) {
        WindowManager wm = ((Activity) ctx).getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        width = outMetrics.widthPixels;
        if (!refresh && width > 0) {
          cacheSysValue("nrcommon_sys_17", width);
        }
      } else {
        width = (int) cacheObj;
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    return width;
  }

  public static int getWindowHeight(Context ctx, boolean refresh) {
    int height = -1;
    if (ctx == null || !(ctx instanceof Activity)) {
      return height;
    }

    try {
      Object cacheObj = sysCache.get("nrcommon_sys_18");
      // Same caching rule as getWindowWidth, under its own key.
      if (refresh || cacheObj == null || !(cacheObj instanceof Integer)) {
        WindowManager wm = ((Activity) ctx).getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        height = outMetrics.heightPixels;
        if (!refresh && height > 0) {
          cacheSysValue("nrcommon_sys_18", height);
        }
      } else {
        height = (int) cacheObj;
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    return height;
  }

  public static boolean hasFlag(Intent intent, int flag) {
    // True if any bit of flag is set, so with a mask of two flags either one suffices; intent must
    // be non-null.
    return (intent.getFlags() & flag) != 0;
  }

  public static void hideSoftKeyboard(Context ctx, View view) {
    if (ctx == null || view == null) {
      return;
    }

    try {
      InputMethodManager imm = (InputMethodManager) ctx.getSystemService(
          Context.INPUT_METHOD_SERVICE);
      if (imm != null) {
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
      }
    } catch (Exception ex) {
      // Failures are logged and swallowed, so callers never see an exception.
      NTLog.e("SystemUtils", "hideSoftKeyBoard: " + ex.toString());
    }
  }

  public static boolean isBetaVersion() {
    String devIdf = getDeviceIdentifier();
    return !TextUtils.isEmpty(devIdf) && devIdf.endsWith("_beta");
  }

  public static boolean isHonorDevice() {
    // The comparison ignores case, so "HONOR" and "Honor" both match.
    return "honor".equalsIgnoreCase(Build.MANUFACTURER);
  }

  public static boolean canResolveIntent(Intent intent) {
    return !DataUtils.isEmpty(queryActivities(intent));
  }

  public static boolean isMainProcess() {
    String packageName = Core.context().getPackageName();
    String processName = getProcessName();
    // The main process is named after the package, while the app's other processes carry different
    // names.
    return (packageName != null && packageName.equals(processName));
  }
}
