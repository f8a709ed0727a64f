/*
 * Holds typed references to an AppCompatImageView icon, titleText and moreText views, a
 * TopTabLayout and a ViewPager from one layout. A generated subclass finds these views and passes
 * them in. Each is stored once in the constructor after ViewDataBinding receives the binding
 * component, root view and observed-field count.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.netease.community.biz.home.TopTabLayout;
import com.netease.newsreader.common.base.view.MyTextView;

public abstract class TopTabBinding4 extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final MyTextView titleText;
    @NonNull
    public final TopTabLayout tabLayout;
    @NonNull
    public final MyTextView moreText;
    @NonNull
    public final ViewPager viewPager;

    protected TopTabBinding4(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatImageView icon
        , MyTextView titleText
        , TopTabLayout tabLayout
        , MyTextView moreText
        , ViewPager viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.titleText = titleText;
        this.tabLayout = tabLayout;
        this.moreText = moreText;
        this.viewPager = viewPager;
    }
}
