/*
 * Binds a horizontal scroll view root that wraps one linear-layout container, with no variables or
 * expressions. The constructor maps two slots and gives the container at slot 1 to the superclass.
 * It then clears the root's tag, registers this binding on the root and schedules a first pass,
 * which only clears the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.res.ViewIds;

public class HiveAdminBinding extends ContainerBinding2 {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ViewIds.hive_admin_container, 1);
    }

    // views
    @NonNull
    private final android.widget.HorizontalScrollView hiveScrollView;

    public HiveAdminBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the scroll view root and slot 1 is the view with the hive_admin_container id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private HiveAdminBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[1]
        );
        this.hiveScrollView = (android.widget.HorizontalScrollView) bindings[0];
        this.hiveScrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // With no variables there is only one dirty bit, 0x1, so invalidating sets just that
            // bit.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing under the same lock as invalidateAll and hasPendingBindings keeps the three
            // methods in step across threads.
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
