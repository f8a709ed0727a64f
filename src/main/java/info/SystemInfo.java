/*
 * Records device maker, brand, model, OS level and release, and the default locale once in onInit;
 * reset then stores free external and internal storage and total and available memory.
 */
package info;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.netease.cm.core.Core;
import com.netease.community.utils.context.ContextKey;

import java.util.Locale;

import app.debug.DebugInfoLogger;

/**
 * The ROM/system section of the context log: device make, OS version, locale, storage and memory.
 */
public class SystemInfo extends DebugInfoLogger {

    @Override
    public void onInit() {
        put(ContextKey.System.manufacturer, Build.MANUFACTURER);
        put(ContextKey.System.brand, Build.BRAND);
        put(ContextKey.System.model, Build.MODEL);
        // SDK_INT is the numeric API level, while RELEASE below holds the version name as a
        // string.
        put(ContextKey.System.osVersionNum, Build.VERSION.SDK_INT);
        put(ContextKey.System.osVersionCode, Build.VERSION.RELEASE);
        // Language and country are taken from the default locale at init only, so a later locale
        // change in the run is not picked up.
        put(ContextKey.System.language, Locale.getDefault().getLanguage());
        put(ContextKey.System.country, Locale.getDefault().getCountry());
    }

    /**
     * Free space and memory change while the app runs, so they are read again on every dump.
     */
    @Override
    public void reset() {
        // getUsableSpace gives bytes this app may still write on the volume, which can be less
        // than the raw free space.
        put(ContextKey.System.sdAvailableSize, Environment.getExternalStorageDirectory().getUsableSpace());
        put(ContextKey.System.romAvailableSize, Environment.getDataDirectory().getUsableSpace());
        ActivityManager am = (ActivityManager) Core.context().getSystemService(Context.ACTIVITY_SERVICE);
        // If the activity service is unavailable, both memory keys are skipped instead of written.
        if (am != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            // getMemoryInfo fills the passed object in place; totalMem and availMem are byte
            // counts.
            am.getMemoryInfo(memoryInfo);
            put(ContextKey.System.totalMemory, memoryInfo.totalMem);
            put(ContextKey.System.availMemory, memoryInfo.availMem);
        }
    }

    @Override
    protected String getTag() {
        return ContextKey.System.title.toString();
    }
}
