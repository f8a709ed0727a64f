/*
 * Holds the logo image, tab layout and view pager of one inflated layout as public final fields.
 * It has no bindable variables, and a subclass supplies the views through the protected
 * constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class HomeTabBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView logoImage;
    @NonNull
    public final com.netease.community.biz.home.TopTabLayout tabLayout;
    @NonNull
    public final com.netease.newsreader.common.base.view.viewpager.ViewPagerForSlider viewPager;

    /**
     * Each view is stored once and never reassigned; the argument order must match the subclass
     * call.
     */
    protected HomeTabBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView logoImage
        , com.netease.community.biz.home.TopTabLayout tabLayout
        , com.netease.newsreader.common.base.view.viewpager.ViewPagerForSlider viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.logoImage = logoImage;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

}
