/*
 * Base binding for a ranking entry item with a name text view, a cropping view, a divider and a
 * container, plus a bindable info bean that subclasses apply through setScoreObjInfo. The static
 * inflate methods inflate the item layout and return its binding, cast to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import res.AppLayouts;

public abstract class RankEntryItemBinding extends ViewDataBinding {

    protected RankEntryItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , com.netease.newsreader.common.base.view.MyTextView nameView
            , com.netease.community.modules.video.immersive.view.CropCenterWithComp cropView
            , android.view.View divider
            , android.widget.LinearLayout container
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameView = nameView;
        this.cropView = cropView;
        this.divider = divider;
        this.container = container;
    }
    public abstract void setScoreObjInfo(@Nullable com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean scoreObjInfo);

    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView nameView;
    @NonNull
    public final com.netease.community.modules.video.immersive.view.CropCenterWithComp cropView;
    @NonNull
    public final android.view.View divider;
    @NonNull
    public final android.widget.LinearLayout container;
    @Bindable
    protected com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean mScoreObjInfo;

    @NonNull
    public static RankEntryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component set through DataBindingUtil; it is null unless one
        // was set.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RankEntryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds only if the binding registered for this layout extends this type; with
        // attachToRoot true, the inflated view is added to root.
        return (RankEntryItemBinding) ViewDataBinding.inflateInternal(inflater, AppLayouts.rank_entry_item_comp, root, attachToRoot, bindingComponent);
    }

}
