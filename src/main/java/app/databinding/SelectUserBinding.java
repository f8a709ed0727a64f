/*
 * Collects a user-selection layout: a RelativeLayout root holding a RecyclerView, a
 * UserSelectIndexBar and an EmptyAndErrorView. Each view is found by id, and none gets bound
 * values. The constructor passes the three views to the superclass in reverse slot order, clears
 * the root's tag and invalidates. One rebind therefore runs after construction and leaves the
 * dirty flag at 0.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ViewIds;

import com.netease.newsreader.chat.base.view.eview.EmptyAndErrorView;
import com.netease.newsreader.chat.session.group.select.UserSelectIndexBar;

public class SelectUserBinding extends EmptyListBinding3 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The RecyclerView, index bar and empty/error view take slots 1 to 3. Slot 0 is the root,
        // which gives the count of 4.
        sViewsWithIds.put(ViewIds.recyclerView, 1);
        sViewsWithIds.put(ViewIds.indexBar, 2);
        sViewsWithIds.put(ViewIds.emptyAndErrorView, 3);

    }


    @NonNull
    private final RelativeLayout mRootView;

    private long mDirtyFlags = -1;

    public SelectUserBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag under the lock makes hasPendingBindings report false until
            // invalidateAll runs again.
            mDirtyFlags = 0;
        }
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
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variableValue) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass was given 0 observable fields, so no registered field can reach this
        // method.
        return false;
    }

    private SelectUserBinding(DataBindingComponent bindingComponent, View root,
                              Object[] bindings) {
        super(bindingComponent, root, 0
                , (EmptyAndErrorView) bindings[3]
                , (UserSelectIndexBar) bindings[2]
                , (RecyclerView) bindings[1]
        );
        this.mRootView = (RelativeLayout) bindings[0];
        // Clears the root's lookup tag before setRootTag stores this binding on the root.
        this.mRootView.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }
}
