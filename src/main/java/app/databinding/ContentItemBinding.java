/*
 * Binds a content item row whose twelve views come from one slot array. The root sits in slot 0
 * and eleven views found by id sit in slots 1 to 11. The private constructor casts each slot and
 * passes them to the superclass in that class's parameter order. No variables or observed fields
 * are declared, so a rebind only clears the dirty flag and writes to no view.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.ViewIds;

public class ContentItemBinding extends ItemActionRowBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each number is an index into the array that mapBindings returns. It must stay below the
        // size of 12 passed in the public constructor and must match the index cast for that view
        // in the super call.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.cover, 1);
        sViewsWithIds.put(ViewIds.text_container, 2);
        sViewsWithIds.put(ViewIds.title, 3);
        sViewsWithIds.put(ViewIds.item_count, 4);
        sViewsWithIds.put(ViewIds.view_count, 5);
        sViewsWithIds.put(ViewIds.fav_count, 6);
        sViewsWithIds.put(ViewIds.drag_container, 7);
        sViewsWithIds.put(ViewIds.drag_icon, 8);
        sViewsWithIds.put(ViewIds.drag_bg_gradient, 9);
        sViewsWithIds.put(ViewIds.dragTipPopup, 10);
        sViewsWithIds.put(ViewIds.check_box, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ContentItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 12 is the root slot plus the eleven id slots. An id mapped to 12 or higher
        // would fall outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ContentItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are not passed in index order: slot 11 goes first and slot 1 second. Each cast
        // must match the superclass parameter at that position, or construction fails with a
        // ClassCastException.
        super(bindingComponent, root, 0
            , (View) bindings[11]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[1]
            , (com.netease.newsreader.common.base.view.ThemeView) bindings[9]
            , (com.netease.newsreader.common.base.view.ThemeFrameLayout) bindings[7]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[8]
            , (android.widget.LinearLayout) bindings[10]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[6]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[5]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's tag is cleared before setRootTag stores this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Every view is marked dirty and a rebind is requested, so the first pass runs before
        // anything is shown.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit stands for a full rebind. Only executeBindings clears it, so
                // hasPendingBindings reports true until that pass runs.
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
        // With no variables declared, every id is reported as accepted and the value is dropped.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to write, so clearing the flags is the whole pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
