/*
 * Reads version data of an installed package through the PackageManager of the Core context. Each
 * lookup first rejects a null or empty package name. It then asks for package info with no extra
 * flags, and turns a package that is not found into null or 0 instead of an exception.
 */
package com.netease.cm.core.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.netease.cm.core.Core;

public class AppUtils {
    /**
     * 获取应用程序版本(versionName)
     */
    public static String getAppVersion() {
        // Looks up the version of the running app's own package.
        return getAppVersion(Core.context().getPackageName());
    }

    /**
     * 获取应用程序版本(versionName)
     */
    public static String getAppVersion(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }

        PackageInfo pi;

        try {
            PackageManager pm = Core.context().getPackageManager();
            pi = pm.getPackageInfo(pkgName, 0);

            if (pi != null) {
                return pi.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Reached when the package is not found or the lookup returns no info.
        return null;
    }

    public static int getAppVersionCode(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            // An empty name and an unknown package both give 0, so callers cannot tell them apart.
            return 0;
        }

        try {
            PackageManager pm = Core.context().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pkgName, 0);
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static PackageInfo getAppInfo(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }

        try {
            PackageManager pm = Core.context().getPackageManager();
            return pm.getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
