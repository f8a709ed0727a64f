/*
 * Holds a back icon, a title, a tab layout and a ViewPager under a themed FrameLayout root, and
 * its only binding sets that root's background color. invalidateAll sets bit 0x1. The next
 * executeBindings snapshots and clears the flags and, when the bit was set, hands
 * ColorRes2.bee_BG_FF to the theme adapter.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.theme.ThemeBindingAdapters;
import app.res.ViewIds;
import app.res.ColorRes2;

public class TopTabBinding3 extends TopTabBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Four child slots are found by id; the root at slot 0 is kept in this class.
        sViewsWithIds.put(ViewIds.iv_back, 1);
        sViewsWithIds.put(ViewIds.tv_title, 2);
        sViewsWithIds.put(ViewIds.tabLayout, 3);
        sViewsWithIds.put(ViewIds.viewPager, 4);
    }
    // views
    @NonNull
    private final com.netease.newsreader.common.base.view.ThemeFrameLayout rootLayout;

    public TopTabBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are five slots: the root plus the four ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private TopTabBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (com.netease.community.biz.home.TopTabLayout) bindings[3]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
            , (androidx.viewpager.widget.ViewPager) bindings[4]
            );
        // The root lies outside the superclass views, so it is held here for the background
        // binding.
        this.rootLayout = (com.netease.newsreader.common.base.view.ThemeFrameLayout) bindings[0];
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are snapshotted and cleared under the lock, so an invalidateAll arriving
            // during this pass schedules another one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The 0 fallback is never applied, because the same 0x1 mask guards the call below.
        int rootLayoutBackgroundColor = ((dirtyFlags & 0x1L) != 0) ? ColorRes2.bee_BG_FF : 0;

        if ((dirtyFlags & 0x1L) != 0) {
            // Only invalidateAll sets bit 0x1, so the background is reapplied only after an
            // invalidation.
            ThemeBindingAdapters.setAutoBackgroundColor(this.rootLayout, rootLayoutBackgroundColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
