/*
 * Reads the running app's package name, then looks its package up to record the version name, long
 * version code and first install time, each under its App key.
 */
package info;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.netease.cm.core.Core;
import com.netease.community.utils.context.ContextKey;

import app.debug.DebugInfoLogger;

/**
 * The App section of the context log: version, package and build of the running app.
 */
public class AppInfo extends DebugInfoLogger {

    @Override
    public void onInit() {
        Context context = Core.context();
        put(ContextKey.App.packageName, context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            put(ContextKey.App.version, info.versionName);
            put(ContextKey.App.versionCode, info.getLongVersionCode());
            put(ContextKey.App.firstStartTime, info.firstInstallTime);
        } catch (Exception e) {
            // When the package lookup throws, the exception text fills the version slot, so
            // version code and install time stay unwritten.
            put(ContextKey.App.version, e.toString());
        }
    }

    @Override
    protected String getTag() {
        return ContextKey.App.title.toString();
    }
}
