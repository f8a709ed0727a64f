/*
 * Schedules a one-shot wake-up alarm that fires the given PendingIntent a set number of
 * milliseconds from now, and replaces any alarm already registered for that intent. Based on
 * SdkVersion checks it picks setExactAndAllowWhileIdle, then setExact, then plain set, always with
 * RTC_WAKEUP.
 */
package app.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.support.utils.sys.SdkVersion;

import java.util.Calendar;

public class AlarmUtils {

    public static void scheduleAlarm(Context context, PendingIntent pendingIntent, int milPeriod) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null) {
            return;
        }
        if (pendingIntent == null) {
            return;
        }
        // Cancelling first means repeated calls with the same intent leave a single pending alarm,
        // timed from the latest call.
        am.cancel(pendingIntent);
        // -1 is the sentinel for the default delay of 300000 ms (5 minutes); any other value is
        // used as given, so 0 fires right away.
        if (milPeriod == -1) {
            milPeriod = 5 * 60 * 1000;
        }
        // The trigger time is wall-clock now plus the delay, e.g. now + 300000 ms for the default.
        Calendar nextTime = Calendar.getInstance();
        nextTime.add(Calendar.MILLISECOND, milPeriod);
        long triggerAtMillis = nextTime.getTimeInMillis();
        try {
            if (SdkVersion.isM()) {
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
            } else {
                if (SdkVersion.isKitkat()) {
                    am.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
                } else {
                    am.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
                }
            }
        } catch (Exception e) {
            // Any exception from the alarm service is logged here and not rethrown, so the caller
            // gets no signal.
            NTLog.e("AlarmUtils", e.toString());
        }
    }

}
