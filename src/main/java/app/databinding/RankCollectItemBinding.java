/*
 * Wraps a RankCollectItemComp and the FrameLayout around it as final fields. The protected
 * constructor sets them once, after ViewDataBinding has been given the binding component, root
 * view and local field count.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.square.rankcollection.view.RankCollectItemComp;

public abstract class RankCollectItemBinding extends ViewDataBinding {
    @NonNull
    public final RankCollectItemComp rankItem;
    @NonNull
    public final FrameLayout container;

    protected RankCollectItemBinding(Object _bindingComponent, View _root, int _localFieldCount, RankCollectItemComp rankItem,
                FrameLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rankItem = rankItem;
        this.container = container;
    }
}
