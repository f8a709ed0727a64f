/*
 * Sets up the main tab screen's binding. The constructor maps seventeen view slots, passes sixteen
 * of them to the ClawHomeBinding constructor and keeps slot 0 as rootContainer. invalidateAll sets
 * the only dirty bit, 0x1, and requests a rebind. executeBindings then takes and clears that bit
 * under the lock and tints the icon with ColorRes2.bee_BlackBB. With no variable or observable
 * field bound, only another invalidateAll schedules that work again.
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
import androidx.viewpager.widget.ViewPager;

import app.res.ColorRes2;
import app.res.ViewIds;
import app.theme.ThemeBindingAdapters;

import com.netease.community.biz.claw.ClawHomeEntryView;
import com.netease.community.biz.home.PublishStatusBar;
import com.netease.community.biz.home.TopTabLayout;
import com.netease.community.view.StatusBarPlaceHolder;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.base.view.ThemeRelativeLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

/**
 * Applies a theme tint to the punch-mood action icon. The other views are only handed to the ClawHomeBinding
 * fields.
 */
public class MainTabBinding extends ClawHomeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 2 to 16 are found by id. Slot 0 (the root container) and slot 1 (the punch-mood action icon)
        // are tagged views whose tags the constructor clears. The slot count of 17 covers index
        // 16.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.main_tab_root_container, 2);
        sViewsWithIds.put(ViewIds.main_hive_bg, 3);
        sViewsWithIds.put(ViewIds.status_bar_place_holder, 4);
        sViewsWithIds.put(ViewIds.action_bar, 5);
        sViewsWithIds.put(ViewIds.punch_mood_lottie, 6);
        sViewsWithIds.put(ViewIds.punch_mood_lottie_bg, 7);
        sViewsWithIds.put(ViewIds.punch_mood_lottie_emoji, 8);
        sViewsWithIds.put(ViewIds.punch_mood_container, 9);
        sViewsWithIds.put(ViewIds.punch_mood_emoji, 10);
        sViewsWithIds.put(ViewIds.punch_mood_change_lottie, 11);
        sViewsWithIds.put(ViewIds.tabLayout, 12);
        sViewsWithIds.put(ViewIds.home_search, 13);
        sViewsWithIds.put(ViewIds.viewPager, 14);
        sViewsWithIds.put(ViewIds.publish_status_bar, 15);
        sViewsWithIds.put(ViewIds.lobsterEntry, 16);
    }
    // views
    @NonNull
    private final FrameLayout rootContainer;
    /**
     * The constructor's invalidateAll replaces this with 0x1 before the first bind.
     */
    private long mDirtyFlags = -1;

    public MainTabBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    /**
     * Casts must follow the type and order of the ClawHomeBinding constructor parameters, not the
     * slot order; for example, slot 5 comes first. A mismatch throws ClassCastException.
     */
    private MainTabBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[5]
                , (NTESImageView2) bindings[13]
                , (ClawHomeEntryView) bindings[16]
                , (View) bindings[3]
                , (ThemeRelativeLayout) bindings[2]
                , (PublishStatusBar) bindings[15]
                , (NTESImageView2) bindings[1]
                , (NTESLottieView) bindings[11]
                , (ThemeRelativeLayout) bindings[9]
                , (NTESImageView2) bindings[10]
                , (RelativeLayout) bindings[6]
                , (NTESLottieView) bindings[7]
                , (NTESLottieView) bindings[8]
                , (StatusBarPlaceHolder) bindings[4]
                , (TopTabLayout) bindings[12]
                , (ViewPager) bindings[14]
        );
        this.rootContainer = (FrameLayout) bindings[0];
        this.rootContainer.setTag(null);
        this.punchMoodActionIcon.setTag(null);
        // Ties the binding to the root view; invalidateAll then queues the first tint.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Takes and clears the dirty bits under the lock, so an invalidateAll during binding leaves
     * its bit for the next pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Without bit 0x1 the tint stays 0 and the apply step is skipped, so the 0 is never
        // applied.
        int actionIconTint = (dirtyFlags & 0x1L) != 0 ? ColorRes2.bee_BlackBB : 0;

        if ((dirtyFlags & 0x1L) != 0) {

            ThemeBindingAdapters.setAutoTintColor(punchMoodActionIcon, actionIconTint, null);
        }
    }
    /**
     * True from invalidateAll until executeBindings clears bit 0x1.
     */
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
     * Setting exactly 0x1 is enough, because that bit is the only one executeBindings tests.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Always false: no observable field is bound.
     */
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
