/*
 * Abstract holder for a list, a divider and a ViewStubProxy that wraps a stub until it is
 * inflated. The constructor takes them stub first and stores each one in a final field.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

public abstract class StubListBinding extends ViewDataBinding {

    @NonNull
    public final View divider;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ViewStubProxy stubView;

    protected StubListBinding(Object bindingComponent, View root, int localFieldCount
        , ViewStubProxy stubView
        , View divider
        , RecyclerView recyclerView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.stubView = stubView;
        this.divider = divider;
        this.recyclerView = recyclerView;
    }

}
