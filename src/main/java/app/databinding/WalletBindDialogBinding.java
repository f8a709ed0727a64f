/*
 * Binds a wallet bind dialog: a title, a subtitle, two label/value rows for bind type and bind
 * name, and negative and positive buttons, all in a LinearLayout root. The constructor maps nine
 * views, passes the eight text views to TextGridBinding and keeps the root only to clear its
 * layout tag. invalidateAll raises bit 0x1 and requests a rebind. executeBindings only clears the
 * flags, since nothing is bound from data.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

import com.netease.newsreader.common.base.view.MyTextView;

public class WalletBindDialogBinding extends TextGridBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.wallet_bind_dialog_title, 1);
        sViewsWithIds.put(ViewIds.wallet_bind_dialog_subtitle, 2);
        sViewsWithIds.put(ViewIds.wallet_bind_dialog_bind_type, 3);
        sViewsWithIds.put(ViewIds.wallet_bind_dialog_bind_type_value, 4);
        sViewsWithIds.put(ViewIds.wallet_bind_dialog_bind_name, 5);
        sViewsWithIds.put(ViewIds.wallet_bind_dialog_bind_name_value, 6);
        sViewsWithIds.put(ViewIds.corner_dialog_negative_btn, 7);
        sViewsWithIds.put(ViewIds.corner_dialog_positive_btn, 8);
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;

    public WalletBindDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private WalletBindDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the TextGridBinding constructor's parameters, not slot order.
        // Every cast is to MyTextView, so swapping two of them would put the wrong text view in a
        // field without any error at run time.
        super(bindingComponent, root, 0
            , (MyTextView) bindings[7]
            , (MyTextView) bindings[8]
            , (MyTextView) bindings[5]
            , (MyTextView) bindings[6]
            , (MyTextView) bindings[3]
            , (MyTextView) bindings[4]
            , (MyTextView) bindings[2]
            , (MyTextView) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            // Every variable id is reported as set, and the value is dropped.
            return true;
    }


    @Override
    protected void executeBindings() {
        // Clearing the flags is what makes hasPendingBindings return false after a pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
