/*
 * Binds a search result container and applies one themed background. It maps four slots into
 * RecyclerContainerBinding's fields: the root FrameLayout at 0, a tagged frame at 1, and the
 * contentView and serachResulListView views at 2 and 3 by id. invalidateAll schedules a pass, and
 * executeBindings uses it to give rightFrame the ColorRes2.bee_BG_FF colour through
 * ThemeBindingAdapters.setAutoBackgroundColor. There are no variables or observed fields, so only
 * invalidateAll sets the flag and the background is applied only on passes it triggers.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorRes2;
import app.res.ViewIds;
import app.theme.ThemeBindingAdapters;

public class SearchResultBinding extends RecyclerContainerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds =new SparseIntArray();
    static {
        sViewsWithIds.put(ViewIds.contentView , 2);
        sViewsWithIds.put(ViewIds.serachResulListView , 3);
    }
    @NonNull
    private final FrameLayout mboundView0;
    private long mDirtyFlags = -1;
    public SearchResultBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root, one tagged frame and the two id views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SearchResultBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the parent constructor. Local field count 0 means nothing is
        // observed, so onFieldChange returns false.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[2]
            , (FrameLayout) bindings[1]
            , (RecyclerView) bindings[3]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        // Root and rightFrame were found by binding tags, and clearing the tags frees them once
        // mapping is done.
        this.mboundView0.setTag(null);
        this.rightFrame.setTag(null);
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int rightFrameBackground = 0;
        // The colour is read only when the flag is set; otherwise the value stays 0 and is not
        // applied.
        if ((dirtyFlags & 0x1L) != 0) {
                rightFrameBackground = ColorRes2.bee_BG_FF;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // Applied through the theme adapter rather than setBackgroundColor directly, so the
            // colour comes from the resource id via ThemeBindingAdapters.
            ThemeBindingAdapters.setAutoBackgroundColor(this.rightFrame, rightFrameBackground);
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
