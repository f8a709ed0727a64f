/*
 * Holds the six views of a base item layout as public final fields, each set once in the
 * constructor. A subclass locates the views, casts them and passes them in with the local field
 * count that ViewDataBinding needs. The parameters follow the field order, so one list serves
 * both.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class ItemBaseBinding2 extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView countView;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView favCountView;
    @NonNull
    public final com.netease.newsreader.common.base.view.ThemeLinearLayout container;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView subtitleView;
    @NonNull
    public final com.netease.newsreader.common.base.view.image.NTESImageView2 imageView;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView titleView;

    protected ItemBaseBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , com.netease.newsreader.common.base.view.MyTextView countView
        , com.netease.newsreader.common.base.view.MyTextView favCountView
        , com.netease.newsreader.common.base.view.ThemeLinearLayout container
        , com.netease.newsreader.common.base.view.MyTextView subtitleView
        , com.netease.newsreader.common.base.view.image.NTESImageView2 imageView
        , com.netease.newsreader.common.base.view.MyTextView titleView
    ) {
        // The superclass is built before the fields are assigned, so it cannot see any of these
        // views during its own construction.
        super(_bindingComponent, _root, _localFieldCount);
        this.countView = countView;
        this.favCountView = favCountView;
        this.container = container;
        this.subtitleView = subtitleView;
        this.imageView = imageView;
        this.titleView = titleView;
    }
}
