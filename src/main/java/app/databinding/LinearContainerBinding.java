/*
 * Wraps a layout that is a single LinearLayout with no IDs, variables or expressions. mapBindings
 * fills a one-slot array with the root, which goes to the parent as its container. A binding pass
 * only clears the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class LinearContainerBinding extends ContainerBinding{
@Nullable
private static final ViewDataBinding.IncludedLayouts sIncludes;
@Nullable
private static final SparseIntArray sViewsWithIds;
static {
    sIncludes = null;
    // This is null because no view is looked up by ID; only the root in slot 0 is mapped.
    sViewsWithIds = null;
}
// dirty flag
private long mDirtyFlags = -1;
@Override
public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
}

@Override
public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
}

@Override
public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
        return variableSet;
}

@Override
protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
}

@Override
protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
}
public LinearContainerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
}
private LinearContainerBinding(DataBindingComponent bindingComponent, View root, Object[] lockedObj) {
    super(bindingComponent, root, 0
        , (LinearLayout) lockedObj[0]
        );
    this.container.setTag(null);setRootTag(root);
    invalidateAll();
}}
