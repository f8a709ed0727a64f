/*
 * Binds a state item made of a linear layout holding an icon image and a title text, neither with
 * expressions. Three views are located in one pass; the icon and title go to the superclass and
 * the root is kept here. invalidateAll queues a pass that only clears bit 0 of the dirty flags,
 * which is all hasPendingBindings checks.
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

public class StateItemBinding extends ImageTitleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The icon and title fill slots 1 and 2 by id; slot 0, the root, comes from its layout
        // tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.state_view_item_icon, 1);
        sViewsWithIds.put(ViewIds.state_view_item_title, 2);
    }

    // views
    @NonNull
    private final LinearLayout mRootLayout;

    public StateItemBinding(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {
        // Three slots: root, icon, title.
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 3, sIncludedLayouts, sViewsWithIds));
    }
    private StateItemBinding(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        // Superclass order is icon then title, matching slots 1 and 2.
        super(_bindingComponent, _root, 0
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) _bindings[1]
            , (com.netease.newsreader.common.base.view.MyTextView) _bindings[2]
            );
        // Only the root carried a binding tag, so only its tag is cleared.
        this.mRootLayout = (android.widget.LinearLayout) _bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(_root);
        invalidateAll();
    }

    /**
     * Setting bit 0 marks a pending bind until the queued pass runs.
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
     * Returns true for any variable id without storing it.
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
     * Nothing is bound; clearing the flags under the lock makes hasPendingBindings return false.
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
