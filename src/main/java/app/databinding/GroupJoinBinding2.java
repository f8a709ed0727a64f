/*
 * An abstract binding for a layout with a title text and a pull-refresh list, together with a
 * bindable JoinAuditViewModel. setViewModel is left for a subclass to implement. getViewModel
 * returns the mViewModel field, which stays null until something assigns it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class GroupJoinBinding2 extends ViewDataBinding {
    @Bindable
    protected com.netease.newsreader.chat.session.group.manager.join.JoinAuditViewModel mViewModel;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView titleText;
    @NonNull
    public final com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView recyclerView;

    protected GroupJoinBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , com.netease.newsreader.common.base.view.MyTextView titleText
        , com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView recyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.recyclerView = recyclerView;
    }
    public abstract void setViewModel(@Nullable com.netease.newsreader.chat.session.group.manager.join.JoinAuditViewModel viewModel);

    @Nullable
    public com.netease.newsreader.chat.session.group.manager.join.JoinAuditViewModel getViewModel() {
        return mViewModel;
    }
}
