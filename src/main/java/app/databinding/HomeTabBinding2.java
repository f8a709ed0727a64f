/*
 * Holds four views of a tab screen (an icon, a tab layout, a banner image and a view pager) as
 * public final fields that subclasses fill once at construction.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.netease.community.biz.home.TopTabLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class HomeTabBinding2 extends ViewDataBinding {
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TopTabLayout tabLayout;

    @NonNull
    public final NTESImageView2 banner;

    @NonNull
    public final ViewPager viewPager;


    protected HomeTabBinding2(Object _bindingComponent, View _root, int _localFieldCount,
                              ImageView ivBack, TopTabLayout tabLayout, NTESImageView2 banner, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = ivBack;
        this.tabLayout = tabLayout;
        this.banner = banner;
        this.viewPager = viewPager;
    }
}
