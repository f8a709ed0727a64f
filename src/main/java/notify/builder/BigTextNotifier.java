/*
 * Notification helper for plain-text content with optional actions. setupBuilder fills the
 * builder, and build2 either builds through the base class or, once enableBigText has set the
 * flag, wraps the builder in a BigTextStyle showing the full content text.
 */
package notify.builder;

import android.app.Notification;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.support.utils.sys.SdkVersion;

import app.text2.ChineseTextConverter;
import notification.builder.ActionNotificationBuilder;
import notification2.NotificationHelper;

public class BigTextNotifier extends NotificationHelper<ActionNotificationBuilder> {

    /**
     * Stays false unless enableBigText runs while SdkVersion.isJellyBean() is true.
     */
    private boolean useBigText;

    public BigTextNotifier(int notifyId, @NonNull ActionNotificationBuilder info) {
        super(notifyId, info);
    }

    @Override
    public Notification build2() {
        if (useBigText) {
            // Constructing the style on the builder makes it the builder's style, replacing any
            // style set from info in setupBuilder.
            return new NotificationCompat.BigTextStyle(builder).bigText(content.getContentText()).build();
        }
        return super.build2();
    }

    /**
     * Returns this for chaining, typed as the base helper.
     */
    public NotificationHelper enableBigText() {
        if (SdkVersion.isJellyBean()) {
            useBigText = true;
        }

        return this;
    }

    @Override
    public void setupBuilder(@NonNull ActionNotificationBuilder info) {
        super.setupBuilder(info);

        builder.setContentTitle(ChineseTextConverter.toTraditionalIfNeeded(info.getContentTitle()))
                .setContentText(ChineseTextConverter.toTraditionalIfNeeded(info.getContentText()));

        // Zero means no time was given, so the builder's own timestamp is kept.
        if (info.getWhen() != 0L) {
            builder.setWhen(info.getWhen());
        }

        if (info.getStyle() != null) {
            builder.setStyle(info.getStyle());
        }

        if (DataUtils.valid(info.getActions())) {
            for (NotificationCompat.Action action : info.getActions()) {
                builder.addAction(action);
            }
        }
    }
}
