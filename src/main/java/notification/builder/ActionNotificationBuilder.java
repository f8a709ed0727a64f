/*
 * Collects a notification with a title, text, optional style, display time and a list of action
 * buttons, on top of the shared settings in NotificationBuilderBase. The constructor stores the
 * content intent and ticker through the base setters and keeps title and text itself. The chained
 * setters return this builder, so calls can be strung together.
 */
package notification.builder;

import android.app.PendingIntent;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.netease.cm.core.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

public class ActionNotificationBuilder extends NotificationBuilderBase<ActionNotificationBuilder> {

    /**
     * Stays 0 unless setWhen is called.
     */
    private long when;

    private List<NotificationCompat.Action> actions = new ArrayList<>();

    @NonNull
    private CharSequence contentTitle2;
    @NonNull
    private CharSequence contentText;

    private NotificationCompat.Style style;

    public ActionNotificationBuilder(@NonNull PendingIntent contentIntent, @NonNull CharSequence contentTitle2, @NonNull CharSequence contentText, CharSequence ticker) {
        this.setContentIntent(contentIntent);
        this.contentTitle2 = contentTitle2;
        this.contentText = contentText;
        this.setTicker(ticker);
    }

    /**
     * Returns the live list, so a caller's changes to it change the builder's actions.
     */
    public List<NotificationCompat.Action> getActions() {
        return actions;
    }

   public @NonNull
    CharSequence getContentText() {
        return contentText;
    }

    public @NonNull
    CharSequence getContentTitle() {
        return contentTitle2;
    }

    public NotificationCompat.Style getStyle() {
        return style;
    }

    public long getWhen() {
        return when;
    }

    public ActionNotificationBuilder setStyle(NotificationCompat.Style style){
        this.style = style;
        return this;
    }

    public ActionNotificationBuilder setWhen(long when) {
        this.when = when;
        return this;
    }

    /**
     * Null actions are dropped, so the list never holds null.
     */
    public ActionNotificationBuilder addAction(NotificationCompat.Action action) {
        if (action != null) {
            actions.add(action);
        }
        return this;
    }

    /**
     * The whole list is skipped when DataUtils.valid rejects it. Each element goes through
     * addAction, so null entries inside it are skipped too.
     */
    public ActionNotificationBuilder addActions(List<NotificationCompat.Action> actions) {
        if (DataUtils.valid(actions)){
            for (NotificationCompat.Action action : actions) {
                addAction(action);
            }
        }

        return this;
    }

}
