/*
 * Replaces Android calls that read device identifiers, network state and telephony state, so every
 * such read passes through one gate. Each public getter first checks isForceReject, isBlocked or
 * both, and returns an empty value when any check it makes applies. Otherwise it calls a getCached
 * helper. That helper keeps one CacheEntity per string key in the static cache map and invokes the
 * matching read method only on the first call. Several read methods also store a non-empty result
 * in CommonConfigDefault and read that copy back before trying the system API. The static
 * synchronized methods and the block in getConnectionInfo2 all lock the same class object, so
 * cache checks and fills never interleave; nothing in this class removes an entry.
 */
package com.netease;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.common.newsconfig.CommonConfigDefault;

import java.io.Serializable;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.net.NetworkUtils;
import app.privacy.PrivacyManager;
import app.sysinfo.SystemUtils2;
import codec2.Base64Streams;
import debug.DebugConfig;

/**
 * 隐私合规ASM工具集合
 */
public class ASMPrivacyUtil {

    /**
     * Gates dumpStackTrace: when false, no stack trace is built or logged.
     */
    private static final boolean DEBUG = DebugConfig.debugEnabled;

    /**
     * In-memory cache shared by every getter, keyed by strings such as key_imei. Each key maps to
     * one CacheEntity whose invoked flag tells whether the read already ran. The initial capacity
     * of 2 only sizes the first table; the map grows as more keys are added.
     */
    private static final Map<String, CacheEntity> cache = new ConcurrentHashMap<>(2);

    /**
     * Reports only whether a network is available, as NetworkUtils decides. It does not consult
     * isBlocked or isForceReject.
     */
    public static boolean isSdkEnabled() {
        return NetworkUtils.isNetworkAvailable();
    }

    public static void logPrivacy(String tag, String content) {
    }

    /**
     * Sends each entry message through logPrivacy under the fixed ASMPrivacy tag.
     */
    private static void logHook(String content) {
        logPrivacy("ASMPrivacy", content);
    }

    /**
     * Shared target for the android_id lookup from all three Settings tables. Only isBlocked gates
     * it, not isForceReject, so while the privacy manager allows it the real ID is read once and
     * cached. While blocked it returns an empty string without touching the cache, so a later
     * unblocked call still performs the first read.
     */
    private static synchronized String getAndroidId(ContentResolver cr) {
        logHook("hook getAndroidID 被调用");
        String result = "";
        if (isBlocked()) {
            logPrivacy("ASMPrivacy", "getAndroidID return empty");
        } else {
            result = getCachedAndroidId(cr);
        }
        dumpStackTrace();
        return result;
    }

    /**
     * Passes every name except android_id straight to Settings.Global. android_id is diverted to
     * getAndroidId so it is gated and cached like the other identifiers.
     */
    public static String getGlobalString(ContentResolver cr, String name) {
        if ("android_id".equals(name)) {
            return getAndroidId(cr);
        }
        return Settings.Global.getString(cr, name);
    }

    /**
     * Same routing as getGlobalString, but names other than android_id go to Settings.Secure.
     */
    public static String getSecureString(ContentResolver cr, String name) {
        if ("android_id".equals(name)) {
            return getAndroidId(cr);
        }
        return Settings.Secure.getString(cr, name);
    }

    /**
     * Same routing as getGlobalString, but names other than android_id go to Settings.System.
     */
    public static String getSystemString(ContentResolver cr, String name) {
        if ("android_id".equals(name)) {
            return getAndroidId(cr);
        }
        return Settings.System.getString(cr, name);
    }

    /**
     * Returns null outside the process whose name matches the package name, as SystemUtils2
     * decides. In that process the first call reads WifiInfo and caches it under key_wifi_info. A
     * null result is cached too, because the entry exists after the first call, so later calls
     * return null without querying WifiManager again.
     */
    public static WifiInfo getConnectionInfo2() {
        WifiInfo wifiInfo = null;
        // This block locks the class object, the same lock the static synchronized methods hold,
        // so it serializes with them.
        synchronized (ASMPrivacyUtil.class) {
            logHook("hook getConnectionInfo 被调用");
            dumpStackTrace();
            boolean isMainProcess = SystemUtils2.isPackageNameMatchingProcess();
            if (!isMainProcess)
                return null;
            String cacheKey = "key_wifi_info";
            // Whether an entry exists, not its invoked flag, decides whether to read. The
            // getCached helpers instead check isInvoked.
            CacheEntity cacheEntity = cache.get(cacheKey);
            if (cacheEntity == null) {
                wifiInfo = readConnectionInfo();
                CacheEntity ce = new CacheEntity(true);
                ce.setObj(wifiInfo);
                cache.put(cacheKey, ce);
            } else {
                wifiInfo = (WifiInfo) cacheEntity.getObj();
                logPrivacy("ASMPrivacy", "getConnectionInfo return memory cache");
            }
        }
        return wifiInfo;
    }

    /**
     * isForceReject returns true, so the short-circuit skips isBlocked and this always returns an
     * empty string without creating a cache entry.
     */
    public static synchronized String getDeviceId2() {
        logHook("hook getDeviceId 被调用");
        String result = "";
        if (isForceReject() || isBlocked()) {
            logPrivacy("ASMPrivacy", "getDeviceId return empty");
        } else {
            result = getCachedDeviceId();
        }
        dumpStackTrace();
        return result;
    }

    /**
     * Returns a zero-length array, not null, when rejected. Otherwise it returns whatever
     * getCachedHardwareAddress holds, and that can be null.
     */
    public static synchronized byte[] getHardwareAddress(NetworkInterface networkInterface) {
        logHook("hook getHardwareAddress 被调用");
        byte[] result = new byte[0];
        if (isForceReject() || isBlocked()) {
            logPrivacy("ASMPrivacy", "getHardwareAddress return empty");
        } else {
            result = getCachedHardwareAddress(networkInterface);
        }
        dumpStackTrace();
        return result;
    }

    /**
     * Gated by both checks like getDeviceId2. The empty string is returned while either applies,
     * and no cache entry is created in that case.
     */
    public static synchronized String getImei2() {
        logHook("hook getImei 被调用");
        String result = "";
        if (isForceReject() || isBlocked()) {
            logPrivacy("ASMPrivacy", "getImei return empty");
        } else {
            result = getCachedImei();
        }
        dumpStackTrace();
        return result;
    }

    /**
     * Reads the Wi-Fi MAC through WifiManager, unlike getHardwareAddress, which asks a
     * NetworkInterface. The two are cached under different keys and cannot share a value.
     */
    public static synchronized String getMacAddress() {
        logHook("hook getMacAddress 被调用");
        String result = "";
        if (isForceReject() || isBlocked()) {
            logPrivacy("ASMPrivacy", "getMacAddress return empty");
        } else {
            result = getCachedMacAddress();
        }
        dumpStackTrace();
        return result;
    }

    /**
     * The four operator getters, like getAndroidId, are gated only by isBlocked and not by
     * isForceReject. They are therefore the paths that reach the system API whenever the privacy
     * manager permits.
     */
    public static synchronized String getNetworkOperator2() {
        logHook("hook getNetworkOperator 被调用");
        String result = "";
        if (isBlocked()) {
            logPrivacy("ASMPrivacy", "getNetworkOperator return empty");
        } else {
            result = getCachedNetworkOperator();
        }
        dumpStackTrace();
        return result;
    }

    /**
     * After the first unblocked call this keeps returning the cached name, even if the carrier
     * changes later in the process.
     */
    public static synchronized String getNetworkOperatorName2() {
        logHook("hook getNetworkOperatorName 被调用");
        String result = "";
        if (isBlocked()) {
            logPrivacy("ASMPrivacy", "getNetworkOperatorName return empty");
        } else {
            result = getCachedNetworkOperatorName();
        }
        dumpStackTrace();
        return result;
    }

    /**
     * The condition is the negation of the other getters' form but means the same: the cached read
     * runs only when neither check applies.
     */
    public static synchronized String getSerial() {
        logHook("hook getSerial 被调用");
        String result = "";
        if (!isForceReject() && !isBlocked()) {
            result = getCachedSerial();
        } else {
            logPrivacy("ASMPrivacy", "getSerial return empty");
        }
        dumpStackTrace();
        return result;
    }

    /**
     * Gated only by isBlocked. The SIM operator code is read once and then served from
     * key_sim_operator.
     */
    public static synchronized String getSimOperator2() {
        logHook("hook getSimOperator 被调用");
        String result = "";
        if (isBlocked()) {
            logPrivacy("ASMPrivacy", "getSimOperator return empty");
        } else {
            result = getCachedSimOperator();
        }
        dumpStackTrace();
        return result;
    }

    /**
     * Gated only by isBlocked. The SIM operator name is read once and then served from
     * key_sim_operator_name.
     */
    public static synchronized String getSimOperatorName2() {
        logHook("hook getSimOperatorName 被调用");
        String result = "";
        if (isBlocked()) {
            logPrivacy("ASMPrivacy", "getSimOperatorName return empty");
        } else {
            result = getCachedSimOperatorName();
        }
        dumpStackTrace();
        return result;
    }

    /**
     * Goes through getCachedSubscriberId, which reads again once READ_PHONE_STATE is granted after
     * an earlier read without it.
     */
    public static synchronized String getSubscriberId2() {
        logHook("hook getSubscriberId 被调用");
        String result = "";
        if (isForceReject() || isBlocked()) {
            logPrivacy("ASMPrivacy", "getSubscriberId return empty");
        } else {
            result = getCachedSubscriberId();
        }
        dumpStackTrace();
        return result;
    }

    /**
     * Has no isBlocked or isForceReject branch. The first call queries TelephonyManager and caches
     * the list, including a null one. Every later call returns that same list object, cast back
     * without a check.
     */
    public static synchronized List<CellInfo> getTelephonyAllCellInfo() {
        logHook("hook getTelephonyAllCellInfo 被调用");
        dumpStackTrace();
        List<CellInfo> result;
        String cacheKey = "key_telephony_all_cell_info";
        CacheEntity cacheEntity = cache.get(cacheKey);
        if (cacheEntity == null) {
            result = readAllCellInfo();
            CacheEntity cacheEntity2 = new CacheEntity(true);
            cacheEntity2.setObj(result);
            cache.put(cacheKey, cacheEntity2);
        } else {
            result = (List<CellInfo>) cacheEntity.getObj();
            logPrivacy("ASMPrivacy", "getTelephonyAllCellInfo return memory cache");
        }
        return result;
    }

    /**
     * Cached the same way as getTelephonyAllCellInfo, with no reject branch. A null ServiceState
     * from a failed first read is what every later call returns.
     */
    public static synchronized ServiceState getTelephonyServiceState() {
        logHook("hook getTelephonyServiceState 被调用");
        dumpStackTrace();
        ServiceState result;
        String cacheKey = "key_telephony_service_state";
        CacheEntity cacheEntity = cache.get(cacheKey);
        if (cacheEntity == null) {
            result = readServiceState();
            CacheEntity cacheEntity2 = new CacheEntity(true);
            cacheEntity2.setObj(result);
            cache.put(cacheKey, cacheEntity2);
        } else {
            result = (ServiceState) cacheEntity.getObj();
            logPrivacy("ASMPrivacy", "getTelephonyServiceState return memory cache");
        }
        return result;
    }

    /**
     * Returns the BSSID of the current Wi-Fi connection through getCachedWifiBssid, or an empty
     * string while either check applies.
     */
    public static synchronized String getWifiBssid() {
        logHook("hook getWifiBssid 被调用");
        String result = "";
        if (isForceReject() || isBlocked()) {
            logPrivacy("ASMPrivacy", "getWifiBssid return empty");
        } else {
            result = getCachedWifiBssid();
        }
        dumpStackTrace();
        return result;
    }

    /**
     * Returns the SSID with surrounding quotes stripped, through getCachedWifiSsid, or an empty
     * string while either check applies.
     */
    public static synchronized String getWifiSsid() {
        logHook("hook getWifiSsid 被调用");
        String result = "";
        if (isForceReject() || isBlocked()) {
            logPrivacy("ASMPrivacy", "getWifiSsid return empty");
        } else {
            result = getCachedWifiSsid();
        }
        dumpStackTrace();
        return result;
    }

    /**
     * Returns true unconditionally. Every getter that tests it returns an empty value, and every
     * read method that tests it returns empty or null without touching the system API or the
     * config store.
     */
    public static boolean isForceReject() {
        return true;
    }

    /**
     * Uses the WebView default user agent only in the main process while not blocked. In every
     * other case, including the main process while blocked, it falls back to the http.agent system
     * property. An exception from either source is logged and leaves the value empty, and a null
     * or empty result becomes an empty string.
     */
    public static String getUserAgent(Context context) {
        String userAgent = "";
        boolean isMainProcess = SystemUtils2.isPackageNameMatchingProcess();
        if (isMainProcess && !isBlocked()) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                NTLog.e("ASMPrivacy", e.getMessage());
            }
        } else {
            try {
                userAgent = System.getProperty("http.agent");
            } catch (Exception e) {
                NTLog.e("ASMPrivacy", e.getMessage());
            }

            // Logged on the fallback path whether the cause was another process or isBlocked.
            NTLog.i("ASMPrivacy_WebView", "not main process invoke webview default UA");
        }
        return TextUtils.isEmpty(userAgent) ? "" : userAgent;
    }

    /**
     * Asks PrivacyManager on every call and keeps no copy, so getters follow privacy-state changes
     * at once. Values already cached are still returned once reads are allowed again.
     */
    public static boolean isBlocked() {
        return PrivacyManager.INSTANCE.isRejected();
    }

    /**
     * Always returns a new empty list and ignores flags, so callers never see installed
     * applications.
     */
    public static List<ApplicationInfo> getInstalledApplications(int flags) {
        logHook("hook getInstalledApplications 被调用");
        logPrivacy("ASMPrivacy", "getInstalledApplications return empty");
        dumpStackTrace();
        return new ArrayList<>();
    }

    /**
     * Creates the entry before reading, so the invoked flag set by setObj marks the read as done
     * even when readAndroidId returns null. That null is then returned on later calls without
     * another lookup.
     */
    private static synchronized String getCachedAndroidId(ContentResolver cr) {
        String key = "key_android_id";
        CacheEntity cacheEntity = cache.get(key);
        if (cacheEntity == null) {
            cacheEntity = new CacheEntity(true);
            cache.put(key, cacheEntity);
        }
        if (!cacheEntity.isInvoked()) {
            cacheEntity.setObj(readAndroidId(cr));
        } else {
            logPrivacy("ASMPrivacy", "getAndroidID return memory cache");
        }
        return (String) cacheEntity.getObj();
    }

    // "-1" in the config marks a value that was never stored
    private static String readConfigValue(String key) {
        // Returns null both when the key is absent and when the stored string is literally -1.
        // Callers cannot tell these apart and fall through to the system API.
        String value = CommonConfigDefault.defaultConfig.getString(key, "-1");
        if ("-1".equals(value)) {
            return null;
        }
        return value;
    }

    /**
     * Writes to the same CommonConfigDefault store and key that readConfigValue reads, so the
     * stored copy is found before the system API on later reads.
     */
    private static void putConfigValue(String key, String value) {
        CommonConfigDefault.defaultConfig.putString(key, value);
    }

    @SuppressLint("MissingPermission")
    private static synchronized String getCachedDeviceId() {
        // Permission is checked on every call, so a grant made after the first read can be
        // noticed.
        boolean hasPermission = Core.context().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        String cacheKey = "key_getdeviceid_api";
        CacheEntity cacheEntity = cache.get(cacheKey);
        if (cacheEntity == null) {
            cacheEntity = new CacheEntity(hasPermission);
            cache.put(cacheKey, cacheEntity);
        }
        // Reads again when nothing has been read yet, or when permission is held now but was
        // missing at the last read. Example: a first call without permission stores
        // permission=false and the read value. A later call after the grant sees true && !false,
        // reads again and records permission=true. If permission is revoked afterwards, the cached
        // value is kept.
        if (!cacheEntity.isInvoked() || (hasPermission && !cacheEntity.permission)) {
            cacheEntity.permission = hasPermission;
            cacheEntity.setValue(readDeviceId());
        } else {
            logPrivacy("ASMPrivacy", "getDeviceId return from memory cache");
        }
        return cacheEntity.getValue();
    }

    @SuppressLint("MissingPermission")
    private static synchronized String readDeviceId() {
        String result = "";
        String log;
        // isForceReject returns true, so this method returns an empty string and never reaches the
        // config store or TelephonyManager branch.
        if (isForceReject()) {
            log = "getDeviceId force reject";
        } else {
            String key = "key_getdeviceid_api";
            String memoryValue = readConfigValue(key);
            // Only a missing or -1 config value triggers the system call. A non-empty result is
            // then stored, so the next read comes from the config.
            if (memoryValue == null) {
                try {
                    result = ((TelephonyManager) Core.context().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                } catch (Exception e) {
                }
                if (!TextUtils.isEmpty(result)) {
                    putConfigValue(key, result);
                }
                log = "getDeviceId return from system API";
            } else {
                result = memoryValue;
                log = "getDeviceId return from file cache";
            }
        }
        logPrivacy("ASMPrivacy", log);
        return result;
    }

    /**
     * One cache key serves every NetworkInterface. Whichever interface is passed first decides the
     * bytes returned for all later calls, whatever interface those calls pass.
     */
    private static synchronized byte[] getCachedHardwareAddress(NetworkInterface networkInterface) {
        CacheEntity cacheEntity;
        String cacheKey = "key_mac_from_network_interface";
        cacheEntity = cache.get(cacheKey);
        if (cacheEntity == null) {
            cacheEntity = new CacheEntity(true);
            cache.put(cacheKey, cacheEntity);
        }
        if (!cacheEntity.isInvoked()) {
            cacheEntity.setObj(readHardwareAddress(networkInterface));
        } else {
            logPrivacy("ASMPrivacy", "getHardwareAddress return memory cache");
        }
        return (byte[]) cacheEntity.getObj();
    }

    /**
     * Under force reject this returns null, and getCachedHardwareAddress caches that null.
     */
    private static synchronized byte[] readHardwareAddress(NetworkInterface networkInterface) {
        String log;
        byte[] result = null;
        if (isForceReject()) {
            log = "getHardwareAddress force reject";
        } else {
            String key = "key_mac_from_network_interface";
            String memoryValue = readConfigValue(key);
            if (memoryValue == null) {
                try {
                    result = networkInterface.getHardwareAddress();
                } catch (SocketException e) {
                }
                if (result != null) {
                    // Bytes are stored Base64-encoded because the config holds strings, and the
                    // else branch decodes them back. Example: a six-byte address becomes an
                    // eight-character Base64 string.
                    putConfigValue(key, new String(Base64Streams.encodeBytes(result)));
                }
                log = "getHardwareAddress return system API";
            } else {
                result = Base64Streams.decodeBytes(memoryValue.getBytes());
                log = "getHardwareAddress return from file cache";
            }
        }
        logPrivacy("ASMPrivacy", log);
        return result;
    }

    /**
     * Same once-only pattern as the other string getters, under key_imei. Any result, even empty,
     * marks the entry invoked.
     */
    private static synchronized String getCachedImei() {
        String cacheKey = "key_imei";
        CacheEntity cacheEntity = cache.get(cacheKey);
        if (cacheEntity == null) {
            cacheEntity = new CacheEntity(true);
            cache.put(cacheKey, cacheEntity);
        }
        if (!cacheEntity.isInvoked()) {
            cacheEntity.setValue(readImei());
        } else {
            logPrivacy("ASMPrivacy", "getImei return from memory cache");
        }
        return cacheEntity.getValue();
    }

    @SuppressLint("MissingPermission")
    private static synchronized String readImei() {
        String result = "";
        String log;
        if (isForceReject()) {
            log = "getImei force reject";
        } else {
            String key = "key_imei";
            String memoryValue = readConfigValue(key);
            if (memoryValue == null) {
                try {
                    // getImei is called only on Android Q (API 29) and later. On older versions
                    // the result stays empty and nothing is stored.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                        result = ((TelephonyManager) Core.context().getSystemService(Context.TELEPHONY_SERVICE)).getImei();
                } catch (Exception ignored) {
                }
                if (!TextUtils.isEmpty(result)) {
                    putConfigValue(key, result);
                }
                log = "getImei return from system API";
            } else {
                result = memoryValue;
                log = "getImei return from file cache";
            }
        }
        logPrivacy("ASMPrivacy", log);
        return result;
    }

    /**
     * Once-only cache for the WifiManager MAC under key_mac_from_wifi_manager.
     */
    private static synchronized String getCachedMacAddress() {
        String cacheKey = "key_mac_from_wifi_manager";
        CacheEntity cacheEntity = cache.get(cacheKey);
        if (cacheEntity == null) {
            cacheEntity = new CacheEntity(true);
            cache.put(cacheKey, cacheEntity);
        }
        if (!cacheEntity.isInvoked()) {
            cacheEntity.setValue(readMacAddress());
        } else {
            logPrivacy("ASMPrivacy", "getMacAddress return from memory cache");
        }
        return cacheEntity.getValue();
    }

    @SuppressLint("MissingPermission")
    private static synchronized String readMacAddress() {
        String log;
        String result = "";
        if (isForceReject()) {
            log = "getMacAddress force reject";
        } else {
            String key = "key_mac_from_wifi_manager";
            String memoryValue = readConfigValue(key);
            if (memoryValue == null) {
                try {
                    WifiManager wifiManager = (WifiManager) Core.context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (wifiInfo != null)
                        result = wifiInfo.getMacAddress();
                } catch (Exception e) {
                }
                // Unlike the other read methods, this stores the result even when it is empty.
                // readConfigValue then returns that empty string rather than null, so later reads
                // take the config branch.
                putConfigValue(key, result);
                log = "getMacAddress return from system API";
            } else {
                result = memoryValue;
                log = "getMacAddress return from file cache";
            }
        }
        logPrivacy("ASMPrivacy", log);
        return result;
    }

    /**
     * Once-only cache for the network operator name, with no permission tracking.
     */
    private static synchronized String getCachedNetworkOperatorName() {
        String cacheKey = "key_network_operator_name";
        CacheEntity cacheEntity = cache.get(cacheKey);
        if (cacheEntity == null) {
            cacheEntity = new CacheEntity(true);
            cache.put(cacheKey, cacheEntity);
        }
        if (!cacheEntity.isInvoked()) {
            cacheEntity.setValue(readNetworkOperatorName());
        } else {
            logPrivacy("ASMPrivacy", "getNetworkOperatorName from memory cache");
        }
        return cacheEntity.getValue();
    }

    /**
     * No force-reject or config step here: the name comes straight from TelephonyManager, and an
     * exception leaves it empty.
     */
    private static synchronized String readNetworkOperatorName() {
        String result = "";
        try {
            result = ((TelephonyManager) Core.context().getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
        } catch (Exception e) {
        }
        logPrivacy("ASMPrivacy", "getNetworkOperatorName return from system API");
        return result;
    }

    /**
     * Once-only cache for the network operator code under key_network_operator.
     */
    private static synchronized String getCachedNetworkOperator() {
        String cacheKey = "key_network_operator";
        CacheEntity cacheEntity = cache.get(cacheKey);
        if (cacheEntity == null) {
            cacheEntity = new CacheEntity(true);
            cache.put(cacheKey, cacheEntity);
        }
        if (!cacheEntity.isInvoked()) {
            cacheEntity.setValue(readNetworkOperator());
        } else {
            logPrivacy("ASMPrivacy", "getNetworkOperator from memory cache");
        }
        return cacheEntity.getValue();
    }

    /**
     * Reads TelephonyManager directly. Any exception is swallowed and yields an empty string.
     */
    private static synchronized String readNetworkOperator() {
        String result = "";
        try {
            result = ((TelephonyManager) Core.context().getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
        } catch (Exception e) {
        }
        logPrivacy("ASMPrivacy", "getNetworkOperator return from system API");
        return result;
    }

    /**
     * Once-only cache for the serial under key_serial.
     */
    private static synchronized String getCachedSerial() {
        String cacheKey = "key_serial";
        CacheEntity cacheEntity = cache.get(cacheKey);
        if (cacheEntity == null) {
            cacheEntity = new CacheEntity(true);
            cache.put(cacheKey, cacheEntity);
        }
        if (!cacheEntity.isInvoked()) {
            cacheEntity.setValue(readSerial());
        } else {
            logPrivacy("ASMPrivacy", "getSerial return from memory cache");
        }
        return cacheEntity.getValue();
    }

    @SuppressLint("MissingPermission")
    private static synchronized String readSerial() {
        String result = "";
        String log;
        if (isForceReject()) {
            log = "getSerial force reject";
        } else {
            String key = "key_serial";
            String memoryValue = readConfigValue(key);
            if (memoryValue == null) {
                try {
                    // Any exception from Build.getSerial is swallowed, so result stays empty and
                    // is not stored.
                    result = Build.getSerial();
                } catch (Exception ignored) {
                }
                if (!TextUtils.isEmpty(result)) {
                    putConfigValue(key, result);
                }
                log = "getSerial return from system API";
            } else {
                result = memoryValue;
                log = "getSerial return from file cache";
            }
        }
        logPrivacy("ASMPrivacy", log);
        return result;
    }

    /**
     * Once-only cache for the SIM operator name under key_sim_operator_name.
     */
    private static synchronized String getCachedSimOperatorName() {
        String cacheKey = "key_sim_operator_name";
        CacheEntity cacheEntity = cache.get(cacheKey);
        if (cacheEntity == null) {
            cacheEntity = new CacheEntity(true);
            cache.put(cacheKey, cacheEntity);
        }
        if (!cacheEntity.isInvoked()) {
            cacheEntity.setValue(readSimOperatorName());
        } else {
            logPrivacy("ASMPrivacy", "getSimOperatorName from memory cache");
        }
        return cacheEntity.getValue();
    }

    /**
     * Once-only cache for the SIM operator code under key_sim_operator.
     */
    private static synchronized String getCachedSimOperator() {
        String cacheKey = "key_sim_operator";
        CacheEntity cacheEntity = cache.get(cacheKey);
        if (cacheEntity == null) {
            cacheEntity = new CacheEntity(true);
            cache.put(cacheKey, cacheEntity);
        }
        if (!cacheEntity.isInvoked()) {
            cacheEntity.setValue(readSimOperator());
        } else {
            logPrivacy("ASMPrivacy", "getSimOperator from memory cache");
        }
        return cacheEntity.getValue();
    }

    /**
     * Direct TelephonyManager read with no config copy. An exception leaves an empty string.
     */
    private static synchronized String readSimOperatorName() {
        String result = "";
        try {
            result = ((TelephonyManager) Core.context().getSystemService(Context.TELEPHONY_SERVICE)).getSimOperatorName();
        } catch (Exception ignored) {
        }
        logPrivacy("ASMPrivacy", "getSimOperatorName return from system API");
        return result;
    }

    /**
     * Direct TelephonyManager read with no config copy. An exception leaves an empty string.
     */
    private static synchronized String readSimOperator() {
        String result = "";
        try {
            result = ((TelephonyManager) Core.context().getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        } catch (Exception ignored) {
        }
        logPrivacy("ASMPrivacy", "getSimOperator return from system API");
        return result;
    }

    /**
     * Same permission-aware refresh as getCachedDeviceId, under key_subscriberid.
     */
    private static synchronized String getCachedSubscriberId() {
        boolean hasPermission = Core.context().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        String cacheKey = "key_subscriberid";
        CacheEntity cacheEntity = cache.get(cacheKey);
        if (cacheEntity == null) {
            cacheEntity = new CacheEntity(hasPermission);
            cache.put(cacheKey, cacheEntity);
        }
        if (!cacheEntity.isInvoked() || (hasPermission && !cacheEntity.permission)) {
            cacheEntity.permission = hasPermission;
            cacheEntity.setValue(readSubscriberId());
        } else {
            logPrivacy("ASMPrivacy", "getSubscriberId return from memory cached");
        }
        return cacheEntity.getValue();
    }

    @SuppressLint("MissingPermission")
    private static synchronized String readSubscriberId() {
        String result = "";
        String log;
        // Unlike readDeviceId, no config copy is kept, so outside force reject every cache miss
        // goes to TelephonyManager.
        if (isForceReject()) {
            log = "getSubscriberId force reject";
        } else {
            try {
                result = ((TelephonyManager) Core.context().getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            } catch (Exception ignored) {
            }
            log = "getSubscriberId return from system API";
        }
        logPrivacy("ASMPrivacy", log);
        return result;
    }

    /**
     * Reads through Settings.System whichever Settings table the caller used, and keeps no config
     * copy.
     */
    private static synchronized String readAndroidId(ContentResolver cr) {
        logPrivacy("ASMPrivacy", "getAndroidID return system API");
        return Settings.System.getString(cr, "android_id");
    }

    /**
     * Uses the application context. Any exception from WifiManager yields null, which
     * getConnectionInfo2 caches.
     */
    private static synchronized WifiInfo readConnectionInfo() {
        WifiInfo result = null;
        try {
            result = ((WifiManager) Core.context().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        } catch (Exception e) {
        }
        logPrivacy("ASMPrivacy", "getConnectionInfo return system API");
        return result;
    }

    @SuppressLint("MissingPermission")
    private static synchronized List<CellInfo> readAllCellInfo() {
        List<CellInfo> result = null;
        try {
            // Any exception, including a missing permission, yields null, which
            // getTelephonyAllCellInfo then caches.
            result = ((TelephonyManager) Core.context().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE)).getAllCellInfo();
        } catch (Exception ignored) {
        }
        logPrivacy("ASMPrivacy", "getTelephonyAllCellInfo return system API");
        return result;
    }

    @SuppressLint("MissingPermission")
    private static synchronized ServiceState readServiceState() {
        ServiceState result = null;
        try {
            // Any exception yields null, which getTelephonyServiceState then caches.
            result = ((TelephonyManager) Core.context().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE)).getServiceState();
        } catch (Exception ignored) {
        }
        logPrivacy("ASMPrivacy", "getTelephonyServiceState return system API");
        return result;
    }

    /**
     * Once-only cache for the BSSID under key_wifi_bssid.
     */
    private static synchronized String getCachedWifiBssid() {
        String cacheKey = "key_wifi_bssid";
        CacheEntity cacheEntity = cache.get(cacheKey);
        if (cacheEntity == null) {
            cacheEntity = new CacheEntity(true);
            cache.put(cacheKey, cacheEntity);
        }
        if (!cacheEntity.isInvoked()) {
            cacheEntity.setValue(readWifiBssid());
        } else {
            logPrivacy("ASMPrivacy", "getWifiBssid from memory cache");
        }
        return cacheEntity.getValue();
    }

    /**
     * Returns early with an empty string under force reject. Otherwise both WifiManager and
     * WifiInfo are checked for null, so a missing service gives an empty string rather than an
     * exception.
     */
    private static synchronized String readWifiBssid() {
        if (isForceReject()) {
            logPrivacy("ASMPrivacy", "getWifiBssid force reject");
            return "";
        }
        String result = "";
        try {
            WifiManager wifiManager = (WifiManager) Core.context().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    result = wifiInfo.getBSSID();
                }
            }
        } catch (Exception ignored) {
        }
        logPrivacy("ASMPrivacy", "getWifiBssid return from system API");
        return result;
    }

    /**
     * Once-only cache for the SSID under key_wifi_ssid.
     */
    private static synchronized String getCachedWifiSsid() {
        String cacheKey = "key_wifi_ssid";
        CacheEntity cacheEntity = cache.get(cacheKey);
        if (cacheEntity == null) {
            cacheEntity = new CacheEntity(true);
            cache.put(cacheKey, cacheEntity);
        }
        if (!cacheEntity.isInvoked()) {
            cacheEntity.setValue(readWifiSsid());
        } else {
            logPrivacy("ASMPrivacy", "getWifiSsid from memory cache");
        }
        return cacheEntity.getValue();
    }

    @SuppressLint("MissingPermission")
    private static synchronized String readWifiSsid() {
        String result = "";
        String log;
        // isForceReject returns true, so the WifiManager and ConnectivityManager lookups below are
        // skipped and an empty string is returned.
        if (isForceReject()) {
            log = "getWifiSsid force reject";
        } else {
            try {
                WifiInfo wifiInfo = ((WifiManager) Core.context().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
                if (wifiInfo != null) {
                    result = wifiInfo.getSSID();
                }
                // 如果获取到ssid错误，用这种方式再获取一次
                if (TextUtils.isEmpty(result) || !TextUtils.isEmpty(result) && result.contains("unknown ssid")) {
                    ConnectivityManager connManager = (ConnectivityManager) Core.context().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if (networkInfo != null) {
                        result = networkInfo.getExtraInfo();
                    } else {
                        result = "";
                    }
                }
                if (!TextUtils.isEmpty(result)) {
                    // Strips one leading and one trailing double quote independently. Example:
                    // "HomeNet" in quotes becomes HomeNet, and a value quoted on one side only
                    // loses just that quote.
                    if (result.startsWith("\"")) result = result.substring(1, result.length());
                    if (result.endsWith("\"")) result = result.substring(0, result.length() - 1);
                }
            } catch (Exception e) {
            }
            log = "getWifiSsid return from system API";
        }
        logPrivacy("ASMPrivacy", log);
        return result;
    }

    /**
     * Builds the current thread's stack, one frame per line, and logs it with NTLog.i. When DEBUG
     * is false it returns an empty string at once. Every caller here ignores the return value.
     */
    private static final String dumpStackTrace() {
        if (!DEBUG)
            return "";
        StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement element : stackElements) {
            sb.append(element.toString() + "\n");
        }
        String result = sb.toString();
        NTLog.i("ASMPrivacy", result);
        return result;
    }

    /**
     * Per-key cache slot. invoked becomes true on the first setValue or setObj, and nothing in
     * this class resets it; the getCached helpers rely on it to skip the read. value holds string
     * results and obj holds everything else, so each key uses only one of them.
     */
    public static class CacheEntity implements Serializable {
        private boolean invoked = false;
        private String value = "";
        private Object obj = null;
        /**
         * Public and mutable. getCachedDeviceId and getCachedSubscriberId update it to record
         * whether READ_PHONE_STATE was held at the last read.
         */
        public boolean permission;

        /**
         * The flag is only a starting value. Callers other than the two permission-aware helpers
         * pass true and never read it.
         */
        public CacheEntity(boolean defaultPermission) {
            this.permission = defaultPermission;
        }

        public boolean isInvoked() {
            return invoked;
        }

        public String getValue() {
            return value;
        }

        /**
         * Marks the entry invoked even for an empty or null value, so the plain getCached helpers
         * never retry a failed read.
         */
        public void setValue(String value) {
            this.value = value;
            this.invoked = true;
        }

        public Object getObj() {
            return obj;
        }

        /**
         * Like setValue, sets invoked even when obj is null, which is how null system results end
         * up cached.
         */
        public void setObj(Object obj) {
            this.obj = obj;
            this.invoked = true;
        }
    }

    /**
     * Tests whether any bit of flag is set in the intent's flags, and returns false for a null
     * intent. Example: with flags 0x10000000 | 0x04000000, asking for 0x04000000 gives true, while
     * a flag of 0 always gives false.
     */
    public static boolean hasIntentFlag(Intent intent, int flag) {
        return intent != null && (intent.getFlags() & flag) != 0;
    }
}
