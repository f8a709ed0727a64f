/*
 * Binds a search tab layout. A search view, a top tab layout and a view pager go to the
 * SearchTabsBinding base, and the root FrameLayout is kept here. Its only binding work is giving
 * the root and the view pager the same themed background colour through ThemeBindingAdapters. That
 * work runs only after invalidateAll, since nothing else sets a dirty bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import app.res.ColorRes2;
import app.res.ViewIds;
import app.theme.ThemeBindingAdapters;

import com.netease.community.biz.home.TopTabLayout;
import com.netease.newsreader.search.api.view.SearchView;

public class SearchTabBinding3 extends SearchTabsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        // Only slots 2 and 3 are found by id. The view pager in slot 1 has no id entry, so
        // mapBindings finds it through its binding tag, and the constructor later resets that tag.
        viewIdMap.put(ViewIds.search_bar, 2);
        viewIdMap.put(ViewIds.tabLayout, 3);
    }

    @NonNull
    private final FrameLayout container;

    private long mDirtyFlags = -1L;

    public SearchTabBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
    }
    private SearchTabBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (SearchView) bindings[2]
                , (TopTabLayout) bindings[3]
                , (ViewPager) bindings[1]
        );
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        // Both views that get a bound background have their tags reset once they are captured in
        // fields.
        this.viewPager.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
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
        // background color resource id, passed on unresolved
        int boxColorBGFF = 0;

        if ((dirtyFlags & 0x1L) != 0) {
                // Bit 0x1 is the only bit ever set, and only invalidateAll sets it, so this pass
                // runs once per full invalidation and writes the colour to both views.
                boxColorBGFF = ColorRes2.bee_BG_FF;
        }
        if ((dirtyFlags & 0x1L) != 0) {
                ThemeBindingAdapters.setAutoBackgroundColor(this.container, boxColorBGFF);
                ThemeBindingAdapters.setAutoBackgroundColor(this.viewPager, boxColorBGFF);
        }
    }

}
