/*
 * Binds a tab layout and a view pager under a linear layout container, none of which take data.
 * mapBindings fills a 3-slot array, with slot 0 as the container and slots 1–2 from viewIdMap, and
 * all three go to the superclass. Dirty flags only mark and clear one pending pass, which changes
 * no view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class TabViewPagerBinding extends HomeTabsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;


    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {

        // Slots 1 and 2 are the tab layout and the view pager; slot 0 is the container and is not
        // in this map.
        viewIdMap.put(ViewIds.tabLayout, 1);
        viewIdMap.put(ViewIds.viewPager, 2);

    }

    public TabViewPagerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap));
    }
    private TabViewPagerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The container in slot 0 is passed to the superclass instead of being kept here, so this
        // class has no view field of its own.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (com.netease.community.biz.home.TopTabLayout) bindings[1]
            , (androidx.viewpager.widget.ViewPager) bindings[2]
            );

        // The container's tag is cleared after mapping; it is reached through the superclass
        // field.
        this.tabContainer.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones start value; any nonzero value keeps hasPendingBindings
                // true until the next pass.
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
        // No variables are declared, so every id is accepted and nothing changes.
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
