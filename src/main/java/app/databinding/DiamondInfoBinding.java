/*
 * Locates a root linear layout and three child views and gives the children to the superclass. No
 * variable is bound, so executeBindings only clears the pending bit that invalidateAll sets. The
 * static map puts the three view IDs in slots 1 to 3, and the root takes slot 0, which is why
 * mapBindings is asked for 4 entries.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class DiamondInfoBinding extends TextImageBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIds;

    static {
        includedLayouts = null;
        viewIds = new SparseIntArray();
        viewIds.put(ViewIds.diamond_iv, 1);
        viewIds.put(ViewIds.diamond_count_tv, 2);
        viewIds.put(ViewIds.diamond_hint_tv, 3);
    }
    private long mDirtyFlags = -1;
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public DiamondInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIds));
    }
    private DiamondInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The children go over in the superclass's parameter order, slots 2, 3 and then 1.
        // Changing the slots in the ID map without changing these indexes would hand views to the
        // wrong fields or fail a cast.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The root is the only view whose tag is cleared; the children were found by ID through
        // the static map.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1L;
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
            mDirtyFlags = 0;
        }
    }
}
