/*
 * Unless server config has switched the feature off, looks through the app's active notifications
 * for the one with the most remaining sticky times, breaking ties by newest post time. If that
 * notification still has times left, its count is lowered by one and it is posted again with the
 * current time and the only-alert-once flag. The count lives in the notification's extras, so each
 * refresh uses up one re-post.
 */
package push2;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.BaseBundle;
import android.service.notification.StatusBarNotification;

import app.serverconfig.ServerConfigManager2;
import com.netease.community.App;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StickyNotifications {

    /**
     * Package-level wrapper over getStickyTimes, used by the sort comparator below.
     */
    static int stickyTimesOf(Notification notification) {
        return getStickyTimes(notification);
    }

    public static void refreshStickyNotifications() {
        if (ServerConfigManager2.getInstance().isFeatureOff()) {
            return;
        }

        // re-post the top notification while it still has sticky times left
        NotificationManager manager = (NotificationManager) App.getInstance().getApplicationContext().getSystemService(
                Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }

        // Stays null if the query throws, which skips all the remaining work.
        List<StatusBarNotification> notifications = null;
        try {
            notifications = Arrays.asList(manager.getActiveNotifications());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (notifications != null && !notifications.isEmpty()) {
            // Sorts by sticky times descending, then by post time newest first; example: A (2
            // times, posted at 100), B (2, at 200), C (3, at 50) sort as C, B, A.
            Collections.sort(notifications, new Comparator<StatusBarNotification>() {
                @Override
                public int compare(StatusBarNotification statusBarNotification,
                                   StatusBarNotification statusBarNotification2) {

                    // A null element compares as equal to anything, so it keeps no particular
                    // place in the order.
                    if (statusBarNotification == null || statusBarNotification2 == null) {
                        return 0;
                    }

                    try {
                        int stickyTimeDiff = stickyTimesOf(statusBarNotification2
                                .getNotification()) - stickyTimesOf(statusBarNotification.getNotification());
                        return (stickyTimeDiff == 0) ? Long.compare(statusBarNotification2.getPostTime(),
                                statusBarNotification.getPostTime()) : stickyTimeDiff;
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        return 0;
                    }
                }
            });

            // After sorting, the first element is the notification with the most sticky times
            // left.
            StatusBarNotification statusBarNotification = notifications.get(0);

            BaseBundle extras = statusBarNotification.getNotification().extras;
            if (extras == null) {
                return;
            }

            // getInt yields 0 when the key is absent, so notifications posted without a sticky
            // count are never re-posted.
            int stickyTime = extras.getInt("extra_data_sticky_times");
            if (stickyTime > 0) {
                // The decrement goes into the same extras bundle that is posted again, so a
                // starting count of 3 allows three re-posts across refreshes.
                extras.putInt("extra_data_sticky_times", stickyTime - 1);

                // Only-alert-once makes the update to an already shown notification skip sound and
                // vibration; the fresh when value stamps it with the current time.
                statusBarNotification.getNotification().flags |= Notification.FLAG_ONLY_ALERT_ONCE;
                statusBarNotification.getNotification().when = System.currentTimeMillis();
                manager.notify(statusBarNotification.getId(), statusBarNotification.getNotification());
            }
        }
    }

    /**
     * Returns 0 when either the notification or its extras is null.
     */
    private static int getStickyTimes(Notification notification) {
        if (notification == null) {
            return 0;
        }

        BaseBundle extras = notification.extras;
        if (extras == null) {
            return 0;
        }

        return extras.getInt("extra_data_sticky_times");
    }
}
