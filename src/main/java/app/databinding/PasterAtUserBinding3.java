/*
 * Binds a frame root holding one at-user list view, with no variables or expressions. The
 * constructor maps two slots, passes the list view at slot 1 to the superclass, clears the root's
 * tag and registers the binding on the root. It then schedules a first pass whose only work is
 * clearing the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.res.ViewIds;

public class PasterAtUserBinding3 extends AtUserListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ViewIds.list_view, 1);
    }

    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    public PasterAtUserBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root at 0 and the list_view id at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private PasterAtUserBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.netease.community.modules.publishnew.atuser.view.PasterAtUserListView) bindings[1]
        );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // The root's mapping tag is no longer needed once the array is filled, so it is cleared
        // before setRootTag stores the binding on the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One dirty bit is enough since nothing is bound; the all-ones initial value is
            // replaced here.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Returns true from construction until the first executeBindings clears the bit.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
