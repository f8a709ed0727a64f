/*
 * Wires a two-slot frame layout. Slot 0 is the root FrameLayout, kept here, and slot 1 is the
 * contentView frame passed to the parent. It has no variables, so invalidateAll sets one dirty bit
 * and executeBindings only clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class ContentFrameBinding2 extends FrameContainerBinding4  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // contentView takes slot 1 because slot 0 is reserved for the root, which is why
        // mapBindings is called with a size of 2.
        sViewsWithIds.put(ViewIds.contentView, 1);
    }
    @NonNull
    private final FrameLayout contentFrame;

    private long mDirtyFlags = -1L;

    public ContentFrameBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ContentFrameBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[1]
            );
        // Slot 0 is always the root view that mapBindings started from.
        this.contentFrame = (FrameLayout) bindings[0];
        // Clears the root's plain tag that mapBindings used for lookup. The binding itself is
        // attached to the root by setRootTag.
        this.contentFrame.setTag(null);
        setRootTag(root);
        // Sets the single dirty bit and schedules a rebind, so hasPendingBindings is true until
        // that rebind runs.
        invalidateAll();
    }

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
            // Nothing in this layout is bound, so clearing the bit is the whole rebind.
            mDirtyFlags = 0;
        }
    }
}
