/*
 * Binds a conversation row made of an avatar, two icons and two text lines, and adds static bind
 * entry points. bind gets the default DataBindingComponent from DataBindingUtil and forwards to
 * bindWithComponent. That method asks ViewDataBinding.bind to build the binding for a view that is
 * already inflated, then casts the result to this type.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import res.AppLayouts;

public abstract class ImConversationBinding extends ViewDataBinding {
    @NonNull
    public final NTESImageView2 avatar;
    @NonNull
    public final ImageView iconLeft;
    @NonNull
    public final ImageView iconRight;
    @NonNull
    public final MyTextView titleText;
    @NonNull
    public final MyTextView subtitleText;

    protected ImConversationBinding(Object _bindingComponent, View _root, int _localFieldCount, NTESImageView2 avatar,
                ImageView iconLeft, ImageView iconRight, MyTextView titleText, MyTextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.iconLeft = iconLeft;
        this.iconRight = iconRight;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /**
     * Entry point for callers with no custom binding component. The deprecated overload stays
     * available for callers that need to pass their own component or null.
     */
    public static ImConversationBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ImConversationBinding bindWithComponent(@NonNull View view, @Nullable Object bindingComponent) {
        // Binds against AppLayouts.item_im_file_conversation, so the view passed in must come from
        // that layout for the cast to hold.
        return (ImConversationBinding) ViewDataBinding.bind(bindingComponent, view, AppLayouts.item_im_file_conversation);
    }
}
