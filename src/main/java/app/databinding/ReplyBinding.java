/*
 * Binds a FrameLayout root with two nested FrameLayout containers to the fields of
 * DoubleFrameBinding. The public constructor maps the view tree into a three-slot array. The
 * private one passes slots 1 and 2 up in that order, marks the root with this binding and requests
 * a first pass. With no variables, setVariable reports success for any id, and executeBindings
 * only clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class ReplyBinding extends DoubleFrameBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.ntes_rn_container, 1);
        sViewsWithIds.put(ViewIds.reply_container, 2);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootFrame;
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) { if (mDirtyFlags != 0) { return true; } }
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

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        synchronized(this) { mDirtyFlags = 0x1L; }
        requestRebind();
    }

    public ReplyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the root plus the two mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    // bindings[0] is the root view, the others follow the id map above
    private ReplyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Both arguments are FrameLayout, so a swap would compile. Slot 1 (ntes_rn_container) must
        // stay first and slot 2 (reply_container) second.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
            );
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        setRootTag(root);
        // invalidateAll replaces the all-ones initial flag with 1 and posts a rebind. The flags
        // reach 0 only once executeBindings runs.
        invalidateAll();
    }
}
