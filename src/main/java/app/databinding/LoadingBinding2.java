/*
 * Collects a loading layout with a FrameLayout root in slot 0, a LinearLayout in slot 1 and a
 * progress view in slot 2, and binds no data. Only the progress view has an id entry; the other
 * two are found through their binding tags. The constructor clears those tags before marking the
 * binding dirty.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class LoadingBinding2 extends SimpleContainerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 2 is the only id-mapped view, so slot 1 must be found by its tag.
        sViewsWithIds.put(ViewIds.progress, 2);

    }

    private long mDirtyFlags = -1;

    public LoadingBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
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
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variableValue) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    private LoadingBinding2(DataBindingComponent bindingComponent, View root,
                            Object[] bindings) {
        // The root FrameLayout from slot 0 is passed last, after the LinearLayout and the progress
        // view.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[1]
                , (View) bindings[2]
                , (FrameLayout) bindings[0]
        );
        // Removes the lookup tags from the two tag-located views. The progress view was found by
        // id instead.
        this.rootLayout.setTag(null);
        this.frameContainer.setTag(null);
        this.setRootTag(root);
        // Sets the dirty flag to 1 and schedules the first rebind, which clears it.
        invalidateAll();
    }


}
