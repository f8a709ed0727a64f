/*
 * Gives typed access to the back button, two text views, a TopTabLayout and a ViewPager of
 * layout_music_select_list_layout. The pager here is the older androidx.viewpager ViewPager, not
 * ViewPager2. Instances come from inflate or bind, whose short overloads supply DataBindingUtil's
 * default component and forward to deprecated overloads. Those overloads pass the layout id to
 * ViewDataBinding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import com.netease.community.biz.home.TopTabLayout;
import com.netease.newsreader.common.base.view.MyTextView;
import res.AppLayouts;

/**
 * The views of layout_music_select_list_layout by id, for the binding the data-binding mapper makes of it.
 */
public abstract class TopicHeaderBindingBase extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView back;

    @NonNull
    public final MyTextView musicLibrary;

    @NonNull
    public final TopTabLayout tabLayout;

    @NonNull
    public final MyTextView title;

    @NonNull
    public final ViewPager viewPager;

    /**
     * musicLibrary and title are both MyTextView, so a caller that swapped them would compile and
     * bind each field to the other text view.
     */
    protected TopicHeaderBindingBase(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView back, MyTextView musicLibrary, TopTabLayout tabLayout, MyTextView title, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.back = back;
        this.musicLibrary = musicLibrary;
        this.tabLayout = tabLayout;
        this.title = title;
        this.viewPager = viewPager;
    }

    @NonNull
    public static TopicHeaderBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards with the default component, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TopicHeaderBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters and the caller must add
        // the returned root view itself.
        return ViewDataBinding.<TopicHeaderBindingBase>inflateInternal(inflater, AppLayouts.layout_music_select_list_layout, root, attachToRoot, component);
    }

    public static TopicHeaderBindingBase bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TopicHeaderBindingBase bind(@NonNull View view, @Nullable Object component) {
        // Valid only for a view inflated from layout_music_select_list_layout.
        return (TopicHeaderBindingBase) bind(component, view, AppLayouts.layout_music_select_list_layout);
    }
}
