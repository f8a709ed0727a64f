/*
 * Holds the notification settings shared by the builders: flags, priority, icons, ticker, channel,
 * group key, extras and the content intent. T is the concrete subclass, and each setter casts this
 * to T. That lets a chain such as setChannelId(...).setAutoCancel(true) keep the subclass type and
 * reach its own setters. The cast is unchecked, so it holds only when a subclass names itself as
 * T, as ActionNotificationBuilder and RemoteViewsNotificationBuilder do.
 */
package notification.builder;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.DrawableRes;

public class NotificationBuilderBase<T extends NotificationBuilderBase> {

    private boolean autoCancel;
    private boolean ongoing;
    private boolean groupSummary;
    /**
     * Starts true, unlike the other flags, which start false.
     */
    private boolean showTimestamp                  = true;
    /**
     * Stays 0 unless setPriority is called.
     */
    private int priority;
    private boolean colorized;

    @DrawableRes
    private int smallIcon;
    private CharSequence ticker;
    private Bitmap largeIconBitmap;
    /**
     * Holds "Default" until setChannelId replaces it. The setter stores whatever it is given, null
     * included.
     */
    private String channelId                       = "Default";
    private String groupKey;
    private Bundle extras;
    private PendingIntent contentIntent;

    public Bitmap getLargeIcon() {
        return largeIconBitmap;
    }

    public String getChannelId() {
        return channelId;
    }

    public Bundle getExtras() {
        return extras;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public PendingIntent getContentIntent() {
        return contentIntent;
    }

    public int getPriority() {
        return priority;
    }

    @DrawableRes
    public int getSmallIcon() {
        return smallIcon;
    }

    public CharSequence getTicker() {
        return ticker;
    }

    public boolean isOngoing() {
        return ongoing;
    }

    public boolean isShowTimestamp() {
        return showTimestamp;
    }

    public boolean isAutoCancel() {
        return autoCancel;
    }

    public boolean isGroupSummary(){
        return groupSummary;
    }

    public boolean isColorized(){return colorized;}

    public T setLargeIcon(Bitmap largeIcon) {
        this.largeIconBitmap = largeIcon;
        return (T)this;
    }

    public T setChannelId(String channelId){
        this.channelId = channelId;
        return (T)this;
    }

    public T setExtras(Bundle extras){
        this.extras = extras;
        return (T)this;
    }

    public T setGroupKey(String groupKey){
        this.groupKey = groupKey;
        return (T)this;
    }

    public T setShowTimestamp(boolean showTimestamp) {
        this.showTimestamp = showTimestamp;
        return (T)this;
    }

    public T setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
        return (T)this;
    }

    public T setContentIntent(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
        return (T)this;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public T setPriority(int priority) {
        this.priority = priority;
        return (T)this;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public T setGroupSummary(boolean groupSummary){
        this.groupSummary = groupSummary;
        return (T)this;
    }

    public T setTicker(CharSequence ticker) {
        this.ticker = ticker;
        return (T)this;
    }

    /**
     * Takes no argument and only turns the flag on. Nothing in this class turns it off again.
     */
    @TargetApi(Build.VERSION_CODES.N)
    public T setColorized() {
        this.colorized = true;
        return (T) this;
    }

}
