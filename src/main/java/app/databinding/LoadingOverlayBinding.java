/*
 * Declares the views of a message-file layout as public final fields and gives static factories to
 * inflate or bind it. The inflate and bind overloads without a component use the default component
 * from DataBindingUtil. They then delegate to the runtime with the layout's resource id. The
 * runtime returns the concrete binding, which is cast to this type. That binding's constructor
 * fills the fields once.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.netease.newsreader.common.base.view.MyTextView;
import res.AppLayouts;

/**
 * The views of layout_im_chat_page_msg_file by id, for the binding the data-binding mapper makes of it.
 */
public abstract class LoadingOverlayBinding extends ViewDataBinding {
    @NonNull
    public final MyTextView titleText;

    @NonNull
    public final MyTextView subtitleText;

    @NonNull
    public final FrameLayout coverFrame;

    /**
     * A binding of an included layout, not a view; its own views are reached through it.
     */
    @NonNull
    public final ChatImageMsgBinding2 includedLayout;

    @NonNull
    public final AppCompatImageView closeIcon;

    @NonNull
    public final FrameLayout messageFileIconContainer;

    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * Part of the same layout as the other views; filled by the concrete binding.
     */
    @NonNull
    public final CircularProgressIndicator progressIndicator;

    /**
     * The parameter order, with includedLayout after rootLayout, differs from field order, so the
     * concrete binding must pass views in this order.
     */
    protected LoadingOverlayBinding(Object _bindingComponent, View _root, int _localFieldCount, MyTextView titleText, MyTextView subtitleText, FrameLayout coverFrame, AppCompatImageView closeIcon, FrameLayout messageFileIconContainer, RelativeLayout rootLayout, ChatImageMsgBinding2 includedLayout, CircularProgressIndicator progressIndicator) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.coverFrame = coverFrame;
        this.closeIcon = closeIcon;
        this.messageFileIconContainer = messageFileIconContainer;
        this.rootLayout = rootLayout;
        this.includedLayout = includedLayout;
        this.progressIndicator = progressIndicator;
    }

    @NonNull
    public static LoadingOverlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component set on DataBindingUtil, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LoadingOverlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout into root, attaching only if attachToRoot is true,
        // and returns the binding made for it.
        return ViewDataBinding.<LoadingOverlayBinding>inflateInternal(inflater, AppLayouts.layout_im_chat_page_msg_file, root, attachToRoot, component);
    }

    public static LoadingOverlayBinding bind(@NonNull View view) {
        // Binds an already inflated view tree instead of inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LoadingOverlayBinding bind(@NonNull View view, @Nullable Object component) {
        // The returned binding is cast to this type; the view must come from the same layout
        // resource.
        return (LoadingOverlayBinding) bind(component, view, AppLayouts.layout_im_chat_page_msg_file);
    }
}
