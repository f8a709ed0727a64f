/*
 * Holds a RecyclerView and two FrameLayouts, left and right, as final fields for a subclass to
 * supply. With no variables, the class only gives typed access to these three views.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerContainerBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout leftFrame;
    @NonNull
    public final FrameLayout rightFrame;
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * leftFrame and rightFrame share a type, so passing them swapped compiles but mirrors the
     * sides.
     */
    protected RecyclerContainerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout leftFrame
        , FrameLayout rightFrame
        , RecyclerView recyclerView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftFrame = leftFrame;
        this.rightFrame = rightFrame;
        this.recyclerView = recyclerView;
    }

}
