/*
 * Builds and posts the app's push, download and update notifications, each method filling a
 * builder from notification.builder or a DownloadNotifier and handing it on to NotificationUtils.
 * Push methods fall back to the app-name resource for an empty title. They treat the group key
 * "fold" as a request to colorize instead of grouping, and get their ids from
 * NotificationUtils.allocateNotificationId. Merged pushes also keep a per-key count in the
 * in-memory pushIdMap, which removeMergedId clears together with the persisted id. Update and
 * silent notifications share the fixed id 2000002, so each replaces whichever of them is on
 * screen.
 */
package notification;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.common.newsconfig.CommonConfigDefault;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ViewIds;
import notification.builder.ActionNotificationBuilder;
import notification.builder.RemoteViewsNotificationBuilder;
import notify.builder.DownloadNotifier;

/**
 * 1、支持进度条样式的push通知
 * 2、支持大图样式的push通知
 * 3、支持折叠处理
 */
public final class PushNotifier {
    public static void showSimpleNotification(PendingIntent intentWhenClick, CharSequence content, CharSequence tips) {
        // A fixed id, so each simple notification replaces the previous one. It cannot clash with
        // allocated push ids, which start at 3000001.
        int notifyId = 2000001;
        NotificationUtils.sendNotification(notifyId, new ActionNotificationBuilder(intentWhenClick, Core.context().getString(ResourceIds.app_name), content, tips));
    }

    /**
     * BigPictureStyle 样式的push
     */
    public static int showBigPictureNotification(PendingIntent intentWhenClick,
                                                 Bitmap bigPicture, String title, String content,
                                                 String groupKey) {
        // Returns -1 without posting when there is no click intent.
        if (intentWhenClick == null) {
            return -1;
        }
        if (TextUtils.isEmpty(title)) {
            title = Core.context().getResources().getString(ResourceIds.application_name_CHN);
        }
        ActionNotificationBuilder builder = new ActionNotificationBuilder(intentWhenClick, title, content, title)
                .setStyle(new NotificationCompat.BigPictureStyle()
                        .bigPicture(bigPicture)
                        .setBigContentTitle(title)
                        .setSummaryText(content))
                .setGroupSummary(true)
                .setPriority(NotificationCompat.PRIORITY_MAX);
        // With "fold" no group key is set; any other value, including null, is passed to
        // setGroupKey.
        if ("fold".equals(groupKey)) {
            builder.setColorized();
        } else {
            builder.setGroupKey(groupKey);
        }
        NTLog.i("NRNotificationDefine", "show Push:" + title + " : " + content);
        // An empty key always allocates a fresh id, so every big-picture push is a separate
        // notification.
        return NotificationUtils.sendNotification(NotificationUtils.allocateNotificationId(""), builder);
    }

    /**
     * 大图样式的push
     */
    public static int showBigImageNotification(PendingIntent intentWhenClick,
                                               Bitmap largeIconBitmap, String title, String content, String time,
                                               String groupKey) {
        if (intentWhenClick == null) {
            return -1;
        }
        if (TextUtils.isEmpty(title)) {
            title = Core.context().getResources().getString(ResourceIds.application_name_CHN);
        }
        // The custom layout gets time, title, optional content and the image. An empty content
        // hides its view with GONE so it takes no space.
        RemoteViews remoteViews = new RemoteViews(Core.context().getPackageName(), AppLayouts.biz_notification_push_big_image);
        remoteViews.setTextViewText(ViewIds.time, time);
        remoteViews.setTextViewText(ViewIds.title, title);
        if (!TextUtils.isEmpty(content)) {
            remoteViews.setViewVisibility(ViewIds.content, View.VISIBLE);
            remoteViews.setTextViewText(ViewIds.content, content);
        } else {
            remoteViews.setViewVisibility(ViewIds.content, View.GONE);
        }
        remoteViews.setImageViewBitmap(ViewIds.image, largeIconBitmap);
        RemoteViewsNotificationBuilder builder = new RemoteViewsNotificationBuilder(intentWhenClick, remoteViews, title)
                .setBigContentTitle(title)
                .setSummaryText(content)
                .enableBigContentView()
                .setGroupSummary(true);
        if ("fold".equals(groupKey)) {
            builder.setColorized();
        } else {
            builder.setGroupKey(groupKey);
        }
        NTLog.i("NRNotificationDefine", "show Push:" + title + " : " + content);
        // Sent through sendBigImageNotification, which wraps the builder in a BigContentNotifier
        // rather than the text notifier.
        return NotificationUtils.sendBigImageNotification(NotificationUtils.allocateNotificationId(""), builder);
    }

    /**
     * 文本内容展示type的push
     */
    public static int showMergedNotification(PendingIntent intentWhenClick,
                                             Bitmap largeIconBitmap, String title, String content, int priority,
                                             String groupKey, long timeStamp, Bundle bundle, String sameContentKey) {
        // Unlike the other push methods, an empty content is also rejected with -1.
        if (isInvalid(intentWhenClick, content)) return -1;

        if (TextUtils.isEmpty(title)) {
            title = Core.context().getResources().getString(ResourceIds.application_name_CHN);
        }
        Integer count = 0;
        // 同一 key 的通知合并计数
        if (!TextUtils.isEmpty(sameContentKey)) {
            Integer sameContentNumber = pushIdMap.get(sameContentKey);
            if (sameContentNumber == null) {
                count = 1;  //表示暂时无合并的通知
            } else {
                count = sameContentNumber + 1;
            }
        }
        if (!TextUtils.isEmpty(sameContentKey))
            pushIdMap.put(sameContentKey, count);
        String numberContent = "";
        // Only counts above 1 get the prefix; for the third push with content "x" under one key,
        // the text becomes "[3条]x".
        if (count > 1) {  //表示有合并的通知
            numberContent = "[" + count + "条]" + content;
        } else {
            numberContent = content;
        }
        ActionNotificationBuilder notificationBuilder = new ActionNotificationBuilder(intentWhenClick, title, numberContent, title)
                .setLargeIcon(largeIconBitmap)
                .setGroupSummary(true)
                .setExtras(bundle)
                .setWhen(timeStamp)
                .setPriority(priority);
        if ("fold".equals(groupKey)) {
            notificationBuilder.setColorized();
        } else {
            notificationBuilder.setGroupKey(groupKey);
        }
        NTLog.i("NRNotificationDefine", "show Push:" + title + " : " + content);
        // The same key maps to the same stored id, so the counted notification replaces the
        // earlier one in the tray.
        int notifyId = NotificationUtils.allocateNotificationId(sameContentKey);
        return NotificationUtils.sendProgressNotification(notifyId, notificationBuilder);
    }

    /**
     * Per-key merge counts. They are not persisted, so after a restart the count starts again at 1
     * while the persisted id for the key is reused.
     */
    private static Map<String, Integer> pushIdMap = new HashMap<>();

    /**
     * Clearing both the count and the persisted id makes the next push with this key start at
     * count 1 under a newly allocated id.
     */
    public static void removeMergedId(String sameContentKey) {
        if (!TextUtils.isEmpty(sameContentKey) && pushIdMap != null)
            pushIdMap.remove(sameContentKey);
        if (!TextUtils.isEmpty(sameContentKey))
            CommonConfigDefault.removeMergePushNotificationId(sameContentKey);
    }


    /**
     * Returns true, after logging the reason, when the push must not be shown: a null click intent
     * or empty content.
     */
    private static boolean isInvalid(PendingIntent intentWhenClick, String content) {
        //intent为空不展示通知
        if (intentWhenClick == null) {
            NTLog.i("NRNotificationDefine", "showPushNotification pendingIntent is null");
            return true;
        }
        //content内容为空不展示通知
        if (TextUtils.isEmpty(content)) {
            NTLog.i("NRNotificationDefine", "showPushNotification content is null");
            return true;
        }
        return false;
    }

    public static void showSilentNotification(PendingIntent pendingIntent, String title, String content,
                                              boolean isDeleteOnClick) {
        ActionNotificationBuilder builder = new ActionNotificationBuilder(pendingIntent, title, content, title);
        // isDeleteOnClick decides whether tapping removes the notification.
        builder.setAutoCancel(isDeleteOnClick);
        NotificationUtils.sendNotification(2000002, builder);
    }

    public static void showDownloadProgress(PendingIntent intentWhenClick, String downloadInfo, int notifyId, long progress, String bigTextAppend,
                                            List<NotificationCompat.Action> actions) {
        // A notifyId of 0 posts nothing.
        if (notifyId == 0) {
            return;
        }
        DownloadNotifier downloadNotifier = new DownloadNotifier(notifyId);
        // Progress of 100 or more draws nothing, so only unfinished progress reaches
        // updateProgress.
        if (progress >= 100) {
            return;
        }
        downloadNotifier.updateProgress(intentWhenClick, downloadInfo, bigTextAppend, progress, "", actions);
    }

    public static void showDownloadPaused(PendingIntent intentWhenClick, String downloadInfo, int notifyId, String bigTextAppend,
                                          List<NotificationCompat.Action> actions, boolean isAutoPause) {
        if (notifyId == 0) {
            return;
        }
        // downloadInfo becomes the title, bigTextAppend the content and the paused string the
        // tips; the caller's actions are added to the builder.
        ActionNotificationBuilder notificationBuilder =
                new ActionNotificationBuilder(intentWhenClick, downloadInfo, bigTextAppend,
                        Core.context().getString(ResourceIds.news_notification_download_paused)).addActions(actions);
        // PRIORITY_MAX is set only when isAutoPause is true; otherwise the builder's default
        // priority stays.
        if (isAutoPause) {
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        }
        NotificationUtils.sendNotification(notifyId, notificationBuilder);
    }

    public static void showUpdateStart(PendingIntent intentWhenClick, String downloadInfo, Long progress) {
        int notifyId = 2000002;
        DownloadNotifier downloadNotifier = new DownloadNotifier(notifyId);
        // progress must not be null, because comparing it unboxes the Long. A value of 100 or more
        // returns without showing anything.
        if (progress >= 100) {
            return;
        }
        downloadNotifier.showWithProgress(intentWhenClick, Core.context().getString(ResourceIds.app_name), downloadInfo,
                progress, Core.context().getString(ResourceIds.biz_update_start), null);
    }

    public static void showUpdateInstallComplete(PendingIntent pendingIntent) {
        // Reuses id 2000002, so this completion notice replaces the update-progress notification.
        // The same install string is passed twice, as content and as the last text argument.
        DownloadNotifier downloadNotifier = new DownloadNotifier(2000002);
        downloadNotifier.showCompleted(pendingIntent, Core.context().getString(ResourceIds.app_name),
                Core.context().getString(ResourceIds.biz_update_download_complete_install),
                Core.context().getString(ResourceIds.biz_update_download_complete_install), null);
    }
}
