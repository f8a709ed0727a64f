/*
 * Connects a layout that has no binding expressions to the views its superclass exposes. The
 * public constructor finds four views by id, and the private constructor casts them into the
 * superclass fields and keeps the root frame. Construction ends by scheduling a full rebind. With
 * nothing to evaluate, executeBindings only clears the dirty flags, so the binding reports pending
 * work until that first rebind runs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class CollapsibleTextBinding extends MarkdownViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id maps to its slot in the array that mapBindings fills. Slot 0 is the root, so the
        // ids start at 1, and the four slots match the size passed to mapBindings below.
        sViewsWithIds.put(ViewIds.content_area, 1);
        sViewsWithIds.put(ViewIds.collapse_overlay, 2);
        sViewsWithIds.put(ViewIds.collapse_hint, 3);
    }
    // views
    @NonNull
    private final com.netease.newsreader.common.base.view.ThemeFrameLayout rootLayout;

    public CollapsibleTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CollapsibleTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass's parameter order, not slot order: collapse_hint,
        // mapped to slot 3 above, goes first as a MyTextView, then slots 2 and 1.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[2]
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[1]
            );
        this.rootLayout = (com.netease.newsreader.common.base.view.ThemeFrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag this class sets, and it marks a full rebind.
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
        // Returns true for any id and stores nothing, since no setter exists here.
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
            // Clearing the flags is the whole rebind, and it makes hasPendingBindings return false
            // afterwards.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
