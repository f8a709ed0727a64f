/*
 * Binds a layout whose relative-layout root contains one custom view. That view is handed from
 * slot 1 of a two-slot bindings array to the parent constructor, and the root is kept in a private
 * field. With no variables or observed data, the dirty flag set by invalidateAll is the whole
 * state, and executeBindings only clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class PasterAtUserBinding2 extends PasterAtUserBinding {
    /**
     * All bits are set until the constructor's invalidateAll reduces the value to 0x1.
     */
    private long dirtyFlags = -1L;

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(ViewIds.paster_at_user, 1);
    }
    @NonNull
    private final RelativeLayout rootLayout;

    public PasterAtUserBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 slots: the root at 0 and the one mapped id at 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent,
                                                                root,
                                                                2,
                                                                includedLayouts,
                                                                viewIdMap));
    }
    private PasterAtUserBinding2(DataBindingComponent bindingComponent,
                                 View root,
                                 Object[] bindings) {
        super(bindingComponent,
              root,
              0,
              (com.netease.community.modules.publishnew.atuser.view.PasterAtUserView) bindings[1]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root's tag is cleared and then replaced by this binding through setRootTag, so the
        // binding can be looked up from the view.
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
        // No observed fields exist, so every change report is refused and no rebind follows.
        switch (localFieldId) {
            
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variable id is answered true even though nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
