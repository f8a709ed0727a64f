/*
 * Picks one launcher badge implementation per process and forwards badge calls to it, clearing the
 * badge whenever the app resume key fires. The private constructor chooses HuaweiBadger or
 * HonorBadger from SystemUtils2 checks and the manufacturer string. If neither matches, badger
 * stays null, and clearBadge, setBadgeNumber and both listener methods return without effect.
 * registerResumeListener must run before onListenerChange can be reached, and
 * unregisterResumeListener undoes it.
 */
package app.badge;

import android.os.Build;

import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.support.Support;

import app.listener.ChangeListener;
import app.sysinfo.SystemUtils2;

public class BadgeManager implements ChangeListener {
    private static BadgeManager instance;

    private Badger badger;

    private BadgeManager() {
        // Checked in order, so a device that passes both a Huawei check and isHonor gets
        // HuaweiBadger.
        if (SystemUtils2.isHuawei() || isVendorDevice() || SystemUtils2.isHuaweiHwidInstalled()) {
            badger = new HuaweiBadger();
        } else if (SystemUtils2.isHonor()) {
            badger = new HonorBadger();
        }
    }

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized BadgeManager getInstance() {
        if (null == instance) {
            instance = new BadgeManager();
        }
        return instance;
    }

    private boolean isVendorDevice() {
        String manufacturer = Build.MANUFACTURER;
        // Case-insensitive match against three fixed manufacturer strings.
        return "HZTL".equalsIgnoreCase(manufacturer) || "TD-Tech".equalsIgnoreCase(manufacturer) || "TDTech".equalsIgnoreCase(manufacturer);
    }

    /**
     * Only logs; no badger is touched.
     */
    public static void onWakeUp() {
        NTLog.i("BadgeManager", "onWakeUp");

    }

    public void clearBadge() {
        if (!hasBadger()) {
            return;
        }

        badger.clearBadge();
    }

    public boolean hasBadger() {
        return badger != null;
    }

    public void registerResumeListener() {
        if (!hasBadger()) {
            return;
        }

        Support.getInstance().getCacheProvider().addListener("key_app_resume", this);
    }

    public void setBadgeNumber(int number) {
        if (!hasBadger()) {
            return;
        }

        badger.setBadgeNumber(number);
    }

    public void unregisterResumeListener() {
        if (!hasBadger()) {
            return;
        }

        Support.getInstance().getCacheProvider().removeListener("key_app_resume", this);
    }

    @Override
    public void onListenerChange(String key, int action, int type, Object ext) {
        if ("key_app_resume".equals(key)) {
            clearBadge();
        }
    }
}
