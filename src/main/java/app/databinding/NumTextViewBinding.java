/*
 * Binds a two-view layout, a number text and a plain text, under the LoginPanelBinding base, with
 * no bindable variables. The views are found through mapBindings and handed to the superclass. The
 * dirty flag is only set and cleared, so a rebind changes no view.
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

public class NumTextViewBinding extends LoginPanelBinding {

    private static final IncludedLayouts includedLayouts = null;

    /**
     * Two ids occupy slots 1 and 2, and the root takes slot 0, which makes the 3 slots requested
     * from mapBindings.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(ViewIds.num, 1);
        viewIdMap.put(ViewIds.text, 2);
    }
    private long mDirtyFlags = -1L;

    public NumTextViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and value, stores nothing and always returns true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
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
    public void invalidateAll() {
        synchronized(this) {
            // Besides its initial value, the private flag is written only here and in
            // executeBindings, which clears it to 0, so a single bit is enough.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    private NumTextViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0], (MyTextView) bindings[1], (MyTextView) bindings[2]
            );
        // Clears the tag on the inherited container view. setRootTag then attaches this binding to
        // root before invalidateAll requests the first rebind.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
