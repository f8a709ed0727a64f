/*
 * Collects device, app, locale and network attributes and assembles them into one JSON payload in
 * buildDeviceJson, which calls most of the other static helpers in turn. Identifiers tied to
 * privacy (IMEI, Android ID, MAC, Wi-Fi details, operator name, device id) first check
 * isPrivacyRestricted and then read through ASMPrivacyUtil. The device id, IMEI, MAC, Android ID
 * and virtual id are persisted through PrefsUtil, so later calls return the stored value instead
 * of querying the system again. Wi-Fi SSID, BSSID and IP are held in an in-memory map that
 * clearWifiCache empties. The virtual id is serialized by the synchronized getVirtualId plus a
 * FileLock on a cache-directory file, and is mirrored in a property file so either store can
 * restore it.
 */
package com.netease.galaxy;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.display.DisplayManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.view.WindowMetrics;

import com.netease.ASMPrivacyUtil;

import crypto.sdk.AesEncryptor;
import crypto.sdk.StatsConfig;
import oaid.OaidManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class DeviceInfoProvider {
    /**
     * Lock state shared by acquireFileLock and releaseFileLock; acquire sets all four, release
     * closes the file and channel, and each acquisition opens a new RandomAccessFile.
     */
    private static FileLock fileLock = null;
    private static File lockFile = null;
    private static FileChannel lockChannel = null;
    private static RandomAccessFile lockAccessFile = null;


    /**
     * Flags 0 request only the basic PackageInfo fields; returns null both for an empty name and
     * for a package the PackageManager cannot find.
     */
    static PackageInfo getPackageInfo2(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        PackageManager pkgManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pkgManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    /**
     * Resolves the host app's own package and delegates, so the result is null when that package's
     * info cannot be read.
     */
    static String getVersionName(Context context) {
        String packageName = getPackageName(context);
        return getVersionNameForPackage(context, packageName);
    }

    static String getVersionNameForPackage(Context context, String packageName) {
        String versionName = null;
        PackageInfo packageInfo = getPackageInfo2(context, packageName);
        if (packageInfo != null) {
            versionName = packageInfo.versionName;
        }
        return versionName;
    }

    static int getVersionCode(Context context) {
        String packageName = getPackageName(context);
        return getVersionCodeForPackage(context, packageName);
    }

    /**
     * Reads the int versionCode field, so a package that cannot be found yields 0 rather than an
     * error.
     */
    static int getVersionCodeForPackage(Context context, String packageName) {
        int versionCode = 0;
        PackageInfo packageInfo = getPackageInfo2(context, packageName);
        if (packageInfo != null) {
            versionCode = packageInfo.versionCode;
        }
        return versionCode;
    }

    /**
     * Reads manifest meta-data of the host app's package; Bundle.getString returns null for a
     * missing key, and any exception, including a missing meta-data bundle, yields "". Callers
     * test with TextUtils.isEmpty, which treats null and "" alike.
     */
    private static String getMetaData(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                return applicationInfo.metaData.getString(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * BATTERY_PROPERTY_CAPACITY is the remaining charge as a percentage; buildDeviceJson appends
     * "%" to it.
     */
    static int getBatteryCapacity(Context context) {
        BatteryManager mBatteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        int currentLevel = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        return currentLevel;
    }

    /**
     * Joins hardware, processor count and current frequency with "|" and keeps a trailing
     * separator, e.g. hardware "X", 8 cores and "1800000" give "X|8|1800000|"; any part that fails
     * to read becomes an empty segment.
     */
    static String getCpuInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append(getCpuHardware());
        sb.append("|");
        sb.append(String.valueOf(getCpuCount()));
        sb.append("|");
        sb.append(getCpuFreq());
        sb.append("|");
        return sb.toString();
    }

    /**
     * Lists ABIs in the platform's preference order with a trailing comma, e.g. arm64-v8a and
     * armeabi-v7a give "arm64-v8a,armeabi-v7a,".
     */
    static String getSupportedAbis() {
        try {
            String[] products = Build.SUPPORTED_ABIS;
            StringBuilder str = new StringBuilder();

            for (String product : products) {
                str.append(product);
                str.append(',');
            }
            return str.toString();
        } catch (Exception e) {
            return "";
        }

    }

    /**
     * A channel set on GalaxyCore takes precedence; otherwise the "Channel" manifest meta-data is
     * used, and "" when neither exists.
     */
    static String getChannel2(Context context) {
        String channel = GalaxyCore.getChannel();
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }

        channel = getMetaData(context, "Channel");
        if (TextUtils.isEmpty(channel)) {
            return "";
        }
        return channel;
    }

    /**
     * Falls back first to the "Channel_preinstalled" meta-data and then to getChannel2, so the
     * "mid" field equals "chl" when no preinstalled channel is configured.
     */
    static String getPreinstalledChannel(Context context) {
        String channel = GalaxyCore.getPreinstalledChannel();
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }

        channel = getMetaData(context, "Channel_preinstalled");
        if (TextUtils.isEmpty(channel)) {
            return getChannel2(context);
        }
        return channel;
    }

    /**
     * Holds only the three Wi-Fi values below; ConcurrentHashMap rejects null keys and values,
     * which is why cacheValue screens them.
     */
    private static Map<String, Object> cache = new ConcurrentHashMap<>(3);

    private static final String key_wifi_ssid = "key_wifi_ssid";
    private static final String key_wifi_bssid = "key_wifi_bssid";
    private static final String key_wifi_ip_address = "key_wifi_ip_address";

    /**
     * True only for a String instance with at least one character; null, other types and "" all
     * count as not cached.
     */
    private static boolean isNonEmptyString(Object value) {
        return !(value == null || !(value instanceof String) || TextUtils.isEmpty((String) value));
    }

    /**
     * Returns null for an empty key or a key not present, which isNonEmptyString then treats as a
     * miss.
     */
    private static Object getCachedValue(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Object object = null;
        if (cache.containsKey(key)) {
            object = cache.get(key);
        }
        return object;
    }

    /**
     * Returns false without writing for a null key or value, since putting either into a
     * ConcurrentHashMap would throw.
     */
    private static boolean cacheValue(String key, Object value) {
        if (key == null || value == null) {
            return false;
        }

        cache.put(key, value);
        return true;
    }

    /**
     * After this runs, the next call of each Wi-Fi getter queries the system again instead of
     * returning the remembered value.
     */
    protected static void clearWifiCache() {
        if (cache.containsKey(key_wifi_ssid)) {
            cache.remove(key_wifi_ssid);
        }
        if (cache.containsKey(key_wifi_bssid)) {
            cache.remove(key_wifi_bssid);
        }
        if (cache.containsKey(key_wifi_ip_address)) {
            cache.remove(key_wifi_ip_address);
        }
    }

    /**
     * Scans /proc/cpuinfo for the first line whose text before the colon trims to "Hardware"; a
     * line with a second colon splits into more than two parts and is skipped. The value after the
     * colon is not trimmed, so it keeps any leading space.
     */
    static String getCpuHardware() {

        File cpuInfo = new File("/proc/cpuinfo");
        if (!cpuInfo.exists()) {
            return "";
        }

        String hardware = "";
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(cpuInfo));
            String line = br.readLine();

            while (line != null) {
                String[] data = line.split(":");
                if (data != null && data.length == 2 && "Hardware".equals(data[0].trim())) {
                    hardware = data[1];
                    break;
                } else {
                    line = br.readLine();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return hardware;
    }


    /**
     * Reads the first line of cpu0's scaling_cur_freq, which the kernel reports in kHz; a missing
     * file or read error gives "". Closing the FileReader in finally also releases the
     * BufferedReader wrapped around it.
     */
    static String getCpuFreq() {
        String cpuInfo = "";
        Reader fr = null;
        try {
            fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
            BufferedReader br = new BufferedReader(fr);
            cpuInfo = br.readLine();
            return cpuInfo.trim();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * Country code of the default locale, e.g. "CN", or "" for a locale without a country.
     */
    static String getCountry2() {
        String countryName = "";
        try {
            Locale locale = Locale.getDefault();
            countryName = locale.getCountry();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return countryName;
    }

    /**
     * Language code of the default locale, e.g. "zh"; "" if the lookup throws.
     */
    static String getLanguage2() {
        String languageCode = "";
        try {
            Locale locale = Locale.getDefault();
            languageCode = locale.getLanguage();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return languageCode;

    }

    /**
     * getDisplayName gives the long zone name in the default locale rather than a zone ID; Error
     * is caught as well as Exception, and any failure yields "".
     */
    static String getTimeZone() {
        String timeZoneId = "";
        try {
            timeZoneId = TimeZone.getDefault().getDisplayName();
        } catch (Exception | Error ex) {
            ex.printStackTrace();
        }
        return timeZoneId;

    }

    /**
     * Tries the system-table DEVICE_NAME, then the global-table one, then Build.MODEL; an
     * exception ends the chain and returns whatever was found before it.
     */
    static String getDeviceModelName(Context context) {
        String deviceName = "";
        try {
            deviceName = getSettingString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
            if (TextUtils.isEmpty(deviceName)) {
                deviceName = getGlobalSetting(context.getContentResolver(), Settings.Global.DEVICE_NAME);
            }
            if (TextUtils.isEmpty(deviceName)) {
                deviceName = android.os.Build.MODEL;
            }
        } catch (Exception ex) {
        }

        return deviceName;
    }

    /**
     * Reads from the system settings table through ASMPrivacyUtil.getSystemString.
     */
    private static String getSettingString(ContentResolver resolver, String param){
        return getSettingValue(resolver,param);
    }
    private static String getSettingValue(ContentResolver resolver, String param){
        return ASMPrivacyUtil.getSystemString(resolver,param);
    }

    // 生成"u"字段
    static synchronized String getDeviceId(Context context) {

        // A stored id is returned first, even while privacy is restricted, so the "u" value stays
        // stable once generated.
        String preDeviceId = PrefsUtil.getStringPref(context, "galaxy_pre_key_device_id", "");
        if (!TextUtils.isEmpty(preDeviceId)) {
            return preDeviceId;
        }

        // With no stored id and privacy restricted, nothing is generated or persisted and "" is
        // returned.
        if (isPrivacyRestricted()) {
            return "";
        }

        // getAndroidId reads and persists its own preference; it returns "" when restricted or
        // unreadable, which steers the branch below.
        String androidId = getAndroidId(context);

        // The OAID lookup is given a timeout argument of 300 and any exception leaves oaid as "".
        String oaid = "";
        try {
            // 优先获取OAID
            oaid = OaidManager.getInstance().getOaidSync(context, 300L);
        } catch (Exception e) {
            // 防止OAID获取异常
        }

        String deviceId = "";
        // The random form is used only when the Android ID is empty and the OAID is empty or one
        // of ZERO_IDS; otherwise the key combines both, so an all-zero OAID still contributes its
        // prefix when an Android ID exists.
        if (TextUtils.isEmpty(androidId) && (TextUtils.isEmpty(oaid) || (Arrays.asList(ZERO_IDS).contains(oaid)))) {

            //生成随机的deviceId
            long currentTimeMillis = System.currentTimeMillis();
            // Random form is "millis_contextHash_8chars_BRAND_MODEL"; Base64 with NO_WRAP avoids
            // line breaks, and URL encoding turns '+', '/' and '=' into percent escapes such as
            // %3D.
            int firHashCode = context.hashCode();
            String randomString = randomString(8);
            String tempDeviceId = currentTimeMillis + "_" + firHashCode + "_" + randomString;

            tempDeviceId += "_" + Build.BRAND + "_" + Build.MODEL;
            tempDeviceId = URLEncoder.encode(Base64.encodeToString(tempDeviceId.getBytes(), Base64.NO_WRAP));

            deviceId = tempDeviceId;
        } else {
            // Combined form is androidId, "_", at most the first 12 OAID characters, then brand
            // and model, e.g. "a1b2_abcdef123456_Brand_Model" before Base64 and URL encoding; an
            // empty Android ID leaves the key starting with "_".
            final int OAID_SUBSTR_LENGTH = 12;

            String androidIdDeviceKey = androidId;
            String oaidDeviceKey = oaid.substring(0, Math.min(OAID_SUBSTR_LENGTH, oaid.length()));
            String tempId = androidIdDeviceKey + "_" + oaidDeviceKey;

            tempId += "_" + Build.BRAND + "_" + Build.MODEL;
            tempId = URLEncoder.encode(Base64.encodeToString(tempId.getBytes(), Base64.NO_WRAP));
            deviceId = tempId;
        }

        // Persisting the result makes every later call return it from the first check above.
        if (!TextUtils.isEmpty(deviceId)) {
            PrefsUtil.putStringPref(context, "galaxy_pre_key_device_id", deviceId);
        }
        return deviceId;
    }

    /**
     * Each character is drawn from the 62 letters and digits, so 8 characters give 62^8 possible
     * strings.
     */
    private static String randomString(int length) {
        String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

    /**
     * Wall-clock time minus time since boot estimates the boot moment in epoch milliseconds, e.g.
     * 10,000,000 minus 3,600,000 gives 6,400,000; changing the system clock shifts the result.
     */
    static long getBootTime() {
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    /**
     * The GL ES version string reported by the device configuration, e.g. "3.2"; "" on any
     * failure.
     */
    static String getGlEsVersion2(Context context) {
        String openGlEsVersionString = "";
        try {
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ConfigurationInfo configurationInfo = mActivityManager.getDeviceConfigurationInfo();
            openGlEsVersionString = configurationInfo.getGlEsVersion();
        } catch (Exception ex) {
            openGlEsVersionString = "";
        }
        return openGlEsVersionString;
    }

    /**
     * The restriction check runs before the stored value is read, so a persisted IMEI is withheld
     * while restricted; an exception returns null rather than "".
     */
    static String getImei(Context context) {
        if (isPrivacyRestricted()) {
            return "";
        }

        String tempImei = "";
        try {
            tempImei = PrefsUtil.getStringPref(context, "galaxy_pre_key_imei", "");
            if (!TextUtils.isEmpty(tempImei)) {
                return tempImei;
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            tempImei = getImeiFromManager(telephonyManager);
            if (!TextUtils.isEmpty(tempImei)) {
                PrefsUtil.putStringPref(context, "galaxy_pre_key_imei", tempImei);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return tempImei;
    }

    /**
     * Builds the payload with short keys; getDeviceId runs first and may persist the device id, so
     * the later getVirtualId call returns "" unless a virtual id was already stored or no device
     * id is stored. The standalone getAndroidId call discards its result and only persists the
     * Android ID when found.
     */
    @SuppressWarnings("deprecation")
    static JSONObject buildDeviceJson(Context context, String virtualId) {
        String tempDeviceId = getDeviceId(context);
        getAndroidId(context);
        String mOS = "a";
        String osVer = android.os.Build.VERSION.RELEASE;
        int osVersionInt = android.os.Build.VERSION.SDK_INT;
        String mModel = android.os.Build.MODEL;
        String mBrand = android.os.Build.BRAND;
        String manufacturer = android.os.Build.MANUFACTURER;
        String display = Build.DISPLAY;
        String mCpu = android.os.Build.CPU_ABI;
        String mResolution = getScreenResolution(context);
        String mGetNet = getNetworkType(context);
        String mGetOp = getOperatorName(context);
        String mCountry = getCountry2();
        String mLanguage = getLanguage2();
        String mTimeZone = getTimeZone();
        String mMos = RomInfoHelper.getRomName();
        String romVersion = RomInfoHelper.getRomVersion();
        String supportAbi = getSupportedAbis();
        boolean hasCamera = hasCamera(context);
        String radioVersion = getRadioVersion();
        String osVersion = getOsVersion();
        String gpuVersion = getGlEsVersion2(context);
        String appKey = getAppKey(context);
        String packageName = getPackageName(context);
        String versionName = getVersionName(context);
        int versionCode = getVersionCode(context);
        String channel = getChannel2(context);
        String preinstalledChannel = getPreinstalledChannel(context);
        // Reported as "sv"; it is a fixed literal and does not come from the app's manifest.
        String sdkVersion = "1.14.0"; //galaxy
        // Device id and virtual id are AES-encrypted for "act" and "sk"; an empty input passes
        // through unchanged and an encryption failure gives "".
        String tempActid = encryptValue(tempDeviceId);
        String tempvid = encryptValue(virtualId);
        String ruid = getVirtualId(context);

        // Camera presence is sent as the string "1" or "0" rather than a JSON boolean.
        String isCamera = hasCamera ? "1" : "0";

        JSONObject eventJo = new JSONObject();
        //"u"
        JsonUtil.putValue(eventJo, tempDeviceId, "u");
        // "os"
        JsonUtil.putValue(eventJo, mOS, "os");
        // "o"
        JsonUtil.putValue(eventJo, osVer, "o");
        // "osvi"
        JsonUtil.putValue(eventJo, osVersionInt, "osvi");
        // "m"
        JsonUtil.putValue(eventJo, mModel, "m");
        //"mn"
        JsonUtil.putValue(eventJo, getDeviceModelName(context), "mn");
        // "br"
        JsonUtil.putValue(eventJo, mBrand, "br");
        // "manu"
        JsonUtil.putValue(eventJo, manufacturer, "manu");
        // "dis"
        JsonUtil.putValue(eventJo, display, "dis");
        // "c"
        JsonUtil.putValue(eventJo, mCpu, "c");
        // "cpu_i"
        JsonUtil.putValue(eventJo, supportAbi, "cpu_i");
        // "cpu_m"
        JsonUtil.putValue(eventJo, getCpuInfo(), "cpu_m");
        // "r"
        JsonUtil.putValue(eventJo, mResolution, "r");
        // "nt"
        JsonUtil.putValue(eventJo, mGetNet, "nt");
        //"op"
        JsonUtil.putValue(eventJo, mGetOp, "op");
        // "cn"
        JsonUtil.putValue(eventJo, mCountry, "cn");
        // "l"
        JsonUtil.putValue(eventJo, mLanguage, "l");
        // "tz"
        JsonUtil.putValue(eventJo, mTimeZone, "tz");
        //"mos"
        JsonUtil.putValue(eventJo, mMos, "mos");
        //"mosv"
        JsonUtil.putValue(eventJo, romVersion, "mosv");
        //"bat"
        JsonUtil.putValue(eventJo, getBatteryCapacity(context) + "%", "bat");
        // "is_ca"
        JsonUtil.putValue(eventJo, isCamera, "is_ca");
        // "rv"
        JsonUtil.putValue(eventJo, radioVersion, "rv");
        //"ker_v"
        JsonUtil.putValue(eventJo, osVersion, "ker_v");
        //"gpu_v"
        JsonUtil.putValue(eventJo, gpuVersion, "gpu_v");
        //"lot"
        JsonUtil.putValue(eventJo, String.valueOf(getBootTime()), "lot");
        //"id"
        JsonUtil.putValue(eventJo, appKey, "id");
        // "pk"
        JsonUtil.putValue(eventJo, packageName, "pk");
        // "v"
        JsonUtil.putValue(eventJo, versionName, "v");
        // "bd"
        JsonUtil.putValue(eventJo, versionCode, "bd");
        //"chl"
        JsonUtil.putValue(eventJo, channel, "chl");
        //"mid"
        JsonUtil.putValue(eventJo, preinstalledChannel, "mid");
        //sv
        JsonUtil.putValue(eventJo, sdkVersion, "sv");
        //"act"
        JsonUtil.putValue(eventJo, tempActid, "act");
        //"sk"
        JsonUtil.putValue(eventJo, tempvid, "sk");
        //"ruid"
        JsonUtil.putValue(eventJo, ruid, "ruid");

        // Headers from the StatsConfig returned by GalaxyCore are merged into the payload after
        // every built-in field; a null config, null map or empty map adds nothing.
        StatsConfig config = GalaxyCore.getBackgroundChecker();
        if (config != null) {
            Map<String, String> customExtraParams = config.getHeaders();
            if (customExtraParams != null) {
                if (!customExtraParams.isEmpty()) {
                    JSONObject customExtraParamsJo = new JSONObject(customExtraParams);
                    JsonUtil.mergeJson(eventJo, customExtraParamsJo);
                }
            }
        }

        return eventJo;
    }

    static final String[] TOP_COMMAND = new String[]{"/system/bin/top", "-n", "1"};
    /**
     * The hyphenated and plain forms of an all-zero OAID; an OAID equal to either is treated as
     * absent when generating ids.
     */
    static final String[] ZERO_IDS = new String[]{"00000000-0000-0000-0000-000000000000", "00000000000000000000000000000000"};
    /**
     * A stored virtual id equal to either entry is discarded by getVirtualId and regenerated.
     */
    static final String[] ZERO_VIRTUAL_IDS = new String[]{"MDAwMDAwMDAtMDAwMC0wMDAwLTAwMDAtMDAwMDAwMDAwMDAw", "MDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDA%3D"};

    /**
     * Kernel version as exposed through the os.version system property; sent as "ker_v".
     */
    static String getOsVersion() {
        return System.getProperty("os.version");
    }


    /**
     * Processors available to the runtime, which can be fewer than the device's physical cores.
     */
    static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Restriction is checked before the stored value, then the stored MAC is reused; only a
     * non-empty read is persisted, so failures are retried on the next call.
     */
    static String getMacAddress(Context context) {
        if (isPrivacyRestricted()) {
            return "";
        }

        String preMac = PrefsUtil.getStringPref(context, "galaxy_pre_key_mac_2", "");
        if (!TextUtils.isEmpty(preMac)) {
            return preMac;
        }

        String tempMac = readMacAddress();
        if (!TextUtils.isEmpty(tempMac)) {
            PrefsUtil.putStringPref(context, "galaxy_pre_key_mac_2", tempMac);
        }
        return tempMac;
    }

    /**
     * Returns the address of the first interface named wlan0 (case-insensitive) as colon-separated
     * uppercase hex, e.g. bytes 1A 2B 3C 4D 5E 6F give "1A:2B:3C:4D:5E:6F"; no such interface, a
     * null address or an exception gives "".
     */
    private static String readMacAddress() {
        if (isPrivacyRestricted()) {
            return "";
        }
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = getHardwareAddress(nif);
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // %02X on a negative byte prints its unsigned two-digit form, so 0xAB prints
                    // "AB" rather than a sign-extended value.
                    res1.append(String.format("%02X:", b));
                }

                // Removes the trailing colon; the length check covers an empty address array,
                // which returns "".
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    private static byte[] getHardwareAddress(NetworkInterface nif){
      return getHardwareAddressRaw(nif);
    }

    private static byte[] getHardwareAddressRaw(NetworkInterface nif){
      return ASMPrivacyUtil.getHardwareAddress(nif);
    }

    /**
     * Returns "" instead of propagating if the context cannot report its package.
     */
    static String getPackageName(Context context) {
        try {
            return context.getPackageName();
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }

    }

    /**
     * Returns the cached SSID when present; otherwise reads it through ASMPrivacyUtil and falls
     * back to the Wi-Fi NetworkInfo extra info when the first read is empty or a placeholder.
     */
    public static String getWifiSsid(Context context) {
        if (isPrivacyRestricted()) {
            return "";
        }

        String wifiSsid = "";
        Object cachedValue = getCachedValue(key_wifi_ssid);
        if (isNonEmptyString(cachedValue)) {
            wifiSsid = (String) cachedValue;
        } else {
            try {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = getWifiInfo(wifiManager);
                wifiSsid = wifiInfo != null ? getSsidRaw(wifiInfo) : "";
                // The platform reports "<unknown ssid>" when the real name is withheld, so that
                // text triggers the fallback; a null NetworkInfo returns "" without caching.
                if (TextUtils.isEmpty(wifiSsid) || (!TextUtils.isEmpty(wifiSsid) && wifiSsid.contains("unknown ssid"))) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if (networkInfo == null) return "";
                    wifiSsid = networkInfo.getExtraInfo();
                }
                //去掉SSID两端的引号
                if (!TextUtils.isEmpty(wifiSsid)) {
                    // Each quote is removed independently, so "\"Home\"" becomes "Home" and a
                    // value with only a leading quote loses just that one.
                    if (wifiSsid.startsWith("\"")) {
                        wifiSsid = wifiSsid.substring(1, wifiSsid.length());
                    }
                    if (wifiSsid.endsWith("\"")) {
                        wifiSsid = wifiSsid.substring(0, wifiSsid.length() - 1);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Only a non-empty SSID is cached, so an empty result is retried on the next call.
            if (!TextUtils.isEmpty(wifiSsid)) {
                cacheValue(key_wifi_ssid, wifiSsid);
            }
        }
        return wifiSsid;
    }

    /**
     * Same cache-then-query flow as getWifiSsid but without a fallback source; a null WifiManager
     * or WifiInfo leaves "".
     */
    public static String getWifiBssid(Context context) {
        if (isPrivacyRestricted()) {
            return "";
        }

        String wifiBssid = "";
        Object cachedValue = getCachedValue(key_wifi_bssid);
        if (isNonEmptyString(cachedValue)) {
            wifiBssid = (String) cachedValue;
        } else {
            try {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    WifiInfo wifiInfo = getWifiInfoForBssid(wifiManager);
                    if (wifiInfo != null) {
                        wifiBssid = getBssidRaw(wifiInfo);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(wifiBssid)) {
                cacheValue(key_wifi_bssid, wifiBssid);
            }
        }
        return wifiBssid;
    }

    /**
     * Only reads the address while Wi-Fi is enabled; any exception is swallowed and leaves "",
     * which is not cached.
     */
    static String getWifiIpAddress(Context context) {
        if (isPrivacyRestricted()) {
            return "";
        }

        String wifiIpAddress = "";
        Object cachedValue = getCachedValue(key_wifi_ip_address);
        if (isNonEmptyString(cachedValue)) {
            wifiIpAddress = (String) cachedValue;
        } else {
            try {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (wifiManager.isWifiEnabled()) {
                    WifiInfo wifiinfo = getWifiInfoForIp(wifiManager);
                    int ipAddress = wifiinfo.getIpAddress();
                    wifiIpAddress = (ipAddress & 0xFF)
                            + "." + ((ipAddress >> 8) & 0xFF)
                            + "." + ((ipAddress >> 16) & 0xFF)
                            + "." + ((ipAddress >> 24) & 0xFF);
                }

            } catch (Exception ex) {
            }
            if (!TextUtils.isEmpty(wifiIpAddress)) {
                cacheValue(key_wifi_ip_address, wifiIpAddress);
            }
        }
        return wifiIpAddress;

    }

    /**
     * True if the back or front camera feature is declared or the Camera API counts at least one
     * camera; any exception yields false.
     */
    static boolean hasCamera(Context context) {
        boolean hasCamera = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            hasCamera = packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA) ||
                    packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT) ||
                    Camera.getNumberOfCameras() > 0;
        } catch (Exception ignored) {
        }
        return hasCamera;
    }

    /**
     * Delegates to ASMPrivacyUtil.isBlocked; isPrivacyConfirmed returns the negation of the same
     * flag.
     */
    static boolean isPrivacyRestricted() {
        return ASMPrivacyUtil.isBlocked();
    }

    /**
     * The SSID comes from ASMPrivacyUtil.getWifiSsid, which takes no argument, so the WifiInfo
     * passed here only decides at the call site whether this is reached.
     */
    private static String getSsidRaw(WifiInfo wifiInfo){
       return getWifiSsidSafe(wifiInfo);
    }

    private static String getWifiSsidSafe(WifiInfo wifiInfo){
        return ASMPrivacyUtil.getWifiSsid();
    }

    /**
     * Like the SSID path, the BSSID is read from ASMPrivacyUtil without the WifiInfo argument.
     */
    private static String getBssidRaw(WifiInfo wifiInfo){
        return getBssidSafe(wifiInfo);
    }

    private static String getBssidSafe(WifiInfo wifiInfo){
        return ASMPrivacyUtil.getWifiBssid();
    }

    private static WifiInfo getWifiInfoForIp(WifiManager wifiManager){
        return getWifiInfoRaw(wifiManager);
    }
    private static WifiInfo getWifiInfoForBssid(WifiManager wifiManager){
        return getWifiInfoRaw(wifiManager);
    }

    /**
     * Every WifiInfo lookup in this class ends here, returning ASMPrivacyUtil.getConnectionInfo2
     * without using the WifiManager argument.
     */
    private static WifiInfo getWifiInfoRaw(WifiManager wifiManager){
        return ASMPrivacyUtil.getConnectionInfo2();
    }

    private static WifiInfo getWifiInfo(WifiManager wifiManager){
        return getWifiInfoRaw(wifiManager);
    }

    private static String getAndroidIdSetting(ContentResolver resolver, String param){
      return getSettingStringOther(resolver,param);
    }

    /**
     * Reads the secure settings table through ASMPrivacyUtil; used for ANDROID_ID.
     */
    private static String getSettingStringOther(ContentResolver contentResolver, String param){
        return ASMPrivacyUtil.getSecureString(contentResolver,param);
    }
    private static String getGlobalSetting(ContentResolver contentResolver, String param){
        return getSettingStringRaw(contentResolver,param);
    }
    /**
     * Reads the global settings table through ASMPrivacyUtil; used as the second DEVICE_NAME
     * source.
     */
    private static String getSettingStringRaw(ContentResolver contentResolver, String param){
        return ASMPrivacyUtil.getGlobalString(contentResolver,param);
    }

    private static String getSimOperatorName(TelephonyManager telephonyManager){
        return  getSimOperatorName2(telephonyManager);
    }

    /**
     * Operator name comes from ASMPrivacyUtil.getSimOperatorName2 without the TelephonyManager
     * argument.
     */
    private static String getSimOperatorName2(TelephonyManager telephonyManager){
        return  ASMPrivacyUtil.getSimOperatorName2();
    }

    private static String getImeiFromManager(TelephonyManager telephonyManager) {
        return getImeiRaw(telephonyManager);
    }

    /**
     * IMEI comes from ASMPrivacyUtil.getDeviceId2 without the TelephonyManager argument.
     */
    private static String getImeiRaw(TelephonyManager telephonyManager){
        return ASMPrivacyUtil.getDeviceId2();
    }

    /**
     * Baseband version from Build.getRadioVersion, which can be null when the radio version is
     * unknown.
     */
    static String getRadioVersion() {
        return Build.getRadioVersion();

    }

    /**
     * Returns "" when restricted, when no TelephonyManager exists, or when the lookup throws.
     */
    static String getOperatorName(Context context) {
        if (isPrivacyRestricted()) {
            return "";
        }

        String tempOperatorName = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                tempOperatorName = getSimOperatorName(telephonyManager);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return tempOperatorName;
    }

    /**
     * Reported as "width*height" in pixels, e.g. "1080*2400", for the full display including
     * system bars in its current orientation.
     */
    static String getScreenResolution(Context context) {
        String mResolution = "";

        try {
            // From API 31 the maximum window metrics of a window context on the default display
            // are used; an empty result on any level falls through to getRealMetrics.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                DisplayManager dm = context.getSystemService(DisplayManager.class);
                android.view.Display display = dm.getDisplay(android.view.Display.DEFAULT_DISPLAY);
                if (display != null) {
                    Context displayContext = context.createWindowContext(display, WindowManager.LayoutParams.TYPE_APPLICATION, null);
                    WindowManager windowManager = displayContext.getSystemService(WindowManager.class);
                    WindowMetrics windowMetrics = windowManager.getMaximumWindowMetrics();
                    Rect bounds = windowMetrics.getBounds();
                    mResolution = (bounds.width() + "*" + bounds.height());
                }
            }
            if (TextUtils.isEmpty(mResolution)) {
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Display display = windowManager.getDefaultDisplay();
                DisplayMetrics dm = new DisplayMetrics();
                display.getRealMetrics(dm);
                mResolution = dm.widthPixels + "*" + dm.heightPixels;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mResolution;

    }

    /**
     * Returns "unknown" without ACCESS_NETWORK_STATE or a ConnectivityManager, "WIFI" when Wi-Fi
     * is connected, otherwise the mobile subtype name such as "LTE".
     */
    static String getNetworkType(Context context) {
        try {

            PackageManager packageManager = context.getPackageManager();

            // 没有网络状态权限时返回unknown
            int permission = packageManager.checkPermission("android.permission.ACCESS_NETWORK_STATE", context.getPackageName());
            if (PackageManager.PERMISSION_GRANTED != permission) {
                return "unknown";
            }

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return "unknown";
            }
            // A device without a Wi-Fi or mobile NetworkInfo throws here, and the catch below
            // turns that into "unknown".
            NetworkInfo.State wifiState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            if (wifiState == NetworkInfo.State.CONNECTED) {
                return "WIFI";
            }
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobileInfo.getState() == NetworkInfo.State.CONNECTED) {
                return mobileInfo.getSubtypeName();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "unknown";
    }

    /**
     * Restriction is checked before the stored value; a non-empty ANDROID_ID read is persisted,
     * and any exception returns "".
     */
    static String getAndroidId(Context context) {
        if (DeviceInfoProvider.isPrivacyRestricted()) {
            return "";
        }

        String tempAndroidId = "";

        try {
            tempAndroidId = PrefsUtil.getStringPref(context, "galaxy_pre_key_androidid", "");
            if (!TextUtils.isEmpty(tempAndroidId)) {
                return tempAndroidId;
            }

            ContentResolver contentResolver = context.getContentResolver();
            tempAndroidId = getAndroidIdSetting(contentResolver, Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(tempAndroidId)) {
                PrefsUtil.putStringPref(context, "galaxy_pre_key_androidid", tempAndroidId);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
        return tempAndroidId;
    }

    /**
     * Property file in the cache directory that mirrors the stored virtual id, so it can be
     * restored if the preference is empty.
     */
    private final static String vIdFile = "examplecorp_vid.prop";

    // 生成"vid"字段
    synchronized static String getVirtualId(Context context) {
        // The file lock is taken before reading either store and is released in finally, including
        // on the early empty return.
        try {
            acquireFileLock(context);
            File localFile = new File(context.getCacheDir(), vIdFile);
            // Preferences are checked first and the property file only when they are empty; a
            // value found only in the file is returned without being copied back to preferences.
            String tempId = PrefsUtil.getStringPref(context, "galaxy_pre_key_virtual_id", "");
            if (TextUtils.isEmpty(tempId)) {
                tempId = RomInfoHelper.readPropertyFromFile(localFile.getAbsolutePath(), "galaxy_pre_key_virtual_id");
            }
            // A stored all-zero form is discarded and its preference removed, so the steps below
            // treat it as missing.
            if (!TextUtils.isEmpty(tempId) && (Arrays.asList(ZERO_VIRTUAL_IDS).contains(tempId))) {
                tempId = "";
                PrefsUtil.removePref(context, "galaxy_pre_key_virtual_id");
            }
            String deviceId = PrefsUtil.getStringPref(context, "galaxy_pre_key_device_id", "");

            // A virtual id is created only when no device id has been stored yet; an installation
            // that already has "u" but no virtual id gets "".
            if (TextUtils.isEmpty(tempId) && !TextUtils.isEmpty(deviceId)) {
                return "";//已有u字段但没有vid时返回空
            }

            if (TextUtils.isEmpty(tempId)) {
                // New ids use a timeout argument of 400 for the OAID lookup and are written to
                // both preferences and the property file.
                tempId = createVirtualId(context, 400);
                PrefsUtil.putStringPref(context, "galaxy_pre_key_virtual_id", tempId);
                RomInfoHelper.writePropertyFile(localFile.getAbsolutePath(), "galaxy_pre_key_virtual_id", tempId);
            }
            return tempId;
        } finally {
            releaseFileLock(context);
        }
    }

    /**
     * Uses the OAID when it is non-empty and not all-zero, otherwise "millis_contextHash_8chars";
     * either value is Base64-encoded without wrapping and URL-encoded.
     */
    private static String createVirtualId(Context context, long timeout) {
        String oaid = "";
        try {
            // 优先获取OAID
            oaid = OaidManager.getInstance().getOaidSync(context, timeout);
        } catch (Exception e) {
            // 防止OAID获取异常
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(oaid) && (!Arrays.asList(ZERO_IDS).contains(oaid))) {
            Logger2.logInfo("create vId base oaid = " + oaid + " processName= " + RomInfoHelper.getCurrentProcessName(context));
        } else {
            // 生成随机的id
            long currentTimeMillis = System.currentTimeMillis();
            int firHashCode = context.hashCode();
            String randomString = randomString(8);
            String tempDeviceId = currentTimeMillis + "_" + firHashCode + "_" + randomString;
            oaid = tempDeviceId;
            Logger2.logInfo("create vId base random = " + oaid + " processName= " + RomInfoHelper.getCurrentProcessName(context));
        }


        String vId = URLEncoder.encode(Base64.encodeToString(oaid.getBytes(), Base64.NO_WRAP));
        // Encoding a non-empty string gives a non-empty result, so this throws only if that input
        // were empty.
        if (TextUtils.isEmpty(vId)) {
            throw new RuntimeException("create virtualId exception");
        }
        return vId;
    }


    /**
     * null or "" is returned unchanged so absent ids stay absent in the payload; an encryption
     * failure returns "".
     */
    static String encryptValue(String originValue) {
        if (TextUtils.isEmpty(originValue)) {
            return originValue;
        }
        try {
            return AesEncryptor.encrypt(originValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reports ASMPrivacyUtil.isSdkEnabled, a flag separate from the one behind
     * isPrivacyRestricted.
     */
    public static boolean isPrivacyGranted() {
        return ASMPrivacyUtil.isSdkEnabled();
    }

    public static boolean isPrivacyConfirmed() {
        return !ASMPrivacyUtil.isBlocked();
    }

    /**
     * A key set on GalaxyCore takes precedence, then the "APPKEY" manifest meta-data, else "".
     */
    static String getAppKey(Context context) {
        String ruid = GalaxyCore.getAppKey();
        if (!TextUtils.isEmpty(ruid)) {
            return ruid;
        }

        ruid = getMetaData(context, "APPKEY");
        if (TextUtils.isEmpty(ruid)) {
            return "";
        }
        return ruid;
    }

    /**
     * GalaxyCore fills a fresh map; returns null rather than an empty JSON object when nothing was
     * added.
     */
    static JSONObject getExtraParams() {
        Map<String, Object> map = new HashMap<>();
        GalaxyCore.updateConfigParams(map);
        if (!map.isEmpty()) {
            JSONObject customExtraParamsJo = new JSONObject(map);
            return customExtraParamsJo;
        }

        return null;
    }


    /**
     * Reuses a still-valid lock, otherwise creates the cache directory and lock file as needed and
     * blocks in lock() until no other process holds it. If locking fails the file and channel are
     * closed and fileLock is not updated, so releaseFileLock finds no valid lock.
     */
    private static void acquireFileLock(Context context) {
        try {
            // A lock stays valid until released or until its channel closes, so this path applies
            // only when the previous holder did not release it.
            if (fileLock != null && fileLock.isValid()) {
                Logger2.logInfo("VirtualIdfile lock is valid. processName=" + RomInfoHelper.getCurrentProcessName(context));
                return;
            }
            if (lockFile == null) {
                lockFile = new File(context.getCacheDir(), "examplecorp_default_sp.lock");
            }
            if (lockFile.getParentFile() != null && !lockFile.getParentFile().exists()) {
                lockFile.getParentFile().mkdirs();
            }
            if (!lockFile.exists()) {
                lockFile.createNewFile();
            }

            // Opening in "rw" mode is required because FileChannel.lock takes an exclusive lock,
            // which needs a writable channel.
            lockAccessFile = new RandomAccessFile(lockFile, "rw");
            lockChannel = lockAccessFile.getChannel();
            try {
                Logger2.logInfo("VirtualId Blocking on lock " + lockFile.getPath() + " processName=" + RomInfoHelper.getCurrentProcessName(context));
                fileLock = lockChannel.lock();
            } catch (RuntimeException | Error | IOException e) {
                RomInfoHelper.closeQuietly(lockAccessFile);
                RomInfoHelper.closeQuietly(lockChannel);
                if (fileLock != null) {
                    fileLock.release();
                }
            }
            Logger2.logInfo(lockFile.getPath() + " locked processName=" + RomInfoHelper.getCurrentProcessName(context));
        } catch (Throwable t) {
            RomInfoHelper.closeQuietly(lockAccessFile);
            RomInfoHelper.closeQuietly(lockChannel);
        }
    }

    /**
     * Releases the lock if it is valid and in every case closes the file and channel, so the next
     * acquire opens new ones; failures are logged and not rethrown.
     */
    private static void releaseFileLock(Context context) {
        try {
            if (fileLock != null && fileLock.isValid()) {
                fileLock.release();
                Logger2.logInfo("VirtualId file lock release successfully. processName=" + RomInfoHelper.getCurrentProcessName(context));
            } else {
                Logger2.logInfo("VirtualId file lock is invalid or null. processName=" + RomInfoHelper.getCurrentProcessName(context));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger2.logError("VirtualId file lock release exception. processName=" + RomInfoHelper.getCurrentProcessName(context));
        } finally {
            RomInfoHelper.closeQuietly(lockAccessFile);
            RomInfoHelper.closeQuietly(lockChannel);
        }
    }

}
