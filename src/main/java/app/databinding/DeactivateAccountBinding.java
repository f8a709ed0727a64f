/*
 * Binds a form layout with eight id-mapped views and no data variables. The public constructor
 * maps the inflated tree into a nine-slot array. It passes the id views to the superclass and
 * keeps the root RelativeLayout itself. A rebind only resets the dirty flag, so hasPendingBindings
 * stays true from construction until executeBindings first runs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;

public class DeactivateAccountBinding extends FormEditBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each id maps to its slot in the array from mapBindings; slot 0 is the root and has no
        // entry, so the id slots run 1 to 8.
        sViewsWithIds.put(ViewIds.deactivate_title, 1);
        sViewsWithIds.put(ViewIds.deactivate_desc, 2);
        sViewsWithIds.put(ViewIds.password_layout, 3);
        sViewsWithIds.put(ViewIds.digit1, 4);
        sViewsWithIds.put(ViewIds.digit2, 5);
        sViewsWithIds.put(ViewIds.digit3, 6);
        sViewsWithIds.put(ViewIds.digit4, 7);
        sViewsWithIds.put(ViewIds.forget_password, 8);
    }
    @NonNull
    private final RelativeLayout rootLayout;
    private long mDirtyFlags = -1L;

    public DeactivateAccountBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private DeactivateAccountBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the views in its own order, not slot order: slot 2 comes before
        // slot 1, and slot 3 comes last, so each cast must match the view inflated at that slot.
        super(bindingComponent, root, 0
            , (MyTextView) bindings[2]
            , (MyTextView) bindings[1]
            , (MyEditText) bindings[4]
            , (MyEditText) bindings[5]
            , (MyEditText) bindings[6]
            , (MyEditText) bindings[7]
            , (MyTextView) bindings[8]
            , (LinearLayout) bindings[3]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this binding uses; any nonzero value makes
                // hasPendingBindings return true.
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
            // No variable id is handled, yet every call returns true and nothing is stored.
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
}
