/*
 * Shows one download notification under a fixed id, switching between a progress form and a
 * completed form. updateProgress picks the form from the percentage and stores inProgress, which
 * both info builders copy into the auto-cancel flag. The direct show methods therefore use
 * whatever the last update set, or false before any update. The progress form uses either a
 * standard progress bar or, in the other branch, a custom RemoteViews layout.
 */
package notify.builder;

import android.app.PendingIntent;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;

import java.util.List;

import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ViewIds;
import notification.NotificationUtils;
import notification.builder.ActionNotificationBuilder;
import notification.builder.RemoteViewsNotificationBuilder;
import notification2.NotificationHelper;

public class DownloadNotifier {

    private int notifyId;
    /**
     * Written only by updateProgress; read by both info builders.
     */
    private boolean inProgress;
    private boolean useCompatBuilder = true;

    public DownloadNotifier(int notifyId) {
        this.notifyId = notifyId;
    }

    private RemoteViewsNotificationBuilder buildRemoteInfo(PendingIntent pendingIntent, RemoteViews remoteViews, String title) {
        RemoteViewsNotificationBuilder notificationBuildInfo = new RemoteViewsNotificationBuilder(pendingIntent, remoteViews, title);
        notificationBuildInfo.setShowTimestamp(false);
        notificationBuildInfo.setAutoCancel(inProgress);

        return notificationBuildInfo;
    }

    private ActionNotificationBuilder buildInfo(PendingIntent pendingIntent, String caption, String content, String title) {
        ActionNotificationBuilder notificationBuildInfo = new ActionNotificationBuilder(pendingIntent, caption, content, title);
        notificationBuildInfo.setShowTimestamp(false);
        notificationBuildInfo.setAutoCancel(inProgress);
        notificationBuildInfo.setChannelId("channel_download");
        return notificationBuildInfo;
    }

    private RemoteViews buildRemoteViews(String content, String subContent, Long progress) {
        RemoteViews remoteViews = new RemoteViews(
                Core.context().getPackageName(),
                AppLayouts.biz_version_download_notify
        );

        // The bar is determinate out of 100. intValue truncates the Long, and a null progress
        // throws.
        remoteViews.setProgressBar(ViewIds.download_notify_pb, 100, progress.intValue(), false);
        remoteViews.setTextViewText(ViewIds.download_notify_title, content);
        remoteViews.setTextViewText(ViewIds.download_notify_percenttext, subContent);

        return remoteViews;
    }

    public void updateProgress(PendingIntent pendingIntent, String caption, String content, Long progress, String title, List<NotificationCompat.Action> actions) {
        // Unboxing makes a null progress throw NullPointerException. Values under 100, such as 99,
        // show the bar; 100 or more switch to the completed form.
        inProgress = progress < 100;
        if (inProgress) {
            showWithProgress(pendingIntent, caption, content, progress, title, actions);
        } else {
            showCompleted(pendingIntent, caption, content, title, actions);
        }
    }

    public void showCompleted(PendingIntent pendingIntent, String caption, String content, String title, List<NotificationCompat.Action> actions) {
        // Here actions go in through the info object, while the progress form adds them to the
        // builder directly.
        NotificationUtils.sendNotification(notifyId, buildInfo(pendingIntent, caption, content, title).addActions(actions));
    }

    public void showWithProgress(PendingIntent pendingIntent, String caption, String content, Long progress, String title, List<NotificationCompat.Action> actions) {
        NotificationHelper helper;

        if (useCompatBuilder) {
            // The sender wraps the same info the completed form uses, so title, text and channel
            // match across both forms.
            helper = NotificationUtils.createProgressSender(notifyId,
                    buildInfo(pendingIntent, caption, content, title));
            helper.setSmallIcon2(DrawableIds.biz_notification_icon_download);

            NotificationCompat.Builder builder = helper.getBuilder();
            // Max 100 matches the percentage scale used by updateProgress; false keeps the bar
            // determinate.
            builder.setProgress(100, progress.intValue(), false);
            builder.setWhen(0L);

            if (DataUtils.valid(actions)) {
                for (NotificationCompat.Action action : actions) {
                    builder.addAction(action);
                }
            }
        } else {
            helper = NotificationUtils.createBigImageSender(notifyId,
                    buildRemoteInfo(pendingIntent, buildRemoteViews(caption, content, progress), title));
            helper.setSmallIcon2(DrawableIds.biz_notification_icon_download);
        }

        helper.show();
    }

}
