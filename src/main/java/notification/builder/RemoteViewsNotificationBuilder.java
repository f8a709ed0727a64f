/*
 * Collects custom RemoteViews layouts for a notification, on top of the shared settings in
 * NotificationBuilderBase. It also carries an optional expanded view, summary text and expanded
 * title. The constructor sets the content intent, ticker and collapsed view, and
 * enableBigContentView switches on the expanded view.
 */
package notification.builder;

import android.app.PendingIntent;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

public class RemoteViewsNotificationBuilder extends NotificationBuilderBase<RemoteViewsNotificationBuilder> {

    private boolean hasBigContentViewFlag          = false;
    /**
     * Starts false, and isGrouped reports it.
     */
    private boolean grouped                        = false;
    private RemoteViews contentView;
    /**
     * Read only through getBigContentView.
     */
    private RemoteViews bigContentView;
    @NonNull
    private CharSequence summaryText;
    @NonNull
    private CharSequence bigContentTitle;

    public RemoteViewsNotificationBuilder(@NonNull PendingIntent contentIntent, @NonNull RemoteViews contentView, CharSequence ticker) {
        this.setContentIntent(contentIntent);
        this.setTicker(ticker);
        this.contentView = contentView;
    }

    @NonNull
    public CharSequence getBigContentTitle() {
        return bigContentTitle;
    }

    /**
     * With the flag on and no big view stored, the call returns contentView. With the flag off, it
     * returns bigContentView as stored, which may be null.
     */
    public RemoteViews getBigContentView() {
        // Falls back to the normal content view when a big view is enabled but none was set
        if(hasBigContentViewFlag && bigContentView == null) {
            return contentView;
        }

        return bigContentView;
    }

    public RemoteViews getContentView() {
        return contentView;
    }

    public boolean isGrouped(){
        return grouped;
    }

    public boolean hasBigContentView() {
        return hasBigContentViewFlag;
    }

    public RemoteViewsNotificationBuilder setSummaryText(@NonNull CharSequence summaryText) {
        this.summaryText = summaryText;
        return this;
    }


    public RemoteViewsNotificationBuilder setBigContentTitle(@NonNull CharSequence bigContentTitle) {
        this.bigContentTitle = bigContentTitle;
        return this;
    }

    /**
     * The flag can only be turned on. Nothing in this class clears it.
     */
    public RemoteViewsNotificationBuilder enableBigContentView() {
        this.hasBigContentViewFlag = true;
        return this;
    }


    public @NonNull
    CharSequence getSummaryText() {
        return summaryText;
    }
}
