/*
 * abstract binding whose recycler view and title text view are final fields set once in the
 * constructor; a subclass supplies both views.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.common.base.view.MyTextView;

/**
 * generic recyclerView + title binding
 */
public abstract class RecyclerTitleBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final MyTextView titleView;

    /**
     * the first three arguments pass to ViewDataBinding unchanged.
     */
    protected RecyclerTitleBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, MyTextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.titleView = titleView;
    }
}
