/*
 * Binds an empty-state layout made of a nested scroll view, a tip text, a suggestion list and a
 * state view, with no data variables. Construction maps the views into a four-slot array and hands
 * them to the parent in its parameter order. It then tags the root with this binding and requests
 * a first rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.common.base.stragety.emptyview.CommonStateView;
import com.netease.newsreader.common.base.view.MyTextView;

import app.res.ViewIds;

public class EmptySuggestBinding extends NestedScrollStateBinding {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ids map to slots 1 to 3, and slot 0 holds the scroll view at the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.text_empty_tip, 1);
        sViewsWithIds.put(ViewIds.recycler_suggest, 2);
        sViewsWithIds.put(ViewIds.emptyAndErrorView, 3);
    }
    // variables
    private long mDirtyFlags = -1L;

    public EmptySuggestBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private EmptySuggestBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (NestedScrollView) bindings[0]
            , (CommonStateView) bindings[3]
            , (RecyclerView) bindings[2]
            , (MyTextView) bindings[1]
            );
        // The root's layout tag is cleared before setRootTag stores this binding on the root view.
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // A nonzero value marks pending work, and hasPendingBindings reads this flag under the
            // same lock.
            mDirtyFlags = 1;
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
        // Returning false means no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Rebinding only clears the flag, since no view takes a value from data.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
