/*
 * Stores an EmptyAndErrorView and a RecyclerView for a list screen as final fields. The protected
 * constructor sets them once, after ViewDataBinding takes the binding component, root view and
 * local field count.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.chat.base.view.eview.EmptyAndErrorView;

public abstract class EmptyListBinding extends ViewDataBinding {
    @NonNull
    public final EmptyAndErrorView emptyView;
    @NonNull
    public final RecyclerView recyclerView;

    protected EmptyListBinding(Object _bindingComponent, View _root, int _localFieldCount, EmptyAndErrorView emptyView,
                RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
    }
}
