/*
 * Binds an image selection screen that has a ThemeRelativeLayout root and five id-mapped views,
 * and passes those views to ImageLoadingListBinding. Nothing marks the binding dirty apart from
 * the invalidation at construction. executeBindings only clears the flags, so no view values are
 * set and the class serves only to locate the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;


import com.netease.newsreader.common.base.view.LoadingButton;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeRelativeLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import app.res.ViewIds;

public class ImageSelectBinding extends ImageLoadingListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ThemeRelativeLayout rootLayout;

    private long dirtyFlags = -1L;

    static {
        sIncludes = null;
        // Slots 1 to 5 index the bindings array that the private constructor reads, and they must
        // stay in step with the casts there.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.imageSelectCloseBtn, 1);
        sViewsWithIds.put(ViewIds.imageSelectTitleText, 2);
        sViewsWithIds.put(ViewIds.imageSelectRecyclerView, 3);
        sViewsWithIds.put(ViewIds.view_space, 4);
        sViewsWithIds.put(ViewIds.imageSelectConfirmBtn, 5);
    }

    public ImageSelectBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at 0 plus the five id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any variable id without storing anything.
        boolean handled = true;
        return handled;
    }

    private ImageSelectBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass order, not slot order: the close button is slot 1, then
        // confirm 5, recycler 3, title 2 and spacer 4.
        super(bindingComponent, root, 0
                , (NTESImageView2) bindings[1]
                , (LoadingButton) bindings[5]
                , (RecyclerView) bindings[3]
                , (MyTextView) bindings[2]
                , (View) bindings[4]
        );
        this.rootLayout = (ThemeRelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets bit 1 and requests a rebind; the pass that follows only clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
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
    protected void executeBindings() {
        // Reads and resets the flags under the lock so that hasPendingBindings returns false
        // afterwards; no view is written.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
