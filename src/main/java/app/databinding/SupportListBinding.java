/*
 * Holds a title view and a bottom-sheet list view of one inflated layout as public final fields. A
 * subclass supplies both through the protected constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SupportListBinding extends ViewDataBinding {

    @NonNull
    public final com.netease.newsreader.common.base.view.ImageTextView titleView;
    @NonNull
    public final com.netease.newsreader.common.dialog.view.BottomSupportRecyclerView listView;

    /**
     * Both views are stored once; the argument order must match the subclass call.
     */
    protected SupportListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.netease.newsreader.common.base.view.ImageTextView titleView
        , com.netease.newsreader.common.dialog.view.BottomSupportRecyclerView listView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.listView = listView;
    }

}
