/*
 * Binds a one-text-view name item whose layout has no expressions, so executeBindings only clears
 * the flag that invalidateAll sets. The constructor maps two slots, the root at 0 and item_name at
 * 1. It passes the text view to the superclass and keeps the root itself.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class ItemNameBinding extends SingleTextBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ViewIds.item_name, 1);
    }

    @NonNull
    private final com.netease.newsreader.common.base.view.ThemeLinearLayout rootLayout;

    /**
     * Starts at -1 so the binding reads as pending until the first executeBindings; after that
     * only invalidateAll makes it pending again.
     */
    private long dirtyFlags = -1;
    @Override
    protected void executeBindings() {
        // Clearing under the same lock that invalidateAll and hasPendingBindings use keeps the
        // three from seeing a half-updated flag.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    public ItemNameBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 is the slot count: the root plus item_name.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ItemNameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[1]
            );
        this.rootLayout = (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[0];
        // Clears the root's mapping tag before setRootTag attaches this binding to it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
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

}
