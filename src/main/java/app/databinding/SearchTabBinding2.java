/*
 * Concrete binding for a search tab layout that finds four views once and paints the root and view
 * pager with one theme background color. The public constructor calls mapBindings to fill a
 * four-slot array: slots 2 and 3 come from the id table, and slots 0 and 1 hold the root
 * FrameLayout and the view pager. invalidateAll sets the only dirty bit and requests a rebind.
 * executeBindings then clears the flags and applies bee_BG_FF through ThemeBindingAdapters.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.theme.ThemeBindingAdapters;
import app.res.ViewIds;
import app.res.ColorRes2;

public class SearchTabBinding2 extends SearchTabBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot numbers must match the casts in the private constructor: bindings[2] becomes the
        // SearchView and bindings[3] the TopTabLayout.
        sViewsWithIds.put(ViewIds.search_bar, 2);
        sViewsWithIds.put(ViewIds.tabLayout, 3);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    public SearchTabBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the size of the array mapBindings fills, one more than the highest slot used (3).
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));

    }
    private SearchTabBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.netease.newsreader.search.api.view.SearchView) bindings[2]
            , (com.netease.community.biz.home.TopTabLayout) bindings[3]
            , (androidx.viewpager.widget.ViewPager) bindings[1]
        );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.viewPager.setTag(null);
        setRootTag(root);
        // invalidateAll sets bit 0x1, so the first executeBindings paints the background even
        // though this binding has no variables to set.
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
        // The flags are copied and zeroed under the lock, so a rebind requested while colors are
        // applied sets fresh bits instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int autoBackgroundColorBeeBGFF = 0;

        if ((dirtyFlags & 0x1L) != 0) {

                // read @color/bee_BG_FF
                autoBackgroundColorBeeBGFF = ColorRes2.bee_BG_FF;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            ThemeBindingAdapters.setAutoBackgroundColor(this.rootLayout, autoBackgroundColorBeeBGFF);
            ThemeBindingAdapters.setAutoBackgroundColor(this.viewPager, autoBackgroundColorBeeBGFF);
        }
    }
    // bit 0: full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
