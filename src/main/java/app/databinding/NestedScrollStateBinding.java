/*
 * Abstract holder for a layout that combines a nested scroll container, a state view, a recycler
 * list and a title. Each view is kept as a final public field that a subclass sets once through
 * the protected constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.common.base.stragety.emptyview.CommonStateView;
import com.netease.newsreader.common.base.view.MyTextView;

public abstract class NestedScrollStateBinding extends ViewDataBinding {

    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final CommonStateView stateView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final MyTextView titleView;

    protected NestedScrollStateBinding(Object _bindingComponent, View _root, int _localFieldCount
        , NestedScrollView scrollView
        , CommonStateView stateView
        , RecyclerView recyclerView
        , MyTextView titleView
        ) {
        // The local field count passed on tells the base binding how many observable fields a
        // subclass will track.
        super(_bindingComponent, _root, _localFieldCount);
        this.scrollView = scrollView;
        this.stateView = stateView;
        this.recyclerView = recyclerView;
        this.titleView = titleView;
    }

}
