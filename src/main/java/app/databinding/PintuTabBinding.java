/*
 * An abstract binding that holds a header view, a ViewPager2, a PintuOverviewView and a
 * TopTabLayout in final fields assigned once by a subclass constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.netease.community.biz.home.TopTabLayout;
import com.netease.community.modules.edit.image.pintu.PintuOverviewView;

public abstract class PintuTabBinding extends ViewDataBinding {

    @NonNull
    public final View headerView;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final PintuOverviewView pintuOverview;

    @NonNull
    public final TopTabLayout tabLayout;

    /**
     * Every parameter has its own type except headerView. That one is a plain View, which accepts
     * any view, so passing the wrong view there still compiles.
     */
    protected PintuTabBinding(Object o, View view, int localFieldCount, View headerView, ViewPager2 viewPager, PintuOverviewView pintuOverview, TopTabLayout tabLayout) {
        super(o, view, localFieldCount);
        this.headerView = headerView;
        this.viewPager = viewPager;
        this.pintuOverview = pintuOverview;
        this.tabLayout = tabLayout;
    }
}
