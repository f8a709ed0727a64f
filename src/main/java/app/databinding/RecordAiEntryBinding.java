/*
 * Exposes the views of the item_record_ai_entry layout: a ThemeLinearLayout root, icon and arrow
 * ThemeImageViews, title and subtitle texts, a divider view and a LinearLayout action row. It
 * declares no bindable variables, and its inflate overloads go through
 * ViewDataBinding.inflateInternal, which returns the subclass made for the layout, cast to this
 * type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import res.AppLayouts;

public abstract class RecordAiEntryBinding extends ViewDataBinding {

    /**
     * Every field is final and assigned once, so the binding's view references never change after
     * construction.
     */
    @NonNull
    public final com.netease.newsreader.common.base.view.ThemeLinearLayout rootLayout;
    @NonNull
    public final com.netease.newsreader.common.base.view.image.ThemeImageView iconImage;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView titleText;
    @NonNull
    public final android.view.View dividerView;
    @NonNull
    public final com.netease.newsreader.common.base.view.image.ThemeImageView arrowImage;
    @NonNull
    public final android.widget.LinearLayout actionRow;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView subtitleText;

    /**
     * iconImage and arrowImage share ThemeImageView, and titleText and subtitleText share
     * MyTextView, so a reordered call compiles yet swaps those fields.
     */
    protected RecordAiEntryBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   com.netease.newsreader.common.base.view.ThemeLinearLayout rootLayout,
                                   com.netease.newsreader.common.base.view.image.ThemeImageView iconImage,
                                   com.netease.newsreader.common.base.view.MyTextView titleText,
                                   android.view.View dividerView,
                                   com.netease.newsreader.common.base.view.image.ThemeImageView arrowImage,
                                   android.widget.LinearLayout actionRow,
                                   com.netease.newsreader.common.base.view.MyTextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.dividerView = dividerView;
        this.arrowImage = arrowImage;
        this.actionRow = actionRow;
        this.subtitleText = subtitleText;
    }

    @NonNull
    public static RecordAiEntryBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup root,
                                               boolean attachToRoot) {
        // Passes DataBindingUtil's default component, which is null unless one was set with
        // setDefaultComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RecordAiEntryBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup root,
                                               boolean attachToRoot,
                                               @Nullable Object component) {
        // When root is non-null but attachToRoot is false, root only supplies layout params, and
        // the returned binding's root is not yet in the view hierarchy.
        return (RecordAiEntryBinding) ViewDataBinding.inflateInternal(inflater,
                AppLayouts.item_record_ai_entry, root, attachToRoot, component);
    }
}
