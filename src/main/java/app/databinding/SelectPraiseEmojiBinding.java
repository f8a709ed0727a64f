/*
 * Exposes four views of the emoji selection layout (an intercepting view, a themed content frame,
 * and top and bottom layouts) and provides inflate to load select_praise_emoji. It declares no
 * bindable inputs, so it is only a typed holder for these views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;


import com.netease.newsreader.common.base.view.ThemeFrameLayout;
import com.netease.newsreader.common.biz.praise.view.SelectEmojiIInterceptView;
import res.AppLayouts;

public abstract class SelectPraiseEmojiBinding extends ViewDataBinding {

    @NonNull
    public final SelectEmojiIInterceptView emojiInterceptView;

    @NonNull
    public final ThemeFrameLayout contentLayout;

    @NonNull
    public final RelativeLayout topLayout;

    @NonNull
    public final RelativeLayout bottomLayout;

    protected SelectPraiseEmojiBinding(Object bindingComponent, View root, int localFieldCount, SelectEmojiIInterceptView emojiInterceptView, ThemeFrameLayout contentLayout, RelativeLayout topLayout, RelativeLayout bottomLayout) {
        // The views arrive already found; the constructor only keeps references to them.
        super(bindingComponent, root, localFieldCount);
        this.emojiInterceptView = emojiInterceptView;
        this.contentLayout = contentLayout;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
    }

    @NonNull
    public static SelectPraiseEmojiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component so callers need not supply one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SelectPraiseEmojiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Returns the binding of the inflated layout, which is attached to root only if
        // attachToRoot is true.
        return ViewDataBinding.<SelectPraiseEmojiBinding>inflateInternal(inflater, AppLayouts.select_praise_emoji, root, attachToRoot, component);
    }
}
