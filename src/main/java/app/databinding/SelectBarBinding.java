/*
 * Holds the views of a selection bar inside a ThemeRelativeLayout root: select-all, cancel and
 * size texts plus a clean button, found once when the binding is built. There are no variables or
 * expressions, and executeBindings only clears the single dirty bit that invalidateAll sets.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class SelectBarBinding extends SubmitPanelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Four child slots are found by view id; slot 0 is the root, which is passed to the
        // superclass as its container.
        sViewsWithIds.put(ViewIds.tvSelectAll, 1);
        sViewsWithIds.put(ViewIds.tvCancelSelect, 2);
        sViewsWithIds.put(ViewIds.btnClean, 3);
        sViewsWithIds.put(ViewIds.tvSelectableSize, 4);
    }

    public SelectBarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are five slots: the root plus the four ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SelectBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, so slot 3 comes first, and each cast
        // must match the view at its slot.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.LoadingButton) bindings[3]
            , (com.netease.newsreader.common.base.view.ThemeRelativeLayout) bindings[0]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[1]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
            );
        // Clears the tag that located the root during mapping.
        this.container.setTag(null);
        setRootTag(root);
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns true for any id and value, without storing anything.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
