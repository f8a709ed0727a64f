/*
 * Holds a TopTabLayout and a ViewPager2 from one layout as final, non-null fields. A subclass
 * supplies both views through the protected constructor; no data variables or inflate helpers are
 * declared.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.netease.community.biz.home.TopTabLayout;

public abstract class HomeTabBinding7 extends ViewDataBinding {
    @NonNull
    public final TopTabLayout tabLayout;
    @NonNull
    public final ViewPager2 viewPager;
    protected HomeTabBinding7(Object _bindingComponent, View _root, int _localFieldCount,
        TopTabLayout tabLayout, ViewPager2 viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }
}
