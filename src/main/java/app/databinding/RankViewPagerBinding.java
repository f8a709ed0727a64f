/*
 * Binds a layout built around a ViewPagerForSlider pager, with two bindable values, a float
 * progress and a RankInfo.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.square.bean.RankInfo;
import com.netease.newsreader.common.base.view.viewpager.ViewPagerForSlider;

public abstract class RankViewPagerBinding extends ViewDataBinding {
    // views
    @NonNull
    public final ViewPagerForSlider pager;
    // variables
    @Bindable
    protected float progress;
    @Bindable
    protected RankInfo rankInfo;

    protected RankViewPagerBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewPagerForSlider pager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pager = pager;
    }

    /**
     * Only rankInfo has a setter here; progress is held for the layout's expressions and assigned
     * by subclasses.
     */
    public abstract void setRankInfo(@Nullable RankInfo rankInfo);
}
