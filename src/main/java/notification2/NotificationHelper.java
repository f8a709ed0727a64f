/*
 * Builds and posts one system notification under a fixed id from a NotificationBuilderBase content
 * object. The constructor looks up the notification service, stores the content and fills a
 * NotificationCompat builder from it. Callers may then adjust the builder before show adds a
 * group, builds the notification and posts it. Later steps read the service, content and builder
 * fields, so the constructor's order of steps matters.
 */
package notification2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import app.res.ColorRes2;
import app.res.DrawableIds;
import app.text2.ChineseTextConverter;
import notification.NotificationChannelManager;
import notification.NotificationUtils;
import notification.builder.NotificationBuilderBase;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.utils.sys.SdkVersion;

import java.util.Calendar;

/**
 * 通知工具类
 */

public class NotificationHelper<T extends NotificationBuilderBase> {

    private Context context = Core.context();
    private NotificationManager notificationManager;
    protected T content;

    protected NotificationCompat.Builder builder;

    private int notificationId;

    /**
     * Set from the content's isColorized, and only on N and later; when true, show adds no group.
     */
    private boolean skipGroup;

    public NotificationHelper(int notificationId, @NonNull T content) {
        this.notificationId = notificationId;
        // Must run first: it creates the builder that getBuilder returns below.
        initContent(content);

        if (SdkVersion.isN()) {
            skipGroup = content.isColorized();
            getBuilder().setShowWhen(true);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void applyGroup() {
        if (skipGroup) {
            return;
        }
        // 进行分组动作
        String groupKey = TextUtils.isEmpty(content.getGroupKey()) ? String.valueOf(getId()) : content.getGroupKey();
        getBuilder().setGroup(groupKey);
    }

    private NotificationCompat.Builder createBuilder() {
        if (SdkVersion.isO()) {
            // On O and later the builder needs a channel id, so the channel manager's channels are
            // created before one is named.
            NotificationChannelManager.getInstance().createChannels();
            return new NotificationCompat.Builder(context, channelId());
        } else {
            return new NotificationCompat.Builder(context);
        }
    }

    private Bitmap loadLargeIcon(T content) {
        Bitmap result = content.getLargeIcon();
        if (result != null) {
            return result;
        }
        // 没有指定大图标时使用默认图标
        return NotificationUtils.getLargeIcon();
    }

    private String channelId() {
        // The content's own channel is used unless the support service check passes and, on O and
        // later, a channel with the fixed id already exists. A lookup error is logged and falls
        // back to the content channel.
        if (!Support.getInstance().getServiceInstance().isVivoSupported(Core.context())) {
            return content.getChannelId();
        }

        // initContent sets this field and assigns content before setupBuilder reaches here, so it
        // is null only if the service lookup returned null.
        if (notificationManager == null) {
            return content.getChannelId();
        }

        if (SdkVersion.isO()) {
            try {
                NotificationChannel notificationChannel = notificationManager.getNotificationChannel("vivo_push_channel");
                if (notificationChannel == null) {
                    return content.getChannelId();
                }
                return "vivo_push_channel";
            } catch (Throwable throwable) {
                NTLog.e("NRNotification", throwable);
            }
        }

        return content.getChannelId();
    }

    /**
     * A non-zero small icon of the content is used directly as the small icon resource. Null
     * content or 0 gives the default icon.
     */
    private int smallIconRes(NotificationBuilderBase content) {
        if (content != null && content.getSmallIcon() != 0) {
            return content.getSmallIcon();
        } else {
            return DrawableIds.biz_notification_icon;
        }
    }

    private void initContent(@NonNull T content) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.content = content;
        setupBuilder(content);
    }

    private boolean isQuietHours() {
        // Hours 0 to 5 and 23 count as quiet. Hour 5 gives true, 6 and 22 give false, and 23 gives
        // true; HOUR_OF_DAY never reaches 24.
        final int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // 0-6, more than 22
        return (hour >= 0 && hour < 6) || (hour > 22 && hour <= 24);
    }

    @CallSuper
    public void setupBuilder(@NonNull T content) {
        // Runs from the constructor, so an override runs before its subclass fields are
        // initialized. An override must call super, because this line creates the builder that
        // every other method uses.
        builder = createBuilder();
        // @formatter:off
        builder.setContentIntent(content.getContentIntent())
               .setSmallIcon(smallIconRes(content))
               .setColor(Core.context().getColor(ColorRes2.accent))
               .setColorized(true)
               .setTicker(ChineseTextConverter.toTraditionalIfNeeded(content.getTicker()))
               .setAutoCancel(content.isAutoCancel())
               .setOngoing(content.isOngoing());
        // @formatter:on

        Bitmap largeIcon = loadLargeIcon(content);
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }

        // 设置优先级，安卓4.1+
        if (SdkVersion.isJellyBean()) {
            // Only a positive priority is copied; zero or a negative value leaves the builder's
            // default.
            if (content.getPriority() > 0) {
                builder.setPriority(content.getPriority());
            }
            if (content.isGroupSummary()) {
                builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            }
        }

        // 非静默时段使用默认的声音、震动和灯光
        if (content.isShowTimestamp() && !isQuietHours()) {
            builder.setDefaults(Notification.DEFAULT_ALL);
        }

        // Ongoing content also reuses its content intent as a full-screen intent, passed with high
        // priority true.
        if (content.isOngoing() && SdkVersion.isLollipop()) {
            builder.setFullScreenIntent(content.getContentIntent(), true);// 悬挂式
        }

        if (content.getExtras() != null) {
            builder.setExtras(content.getExtras());
        }
    }

    public Notification build2() {
        return builder.build();
    }

    public NotificationCompat.Builder getBuilder() {
        return builder;
    }


    public int getId() {
        return notificationId;
    }

    /**
     * Replaces the icon that smallIconRes chose; it returns this for chaining before show.
     */
    public NotificationHelper setSmallIcon2(int smallIcon) {
        builder.setSmallIcon(smallIcon);
        return this;
    }

    /**
     * Always returns the notification id, whether posting worked or not; build and post errors are
     * logged, not thrown.
     */
    public int show() {
        if (SdkVersion.isN()) {
            // Grouping waits until show, after callers have had a chance to change the builder.
            applyGroup();
        }

        Notification report = null;
        try {
            report = build2();
        } catch (Exception e) {
            NTLog.i("NRNotification", "buildNotification error: " + e.toString());
        }

        if (report == null) {
            NTLog.i("NRNotification", "show notification null");
            return notificationId;
        }

        if (notificationManager == null) {
            NTLog.i("NRNotification", "Can't acquire NOTIFICATION_SERVICE");
            return notificationId;
        }

        try {
            notificationManager.notify(notificationId, report);
        } catch (Exception e) {
            NTLog.e("NRNotification", "Can't notify notification because of NPE!");
            e.printStackTrace();
        }

        return notificationId;
    }


}
