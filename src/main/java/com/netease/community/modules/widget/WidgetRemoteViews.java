/*
 * Static factory that returns a fresh RemoteViews.RemoteCollectionItems.Builder on every call,
 * with nothing preset.
 */
package com.netease.community.modules.widget;

import android.widget.RemoteViews;

public final class WidgetRemoteViews {

    public static RemoteViews.RemoteCollectionItems.Builder createCollectionItemsBuilder() {
        return new RemoteViews.RemoteCollectionItems.Builder();
    }
}
