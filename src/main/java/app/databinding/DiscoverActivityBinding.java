/*
 * Binds the discover activity item layout, a cover image, an item container and a title, to a
 * DiscoverActivityBean kept in mDiscoverActivity. The static inflate methods load
 * AppLayouts.discover_activity_item through ViewDataBinding.inflateInternal. After that the caller
 * hands a bean to setDiscoverActivity, which a concrete subclass implements.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.feed.discover.bean.DiscoverActivityBean;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.image.ThemeImageView;
import res.AppLayouts;

public abstract class DiscoverActivityBinding extends ViewDataBinding {
    @NonNull
    public final ThemeImageView coverImage;
    @NonNull
    public final ThemeLinearLayout itemContainer;
    @NonNull
    public final MyTextView titleText;
    @Bindable
	protected DiscoverActivityBean mDiscoverActivity;

    protected DiscoverActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ThemeImageView coverImage, ThemeLinearLayout itemContainer, MyTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coverImage = coverImage;
        this.itemContainer = itemContainer;
        this.titleText = titleText;
    }

    /**
     * The nullable annotation lets callers pass null, and the body that stores the bean lives in
     * the subclass.
     */
    public abstract void setDiscoverActivity(@Nullable DiscoverActivityBean discoverActivity);

    @NonNull
    public static DiscoverActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Forwards with the default binding component, so most callers need only this overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DiscoverActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // Same inflation path with a caller-chosen component; this overload is marked deprecated.
        return (DiscoverActivityBinding) ViewDataBinding.inflateInternal(inflater,
                AppLayouts.discover_activity_item, root, attachToRoot, component);
    }
}
