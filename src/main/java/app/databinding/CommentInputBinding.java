/*
 * Holds the seven views of a comment input layout as public final fields. A subclass that maps the
 * layout resolves those views and passes them to the protected constructor. The constructor sets
 * up the base binding first and then stores each view unchanged.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class CommentInputBinding extends androidx.databinding.ViewDataBinding {

    // views
    @NonNull
    public final com.netease.newsreader.common.base.view.InputEditView inputEditView;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView titleView;
    @NonNull
    public final android.widget.ImageView clearIcon;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView actionText;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView subtitleText;
    @NonNull
    public final android.view.View divider;
    @NonNull
    public final com.netease.newsreader.common.base.view.LoadingButton submitButton;

    /**
     * The views arrive in this fixed parameter order and are annotated non-null, so callers must
     * resolve every one before calling. _localFieldCount goes to ViewDataBinding unchanged and
     * sets how many observable fields the base class tracks.
     */
    protected CommentInputBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.netease.newsreader.common.base.view.InputEditView inputEditView
        , com.netease.newsreader.common.base.view.MyTextView titleView
        , android.widget.ImageView clearIcon
        , com.netease.newsreader.common.base.view.MyTextView actionText
        , com.netease.newsreader.common.base.view.MyTextView subtitleText
        , android.view.View divider
        , com.netease.newsreader.common.base.view.LoadingButton submitButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.inputEditView = inputEditView;
        this.titleView = titleView;
        this.clearIcon = clearIcon;
        this.actionText = actionText;
        this.subtitleText = subtitleText;
        this.divider = divider;
        this.submitButton = submitButton;
    }

}
