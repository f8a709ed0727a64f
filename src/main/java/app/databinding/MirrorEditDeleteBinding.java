/*
 * Binds a frame layout holding three text views (mirror, edit, delete) that have ids but no
 * expressions. A single mapBindings pass fills four slots, all handed to the superclass, which
 * keeps them as fields. invalidateAll queues a pass that only clears bit 0 of the dirty flags, and
 * hasPendingBindings reports that bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class MirrorEditDeleteBinding extends ThreeTextBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 3 come from view ids; slot 0 is the root container, found by its tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.mirror, 1);
        sViewsWithIds.put(ViewIds.edit, 2);
        sViewsWithIds.put(ViewIds.delete, 3);
    }

    public MirrorEditDeleteBinding(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {
        // Four slots: the container and the three text views.
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 4, sIncludedLayouts, sViewsWithIds));
    }
    private MirrorEditDeleteBinding(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        // The superclass expects container, delete, edit, mirror, so slots 0, 3, 2 and 1 are
        // passed in that order.
        super(_bindingComponent, _root, 0
            , (android.widget.FrameLayout) _bindings[0]
            , (com.netease.newsreader.common.base.view.MyTextView) _bindings[3]
            , (com.netease.newsreader.common.base.view.MyTextView) _bindings[2]
            , (com.netease.newsreader.common.base.view.MyTextView) _bindings[1]
            );
        // container is the root and was set by super, so its tag is cleared only after the
        // superclass call.
        this.container.setTag(null);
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
     * Every variable id returns true and nothing is stored.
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
     * The pass binds nothing; resetting the flags is enough for hasPendingBindings to report
     * false.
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
