/*
 * Binds a tab-pager layout. It hands the icon, publish button, tab layout and pager to the
 * TabPagerBinding2 fields and tints the icon with ColorRes2.bee_WhiteFF_nodark through the theme
 * adapter. The constructor maps five slots and calls invalidateAll, whose single bit 0x1 makes the
 * next executeBindings apply the tint once.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.res.ColorRes2;
import app.res.ViewIds;
import app.theme.ThemeBindingAdapters;

import com.google.android.material.tabs.TabLayout;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public class PublishTabBinding extends TabPagerBinding2  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 2 to 4 are located by id. Slots 0 and 1 are the tagged rootContainer and icon, and
        // the count of 5 passed to mapBindings reaches index 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.tabLayout, 2);
        sViewsWithIds.put(ViewIds.viewPager, 3);
        sViewsWithIds.put(ViewIds.publishBtn, 4);
    }
    // views
    @NonNull
    private final FrameLayout rootContainer;
    /**
     * The constructor's invalidateAll replaces this with 0x1.
     */
    private long mDirtyFlags = -1;

    public PublishTabBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PublishTabBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts must follow the type and order of the TabPagerBinding2 constructor parameters; a
        // mismatch throws ClassCastException.
        super(bindingComponent, root, 0
                , (ThemeImageView) bindings[1]
                , (MyTextView) bindings[4]
                , (TabLayout) bindings[2]
                , (ViewPager2) bindings[3]
        );
        this.icon.setTag(null);
        this.rootContainer = (FrameLayout) bindings[0];
        this.rootContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the dirty bits under the lock; without bit 0x1 the tint is skipped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int iconTint = (dirtyFlags & 0x1L) != 0 ? ColorRes2.bee_WhiteFF_nodark : 0;

        if ((dirtyFlags & 0x1L) != 0) {

            ThemeBindingAdapters.setAutoTintColor(icon, iconTint, null);
        }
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

    /**
     * Setting only 0x1 covers all the work, since executeBindings tests no other bit.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Accepts every id as set and stores nothing, since this binding has no variable fields.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

}
