/*
 * Maps two image views of a school or work verification layout into the superclass and keeps the
 * root LinearLayout. One variable, id 88, is accepted and stored as a VerifyViewModel.
 * executeBindings does not read that variable and only clears the dirty flags. invalidateAll sets
 * bit 0x2.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.ViewIds;

public class VerifySchoolWorkBinding extends app.databinding.VerifyImagesBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The two image views take slots 1 and 2 of the 3-slot array, and slot 0 is read as
        // rootContainer.
        sViewsWithIds.put(ViewIds.biz_verify_in_school, 1);
        sViewsWithIds.put(ViewIds.biz_verify_in_work, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootContainer;

    public VerifySchoolWorkBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private VerifySchoolWorkBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable local fields are declared, so onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.image.RatioByWidthImageView) bindings[1]
            , (com.netease.newsreader.common.base.view.image.RatioByWidthImageView) bindings[2]
            );
        this.rootContainer = (android.widget.LinearLayout) bindings[0];
        this.rootContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is set here; any nonzero value is enough for hasPendingBindings.
                mDirtyFlags = 0x2L;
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
        // Only id 88 is stored; any other id returns false.
        if (88 == variableId) {
            setVerifyInfo((com.netease.community.verify.VerifyViewModel) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setVerifyInfo(@Nullable com.netease.community.verify.VerifyViewModel VerifyInfo) {
        // Only the field is written. No dirty bit is set and no rebind is requested, and
        // executeBindings does not read the field.
        this.mVerifyInfo = VerifyInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No view is updated here, so the pass only resets the flags.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
