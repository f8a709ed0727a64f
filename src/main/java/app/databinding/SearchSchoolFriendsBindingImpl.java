/*
 * Concrete binding for a search result card built on ItemCardBinding: it maps six views from the
 * inflated hierarchy and passes them to the superclass constructor. The layout has no variables or
 * expressions, so the dirty-flag word only marks a pending pass. invalidateAll sets 0x1 and
 * requests a rebind, and executeBindings just clears the word. setVariable reports true for every
 * id, and onFieldChange always returns false.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class SearchSchoolFriendsBindingImpl extends ItemCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();
    static {
        // These five ids fill slots 1 to 5; slot 0 holds the RelativeLayout passed first to the
        // superclass.
        viewIdMap.put(app.res.ViewIds.search_school_friends_image, 1);
        viewIdMap.put(app.res.ViewIds.search_school_friends_title, 2);
        viewIdMap.put(app.res.ViewIds.search_school_friends_desc_container, 3);
        viewIdMap.put(app.res.ViewIds.search_school_friends_tag, 4);
        viewIdMap.put(app.res.ViewIds.search_school_friends_desc, 5);
    }

    public SearchSchoolFriendsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 6 slots, covering the indexes 0 to 5 read below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewIdMap));
    }
    private SearchSchoolFriendsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in the superclass's parameter order, not slot order (0, 5, 3, 1, 4, 2), so each
        // cast must fit its position.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[1]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
            );
        // rootLayout is the superclass field filled from slot 0; its tag is cleared, and
        // setRootTag links the root view to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // With no variables, 0x1 is the only flag and marks one pending pass.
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
        // Returns true for any id, even one this layout does not use, and the value is not stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flag and writes no view, so hasPendingBindings reads false after one
            // pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
