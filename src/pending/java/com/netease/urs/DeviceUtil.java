/*
 * Collects device and app attributes and derives a device identifier from them. Most getters keep
 * their first result in a static field for the life of the process, so later calls skip the system
 * lookups. getDeviceId chooses an identity source by PrivacyLevel, appends the device model and
 * hashes the pair with sha1. Only the loose level reads Android ID, IMEI and the wlan0 MAC; other
 * levels fall back to a random UUID. Location arrives asynchronously from a one-shot
 * network-provider request that reports to a LocationCallback.
 */
package com.netease.urs;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.netease.ASMPrivacyUtil;
import com.netease.urs.model.PrivacyLevel;
import com.netease.urs.utils.LogcatUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigInteger;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

@SuppressLint("MissingPermission")
public class DeviceUtil {

    /**
     * Process-wide caches: once a field is non-null, its getter returns it directly without
     * another lookup.
     */
    private static String sdkVersion;
    private static String screenResolution;
    private static String deviceModel;
    private static String macAddress;
    private static String androidId;
    private static String imei;
    private static String bluetoothName;
    /**
     * Set only by the location listener on a successful fix; once set, requestLocation answers
     * from it without asking the system again.
     */
    private static Location lastLocation;

    /**
     * Result of getDeviceId, held only in this field, so an ID built from a random UUID differs
     * each time the process starts.
     */
    private static String deviceId = null;

    public static String getAndroidId(Context context) {
        if (androidId != null)
            return androidId;
        try {
            // The ANDROID_ID read goes through ASMPrivacyUtil; a thrown exception is printed and
            // the value still passes through CommonUtil.orEmpty before caching.
            androidId = ASMPrivacyUtil.getSecureSetting(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        androidId = CommonUtil.orEmpty(androidId);
        return androidId;
    }

    public static String getBluetoothName() {
        if (bluetoothName != null)
            return bluetoothName;
        try {
            // When no adapter exists, the call throws or the name is null, the device model is
            // used instead.
            BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
            if (defaultAdapter != null) {
                bluetoothName = defaultAdapter.getName();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (bluetoothName == null)
            bluetoothName = getDeviceModel();
        bluetoothName = CommonUtil.orEmpty(bluetoothName);
        return bluetoothName;
    }

    /**
     * Returns the first line of the sysfs wlan0 address file, or the fixed default MAC string if
     * opening or reading throws an IOException.
     */
    private static String readWlanAddressFile() {
        String mac = "02:00:00:00:00:00";
        try {
            FileReader fileReader = new FileReader("/sys/class/net/wlan0/address");
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            mac = bufferedReader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mac;
    }

    /**
     * At the loose level, tries IMEI and then the MAC and returns the first non-empty one;
     * otherwise, or if both are empty, returns a random UUID with its dashes removed, 32 hex
     * characters.
     */
    private static String getUniqueId(Context context, PrivacyLevel privacyLevel) {
        // 预参数为loose专用
        if (privacyLevel.isLooseLevel()) {
            // 尝试Imei获取
            String deviceId = DeviceUtil.getImei(context);
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            }
            // imei取不到则尝试mac获取
            deviceId = DeviceUtil.getMacAddress(context);
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            }
        }
        // 取不到则使用随机数
        UUID uuid = UUID.randomUUID();
        return uuid.toString().replace("-", "");
    }

    public static String getImei(Context context) {
        if (imei != null)
            return imei;
        try {
            // A read is attempted only when READ_PHONE_STATE is granted and a TelephonyManager
            // exists; the value comes from ASMPrivacyUtil.getDeviceId2, and exceptions are
            // swallowed so the outcome is cached either way.
            if (hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
                @SuppressLint("HardwareIds")
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    imei = ASMPrivacyUtil.getDeviceId2();
                }
            }
        } catch (Exception e) {
            // ignore
        }
        imei = CommonUtil.orEmpty(imei);
        return imei;
    }

    public static String getMacAddress(Context context) {
        if (macAddress != null)
            return macAddress;
        macAddress = "02:00:00:00:00:00";
        // The value comes from readNetworkMac and is cached after CommonUtil.orEmpty.
        macAddress = readNetworkMac();
        macAddress = CommonUtil.orEmpty(macAddress);
        return macAddress;
    }

    public static String getSdkVersion() {
        if (sdkVersion == null)
            sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        return sdkVersion;
    }

    public static String getScreenResolution(Context context) {
        if (screenResolution != null)
            return screenResolution;
        // A null context or missing WindowManager yields an empty string that is not cached, so a
        // later call can retry.
        if (context == null)
            return "";
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (manager == null)
            return "";
        Display display = manager.getDefaultDisplay();
        display.getMetrics(dm);
        // Stored as width*height in pixels, e.g. 1080*2340.
        screenResolution = dm.widthPixels + "*" + dm.heightPixels;
        return screenResolution;
    }

    /**
     * Not cached; returns ASMPrivacyUtil.getSimOperatorName2 through CommonUtil.orEmpty when a
     * TelephonyManager exists, otherwise or on exception an empty string.
     */
    public static String getSubscriberId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null)
                return CommonUtil.orEmpty(ASMPrivacyUtil.getSimOperatorName2());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public static boolean hasPermissions(Context context, String... permissions) {
        // An empty or null list counts as granted and is checked before the context, so a null
        // context with no permissions still returns true; otherwise every permission must be
        // granted.
        if (permissions == null || permissions.length == 0)
            return true;
        if (context == null)
            return false;
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        for (String permission : permissions) {
            if (pm.checkPermission(permission, packageName) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    public static String getAppVersionName(Context context) {
        String versionName = "?";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // A failed lookup leaves "?", which is non-empty and survives this check; only a null or
        // empty stored name becomes "NoVersion".
        if (TextUtils.isEmpty(versionName)) {
            versionName = "NoVersion";
        }
        return versionName;
    }

    /**
     * get wifi's mac
     */
    private static String getWifiMac(Context context) {
        // A missing context or WifiManager gives the fixed default MAC string, whereas missing
        // connection info gives null; the MAC itself comes from ASMPrivacyUtil.getMacAddress.
        if (context == null)
            return "02:00:00:00:00:00";
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm == null)
            return "02:00:00:00:00:00";
        WifiInfo wi = null;
        try {
            wi = ASMPrivacyUtil.getConnectionInfo2();
        } catch (Exception ignored) {
        }
        if (wi == null)
            return null;
        String mac = ASMPrivacyUtil.getMacAddress();
        if (!TextUtils.isEmpty(mac)) {
            // Locale.ENGLISH keeps the uppercase mapping of the hex letters independent of the
            // device locale.
            mac = mac.toUpperCase(Locale.ENGLISH);
        }
        return mac;
    }

    public static String getDeviceModel() {
        if (deviceModel == null)
            deviceModel = Build.MODEL;
        return deviceModel;
    }


    /**
     * 读取wlan0网卡的mac地址
     */
    private static String readNetworkMac() {
        String mac = "02:00:00:00:00:00";
        try {
            // The first interface named wlan0, matched case-insensitively, decides the result; if
            // none matches or enumeration throws, the fixed default MAC string is returned.
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());

            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] macBytes = ASMPrivacyUtil.getHardwareAddress(nif);
                if (macBytes == null) {
                    // An interface without a hardware address yields an empty string rather than
                    // the default.
                    return "";
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon, and a negative byte
                    // such as -1 prints as FF; bytes 0x0A, 0x1B give "0A:1B:", trimmed below to
                    // "0A:1B".
                    res1.append(String.format("%02X:", b));
                }
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mac;
    }

    /**
     * Receives the outcome of requestLocation; the location may be null when permission is
     * missing, the provider is disabled or the request throws.
     */
    public interface LocationCallback {
        void onLocationResult(Location location);
    }

    /**
     * 请求获取位置<br>
     * 在没有权限时，不会保留callback<br>
     */
    public static void requestLocation(Context context, final LocationCallback callback) {
        if (lastLocation != null) {
            if (callback != null) {
                callback.onLocationResult(lastLocation);
            }
            return;
        }
        // Fine or coarse permission is enough; with neither, the callback gets null at once and no
        // listener is registered.
        if (!hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION)
                && !hasPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            if (callback != null) {
                callback.onLocationResult(lastLocation);
            }
            return;
        }
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Without a LocationManager the method returns without calling the callback.
            if (lm == null) {
                return;
            }
            String provider = LocationManager.NETWORK_PROVIDER;
            LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(@NonNull Location location) {
                    lastLocation = location;
                    if (callback != null) {
                        callback.onLocationResult(lastLocation);
                    }
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                    LogcatUtils.i(String.format("DeviceUtil : onStatusChanged:%s", status));
                }

                @Override
                public void onProviderEnabled(@NonNull String provider) {
                    LogcatUtils.i("DeviceUtil : onProviderEnabled");
                }

                @Override
                public void onProviderDisabled(@NonNull String provider) {
                    LogcatUtils.i("DeviceUtil : onProviderDisabled");
                    // A disabled provider reports the cached value, possibly null, so the caller
                    // is not left waiting.
                    if (callback != null) {
                        callback.onLocationResult(lastLocation);
                    }
                }
            };
            // The null looper makes the listener run on the calling thread's looper.
            lm.requestSingleUpdate(provider, listener, null);
        } catch (Exception e) {
            LogcatUtils.i(String.format("DeviceUtil : Error:%s", e.toString()));
            // Failures such as an exception from the request also report the cached value.
            if (callback != null) {
                callback.onLocationResult(lastLocation);
            }
        }
    }

    public static long getAppVersionCode(Context context) {
        long appVersionCode = 0;
        try {
            PackageInfo packageInfo = context.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // API 28 and later give the long version code; older releases only have the int
            // versionCode. A failed lookup leaves 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                appVersionCode = packageInfo.getLongVersionCode();
            } else {
                appVersionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogcatUtils.e(e.getMessage());
        }
        return appVersionCode;
    }

    public static String sha1(String plainPass) {
        try {
            // "SHA" selects SHA-1; the digest is read as a positive BigInteger in lowercase hex,
            // so leading zero digits are dropped and the result can be shorter than 40 characters.
            // Any exception, including from a null input, gives an empty string.
            MessageDigest digest = MessageDigest.getInstance("SHA");
            byte[] result = digest.digest(plainPass.getBytes(StandardCharsets.UTF_8));
            BigInteger bigInt = new BigInteger(1, result);
            return (bigInt.toString(16));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceId(Context context, PrivacyLevel productId) {
        if (null != deviceId) {
            return deviceId;
        }

        // A null context returns null without caching, so a later call with a context still
        // computes the ID.
        if (null == context) {
            return null;
        }

        String unionId = "";

        if (productId.isLooseLevel()) {
            unionId = DeviceUtil.getAndroidId(context);
        }

        // Besides empty input, this one hard-coded Android ID value is discarded.
        if (TextUtils.isEmpty(unionId) || "9774d56d682e549c".equalsIgnoreCase(unionId)) {
            unionId = "";
        }

        String uniqueId = getUniqueId(context, productId);

        // The Android ID is used only when getUniqueId returned an empty string.
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = unionId;
        }

        // E.g. at the loose level the IMEI plus the model is hashed, otherwise a random UUID plus
        // the model; the hash is cached.
        return deviceId = sha1(uniqueId + DeviceUtil.getDeviceModel());
    }

}
