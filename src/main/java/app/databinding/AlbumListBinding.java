/*
 * Binds a layout with a title bar, progress bar, empty/error view, list and bottom action buttons
 * to typed view fields, but binds no data expressions. The public constructor walks the inflated
 * tree once with mapBindings, and the private constructor casts each slot of the resulting array
 * into the superclass fields, keeping the root layout here. A single dirty bit, 0x1, marks a
 * pending pass. invalidateAll sets it and schedules a rebind, and executeBindings only clears it
 * because no view values are computed.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class AlbumListBinding extends EmptyRecyclerBinding2  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slots 1 to 11 come from here, while
     * slot 0, the root, is located through its layout tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.action_bar_layout, 1);
        sViewsWithIds.put(ViewIds.action_bar_back, 2);
        sViewsWithIds.put(ViewIds.action_bar_title, 3);
        sViewsWithIds.put(ViewIds.action_bar_right_btn, 4);
        sViewsWithIds.put(ViewIds.loading, 5);
        sViewsWithIds.put(ViewIds.emptyAndErrorView, 6);
        sViewsWithIds.put(ViewIds.list, 7);
        sViewsWithIds.put(ViewIds.bottom_operation_area, 8);
        sViewsWithIds.put(ViewIds.download_btn, 9);
        sViewsWithIds.put(ViewIds.to_album_btn, 10);
        sViewsWithIds.put(ViewIds.next_btn, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public AlbumListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array length 12 covers slot 0 plus the eleven id-mapped slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private AlbumListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order does not follow argument order: the back button is slot 2 but is passed
        // first, and the title bar frame, slot 1, is passed second.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[9]
            , (com.netease.newsreader.chat.base.view.eview.EmptyAndErrorView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.ProgressBar) bindings[5]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[11]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[10]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag that mapBindings used to find the root.
        this.rootLayout.setTag(null);
        // Records this binding on the root so the library can return it for that view later.
        setRootTag(root);
        // The field initializer set every dirty bit once the superclass constructor returned. This
        // narrows the flags to bit 0x1 and schedules the first pass.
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
            // Clearing the flags under the lock makes hasPendingBindings report false after the
            // pass. No view is updated.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
