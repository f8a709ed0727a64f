/*
 * Binds a small layout made of a linear root, an image view and a text view, passing all three
 * from a three-slot array to the parent binding's constructor. No variables or observed data
 * exist, so the dirty flag is the only state. invalidateAll sets it and requests a rebind,
 * hasPendingBindings reports it, and executeBindings only clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class HiveAdminHeadBinding extends ImageTextBinding4 {
    /**
     * Every bit is set until the constructor calls invalidateAll; after that only bit 0x1 is used.
     */
    private long dirtyFlags = -1L;

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Slot 0 of the bindings array is the root; these ids fill slots 1 and 2.
        viewIdMap.put(ViewIds.hive_admin_head_view, 1);
        viewIdMap.put(ViewIds.hive_admin_name_view, 2);
    }
    public HiveAdminHeadBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent,
                                                                root,
                                                                3,
                                                                includedLayouts,
                                                                viewIdMap));
    }
    private HiveAdminHeadBinding(DataBindingComponent bindingComponent,
                                 View root,
                                 Object[] bindings) {
        super(bindingComponent,
              root,
              0,
              (android.widget.LinearLayout) bindings[0],
              (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[1],
              (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
        );
        // rootLayout is the parent's field holding slot 0; its tag is cleared before setRootTag so
        // that the root can carry this binding instead.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // With no variables to accept, every id is answered true and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        // Taking and clearing the flags under the lock makes hasPendingBindings report false once
        // this has run.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
