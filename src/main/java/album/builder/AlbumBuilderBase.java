/*
 * Holds the shared state of an album picker request (title, checked value, checkable flag, result
 * and cancel callbacks, and an AlbumWidget) and exposes fluent setters for it. Returner is the
 * concrete subclass type, so every setter casts this to it and returns it, which lets calls chain
 * without losing the subclass type.
 */
package album.builder;

import android.content.Context;

import androidx.annotation.Nullable;

import com.netease.newsreader.common.album.Callback2;

import widget.AlbumWidget;

public abstract class AlbumBuilderBase<Returner extends AlbumBuilderBase, Result, Cancel, Checked> {

    /**
     * 回调
     */
    Callback2<Result> resultCallback;
    /**
     * 取消回调
     */
    Callback2<Cancel> cancelCallback;
    boolean checkable = true;

    final Context context;

    String title;
    /**
     * 已选中
     */
    Checked checkedValue;
    AlbumWidget storage;

    AlbumBuilderBase(Context context) {
        this.context = context;
        // storage starts as the context's default widget. setStorage may later replace it, and its
        // @Nullable parameter allows null.
        this.storage = AlbumWidget.getDefault(context);
    }

    public final Returner setTitle(String title) {
        this.title = title;
        return (Returner) this;
    }

    public final Returner setChecked(Checked checked) {
        this.checkedValue = checked;
        return (Returner) this;
    }

    public final Returner setCheckable(boolean checkable) {
        this.checkable = checkable;
        return (Returner) this;
    }

    public final Returner setCancelCallback(Callback2<Cancel> object) {
        this.cancelCallback = object;
        return (Returner) this;
    }

    public final Returner setResultCallback(Callback2<Result> object) {
        this.resultCallback = object;
        return (Returner) this;
    }

    public final Returner setStorage(@Nullable AlbumWidget config) {
        this.storage = config;
        return (Returner) this;
    }
}
