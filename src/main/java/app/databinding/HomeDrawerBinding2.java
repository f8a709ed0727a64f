/*
 * Binds a home drawer: a DrawerLayout holding a tab host, a ViewPager2 and an included side-menu
 * layout, driven by a RecyclerView adapter for the pager and a HomeTabViewModel. Setters store the
 * value, set a dirty bit and request a rebind. executeBindings snapshots and clears the bits, then
 * touches only the views whose bits are set. The model's selected-index LiveData is observed as
 * local field 0, so a change to it moves the tab host and the pager to that index. The side-menu
 * binding is invalidated, checked and executed together with this one.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.binding3.ViewBindingAdapters;
import app.theme.ThemeBindingAdapters;

import com.netease.cm.ui.tabhost.NTTabHost;
import com.netease.cm.ui.tabhost.NTTabWidget;
import com.netease.community.biz.home.HomeTabViewModel;
import app.res.ColorRes2;
import app.res.ViewIds;
import res.AppLayouts;

public class HomeDrawerBinding2 extends HomeDrawerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewIdMap;
    static {
        // Seven slots in all. The include sits inside the view in slot 0, and its binding goes
        // into slot 3.
        includes = new ViewDataBinding.IncludedLayouts(7);
        includes.setIncludes(0
            , new String[] {"layout_home_drawer"}
            , new int[] {3}
            , new int[] {AppLayouts.layout_home_drawer});
        viewIdMap = new SparseIntArray();
      // Slots 4 to 6 are found by id. The pager (1) and tab host (2) are reached through binding
      // tags, which the constructor clears.
      viewIdMap.put(ViewIds.root_layout, 4);
      viewIdMap.put(android.R.id.tabs, 5);
      viewIdMap.put(android.R.id.tabcontent, 6);
    }

    /**
     * Bits: 0x1 selected-index LiveData, 0x2 side menu, 0x4 pager adapter, 0x8 view model, 0x10
     * full invalidation.
     */
    private long mDirtyFlags = -1L;

    public HomeDrawerBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewIdMap));
    }
    private HomeDrawerBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed local fields, matching the two cases in onFieldChange.
        super(bindingComponent, root, 2
            , (DrawerLayout) bindings[0]
            , (DrawerMenuBaseBinding) bindings[3]
            , (NTTabHost) bindings[2]
            , (RelativeLayout) bindings[4]
            , (ViewPager2) bindings[1]
            , (FrameLayout) bindings[6]
            , (NTTabWidget) bindings[5]
            );
        this.drawerLayout.setTag(null);
        // Links the included binding to this one as its container.
        setContainedBinding(sideMenu);
        this.tabHost.setTag(null);
        this.pager.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Reached through onFieldChange for local field 1. Only fieldId 0 sets bit 0x2 and returns
     * true, which lets the base class schedule a rebind; other field ids are ignored.
     */
    private boolean onChangeTabs(DrawerMenuBaseBinding TabsInternal, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
                return true;
        }
        return false;
    }
    /**
     * The LiveData here is the one registered as field 0 in executeBindings. Setting bit 0x1
     * reruns the tab and page selection on the next pass.
     */
    private boolean onChangeCountData(LiveData<Integer> CountData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
                return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing is enough, because 0x10 is part of every mask
                // executeBindings tests (0x10, 0x14, 0x19), so every branch runs.
                mDirtyFlags = 0x10L;
        }
        // The side menu keeps its own dirty state, so it must be invalidated separately.
        sideMenu.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the side menu counts too, since executeBindings also executes it.
        if (sideMenu.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // These ids are the same ones the two setters pass to notifyPropertyChanged. Any other id
        // leaves the state untouched and returns false.
        if (3 == variableId) {
            setPagerAdapter((RecyclerView.Adapter) variable);
        }
        else if (89 == variableId) {
            setHomeInfo((HomeTabViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPagerAdapter(@Nullable RecyclerView.Adapter pagerAdapter) {
        // Bit 0x4 makes the next pass reattach the adapter and recompute the offscreen page limit
        // from its item count.
        this.mPagerAdapter = pagerAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setHomeInfo(@Nullable HomeTabViewModel homeInfo) {
        // Bit 0x8 makes the next pass read the selected-index LiveData from the new model.
        // Replacing the model therefore reapplies the selection even if the index is unchanged.
        this.mHomeInfo = homeInfo;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(89);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the selected-index LiveData and field 1 is the side-menu binding.
        // Unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeCountData((LiveData<Integer>) object, fieldId);
            case 1 :
                return onChangeTabs((DrawerMenuBaseBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The side menu gets the same owner, because LiveData in a binding is only observed once
        // an owner is set.
        sideMenu.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means bits set by a setter during this pass
            // survive for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RecyclerView.Adapter pagerAdapter = mPagerAdapter;
        HomeTabViewModel homeInfo = mHomeInfo;
        int pagerAdapterItemCount = 0;
        int tabHostBackground = 0;
        int homeInfoSelectedIndexValue = 0;
        // With a null adapter the count stays 0, and the pager still receives the null adapter
        // below.
        if ((dirtyFlags & 0x14L) != 0 && pagerAdapter != null) {
            pagerAdapterItemCount = pagerAdapter.getItemCount();
        }
        if ((dirtyFlags & 0x10L) != 0) {
            tabHostBackground = ColorRes2.bee_BG_FF;
        }
        // Runs for a model change (0x8), a LiveData change (0x1) or full invalidation.
        // Re-registering field 0 moves the observer to the current model's LiveData, or drops it
        // when the model or LiveData is null. safeUnbox turns a null value into 0, so an unset
        // index selects tab 0 and page 0.
        if ((dirtyFlags & 0x19L) != 0) {
            LiveData<Integer> homeInfoSelectedIndex = null;
            if (homeInfo != null) {
                homeInfoSelectedIndex = homeInfo.getSelectedIndex();
            }
            updateLiveDataRegistration(0, homeInfoSelectedIndex);
            homeInfoSelectedIndexValue = ViewDataBinding.safeUnbox(homeInfoSelectedIndex != null ? homeInfoSelectedIndex.getValue() : null);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // The same index goes to both views, keeping the tab host and pager in step.
            ViewBindingAdapters.setCurrentTab(this.tabHost, homeInfoSelectedIndexValue);
            ViewBindingAdapters.setCurrentItem(this.pager, homeInfoSelectedIndexValue);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            ThemeBindingAdapters.setAutoBackgroundColor(this.tabHost, tabHostBackground);
            // This is the only place setSwipeEnabled is called, with false, on each full
            // invalidation.
            ViewBindingAdapters.setSwipeEnabled(this.pager, false);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            this.pager.setAdapter(pagerAdapter);
            // The limit equals the adapter's item count: an adapter with 4 items gives 4, and a
            // null adapter gives 0.
            ViewBindingAdapters.setOffscreenPageLimit(this.pager, pagerAdapterItemCount);
        }
        // The side menu is executed after this binding's own views, on every pass.
        executeBindingsOn(sideMenu);
    }
}
