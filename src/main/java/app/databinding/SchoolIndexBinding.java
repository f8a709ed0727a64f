/*
 * Keeps the index bar, list and empty text of a school index layout in final fields set once at
 * construction, so callers reach these views without lookups. The base ViewDataBinding keeps the
 * binding state.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.verify.schoolselect.widget.IndexBar;
import com.netease.newsreader.common.base.view.MyTextView;

public abstract class SchoolIndexBinding extends ViewDataBinding {
    @NonNull
    public final IndexBar indexBar;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final MyTextView emptyText;
    protected SchoolIndexBinding(Object _bindingComponent, View _root, int _localFieldCount,
            IndexBar indexBar, RecyclerView recyclerView, MyTextView emptyText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.indexBar = indexBar;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
    }

}
