/*
 * Declares the typed view fields of the rank collection tabs layout. It inflates that layout
 * through the data binding library, which returns a concrete subclass of this abstract type. No
 * bindable variables are declared, so callers only read the three view fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;


import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;
import res.AppLayouts;

public abstract class RankCollectionTabsBinding extends ViewDataBinding {

    @NonNull
    public final HorizontalScrollView tabScroll;

    @NonNull
    public final LinearLayout tabContainer;

    @NonNull
    public final RatioByWidthImageView tabIcon;

    protected RankCollectionTabsBinding(Object _bindingComponent, View _root, int _localFieldCount, HorizontalScrollView tabScroll, LinearLayout tabContainer,
        RatioByWidthImageView tabIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabScroll = tabScroll;
        this.tabContainer = tabContainer;
        this.tabIcon = tabIcon;
    }

    @NonNull
    public static RankCollectionTabsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component, which is null when none has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RankCollectionTabsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout params and the inflated view is not
        // added to it.
        return ViewDataBinding.<RankCollectionTabsBinding>inflateInternal(inflater, AppLayouts.rank_collection_tabs, root, attachToRoot, component);
    }

}
