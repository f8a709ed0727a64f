/*
 * Concrete binding for a search screen with a tab layout, a view pager, a filter button and a
 * selection panel of order and type options. It finds 17 views in the inflated tree, passes all of
 * them except the root to TabBarBinding2, and keeps the root FrameLayout itself. No variables are
 * bound. The only binding work is setting theme background colors on the container and the
 * divider, applied once per invalidation through a single dirty bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.netease.community.biz.home.TopTabLayout;
import com.netease.newsreader.common.base.view.MyTextView;

import app.theme.ThemeBindingAdapters;
import app.res.ViewIds;
import app.res.ColorRes2;

public class SearchFilterBinding extends TabBarBinding2  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Fourteen id-mapped slots, 3 through 16. Slots 0 to 2 are filled by binding tag: the root and
     * the two views whose backgrounds are bound.
     */
    @Nullable
    private static final SparseIntArray viewIdIndex = new SparseIntArray();
    static {
        viewIdIndex.put(ViewIds.tabLayout, 3);
        viewIdIndex.put(ViewIds.search_filter_container, 4);
        viewIdIndex.put(ViewIds.search_filter, 5);
        viewIdIndex.put(ViewIds.search_filter_icon, 6);
        viewIdIndex.put(ViewIds.viewPager, 7);
        viewIdIndex.put(ViewIds.touch_area, 8);
        viewIdIndex.put(ViewIds.search_select_panel_order, 9);
        viewIdIndex.put(ViewIds.search_select_panel_zonghe, 10);
        viewIdIndex.put(ViewIds.search_select_panel_new, 11);
        viewIdIndex.put(ViewIds.search_select_panel_hot, 12);
        viewIdIndex.put(ViewIds.search_select_panel_type, 13);
        viewIdIndex.put(ViewIds.search_select_panel_all, 14);
        viewIdIndex.put(ViewIds.search_select_panel_video, 15);
        viewIdIndex.put(ViewIds.search_select_panel_image, 16);
    }
    /**
     * The root FrameLayout from slot 0 is held only by this class, which clears its tag after
     * mapping.
     */
    @NonNull
    private final FrameLayout rootLayout;

    public SearchFilterBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, includedLayouts, viewIdIndex));
    }
    private SearchFilterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts each slot to its view type in the order the superclass constructor takes them; a
        // layout whose view at a slot has another type fails here with ClassCastException.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[2]
            , (MyTextView) bindings[5]
            , (LinearLayout) bindings[4]
            , (View) bindings[1]
            , (ImageView) bindings[6]
            , (MyTextView) bindings[14]
            , (MyTextView) bindings[12]
            , (MyTextView) bindings[16]
            , (MyTextView) bindings[11]
            , (MyTextView) bindings[9]
            , (MyTextView) bindings[13]
            , (MyTextView) bindings[15]
            , (MyTextView) bindings[10]
            , (TopTabLayout) bindings[3]
            , (FrameLayout) bindings[8]
            , (ViewPager) bindings[7]
            );
        // container and divider are set by the super() call, so clearing their tags must come
        // after it. rootLayout is assigned and cleared before setRootTag, and invalidateAll runs
        // last so the first bind sees a fully built binding.
        this.container.setTag(null);
        this.divider.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // With no variables, bit 0 is the only flag. Setting it is enough to make the next
                // executeBindings apply both colors.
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
        // Copies and clears the flags under the lock, so a request that arrives during this pass
        // sets a fresh bit and gets its own pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both values stay 0 when bit 0 is clear, but in that case the write block below is
        // skipped as well, so 0 never reaches a view.
        int androidColorBgFf = 0;
        int androidColorBluegrey0 = 0;

        // The constructor's invalidateAll replaces the field's initial all-ones value with bit 0.
        // The colors are therefore applied on the first bind and again after each later
        // invalidateAll, with ColorRes2.bee_BG_FF going to the container and
        // ColorRes2.bee_Bluegrey0 to the divider.
        if ((dirtyFlags & 0x1L) != 0) {
            androidColorBluegrey0 = ColorRes2.bee_Bluegrey0;
            androidColorBgFf = ColorRes2.bee_BG_FF;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            ThemeBindingAdapters.setAutoBackgroundColor(this.container, androidColorBgFf);
            ThemeBindingAdapters.setAutoBackgroundColor(this.divider, androidColorBluegrey0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
