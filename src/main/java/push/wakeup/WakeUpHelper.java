/*
 * Handles app wakeups from timers, system events and activities. When push is enabled but its
 * service is not running, it queues a push-state sync to run once privacy consent is given, and
 * the reported status becomes "close". Then, on the first wakeup of a calendar day or on a random
 * sample, it reports the wakeup source and status. The last wakeup date is kept in config and
 * shared by every call. It also schedules a one-hour alarm broadcast.
 */
package push.wakeup;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.common.newsconfig.CommonConfigDefault;

import java.util.Random;

import app.text2.TimeUtils;

import analytics.GalaxyReporter;
import app.alarm.AlarmUtils;
import app.badge.BadgeManager;
import app.storage.MemoryCache2;
import privacy.PrivacyCallback;
import privacy.PrivacyController;
import push2.PushManager2;
import push2.PushModel;
import push2.PushPermissions;
import push2.StickyNotifications;

public class WakeUpHelper {

    private static PendingIntent createPendingIntent(Context context, int requestCode,
                                                     Intent intent, int flags) {
        return buildPendingIntent(context, requestCode, intent, flags);
    }

    private static PendingIntent buildPendingIntent(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getBroadcast(context, requestCode, intent, flags);
    }

    /**
     * Maps a wakeup type to its report source name; any unlisted type gives null, and handleWakeup
     * then skips the report.
     */
    private static String mapWakeupType(String type) {
        switch (type) {
            case "TimerWakeup":
                return "news_timerwakeup";
            case "AccountSync":
                return "news_accountsync";
            case "UserPresent":
                return "news_userpresent";
            case "NetConnect":
                return "news_netconnect";
            case "JobScheduler":
                return "news_jobscheduler";
            case "MusicUnion":
                return "pn_musicunion";
            default:
                break;
        }
        return null;
    }

    /**
     * With percent 0, randomHit can never succeed, because the drawn value is at least 1.
     */
    private static boolean shouldDropWakeup() {
        int percent = 0;
        return randomHit(percent);
    }

    /**
     * 判断是否是当天第一次被唤醒。
     */
    private static boolean isFirstWakeupToday() {
        String nowData = TimeUtils.formatChinese(System.currentTimeMillis(), "yyyyMMdd");
        String lastData = CommonConfigDefault.getLastNewsWakedUpData();
        if (TextUtils.equals(nowData, lastData)) {
            return false;
        } else {
            CommonConfigDefault.setLastNewsWakedUpData(nowData);
            return true;
        }
    }

    /**
     * nextInt(100)+1 yields 1 to 100, so the chance of a hit is percent in 100. For example, 10
     * hits on draws 1 through 10, 0 never hits, and 100 always hits.
     */
    private static boolean randomHit(@IntRange(from = 0, to = 100) int percent) {
        return new Random().nextInt(100) + 1 <= percent;
    }

    public static void handleWakeup(String type) {
        String status = "open";
        if (PushPermissions.isPushEnabled()
                && !PushModel.isPushServiceRunning()) {
            try {
                PrivacyController.getInstance().whenAgreed(new PrivacyCallback() {
                    @Override
                    public void onAgreed() {
                        PushManager2.getInstance().syncPushState();
                    }
                });
                // The status changes only if whenAgreed returns normally; if it throws, the status
                // stays "open".
                status = "close";
            } catch (Exception e) {
                NTLog.e("WakeUpHelper", "start push fail when wakeup. ");
            }
        }
        // isFirstWakeupToday sits first in the OR, so it runs on every wakeup and keeps the stored
        // date current.
        boolean dropWakeup = isFirstWakeupToday() || shouldDropWakeup();
        if (dropWakeup) {
            String from = mapWakeupType(type);
            // Unknown wakeup types map to null here and are not reported.
            if (!TextUtils.isEmpty(from)) {
                // The value returned by startGalaxy is handed back to endGalaxy once the report is
                // done.
                boolean oldStatus = PushModel.startGalaxy(false);
                GalaxyReporter.reportKeepAppLive(from, status);
                PushModel.endGalaxy(oldStatus);
            }
        }
        StickyNotifications.refreshStickyNotifications();
        BadgeManager.onWakeUp();
    }

    /**
     * Follows the same sync-and-report flow as handleWakeup, but samples 10 percent, reports the
     * source unmapped with "false|" plus the type as extra, and does not refresh sticky
     * notifications.
     */
    public static void onActivityWakedUp(String from, String type) {
        NTLog.i("WakeUpHelper", "onPushActivityWakedUp, wakeupType = " + from + ", from = " + type);
        String status = "open";
        if (PushPermissions.isPushEnabled()
                && !PushModel.isPushServiceRunning()) {
            try {
                PrivacyController.getInstance().whenAgreed(new PrivacyCallback() {
                    @Override
                    public void onAgreed() {
                        NTLog.i("WakeUpHelper", "onPushActivityWakedUp: reset push");
                        PushManager2.getInstance().syncPushState();
                    }
                });
                status = "close";
            } catch (Exception e) {
                NTLog.e("WakeUpHelper", "start push fail when wakeup. ");
            }
        }

        // Reports on the day's first wakeup, or otherwise on roughly one call in ten.
        boolean dropWakeup = isFirstWakeupToday() || randomHit(10);
        if (dropWakeup) {
            NTLog.i("WakeUpHelper", "onPushActivityWakedUp: do galaxy");
            boolean oldStatus = PushModel.startGalaxy(false);
            GalaxyReporter.reportKeepAppLiveWithExtra(from, status, "false|" + type);
            PushModel.endGalaxy(oldStatus);
        }
        BadgeManager.onWakeUp();
    }

    /**
     * 注册间隔一小时的唤醒闹钟。
     */
    public static void scheduleWakeupAlarm(Context context) {
        // Without a context, or with push disabled, no alarm is scheduled.
        if (context == null) {
            return;
        }

        if (!PushPermissions.isPushEnabled()) {
            return;
        }

        // Request code 0 with a fixed action identifies the same PendingIntent on every call, and
        // FLAG_UPDATE_CURRENT updates that one in place.
        PendingIntent operation = createPendingIntent(context, 0,
                new Intent("android.intent.action.ACTION_PUSHSERVICE_WAKEUP_ALARM"),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // 3600000 ms is one hour.
        AlarmUtils.scheduleAlarm(context, operation, 3600000);

        MemoryCache2.remove("pref_key_wakeup_alarm_register_tag");
    }
}
