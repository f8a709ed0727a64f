/*
 * Binds a layout whose root is a FrameLayout, passing two frame layouts, an image view and a
 * RecyclerView to the StickyFrameBinding superclass. One theme rule exists: executeBindings sets
 * frameTwo's background color to bee_BG_FF through ThemeBindingAdapters.setAutoBackgroundColor
 * when the single dirty bit 0x1L is set. The constructor's invalidateAll sets that bit for the
 * first pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ColorRes2;
import app.res.ViewIds;
import app.theme.ThemeBindingAdapters;

public class SearchResultBinding2 extends StickyFrameBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final FrameLayout mboundView0;

    /**
     * Starts with all bits set, so the binding reads as pending until the first executeBindings.
     * Bit 0x1L is the only one tested.
     */
    private long mDirtyFlags = -1L;
    static {
        sIncludes = null;
        // Ids fill slots 2 to 4. Slot 0 is the root and slot 1 has no entry by id, giving the 5
        // slots passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.contentView, 2);
        sViewsWithIds.put(ViewIds.serachResulListView, 3);
        sViewsWithIds.put(ViewIds.floatUploadIcon, 4);
    }


    public SearchResultBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SearchResultBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no local fields are observed. Arguments follow the superclass's parameter
        // order, not slot order, so each cast must match the view held in its slot.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[2]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[4]
            , (android.widget.FrameLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // frameTwo gets its background color in executeBindings, and its tag is cleared once
        // mapping is done.
        this.frameTwo.setTag(null);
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
        // No variables exist, so every id and value is ignored and the call reports true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshots and clears the flags under the lock, so an invalidateAll arriving mid-pass is
        // kept for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int androidxDatabindingViewDataBindingSafeUnboxCommonBgColor0 = 0;

        // After invalidateAll the snapshot is 0x1L, so the color id is read and then applied
        // below. A pass with a snapshot of 0 leaves the local at 0 and skips the call.
        if ((dirtyFlags & 0x1L) != 0) {
            // read ColorRes2.bee_BG_FF
            androidxDatabindingViewDataBindingSafeUnboxCommonBgColor0 = ColorRes2.bee_BG_FF;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            ThemeBindingAdapters.setAutoBackgroundColor(this.frameTwo, androidxDatabindingViewDataBindingSafeUnboxCommonBgColor0);
        }
    }
}
