package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

import com.netease.community.biz.account.login.view.SmsLoginView;
import com.netease.newsreader.common.base.view.MyTextView;

/**
 * SMS login binding with no variables; the privacy policy include is its toolbar. The root LinearLayout at slot 0 is handed to the superclass
 * instead of being kept in a field here.
 */
public class SmsLoginBindingImpl extends SmsLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(5);
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // layout_privacy_policy is included under the root into slot 4.
        sIncludes.setIncludes(0, new String[] {"layout_privacy_policy"}, new int[] {4},
            new int[] {res.AppLayouts.layout_privacy_policy});
        // Slots in the five-entry array from mapBindings. Slot 0, the root, has no id entry.
        sViewsWithIds.put(ViewIds.title, 1);
        sViewsWithIds.put(ViewIds.smsLoginView, 2);
        sViewsWithIds.put(ViewIds.desc, 3);
    }
    private long mDirtyFlags = -1L;

    public SmsLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SmsLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1: the included binding is watched as local field 0.
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[0]
            , (MyTextView) bindings[3]
            , (CheckBoxTextBinding) bindings[4]
            , (SmsLoginView) bindings[2]
            , (MyTextView) bindings[1]
            );
        // rootLayout is assigned by the superclass constructor, so its tag can only be cleared
        // after super returns.
        this.container.setTag(null);
        setContainedBinding(this.toolbar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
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
        return toolbar.hasPendingBindings();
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

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the flags only; this layout's own views are not written, only the include is bound.
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(toolbar);
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }
}
