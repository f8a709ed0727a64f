/*
 * Gives a list screen three final references, set once by the protected constructor: an
 * EmptyAndErrorView, a nested SubmitPanelBinding used as the header, and a RecyclerView.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.chat.base.view.eview.EmptyAndErrorView;

public abstract class EmptyHeaderListBinding extends ViewDataBinding {
    @NonNull
    public final EmptyAndErrorView emptyAndErrorView;
    /**
     * header is a whole binding rather than a view, so the views inside it are reached through
     * that binding's own fields, not from here.
     */
    @NonNull
    public final SubmitPanelBinding header;
    @NonNull
    public final RecyclerView recyclerView;

    protected EmptyHeaderListBinding(Object _bindingComponent, View _root, int _localFieldCount,
                EmptyAndErrorView emptyAndErrorView, SubmitPanelBinding header, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyAndErrorView = emptyAndErrorView;
        this.header = header;
        this.recyclerView = recyclerView;
    }
}
