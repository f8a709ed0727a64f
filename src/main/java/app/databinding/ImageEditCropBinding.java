/*
 * Binds an image crop screen whose crop view, rotate button and list have ids but no expressions,
 * so the binding only locates views and keeps the usual dirty-flag bookkeeping. Construction finds
 * four views in one pass, hands three to the superclass and keeps the root layout. invalidateAll
 * queues a pass that merely clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class ImageEditCropBinding extends ImageCropBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 3 come from view ids; slot 0, the root, is found by its layout tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.crop_view, 1);
        sViewsWithIds.put(ViewIds.rotate_btn, 2);
        sViewsWithIds.put(ViewIds.crop_list, 3);
    }

    // views
    @NonNull
    private final LinearLayout mRootLayout;

    public ImageEditCropBinding(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {
        // Four slots cover the root plus the three id-mapped views.
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 4, sIncludedLayouts, sViewsWithIds));
    }
    private ImageEditCropBinding(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        // The superclass order is list, crop view, rotate button, which is slots 3, 1 and 2 in
        // that sequence.
        super(_bindingComponent, _root, 0
            , (androidx.recyclerview.widget.RecyclerView) _bindings[3]
            , (com.netease.community.modules.edit.image.crop.view.ImageEditCropView) _bindings[1]
            , (com.netease.newsreader.common.base.view.MyTextView) _bindings[2]
            );
        // Only the root carried a binding tag, so it alone needs its tag cleared.
        this.mRootLayout = (android.widget.LinearLayout) _bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(_root);
        invalidateAll();
    }

    /**
     * Bit 0 is the single flag; setting it makes hasPendingBindings return true until the queued
     * pass runs.
     */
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
     * Returns true for every variable id without storing anything, as the layout declares no
     * variables.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }


    /**
     * No observable slots were registered, so every slot id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default: 
                return false;
        }
    }

    /**
     * With nothing to bind, the pass only resets the flags under the lock, which is what lets
     * hasPendingBindings return false afterwards.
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
