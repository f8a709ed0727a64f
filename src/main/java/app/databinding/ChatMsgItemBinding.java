/*
 * Typed handle on a message item layout: a root container, a title, subtitle, avatar, footer, and
 * three nested RowTextBinding objects for the included option rows. The constructor only stores
 * what it receives and passes the component, root and observed-field count up to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class ChatMsgItemBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout rootContainer;
    /**
     * Each option row is a whole nested binding rather than a single view, so callers reach that
     * row's own views through firstOption, secondOption and thirdOption.
     */
    @NonNull
    public final RowTextBinding firstOption;
    @NonNull
    public final RowTextBinding secondOption;
    @NonNull
    public final RowTextBinding thirdOption;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView titleText;
    @NonNull
    public final android.widget.LinearLayout footerContainer;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView subtitleText;
    @NonNull
    public final com.netease.newsreader.common.base.view.image.NTESImageView2 avatarImage;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView footerText;
    /**
     * Three text views and three RowTextBinding arguments share types, so a reordered call
     * compiles yet binds the wrong rows; keep the order exactly in step with the caller.
     */
    protected ChatMsgItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout rootContainer
        , RowTextBinding firstOption
        , RowTextBinding secondOption
        , RowTextBinding thirdOption
        , com.netease.newsreader.common.base.view.MyTextView titleText
        , android.widget.LinearLayout footerContainer
        , com.netease.newsreader.common.base.view.MyTextView subtitleText
        , com.netease.newsreader.common.base.view.image.NTESImageView2 avatarImage
        , com.netease.newsreader.common.base.view.MyTextView footerText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootContainer = rootContainer;
        this.firstOption = firstOption;
        this.secondOption = secondOption;
        this.thirdOption = thirdOption;
        this.titleText = titleText;
        this.footerContainer = footerContainer;
        this.subtitleText = subtitleText;
        this.avatarImage = avatarImage;
        this.footerText = footerText;
    }
}
