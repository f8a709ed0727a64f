/*
 * Binds a layout holding a RecyclerView and a FrameLayout overlay, with no data variables. The
 * constructor resolves the views once through mapBindings, passes them to the superclass, clears
 * the root's mapping tag, registers this binding on the root and marks it dirty; executeBindings
 * only resets that dirty state.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ViewIds;

public class AccountListBinding extends RecyclerFrameBinding {

    @Nullable
    private static final IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(ViewIds.accountList, 1);
        viewIds.put(ViewIds.loadingOverlay, 2);
    }

    @NonNull
    private final FrameLayout rootLayout;

    private long dirtyFlags = -1;

    public AccountListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count of 3 is the root in slot 0 plus the two ids listed in viewIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIds));
    }

    private AccountListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[1]
                , (FrameLayout) bindings[2]
        );

        this.rootLayout = (FrameLayout) bindings[0];
        // Clearing this tag must come before setRootTag: if root is this same view, the reverse
        // order would erase the binding stored on it.
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean bVariableSet = true;
        return bVariableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With no variables to push into views, binding amounts to marking nothing pending, so
            // hasPendingBindings turns false.
            this.dirtyFlags = 0;
        }
    }

}
