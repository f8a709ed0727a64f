/*
 * Holds the four views of layout_home_drawer_item as final fields. Static factories either inflate
 * the layout or bind a view already inflated from it. Both paths go through ViewDataBinding, which
 * picks the concrete binding class by layout id and fills these fields through the protected
 * constructor.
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
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import res.AppLayouts;

/**
 * The views of layout_home_drawer_item by id, for the binding the data-binding mapper makes of it.
 */
public abstract class HomeDrawerItemBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout bizDrawerMenuItem;

    @NonNull
    public final View bizDrawerMenuItemDivider;

    @NonNull
    public final NTESImageView2 avatarImage;

    @NonNull
    public final MyTextView nameText;

    /**
     * _localFieldCount goes to ViewDataBinding as the number of observable fields the concrete
     * binding watches. The four views are stored once here and never reassigned.
     */
    protected HomeDrawerItemBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout bizDrawerMenuItem, View bizDrawerMenuItemDivider, NTESImageView2 avatarImage, MyTextView nameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bizDrawerMenuItem = bizDrawerMenuItem;
        this.bizDrawerMenuItemDivider = bizDrawerMenuItemDivider;
        this.avatarImage = avatarImage;
        this.nameText = nameText;
    }

    @NonNull
    public static HomeDrawerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the default DataBindingComponent from DataBindingUtil, so callers need not supply
        // one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HomeDrawerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot follows LayoutInflater: when it is true the inflated layout is added to
        // root, and when it is false root only supplies layout parameters.
        return ViewDataBinding.<HomeDrawerItemBinding>inflateInternal(inflater, AppLayouts.layout_home_drawer_item, root, attachToRoot, component);
    }

    public static HomeDrawerItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HomeDrawerItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The view should be the root of an inflated layout_home_drawer_item. The layout id tells
        // the binding mapper which binding class to build for it.
        return (HomeDrawerItemBinding) bind(component, view, AppLayouts.layout_home_drawer_item);
    }
}
