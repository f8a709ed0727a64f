/*
 * Base binding for a tab screen layout holding an avatar image, a stub proxy, a progress view, a
 * tab strip, a title text view and a view pager. The constructor passes the binding component,
 * root and observed field count to the parent and stores each view in a public final field.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class HomeTopTabBinding2 extends ViewDataBinding {

    protected HomeTopTabBinding2(Object _bindingComponent, View _root, int _localFieldCount
            , androidx.appcompat.widget.AppCompatImageView avatarView
            , androidx.databinding.ViewStubProxy viewStub
            , android.view.View progress
            , com.netease.community.biz.home.TopTabLayout tabLayout
            , com.netease.newsreader.common.base.view.MyTextView titleView
            , androidx.viewpager2.widget.ViewPager2 viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.viewStub = viewStub;
        this.progress = progress;
        this.tabLayout = tabLayout;
        this.titleView = titleView;
        this.viewPager = viewPager;
    }
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView avatarView;
    /**
     * This is a proxy rather than a view, because the stub's layout exists only after the stub is
     * inflated.
     */
    @NonNull
    public final androidx.databinding.ViewStubProxy viewStub;
    @NonNull
    public final android.view.View progress;
    @NonNull
    public final com.netease.community.biz.home.TopTabLayout tabLayout;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView titleView;
    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 viewPager;
}
