/*
 * Static probes that other code asks about connectivity, the OS version string and the ROM or
 * maker of the device. ROM checks read system properties by reflection, and maker checks compare
 * the device's manufacturer and brand.
 */
package com.netease.community.utils;

import android.text.TextUtils;

import com.netease.cm.core.utils.DeviceUtils;
import com.netease.cm.core.utils.NetUtils;

/**
 * Network state and the device's system: its version and its maker's ROM.
 */
public class ConnectionUtils {

    public static boolean isConnected() {
        return NetUtils.checkNetwork();
    }

    public static String getVersion() {
        String version = DeviceUtils.getOSVersion();
        // A null OS version comes back as "", so callers need no null check.
        return version == null ? "" : version;
    }

    public static boolean isMiui() {
        // MIUI is recognised only when this property holds some text. An unreadable property comes
        // back as "", which counts as not MIUI.
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    public static boolean isColorOs() {
        // Same test as isMiui, using the ColorOS property.
        return !TextUtils.isEmpty(getSystemProperty("ro.build.version.opporom"));
    }

    public static boolean isOppo() {
        return isManufacturer("oppo");
    }

    public static boolean isVivo() {
        return isManufacturer("vivo");
    }

    public static boolean isMeizu() {
        return isManufacturer("meizu");
    }

    private static boolean isManufacturer(String name) {
        // Matches either the manufacturer or the brand, ignoring case, so "OPPO" matches "oppo".
        // The literal is the receiver, so a null from DeviceUtils gives false instead of throwing.
        return name.equalsIgnoreCase(DeviceUtils.getManufacturer()) || name.equalsIgnoreCase(DeviceUtils.getBrand());
    }

    /**
     * A system property, "" when it is unset or can't be read.
     */
    private static String getSystemProperty(String key) {
        try {
            // SystemProperties is hidden from the public SDK, so get(key, default) is found and
            // called by reflection, with "" as the default.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Object value = systemProperties.getMethod("get", String.class, String.class).invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            // Any lookup or invocation failure is reported as an unset property.
            return "";
        }
    }
}
