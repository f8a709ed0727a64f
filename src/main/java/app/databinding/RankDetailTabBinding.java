/*
 * Binding for a rank detail tab that holds a FrameLayout container, a RankDetailTabComp, and a
 * bindable RankInfo.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.square.bean.RankInfo;
import com.netease.community.biz.square.rankdetail.view.RankDetailTabComp;

public abstract class RankDetailTabBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final RankDetailTabComp tabComp;
    @Bindable
    protected RankInfo mRankInfo;
    protected RankDetailTabBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout container, RankDetailTabComp tabComp) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.tabComp = tabComp;
    }
    /**
     * Nullable argument; a concrete subclass decides how storing it triggers a rebind.
     */
    public abstract void setRankInfo(@Nullable RankInfo rankInfo);
}
