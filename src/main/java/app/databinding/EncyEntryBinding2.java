/*
 * Binds an entry layout made of a name view, an entry container, a name label, a text label, a
 * media view, a file view and a business-name label. The root itself is the superclass's first
 * view. The constructor maps the views, clears the root's tag, stores this binding as the tag and
 * queues the first pass. No variables are bound, so each pass just resets the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class EncyEntryBinding2 extends EncyEntryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots run from 1 to 7, and slot 0 is the root. That is why 8 slots are mapped below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.ency_name_view, 1);
        sViewsWithIds.put(ViewIds.ency_entry_container, 2);
        sViewsWithIds.put(ViewIds.ency_entry_name, 3);
        sViewsWithIds.put(ViewIds.ency_entry_text, 4);
        sViewsWithIds.put(ViewIds.ency_entry_media_view, 5);
        sViewsWithIds.put(ViewIds.ency_entry_file_view, 6);
        sViewsWithIds.put(ViewIds.ency_biz_name, 7);
    }

    public EncyEntryBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private EncyEntryBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[0] is the root and is passed to the superclass as a named view, so no private
        // root field is needed here. The remaining indices follow the superclass's parameter
        // order, not slot order.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[0]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[7]
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[2]
            , (com.netease.community.biz.feed.view.ListEncyEntryFileView) bindings[6]
            , (com.netease.community.biz.feed.view.ListEncyEntryMediaView) bindings[5]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
            , (com.netease.community.biz.feed.view.ListEncyNameView) bindings[1]
            );
        // The superclass's root field is this same root view, so its tag is cleared before
        // setRootTag stores the binding on it.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The only flag is 0x1, invalidate all.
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
            // No views are driven by data, so clearing the flags ends the pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): invalidate all
    flag mapping end*/
}
