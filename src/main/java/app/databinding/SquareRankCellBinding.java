/*
 * Declares a square rank cell with one public image view and a bindable RankInfo that a subclass
 * sets through setRankInfo. The inflate overloads load the layout and cast its binding to this
 * type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;


import com.netease.community.biz.square.bean.RankInfo;
import res.AppLayouts;

public abstract class SquareRankCellBinding extends ViewDataBinding {

    // variables
    @Bindable
    protected RankInfo mRankInfo;

    @NonNull
    public final com.netease.newsreader.common.base.view.image.NTESImageView2 imageView;

    protected SquareRankCellBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.netease.newsreader.common.base.view.image.NTESImageView2 imageView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
    }
    /**
     * Each subclass defines what storing a RankInfo does; the value may be null.
     */
    public abstract void setRankInfo(@Nullable RankInfo rankInfo);

    @NonNull
    public static SquareRankCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default binding component and delegates to the overload below.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static SquareRankCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Throws ClassCastException if the layout's binding is not a SquareRankCellBinding.
        return (SquareRankCellBinding) ViewDataBinding.inflateInternal(inflater, AppLayouts.square_rank_cell_comp, root, attachToRoot, bindingComponent);
    }
}
