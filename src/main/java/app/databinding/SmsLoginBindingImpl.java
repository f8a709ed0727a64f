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
 * SMS login binding with no variables. The root LinearLayout at slot 0 is handed to the superclass
 * instead of being kept in a field here.
 */
public class SmsLoginBindingImpl extends SmsLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots in the three-entry array from mapBindings. Slot 0, the root, has no id entry.
        sViewsWithIds.put(ViewIds.title, 1);
        sViewsWithIds.put(ViewIds.smsLoginView, 2);
    }
    private long mDirtyFlags = -1L;

    public SmsLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SmsLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (SmsLoginView) bindings[2]
            , (MyTextView) bindings[1]
            );
        // rootLayout is assigned by the superclass constructor, so its tag can only be cleared
        // after super returns.
        this.container.setTag(null);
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
            // Clears the flags only; no view is written.
            mDirtyFlags = 0;
        }
    }
}
