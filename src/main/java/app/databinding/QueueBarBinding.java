/*
 * Binds a queue bar of seven views. The root LinearLayout in slot 0 and the six views found by id
 * are all passed to the superclass. No variables or observed fields are declared, so a rebind only
 * clears the dirty flag and writes to no view.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.ViewIds;

public class QueueBarBinding extends ItemMediaCardBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers must match the casts in the private constructor: slot 6, the arrow image,
        // is passed second, right after the root.
        sViewsWithIds.put(ViewIds.queue_bar_thumb_container, 1);
        sViewsWithIds.put(ViewIds.queue_bar_thumbnail, 2);
        sViewsWithIds.put(ViewIds.queue_bar_content_fallback, 3);
        sViewsWithIds.put(ViewIds.queue_bar_progress, 4);
        sViewsWithIds.put(ViewIds.queue_bar_text, 5);
        sViewsWithIds.put(ViewIds.queue_bar_arrow, 6);
    }

    public QueueBarBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 7 is the root slot plus the six id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private QueueBarBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root in slot 0 is handed to the base class as root. This class keeps no root
        // field of its own.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[6]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[5]
            , (android.widget.FrameLayout) bindings[1]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[2]
            );
        // The tag is cleared on the layout from slot 0, which the superclass keeps. The binding is
        // then stored on the root view.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single bit 0x1 marks a full rebind. hasPendingBindings stays true until
                // executeBindings clears it.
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
        // Every id is reported as set and the value is dropped, because the layout declares no
        // variables.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no bound expressions, so resetting the flags ends the pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
