/*
 * Holds the header component and LinearLayout container of the rank_collection_cell layout, plus
 * an int rank and a RankInfo that subclasses receive through the abstract setters. The static
 * inflate methods inflate that layout and return its binding. The short form uses the default
 * binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import res.AppLayouts;

import com.netease.community.biz.square.bean.RankInfo;
import com.netease.community.biz.square.list.view.SquareRankCellHeaderComp;

public abstract class RankCellBinding2 extends ViewDataBinding {

    /**
     * Stays 0 until setRank stores a value.
     */
    @Bindable
    protected int rank;

    @Bindable
    protected RankInfo rankInfo;

    @NonNull
    public final SquareRankCellHeaderComp headerComp;

    @NonNull
    public final LinearLayout container;

    protected RankCellBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , SquareRankCellHeaderComp headerComp, LinearLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerComp = headerComp;
        this.container = container;
    }

    public abstract void setRank(int rank);

    public abstract void setRankInfo(@Nullable RankInfo rankInfo);

    @NonNull
    public static RankCellBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with DataBindingUtil.getDefaultComponent(), which
        // may be null if none was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RankCellBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and returns its binding. The cast throws a
        // ClassCastException if that layout maps to another binding class. root and attachToRoot
        // behave as in LayoutInflater.inflate.
        return (RankCellBinding2) ViewDataBinding.inflateInternal(inflater, AppLayouts.rank_collection_cell, root, attachToRoot, component);
    }
}
