/*
 * Connects three id-mapped views and a FrameLayout root to ImageFrameBinding2. The root, slot 0,
 * is passed to the superclass along with the others rather than kept in a field here. There are no
 * variables. invalidateAll sets bit 0x1 and schedules a pass in which executeBindings only clears
 * the flags.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class PageHeaderBinding2 extends ImageFrameBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 3 by view id; slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.action_bar_layout, 1);
        sViewsWithIds.put(ViewIds.action_bar_close, 2);
        sViewsWithIds.put(ViewIds.bottomBarNext, 3);
    }

    public PageHeaderBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 4 slots: the root and three mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PageHeaderBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root in slot 0 is the last argument, after the three mapped views in the
        // superclass's parameter order.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            , (android.widget.FrameLayout) bindings[0]
            );
        // rightFrame is the one view whose tag is cleared before setRootTag stores this binding on
        // root.
        this.rightFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 marks a full rebind, written under the shared lock.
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
            // Any id is reported as set; nothing is stored.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view depends on a variable, so the pass just resets the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
