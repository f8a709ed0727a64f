/*
 * Binds a dislike panel: a top bar with a close button and a title above a RecyclerView, inside a
 * LinearLayout root. The constructor maps the five views, passes four to ImageListBinding and
 * keeps the root itself, because executeBindings themes the root's background. invalidateAll sets
 * bit 0x1. The next pass copies and clears the flags under the lock, then applies the color only
 * if that bit was set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorRes2;
import app.res.ViewIds;
import app.theme.ThemeBindingAdapters;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public class DislikeBinding extends ImageListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.top_bar_container, 1);
        sViewsWithIds.put(ViewIds.closeBtn, 2);
        sViewsWithIds.put(ViewIds.title, 3);
        sViewsWithIds.put(ViewIds.dislike_recycleView, 4);
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;

    public DislikeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DislikeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (NTESImageView2) bindings[2]
            , (RecyclerView) bindings[4]
            , (MyTextView) bindings[3]
            , (FrameLayout) bindings[1]
            );
        // The root is kept here rather than passed up, since it is the one view that
        // executeBindings writes to.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            return true;
    }


    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means a concurrent invalidateAll sets a fresh bit
        // that the next pass will see, instead of having it lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int bindingTemp0 = 0b0;
        // Example: after invalidateAll, dirtyFlags is 0x1 and 0x1 & 0x1 is nonzero, so the color
        // id is picked and applied. A pass with flags 0 leaves the background untouched.
        if((dirtyFlags & 0x1L) != 0) {

                bindingTemp0 = ColorRes2.bee_BG_F5;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            ThemeBindingAdapters.setAutoBackground(this.rootLayout, bindingTemp0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
