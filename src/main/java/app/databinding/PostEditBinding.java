/*
 * Holds eleven typed views of one inflated edit layout as public final fields. It declares no
 * bindable variables or inflate helpers, so a subclass creates it and passes every view
 * positionally into the protected constructor, and callers then read the views directly.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class PostEditBinding extends ViewDataBinding {

    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView avatarImage;
    @NonNull
    public final com.netease.newsreader.common.base.view.ImageTextView iconView;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView titleText;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyEditText inputEdit;
    /**
     * Typed as a plain View, so only the View API is available on it without a cast.
     */
    @NonNull
    public final View divider;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView hintText;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView subText;
    @NonNull
    public final com.netease.newsreader.common.base.view.ImageTextView actionIcon;
    /**
     * A LoadingButton, unlike the text and edit views around it.
     */
    @NonNull
    public final com.netease.newsreader.common.base.view.LoadingButton submitButton;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView leftText;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView rightText;

    /**
     * Eleven views in fixed order. Two parameters share a type with their neighbours, so swapping
     * them at the call site would still compile but wire the wrong view.
     */
    protected PostEditBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.netease.newsreader.common.base.view.MyTextView avatarImage
        , com.netease.newsreader.common.base.view.ImageTextView iconView
        , com.netease.newsreader.common.base.view.MyTextView titleText
        , com.netease.newsreader.common.base.view.MyEditText inputEdit
        , View divider
        , com.netease.newsreader.common.base.view.MyTextView hintText
        , com.netease.newsreader.common.base.view.MyTextView subText
        , com.netease.newsreader.common.base.view.ImageTextView actionIcon
        , com.netease.newsreader.common.base.view.LoadingButton submitButton
        , com.netease.newsreader.common.base.view.MyTextView leftText
        , com.netease.newsreader.common.base.view.MyTextView rightText
    ) {
        // Passes the observable-field count on to ViewDataBinding before any view field is set.
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.iconView = iconView;
        this.titleText = titleText;
        this.inputEdit = inputEdit;
        this.divider = divider;
        this.hintText = hintText;
        this.subText = subText;
        this.actionIcon = actionIcon;
        this.submitButton = submitButton;
        this.leftText = leftText;
        this.rightText = rightText;
    }

}
