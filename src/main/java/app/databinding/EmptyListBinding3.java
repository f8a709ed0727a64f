/*
 * Gives typed access to a list screen's views: an empty/error view, a user index bar and a
 * RecyclerView. It has no bindable data and no inflate method, and the three fields are final and
 * set once in the constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.chat.base.view.eview.EmptyAndErrorView;
import com.netease.newsreader.chat.session.group.select.UserSelectIndexBar;

public abstract class EmptyListBinding3 extends ViewDataBinding {
    @NonNull
    public final EmptyAndErrorView emptyView;
    @NonNull
    public final UserSelectIndexBar indexBar;
    @NonNull
    public final RecyclerView listView;
    /**
     * Each view argument must be the matching view from the bound layout, since the fields are
     * declared non-null and never reassigned.
     */
    protected EmptyListBinding3(Object bindingComponent, View root, int localFieldCount,
            EmptyAndErrorView emptyView, UserSelectIndexBar indexBar, RecyclerView listView) {
        super(bindingComponent, root, localFieldCount);
        this.emptyView = emptyView;
        this.indexBar = indexBar;
        this.listView = listView;
    }

}
