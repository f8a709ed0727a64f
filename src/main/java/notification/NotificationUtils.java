/*
 * Shared helpers for posting and cancelling system notifications. The three send methods pick a
 * notifier from the notify.builder package, pass the builder through throttle first, and return
 * what that notifier's show() returns. throttle and lastNotifyTime are the only mutable static
 * state here, so the timestamp rule spans all notification types. allocateNotificationId keeps its
 * counter and per-key ids in CommonConfigDefault, so ids survive restarts.
 */
package notification;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.common.newsconfig.CommonConfigDefault;

import app.res.DrawableIds;
import notification.builder.ActionNotificationBuilder;
import notification.builder.NotificationBuilderBase;
import notification.builder.RemoteViewsNotificationBuilder;
import notify.builder.BigContentNotifier;
import notify.builder.BigTextNotifier;

public final class NotificationUtils {
    /**
     * Wall-clock time of the last send through throttle. It starts at 0, so the first send always
     * shows its timestamp.
     */
    public static long lastNotifyTime = 0L;

    /**
     * 取消通知
     *
     * @param notifyId 通知id
     */
    public static void cancelNotification(int notifyId) {
        NotificationManager notificationManager = (NotificationManager) Core.context().getSystemService(
                Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notifyId);
    }

    /**
     * Ids are kept above 3000001 and the counter is saved whenever a new id is allocated. Example: with a stored
     * counter of 3000005, an empty key returns 3000006. A key whose stored id is 3000001 or lower
     * also gets 3000006 and keeps it for later calls.
     */
    public static int allocateNotificationId(String key) {
        int startId = 3000001;
        final int curId = CommonConfigDefault.getPushNotificationId(startId);
        int nextId = curId + 1;
        // A non-empty key reuses its stored id, so a later notification with the same key replaces
        // the earlier one instead of stacking.
        if (!TextUtils.isEmpty(key)) {
            // 新消息覆盖老消息
            nextId = CommonConfigDefault.getMergePushNotificationId(key, startId);
            if (nextId <= startId) {
                nextId = curId + 1;
                // A keyed allocation wraps back to 3000002 once the next id would be
                // Integer.MAX_VALUE. The unkeyed branch instead wraps to 3000001 when the counter
                // itself is at the maximum.
                if (nextId == Integer.MAX_VALUE)
                    nextId = startId + 1;
                CommonConfigDefault.setMergePushNotificationId(key, nextId);
            } else {
                return nextId;
            }
        } else {
            nextId = curId != Integer.MAX_VALUE ? curId + 1 : startId;
        }
        // Only reached when a new id was allocated; a reused key id returns earlier and leaves the
        // shared counter unchanged.
        CommonConfigDefault.setPushNotificationId(nextId);
        return nextId;
    }

    public static Bitmap getLargeIcon() {
        // Any exception, including a failed cast when the icon is not a BitmapDrawable, is logged
        // and yields null, so callers must accept a null icon.
        try {
            BitmapDrawable bd = (BitmapDrawable) Core.context().getResources().getDrawable(DrawableIds.icon);
            return bd.getBitmap();
        } catch (Exception e) {
            NTLog.e("NotificationUtils", e);
            return null;
        }
    }

    public static BigContentNotifier createBigImageSender(int notificationId,
                                                         @NonNull RemoteViewsNotificationBuilder builder) {
        return new BigContentNotifier(notificationId, builder);
    }

    public static BigTextNotifier createProgressSender(int notificationId,
                                                       @NonNull ActionNotificationBuilder builder) {
        return new BigTextNotifier(notificationId, builder);
    }

    /**
     * 发送大文本样式的通知
     */
    public static int sendProgressNotification(int notificationId, @NonNull ActionNotificationBuilder builder) {
        return createProgressSender(notificationId, throttle(builder)).enableBigText().show();
    }

    /**
     * 发送带大图的通知
     */
    public static int sendBigImageNotification(int notificationId, @NonNull RemoteViewsNotificationBuilder builder) {
        return createBigImageSender(notificationId, throttle(builder)).show();
    }

    /**
     * 发送通知
     */
    public static int sendNotification(int notificationId, @NonNull ActionNotificationBuilder builder) {
        return createProgressSender(notificationId, throttle(builder)).show();
    }

    /**
     * 通知展示出时间的控制
     */
    private static <T extends NotificationBuilderBase> T throttle(T notificationBuilder) {
        // Hides the timestamp when the previous send was under 3000 ms ago. The time is updated on
        // every call, so with sends at t, t+2000 and t+6000 ms the second hides its timestamp
        // (2000 < 3000) and the third shows it (4000).
        if (System.currentTimeMillis() - lastNotifyTime < 3000) {
            notificationBuilder.setShowTimestamp(false);
        } else {
            notificationBuilder.setShowTimestamp(true);
        }
        lastNotifyTime = System.currentTimeMillis();
        return notificationBuilder;
    }
}
