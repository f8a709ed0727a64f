/*
 * Binds a wallet bind-info form: a LinearLayout root, four WalletBindInfoItemView rows and a
 * LoadingButton submit button, all id-mapped and handed to WalletBindInfoBinding. It has no
 * variables, field listeners or expressions, so the first pass simply clears the flag set at
 * construction.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;


import com.netease.community.biz.pc.wallet.auth.WalletBindInfoItemView;
import com.netease.newsreader.common.base.view.LoadingButton;
import app.res.ViewIds;

public class WalletBindBinding extends WalletBindInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout rootLayout;

    private long dirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Rows 1 to 4 take slots 1 to 4 in the same order and the submit button takes slot 5; the
        // constructor reads them back in that order.
        sViewsWithIds.put(ViewIds.bind_info_1, 1);
        sViewsWithIds.put(ViewIds.bind_info_2, 2);
        sViewsWithIds.put(ViewIds.bind_info_3, 3);
        sViewsWithIds.put(ViewIds.bind_info_4, 4);
        sViewsWithIds.put(ViewIds.submit_btn, 5);
    }

    public WalletBindBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, with the root at 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports any variable id as handled, though nothing is stored.
        boolean handled = true;
        return handled;
    }

    private WalletBindBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The four rows share one type, so mixing up slots 1 to 4 would compile but attach the
        // wrong row to each field.
        super(bindingComponent, root, 0
                , (WalletBindInfoItemView) bindings[1]
                , (WalletBindInfoItemView) bindings[2]
                , (WalletBindInfoItemView) bindings[3]
                , (WalletBindInfoItemView) bindings[4]
                , (LoadingButton) bindings[5]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks bit 1 and requests a rebind, so hasPendingBindings returns true until that pass
        // runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1L;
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
        // Returning false means no observable change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags under the lock; nothing further is bound.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
