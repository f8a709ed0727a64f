/*
 * Holds a header MyTextView, a LinearLayout row and a RecyclerView from an inflated layout, each
 * stored once in a public final field by the constructor that a subclass calls.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ListContainerBinding2 extends ViewDataBinding {

    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView headerText;
    @NonNull
    public final android.widget.LinearLayout emptyRow;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    protected ListContainerBinding2(Object _bindingComponent, View _root, int _localFieldCount,
                                    com.netease.newsreader.common.base.view.MyTextView headerText,
                                    android.widget.LinearLayout emptyRow,
                                    androidx.recyclerview.widget.RecyclerView recyclerView) {
        // Each view parameter has its own type, so the compiler rejects a reordered call.
        super(_bindingComponent, _root, _localFieldCount);
        this.headerText = headerText;
        this.emptyRow = emptyRow;
        this.recyclerView = recyclerView;
    }
}
