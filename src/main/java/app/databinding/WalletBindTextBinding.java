/*
 * Binds a small text layout with a title, a subtitle and a ThemeView, with no bindable variables;
 * callers obtain it through inflate, which builds AppLayouts.biz_wallet_bind_text_layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;


import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeView;
import res.AppLayouts;

public abstract class WalletBindTextBinding extends ViewDataBinding {
    // views
    @NonNull
    public final MyTextView subtitleText;
    @NonNull
    public final MyTextView titleText;
    @NonNull
    public final ThemeView themeView;

    /**
     * titleText and subtitleText are both MyTextView, so swapping them would compile but exchange
     * the texts.
     */
    protected WalletBindTextBinding(Object _bindingComponent, View _root, int _localFieldCount, ThemeView themeView, MyTextView titleText, MyTextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.themeView = themeView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @NonNull
    public static WalletBindTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component, which is null unless one was
        // registered.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static WalletBindTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // attachToRoot true adds the inflated tree to root; the cast throws if the layout's
        // generated binding is not this class.
        return (WalletBindTextBinding) ViewDataBinding.inflateInternal(inflater, AppLayouts.biz_wallet_bind_text_layout, root, attachToRoot, component);
    }
}
