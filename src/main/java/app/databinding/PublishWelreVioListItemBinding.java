/*
 * Abstract binding base that holds nine non-null view references for the prize list item layout; a
 * subclass passes the views in through the constructor. Both inflate overloads end in
 * inflateInternal, and the three-argument form supplies the default binding component.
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
import com.netease.newsreader.common.base.view.ThemeRelativeLayout;
import com.netease.newsreader.common.base.view.ThemeView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import res.AppLayouts;

public abstract class PublishWelreVioListItemBinding extends ViewDataBinding {

    // views
    @NonNull
    public final ThemeView themeView;
    @NonNull
    public final NTESImageView2 imageView;
    @NonNull
    public final MyTextView itemPrizeArrow;
    @NonNull
    public final MyTextView subtitleView;
    @NonNull
    public final MyTextView dateView;
    @NonNull
    public final MyTextView itemSeeRange;
    @NonNull
    public final MyTextView itemStatus;
    @NonNull
    public final ThemeRelativeLayout rootLayout;
    @NonNull
    public final MyTextView actionView;

    /**
     * Fields are assigned in parameter order; five parameters share the MyTextView type, so a
     * caller that passes them in the wrong order still compiles but swaps the views.
     */
    protected PublishWelreVioListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ThemeView themeView
        , NTESImageView2 imageView
        , MyTextView itemPrizeArrow
        , MyTextView subtitleView
        , MyTextView dateView
        , MyTextView itemSeeRange
        , MyTextView itemStatus
        , ThemeRelativeLayout rootLayout
        , MyTextView actionView
    ) {
        // _localFieldCount goes straight to the base class, which sizes its observed-field
        // tracking with it.
        super(_bindingComponent, _root, _localFieldCount);
        this.themeView = themeView;
        this.imageView = imageView;
        this.itemPrizeArrow = itemPrizeArrow;
        this.subtitleView = subtitleView;
        this.dateView = dateView;
        this.itemSeeRange = itemSeeRange;
        this.itemStatus = itemStatus;
        this.rootLayout = rootLayout;
        this.actionView = actionView;
    }

    @NonNull
    public static PublishWelreVioListItemBinding inflate(@NonNull LayoutInflater _inflater, @Nullable ViewGroup _root, boolean _attachToRoot) {
        // Uses the globally set default component, which may be null.
        return inflate(_inflater, _root, _attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PublishWelreVioListItemBinding inflate(@NonNull LayoutInflater _inflater, @Nullable ViewGroup _root, boolean _attachToRoot, @Nullable Object _bindingComponent) {
        // inflateInternal inflates publish_draw_prize_list_item; the cast holds only if that
        // layout's binding is a subclass of this type.
        return (PublishWelreVioListItemBinding) ViewDataBinding.inflateInternal(_inflater, AppLayouts.publish_draw_prize_list_item, _root, _attachToRoot, _bindingComponent);
    }

}
