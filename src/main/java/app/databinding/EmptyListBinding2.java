/*
 * Binds a frame root that holds a recycler view and an empty-and-error view. On each full rebind
 * it applies a theme background colour to the recycler view through ThemeBindingAdapters.
 * invalidateAll sets the root bit 0x1; executeBindings takes and clears the flags under the lock,
 * then acts only if that bit was set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;
import app.res.ColorRes2;

public class EmptyListBinding2 extends EmptyRecyclerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Only the empty-and-error view is found by id, at slot 2. Slot 1, the recycler view, is
        // reached through its layout tag, which is why its tag is cleared in the constructor.
        viewIdMap.put(ViewIds.emptyAndErrorView, 2);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    public EmptyListBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewIdMap));
    }

    private EmptyListBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.netease.newsreader.chat.base.view.eview.EmptyAndErrorView) bindings[2]
                , (androidx.recyclerview.widget.RecyclerView) bindings[1]
        );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView.setTag(null);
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are read and cleared inside the lock, so a flag set by another thread
            // after this point is kept for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int backgroundColor = 0;

        // Example: right after construction dirtyFlags is 0x1, so 0x1 & 0x1 is non-zero and the
        // colour is picked and applied. A pass with no new invalidation sees 0 and leaves the
        // background alone.
        if ((dirtyFlags & 0x1L) != 0) {
            backgroundColor = ColorRes2.bee_BG_FF;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            app.theme.ThemeBindingAdapters.setAutoBackgroundColor(this.recyclerView, backgroundColor);
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): root
        flag mapping end*/
}
