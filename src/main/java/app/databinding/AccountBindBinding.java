/*
 * Binds a layout with a LinearLayout root and ten child views, and has no variables and no
 * observed data. The public constructor maps the view tree into an 11-slot array. The private
 * constructor passes slots 1 to 10 to the superclass as typed views (two RelativeLayouts, two
 * NTESImageView2 and six ThemeTextViews) and keeps slot 0 as the root. The dirty flags only track
 * whether the first pass has run: invalidateAll sets one bit, executeBindings clears it, and no
 * other code in this class sets a bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public class AccountBindBinding extends app.databinding.ItemRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Each id maps a child view to its slot in the array that mapBindings fills. The numbers 1
        // to 10 must match the indexes cast in the private constructor, and slot 0 is left for the
        // root, so the array length of 11 in the public constructor must stay in step.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.alipay_container, 1);
        sViewsWithIds.put(ViewIds.alipay_icon, 2);
        sViewsWithIds.put(ViewIds.bind_alipay_bt, 3);
        sViewsWithIds.put(ViewIds.alipay_account_info, 4);
        sViewsWithIds.put(ViewIds.alipay_account_info_email_suffix, 5);
        sViewsWithIds.put(ViewIds.bank_card_container, 6);
        sViewsWithIds.put(ViewIds.bank_card_icon, 7);
        sViewsWithIds.put(ViewIds.bank_card_name, 8);
        sViewsWithIds.put(ViewIds.bind_bank_card_bt, 9);
        sViewsWithIds.put(ViewIds.bank_card_account_info, 10);
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;

    public AccountBindBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private AccountBindBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, which is why onFieldChange can
        // simply return false.
        super(bindingComponent, root, 0
                , (ThemeTextView) bindings[4]
                , (ThemeTextView) bindings[5]
                , (RelativeLayout) bindings[1]
                , (NTESImageView2) bindings[2]
                , (ThemeTextView) bindings[10]
                , (RelativeLayout) bindings[6]
                , (NTESImageView2) bindings[7]
                , (ThemeTextView) bindings[8]
                , (ThemeTextView) bindings[3]
                , (ThemeTextView) bindings[9]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        // The tag is cleared once the view has been mapped, and this binding is then stored on
        // root so it can be found again from the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There are no variables, so every id is reported as set and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
