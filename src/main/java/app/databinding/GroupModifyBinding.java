/*
 * Abstract base for a group-editing layout binding. It holds public final references to thirteen
 * views and a bindable model field, and leaves setModifyInfo to a concrete subclass. A subclass
 * finds the views, casts them and passes them in through the constructor along with the local
 * field count, which goes straight to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.netease.newsreader.chat.session.group.modify.EditGroupChatViewModel;

public abstract class GroupModifyBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView titleText;
    @NonNull
    public final com.netease.newsreader.common.base.view.LoadingButton submitButton;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView subtitleText;
    @NonNull
    public final com.netease.newsreader.common.base.view.InputEditView firstInput;
    @NonNull
    public final com.netease.newsreader.common.base.view.InputEditView secondInput;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView hintText;
    @NonNull
    public final com.netease.newsreader.common.base.view.image.NTESImageView2 primaryImage;
    @NonNull
    public final com.netease.newsreader.common.base.view.image.NTESImageView2 secondaryImage;
    @NonNull
    public final android.widget.FrameLayout imageContainer;
    @NonNull
    public final android.widget.ImageView iconView;
    @NonNull
    public final android.view.View dividerView;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView leftLabel;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView rightLabel;
    @Bindable
    protected EditGroupChatViewModel mModifyInfo;

    /**
     * Each view is stored exactly as passed, so argument position alone decides which public field
     * refers to which view.
     */
    protected GroupModifyBinding(Object _bindingComponent, View _root, int _localFieldCount,
        com.netease.newsreader.common.base.view.MyTextView titleText,
        com.netease.newsreader.common.base.view.LoadingButton submitButton,
        com.netease.newsreader.common.base.view.MyTextView subtitleText,
        com.netease.newsreader.common.base.view.InputEditView firstInput,
        com.netease.newsreader.common.base.view.InputEditView secondInput,
        com.netease.newsreader.common.base.view.MyTextView hintText,
        com.netease.newsreader.common.base.view.image.NTESImageView2 primaryImage,
        com.netease.newsreader.common.base.view.image.NTESImageView2 secondaryImage,
        android.widget.FrameLayout imageContainer,
        android.widget.ImageView iconView,
        android.view.View dividerView,
        com.netease.newsreader.common.base.view.MyTextView leftLabel,
        com.netease.newsreader.common.base.view.MyTextView rightLabel) {
        // Must run first, as Java requires. _localFieldCount tells the base class how many
        // observed local fields the subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.submitButton = submitButton;
        this.subtitleText = subtitleText;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.hintText = hintText;
        this.primaryImage = primaryImage;
        this.secondaryImage = secondaryImage;
        this.imageContainer = imageContainer;
        this.iconView = iconView;
        this.dividerView = dividerView;
        this.leftLabel = leftLabel;
        this.rightLabel = rightLabel;
    }
    /**
     * Implemented by the concrete binding class; the parameter is marked nullable, so
     * implementations must accept null.
     */
    public abstract void setModifyInfo(@Nullable com.netease.newsreader.chat.session.group.modify.EditGroupChatViewModel modifyInfo);

}
