/*
 * Pairs an EmptyAndErrorView named emptyAndErrorView with a RecyclerView. The protected
 * constructor assigns each one once, after the ViewDataBinding superclass is set up with the
 * binding component, root view and local field count.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.chat.base.view.eview.EmptyAndErrorView;

public abstract class EmptyRecyclerBinding extends ViewDataBinding {
    @NonNull
    public final EmptyAndErrorView emptyAndErrorView;
    @NonNull
    public final RecyclerView recyclerView;

    protected EmptyRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount,
                EmptyAndErrorView emptyAndErrorView, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyAndErrorView = emptyAndErrorView;
        this.recyclerView = recyclerView;
    }
}
