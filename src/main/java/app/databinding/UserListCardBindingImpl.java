/*
 * Concrete binding for a user list card. It maps a background image, two text views and a
 * RecyclerView to RecyclerPanelBinding2, keeps the root FrameLayout itself, and tracks a single
 * dirty bit. No variables are declared, so a bind pass only clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.res.ViewIds;

public class UserListCardBindingImpl extends RecyclerPanelBinding2  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // bg_iv, content_tv, title_tv and user_list_container take slots 1 to 4, and slot 0 is the
        // root. For example, user_list_container at bindings[4] is cast to RecyclerView.
        sViewsWithIds.put(ViewIds.bg_iv, 1);
        sViewsWithIds.put(ViewIds.content_tv, 2);
        sViewsWithIds.put(ViewIds.title_tv, 3);
        sViewsWithIds.put(ViewIds.user_list_container, 4);
    }
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    public UserListCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus the four ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private UserListCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[1]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Clears the root's layout tag so the view's tag is free. setRootTag then links this
        // binding to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a pass that calls executeBindings.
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
            // Nonzero means a bind pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so nothing is stored. It returns true for any id.
        boolean variableSet = true;
        return variableSet;
    }

        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            // There are no observed fields, so every notification returns false.
            switch (localFieldId) {
                default: {
                    return false;
                }
            }
        }

    @Override
    protected void executeBindings() {
        // Only clears the flags under the lock shared with invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts at all bits set until invalidateAll in the constructor sets it to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
