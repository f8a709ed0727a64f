/*
 * Holds one pull-to-refresh list view and a bindable view-model field for an inflated layout; a
 * subclass fills both.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class PullRefreshBinding extends ViewDataBinding {

    @NonNull
    public final com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView recyclerView;
    @Bindable
    protected com.netease.community.biz.hive.apply.HiveJoinApplyViewModel mHiveApply;

    protected PullRefreshBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView recyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }
}
