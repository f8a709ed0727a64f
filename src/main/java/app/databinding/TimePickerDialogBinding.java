/*
 * Binds a dialog layout with close and confirm text buttons and a range time picker to typed
 * fields, and holds a picker model. mapBindings fills four slots, slot 0 being the root frame
 * found by tag. setVariable routes id 89 to setPickerData, which only stores the model.
 * executeBindings reads none of it and just clears the flags that invalidateAll set to 0x2.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class TimePickerDialogBinding extends RangeTimePickerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 3 come from these ids; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.close_btn, 1);
        sViewsWithIds.put(ViewIds.confirm_btn, 2);
        sViewsWithIds.put(ViewIds.time_picker, 3);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    public TimePickerDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private TimePickerDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order differs from slot order: the confirm button, slot 2, is passed before the
        // close button, slot 1.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[1]
            , (com.netease.community.modules.common.view.timepicker.RangeTimePicker) bindings[3]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Clears the tag mapBindings used to locate the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the only flag this class sets. hasPendingBindings tests for any
                // nonzero value, so the bit choice does not change its result.
                mDirtyFlags = 0x2L;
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
        // Other ids return false, and a value that is not a picker model makes the cast throw.
        if (89 == variableId) {
            setPickerData((com.netease.community.modules.common.view.timepicker.TimePickerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setPickerData(@Nullable com.netease.community.modules.common.view.timepicker.TimePickerViewModel PickerData) {
        // Sets no dirty bit and requests no pass, so no view is updated from the model here.
        this.mPickerData = PickerData;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing under the lock makes hasPendingBindings report false after the pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
