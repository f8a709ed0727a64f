/*
 * Binds layout_frame_extractor_page_v2, holding its two text buttons, a TabLayout and a ViewPager2
 * as final fields. Callers get an instance either by inflating the layout or by binding a view
 * already inflated from it. In both cases the short overload forwards to a deprecated overload
 * with the default component, and that overload names the layout id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.netease.newsreader.common.base.view.MyTextView;
import res.AppLayouts;

/**
 * The views of layout_frame_extractor_page_v2 by id, for the binding the data-binding mapper makes of it.
 */
public abstract class TabPagerBinding3 extends ViewDataBinding {
    @NonNull
    public final MyTextView cancelBtn;

    @NonNull
    public final MyTextView doneBtn;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * cancelBtn and doneBtn share a type, so their order here is the only thing that keeps each
     * name on the right view.
     */
    protected TabPagerBinding3(Object _bindingComponent, View _root, int _localFieldCount, MyTextView cancelBtn, MyTextView doneBtn, TabLayout tabLayout, ViewPager2 viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelBtn = cancelBtn;
        this.doneBtn = doneBtn;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @NonNull
    public static TabPagerBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component can be null, and the four-argument overload accepts null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TabPagerBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The new tree is attached to root only when attachToRoot is true.
        return ViewDataBinding.<TabPagerBinding3>inflateInternal(inflater, AppLayouts.layout_frame_extractor_page_v2, root, attachToRoot, component);
    }

    public static TabPagerBinding3 bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TabPagerBinding3 bind(@NonNull View view, @Nullable Object component) {
        // Assumes view was inflated from layout_frame_extractor_page_v2, since that id is what
        // bind is told.
        return (TabPagerBinding3) bind(component, view, AppLayouts.layout_frame_extractor_page_v2);
    }
}
