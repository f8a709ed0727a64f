/*
 * Binds a LinearLayout row that holds two text views. The views are found by id into slots 1 and 2
 * of a three-slot array and passed to the superclass in reverse slot order: item_code (slot 2)
 * first, then item_name (slot 1). With no variables, invalidateAll and executeBindings only set
 * and clear the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;

import app.res.ViewIds;

public class ItemCodeBinding extends TextPairBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.item_name, 1);
        sViewsWithIds.put(ViewIds.item_code, 2);
    }
    @NonNull
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1L;

    public ItemCodeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemCodeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Swapping these two casts would still compile but would hand the name and code views to
        // the wrong superclass fields.
        super(bindingComponent, root, 0
            , (MyTextView) bindings[2]
            , (MyTextView) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's tag is cleared after mapping, and setRootTag then associates the root view
        // with this binding.
        this.rootLayout.setTag(null);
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
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        // No view depends on data, so clearing the flag is all that a pass does.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
