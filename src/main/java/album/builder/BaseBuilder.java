/*
 * Holds the context, widget, result and cancel callbacks and source that subclasses start from.
 * Each setter stores one value and returns this cast to Returner so calls chain, and the cast
 * holds only when a subclass names itself as Returner.
 */
package album.builder;

import android.content.Context;

import androidx.annotation.Nullable;

import widget.AlbumWidget;

import com.netease.newsreader.common.album.Callback2;

public abstract class BaseBuilder<Returner extends BaseBuilder, Result, Cancel, Source> {
    final Context context;
    AlbumWidget widget;
    Callback2<Result> resultCallback;
    Callback2<Cancel> cancelCallback;
    Source source;

    BaseBuilder(Context context) {
        this.context = context;
        // Starts from the default widget for this context, so a builder has one unless setWidget
        // replaces it, even with null.
        this.widget = AlbumWidget.getDefault(context);
    }

    public final Returner setCancelCallback(Callback2<Cancel> cancelCallback) {
        this.cancelCallback = cancelCallback;
        return (Returner) this;
    }

    public final Returner setResultCallback(Callback2<Result> resultCallback) {
        this.resultCallback = resultCallback;
        return (Returner) this;
    }

    public final Returner setSource(Source source) {
        this.source = source;
        return (Returner) this;
    }

    public final Returner setWidget(@Nullable AlbumWidget widget) {
        this.widget = widget;
        return (Returner) this;
    }
}
