/*
 * Binds the login screen, whose slot 1 layout includes the privacy policy layout. That included
 * binding becomes the parent's agreementView and a child of this binding. The 1 passed to the
 * parent constructor reserves one observed local field, id 0, which is the agreement binding. When
 * its field 0 changes, onFieldChange sets dirty bit 0x1 here. invalidateAll sets bit 0x2 and
 * cascades to the child, and executeBindings clears both bits and runs the child's pending
 * bindings.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.ViewIds;
import res.AppLayouts;

public class LoginBinding2 extends LoginBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The layout_privacy_policy include sits inside slot 1, and its binding fills slot 2.
        sIncludes.setIncludes(1, 
            new String[] {"layout_privacy_policy"},
            new int[] {2},
            new int[] {AppLayouts.layout_privacy_policy});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.debug, 3);
        sViewsWithIds.put(ViewIds.logo, 4);
        sViewsWithIds.put(ViewIds.login_contianer, 5);
        sViewsWithIds.put(ViewIds.one_key_login_view, 6);
        sViewsWithIds.put(ViewIds.sms_login_view, 7);
        sViewsWithIds.put(ViewIds.change_login_type, 8);
        sViewsWithIds.put(ViewIds.close, 9);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public LoginBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots cover indexes 0 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private LoginBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[8]
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[1]
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[3]
            , (android.widget.FrameLayout) bindings[5]
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[4]
            , (com.netease.community.biz.account.login.view.OneKeyLoginView) bindings[6]
            , (CheckBoxTextBinding) bindings[2]
            , (com.netease.community.biz.account.login.view.SmsLoginView) bindings[7]
            );
        this.buttonLayout.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches the agreement binding as a child. invalidateAll, hasPendingBindings,
        // setLifecycleOwner and executeBindings below all forward to it.
        setContainedBinding(this.agreementView);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is separate from the field-change bit 0x1. For example, an invalidation
                // followed by an agreement change leaves 0x3.
                mDirtyFlags = 0x2L;
        }
        agreementView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (agreementView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        agreementView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the agreement binding. Any other id is not observed and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeAgreementViewPrivacyState((CheckBoxTextBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAgreementViewPrivacyState(CheckBoxTextBinding AgreementViewObj, int fieldId) {
        // Only field id 0 marks this binding dirty and returns true, which lets a rebind be
        // requested. Any other field id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
            mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // No code here reads either bit. The pass clears them and runs the child's pending work.
        executeBindingsOn(agreementView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
