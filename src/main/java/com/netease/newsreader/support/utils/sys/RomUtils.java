package com.netease.newsreader.support.utils.sys;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Which vendor ROM the device runs, from the build manufacturer and the vendor's system
 * properties.
 */
public class RomUtils {

    /**
     * A system property, or "" when it is missing or can't be read.
     */
    public static String getProp(String name) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            Object value = get.invoke(null, name);
            return value == null ? "" : value.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    private static boolean manufacturerIs(String... names) {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        for (String name : names) {
            if (manufacturer.contains(name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getProp("ro.miui.ui.version.name"));
    }

    public static boolean isEmui() {
        return !TextUtils.isEmpty(getProp("ro.build.version.emui"));
    }

    public static boolean isOppo() {
        return manufacturerIs("oppo", "realme", "oneplus");
    }

    public static boolean isVivo() {
        return manufacturerIs("vivo");
    }

    public static boolean isXMDevice() {
        return manufacturerIs("xiaomi") || isMiui();
    }

    /**
     * The ROM name (MIUI, EMUI, ...) or the manufacturer when the ROM is not recognised.
     */
    public static String getName() {
        if (isMiui()) {
            return "MIUI";
        }
        if (isEmui()) {
            return "EMUI";
        }
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    /**
     * The ROM version string, or the Android release when the ROM is not recognised.
     */
    public static String getVersion() {
        if (isMiui()) {
            return getProp("ro.miui.ui.version.name");
        }
        if (isEmui()) {
            return getProp("ro.build.version.emui");
        }
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }
}
