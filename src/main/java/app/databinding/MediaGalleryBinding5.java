/*
 * Connects seven id-mapped views and a FrameLayout root to MediaGalleryBinding4, with no variables
 * or expressions. Construction maps the views, tags the root with this binding and calls
 * invalidateAll. That call sets bit 0x1 and requests a rebind. executeBindings then clears the
 * flags and changes no view.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class MediaGalleryBinding5 extends MediaGalleryBinding4 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // View id to slot index; slot 0, the root, is absent.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.content_layout, 1);
        sViewsWithIds.put(ViewIds.gallery_view, 2);
        sViewsWithIds.put(ViewIds.action_bar_layout, 3);
        sViewsWithIds.put(ViewIds.close_btn, 4);
        sViewsWithIds.put(ViewIds.media_list_entry, 5);
        sViewsWithIds.put(ViewIds.transition_view, 6);
        sViewsWithIds.put(ViewIds.tv_source_label, 7);
    }

    // views
    @NonNull
    private final android.widget.FrameLayout mRootLayout;

    public MediaGalleryBinding5(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 8 slots, indices 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private MediaGalleryBinding5(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indices follow the superclass's parameter order, so slot 3 comes first and slot 1 third.
        // Each must stay paired with its mapped id.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.FrameLayout) bindings[1]
            , (com.netease.newsreader.chat.session.basic.medianew.gallery.MediaGalleryView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[6]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[7]
            );
        this.mRootLayout = (android.widget.FrameLayout) bindings[0];
        // Clears the root's mapping tag; setRootTag then stores this binding on the root view.
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the full-rebind bit under the lock shared with hasPendingBindings and
                // executeBindings.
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
        // Returns true for every id and keeps no value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is all a pass does, so hasPendingBindings becomes false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
