/*
 * Binds the reset password layout, which has no bound expressions. The constructor finds the title
 * and two description text views by view id, passes them to ThreeTextBinding2 and clears the
 * root's binding tag. invalidateAll sets one bit that keeps hasPendingBindings true until
 * executeBindings clears it, and the pass does nothing else.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class ResetPasswordBinding extends ThreeTextBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new SparseIntArray();
    private long dirtyFlags = -1L;
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    static {
        sViewsWithIds.put(ViewIds.reset_password_title, 1);
        sViewsWithIds.put(ViewIds.reset_password_desc1, 2);
        sViewsWithIds.put(ViewIds.reset_password_desc2, 3);
    }

    public ResetPasswordBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is the slot count and must exceed the highest index in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, sViewsWithIds));
    }

    private ResetPasswordBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes the views in the order desc1, desc2, title, which differs from their slot order.
        super(bindingComponent, root, 0
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[1]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
