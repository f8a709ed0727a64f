/*
 * Binds a layout with an icon, a title and a button under a root relative layout; it has no
 * variables and no binding expressions. The views are resolved into a four-slot array: the three
 * views mapped by id go to the parent and the root is kept here. invalidateAll and executeBindings
 * only manage the single dirty bit, so a binding pass clears pending state without touching any
 * view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class PhotoMixBinding extends RecDetailPhotoMixBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3 are filled from view ids; slot 0, the root, is left to mapBindings' tag
        // lookup.
        sViewsWithIds.put(ViewIds.photo_mix_icon, 1);
        sViewsWithIds.put(ViewIds.photo_mix_title, 2);
        sViewsWithIds.put(ViewIds.photo_mix_btn, 3);
    }
    // views
    @NonNull
    private final com.netease.newsreader.common.base.view.ThemeRelativeLayout rootLayout;

    public PhotoMixBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PhotoMixBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent receives the slots in the order 3, 1, 2 (button, icon, title), not in slot
        // order.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[1]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
            );
        this.rootLayout = (com.netease.newsreader.common.base.view.ThemeRelativeLayout) bindings[0];
        // Clears the root's binding tag; the views mapped by id are left untouched.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Setting bit 0x1 at construction makes hasPendingBindings report true until the first
        // pass runs.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
            // Nothing is bound, so the pass only resets the flags, and hasPendingBindings then
            // returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
