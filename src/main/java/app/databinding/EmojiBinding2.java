/*
 * Exposes the two views of the large emoji layout and a bindable Emoji field. It also offers
 * static inflate methods that inflate that layout and return its binding. The three-argument
 * inflate fills in the default binding component and delegates to the four-argument one, which
 * calls ViewDataBinding.inflateInternal with the fixed layout resource.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.comment.api.data.Emoji;

import res.AppLayouts;

public abstract class EmojiBinding2 extends ViewDataBinding {
    @NonNull
    public final com.netease.newsreader.common.base.view.image.NTESImageView2 image;
    @NonNull
    public final com.netease.newsreader.common.base.view.NTESLottieView lottieView;
    /**
     * Holds the bound Emoji. Nothing in this class sets it, so it stays null until a subclass
     * assigns it.
     */
    @Bindable
    protected Emoji mEmoji;

    protected EmojiBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , com.netease.newsreader.common.base.view.image.NTESImageView2 image
        , com.netease.newsreader.common.base.view.NTESLottieView lottieView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.lottieView = lottieView;
    }

    /**
     * root may be null. With attachToRoot true, the inflated view is added to root and the binding
     * for the layout is still returned.
     */
    @NonNull
    public static EmojiBinding2 inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static EmojiBinding2 inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout resource is fixed, so this can only produce bindings for
        // AppLayouts.biz_large_emoji_layout.
        return androidx.databinding.ViewDataBinding.<EmojiBinding2>inflateInternal(inflater, AppLayouts.biz_large_emoji_layout, root, attachToRoot, component);
    }
}
