/*
 * Declares the three views of a search screen with tabs and pages as public final fields, set once
 * by a subclass constructor; it evaluates no expressions itself.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.netease.community.biz.home.TopTabLayout;
import com.netease.newsreader.search.api.view.SearchView;

public abstract class SearchTabBinding extends ViewDataBinding {
    @NonNull
    public final SearchView searchView;
    @NonNull
    public final TopTabLayout tabLayout;
    @NonNull
    public final ViewPager viewPager;

    protected SearchTabBinding(Object bindingComponent, View root, int localFieldCount, SearchView searchView, TopTabLayout tabLayout, ViewPager viewPager) {
        // localFieldCount is passed to ViewDataBinding, which sizes its tracking of observed
        // fields from it.
        super(bindingComponent, root, localFieldCount);
        this.searchView = searchView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

}
