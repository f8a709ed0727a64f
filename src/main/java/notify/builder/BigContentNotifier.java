/*
 * Notification helper for content supplied through a RemoteViewsNotificationBuilder. Setup fills
 * title and text, falling back to the app name string when either is missing, and the build step
 * attaches the big content view when one is present.
 */
package notify.builder;

import android.app.Notification;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.cm.core.Core;

import app.res.ResourceIds;
import app.text2.ChineseTextConverter;
import notification.builder.RemoteViewsNotificationBuilder;
import notification2.NotificationHelper;

public class BigContentNotifier extends NotificationHelper<RemoteViewsNotificationBuilder> {

    public BigContentNotifier(int notifyId, @NonNull RemoteViewsNotificationBuilder info) {
        super(notifyId, info);
    }

    @Override
    public Notification build2() {
        Notification notification = super.build2();
        // Without a big content view the base notification is returned unchanged.
        if (content.getBigContentView() != null) {
            notification.bigContentView = content.getBigContentView();
        }

        return notification;
    }

    @Override
    public void setupBuilder(@NonNull RemoteViewsNotificationBuilder info) {
        super.setupBuilder(info);

        if (!info.hasBigContentView()) {
            builder.setContent(info.getContentView());
        }

        // TextUtils.isEmpty treats null and empty alike, so both fall back to the app name.
        CharSequence bigContentTitle = TextUtils.isEmpty(info.getBigContentTitle()) ? Core.context().getResources().getString(ResourceIds.application_name_CHN) : info.getBigContentTitle();
        CharSequence summaryText = TextUtils.isEmpty(info.getSummaryText()) ? Core.context().getResources().getString(ResourceIds.application_name_CHN) : info.getSummaryText();
        builder.setContentTitle(ChineseTextConverter.toTraditionalIfNeeded(bigContentTitle))
                .setContentText(ChineseTextConverter.toTraditionalIfNeeded(summaryText));
        // For grouped notifications, later updates under the same id do not alert again.
        builder.setOnlyAlertOnce(info.isGrouped());
    }
}
