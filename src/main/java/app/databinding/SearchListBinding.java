/*
 * Abstract holder that pairs a pull-to-refresh recycler list with a search view. The protected
 * constructor stores both once as final public fields after a subclass has located them.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView;
import com.netease.newsreader.search.api.view.SearchView;

public abstract class SearchListBinding extends ViewDataBinding {

    @NonNull
    public final PullRefreshRecyclerView list;
    @NonNull
    public final SearchView searchView;

    protected SearchListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , PullRefreshRecyclerView list
        , SearchView searchView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.list = list;
        this.searchView = searchView;
    }

}
