/*
 * Read-only accessors over android.os.Build. Several pairs return the same field under different
 * names: getBrand and getBuildBrand, getModel and getPhoneModel, getBuildVersionRelease and
 * getOSVersion, and getBuildVersionSDK and getOSVersionCode.
 */
package com.netease.cm.core.utils;

import android.os.Build;

/**
 * The device and system as android.os.Build tells them.
 */
public class DeviceUtils {

    private DeviceUtils() {
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getBuildBrand() {
        return Build.BRAND;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getBuildOS() {
        // This prefixes the release string, so release 13 yields "Android 13".
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getBuildVersionRelease() {
        return Build.VERSION.RELEASE;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getBuildVersionSDK() {
        // SDK_INT is the numeric API level, not the release name.
        return Build.VERSION.SDK_INT;
    }

    public static int getOSVersionCode() {
        return Build.VERSION.SDK_INT;
    }
}
