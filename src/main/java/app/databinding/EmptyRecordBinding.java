/*
 * Wires a three-slot empty-state row. Slot 0 is the root LinearLayout, slot 1 an image and slot 2
 * a text view, and all three are handed to the parent; this class keeps no view fields of its own.
 * No variables are tracked, so invalidateAll sets one dirty bit and executeBindings only clears
 * it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;


import com.netease.newsreader.common.base.view.MyTextView;
import app.res.ViewIds;

public class EmptyRecordBinding extends ImageRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids fill slots 1 and 2, and slot 0 is the root, giving the size of 3 used below.
        sViewsWithIds.put(ViewIds.empty_image, 1);
        sViewsWithIds.put(ViewIds.record_self_empty, 2);
    }

    private long mDirtyFlags = -1L;

    public EmptyRecordBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private EmptyRecordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent takes the image, the root row and the text in that order, so slot 0 appears
        // second here.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (LinearLayout) bindings[0]
            , (MyTextView) bindings[2]
            );
        // contentRow is a parent field, so its tag can only be cleared after super has stored the
        // views.
        this.contentRow.setTag(null);
        setRootTag(root);
        // Sets the dirty bit and schedules the first rebind, which only clears it again.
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
            // With no views or variables to bind, clearing the bit is all a rebind does.
            mDirtyFlags = 0;
        }
    }
}
