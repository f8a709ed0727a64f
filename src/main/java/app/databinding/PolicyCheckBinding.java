/*
 * Binds a LinearLayout row containing a CheckBox and a ThemeTextView to the two fields of
 * CheckBoxTextBinding. mapBindings puts the root in slot 0 and the two listed ids in slots 1 and
 * 2. The private constructor casts those slots and passes them up, tags the root with this binding
 * and requests a first pass. No variables or observables exist, so that pass only resets the dirty
 * flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class PolicyCheckBinding extends CheckBoxTextBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.policy_checkbox, 1);
        sViewsWithIds.put(ViewIds.policy_tip, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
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
        // requestRebind schedules executeBindings for a later frame instead of running it now.
        // Until then, the flag of 1 keeps hasPendingBindings true.
        requestRebind();
    }

    public PolicyCheckBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the root plus the two mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    // bindings[0] is the root view, the others follow the id map above
    private PolicyCheckBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A view of the wrong class fails here with a ClassCastException. The CheckBox from slot 1
        // must stay the first argument and the text view from slot 2 the second.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[1]
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[2]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
