/*
 * Adds app-wide checks on top of SystemUtils2. It reports whether any tracked activity's content,
 * or a large enough non-push activity window, is showing. It also reports push channel support
 * flags and returns cached or fallback identifiers such as the package name and the channel id.
 */
package app.sysinfo;

import android.app.Activity;
import android.view.View;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.community.App;
import com.netease.community.biz.push.newpush.NTESSchemeActivity;
import com.netease.community.biz.push.newpush.PushActivity;
import com.netease.community.sharersp.ShareRspActivity;
import com.netease.newsreader.support.Support;

import app.lifecycle.ActivityTracker;
import app.lifecycle5.AppStateManager;
import com.netease.newsreader.common.base.activity.TransparentActivity;

import java.util.List;

public class SystemUtils extends SystemUtils2 {
    /**
     * Returns true at the first tracked activity whose content view is shown. Null entries are
     * skipped, and an IllegalStateException from a lookup is printed before the next activity is
     * tried.
     */
    public static boolean isAnyActivityShown(ActivityTracker.ActivityFilter activityFilter) {
        List<Activity> list = ActivityTracker.getActivities(activityFilter);
        for (Activity activity : list) {
            if (activity == null) {
                continue;
            }
            try {
                View parent = activity.findViewById(android.R.id.content);
                if (parent != null && parent.isShown()) {
                    NTLog.i("SystemUtils", "ActivityShown, in foreground");
                    return true;
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        NTLog.i("SystemUtils", "NO ActivityShown , in background");
        return false;
    }

    /**
     * Counts only while the app is resumed. Push, scheme, transparent and share activities are
     * ignored. The decor must be shown and cover at least half the screen height or width: on a
     * 1080 by 2340 screen, a 1000 by 800 window passes on width.
     */
    public static boolean hasVisibleNonPushActivity() {
        // Returns false at once while the app is not resumed, so no activity scan runs.
        if (!AppStateManager.getInstance().isResumed()) {
            return false;
        }
        List<Activity> list = ActivityTracker.getActivities(new ActivityTracker.ActivityFilter() {
            @Override
            public boolean matches(Activity activity) {
                View decorView = null;
                // The decor view stays null when the window is missing or its lookup throws, and a
                // null decor means the activity does not match.
                if (activity != null && activity.getWindow() != null) {
                    try {
                        decorView = activity.getWindow().getDecorView();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return !(activity instanceof PushActivity) && !(activity instanceof NTESSchemeActivity)
                        && !(activity instanceof TransparentActivity)
                        && !(activity instanceof ShareRspActivity)
                        && !activity.isFinishing() && decorView != null && decorView.isShown()
                        && (decorView.getMeasuredHeight() >= getScreenHeight() / 2 || decorView.getMeasuredWidth() >= getScreenWidth() / 2) ;
            }
        });
        // A null or empty match list gives false, and a single matching activity is enough for
        // true.
        return !(list == null || list.size() == 0);
    }

    /**
     * 推送通道是否支持
     */
    public static boolean isPushChannelSupported() {
        // Any Exception from the support service reads as unsupported.
        try {
            return Support.getInstance().getServiceInstance().isOppoSupported(Core.context());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Vivo通道是否支持
     */
    public static boolean isVivoPushSupported() {
        // Defaults to false. Any Throwable from the check, not only an Exception, is logged and
        // leaves the result false.
        boolean supportVivoPush = false;
        try {
            supportVivoPush = Support.getInstance().getServiceInstance().isVivoSupported(Core.context());
        } catch (Throwable e) {
            NTLog.e("SystemUtils", "isSupportVivoPush error");
            e.printStackTrace();
        }
        NTLog.i("SystemUtils", "supportVivoPush=" + supportVivoPush);
        return supportVivoPush;
    }

    public static int getStatusBarHeight() {
        return SystemUtils2.getStatusBarHeight(null);
    }

    /**
     * Starts from a fixed package name and keeps it when the application lookup throws.
     */
    public static String getPackageName3(){
        String packageName = "com.netease.community";
        try {
            packageName = App.getInstance().getPackageName();
        } catch (Exception e) {
        }

        return packageName;
    }

    public static String getSysSoChannelId() {
        // Any cached value that is missing or not a String is replaced by the default channel id.
        // That id is written back, so later calls read it from the cache.
        Object value = SystemUtils2.getCachedValue("news_sys_so_channel_id");
        String channelId;
        if (value != null && (value instanceof String)) {
            channelId = (String) value;
        } else {
            channelId = getDefaultChannelId();
            SystemUtils2.putCachedValue("news_sys_so_channel_id", channelId);
        }
        return channelId;
    }

    public static String getDefaultChannelId() {
        return SystemUtils2.getChannelId();
    }

    /**
     * Passes a null filter to the shown-activity check.
     */
    public static boolean isAppForeground() {
        return isAnyActivityShown(null);
    }
}
