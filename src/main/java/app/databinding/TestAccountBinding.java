/*
 * Binds a test account row with a LinearLayout container and two themed text views, and adds
 * static inflate entry points. The three-argument inflate fetches the default DataBindingComponent
 * from DataBindingUtil and forwards to the four-argument form. That form inflates through
 * ViewDataBinding.inflateInternal and casts the result.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.ThemeTextView;

import res.AppLayouts;

public abstract class TestAccountBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ThemeTextView titleText;
    @NonNull
    public final ThemeTextView subtitleText;

    /**
     * titleText and subtitleText are both ThemeTextView, so only their argument order keeps them
     * apart.
     */
    protected TestAccountBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout container,
                ThemeTextView titleText, ThemeTextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /**
     * attachToParent follows LayoutInflater: when true and container is non-null, the inflated
     * root is added to container; with a null container nothing is attached.
     */
    @NonNull
    public static TestAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                boolean attachToParent) {
        return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TestAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                boolean attachToParent, @Nullable Object bindingComponent) {
        // Always inflates AppLayouts.item_test_account. The cast holds only while that layout
        // produces this binding type.
        return (TestAccountBinding) ViewDataBinding.inflateInternal(inflater, AppLayouts.item_test_account, container, attachToParent, bindingComponent);
    }
}
