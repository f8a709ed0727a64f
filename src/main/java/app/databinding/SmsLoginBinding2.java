/*
 * Binds an SMS login layout that includes a privacy-policy sub-layout with its own binding,
 * alongside a title, a description and an SmsLoginView. The included binding is held in toolbar
 * and registered as the one observed local field. Invalidation, pending checks, rebinding and
 * lifecycle-owner changes are all forwarded to it. A whole-object change in it sets a dirty bit
 * and triggers a rebind of this binding.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import app.res.ViewIds;
import res.AppLayouts;

public class SmsLoginBinding2 extends SmsLoginBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The five slots are: the root at index 0, the privacy-policy include at index 1 (declared
        // under the root, the element with index 0), and three id-mapped views at 2 to 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"layout_privacy_policy"},
            new int[] {1},
            new int[] {AppLayouts.layout_privacy_policy});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.title, 2);
        sViewsWithIds.put(ViewIds.desc, 3);
        sViewsWithIds.put(ViewIds.sms_login_view, 4);
    }

    public SmsLoginBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SmsLoginBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passing 1 declares one observed local field, which is the included binding from slot 1
        // that onFieldChange reports as local field 0.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[0]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            , (CheckBoxTextBinding) bindings[1]
            , (com.netease.community.biz.account.login.view.SmsLoginView) bindings[4]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
            );
        this.container.setTag(null);
        // Registering the included binding as a child means its changes reach onFieldChange and
        // its rebinds run as part of this binding's rebinds.
        setContainedBinding(this.toolbar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, so a full rebind refreshes the included layout as well as
        // this one.
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending rebind in the included binding also counts as pending here, even when this
        // binding's own flags are 0.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The only observed field is local field 0. Any other id returns false and marks
                // nothing dirty.
                return onChangePrivacyPolicy((CheckBoxTextBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangePrivacyPolicy(CheckBoxTextBinding PrivacyPolicy, int fieldId) {
        switch (fieldId) {
            // Field id 0 means the whole included object changed. It sets bit 0x1 and returns true
            // so a rebind is scheduled. Any other field id returns false.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // The flags are cleared first, then the included binding's pending bindings are run.
        ViewDataBinding.executeBindingsOn(toolbar);
    }
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The child gets the same owner so that any lifecycle-aware data it observes follows this
        // binding's lifecycle.
        toolbar.setLifecycleOwner(lifecycleOwner);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): null
    flag mapping end*/
}
