/*
 * Binds a layout whose root is itself a live photo view, with no expressions and no id-mapped
 * children. The root is found in slot 0 and passed to the superclass, which keeps it as photoView.
 * Constructing the binding queues one pass that only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class LivePhotoBinding2 extends LivePhotoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    /**
     * No id map is needed because the only located view is the root, reached through its layout
     * tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    public LivePhotoBinding2(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {
        // One slot, index 0, holds the root.
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 1, sIncludedLayouts, sViewsWithIds));
    }
    private LivePhotoBinding2(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        // The root view and the photo view are the same object here.
        super(_bindingComponent, _root, 0
            , (com.netease.community.livephoto.view.LivePhotoWithSwitchView) _bindings[0]
            );
        // photoView was assigned by the superclass constructor, so its tag can only be cleared
        // after super returns.
        this.photoView.setTag(null);
        setRootTag(_root);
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

    /**
     * Returns true for any variable id while storing nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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

    /**
     * Clearing the flags under the lock is the whole pass; no view is changed.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
