/*
 * Binds a page layout rooted at a RelativeLayout to a single float, scrollOffset, and to fixed
 * theme backgrounds. setScrollOffset stores the value, sets bit 0x1 and schedules a rebind, while
 * invalidateAll sets bit 0x2. executeBindings applies the bee_BG_FF colour to the divider, the
 * title bar background and the status bar, and a drawable to the content layout, only on 0x2. On
 * either bit it sets hintView's alpha to scrollOffset.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.theme.ThemeBindingAdapters;
import app.res.DrawableIds;
import app.res.ViewIds;
import app.res.ColorRes2;

public class HiveHonorTabBindingImpl extends HomeTabBinding3  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 6 to 16 are located by id. Slots 1 to 5 are found through binding tags and slot 0
        // is the root, so 17 slots are mapped.
        sViewsWithIds.put(ViewIds.sticky_view_layout, 6);
        sViewsWithIds.put(ViewIds.id_nr_stickylayout_top_view, 7);
        sViewsWithIds.put(ViewIds.headerTitleContainer, 8);
        sViewsWithIds.put(ViewIds.honor_tab_hive_name, 9);
        sViewsWithIds.put(ViewIds.honor_tab_hive_rank_text, 10);
        sViewsWithIds.put(ViewIds.honor_tab_hive_rank_time, 11);
        sViewsWithIds.put(ViewIds.tabLayout, 12);
        sViewsWithIds.put(ViewIds.contentViewPager, 13);
        sViewsWithIds.put(ViewIds.actionArea, 14);
        sViewsWithIds.put(ViewIds.backBtn, 15);
        sViewsWithIds.put(ViewIds.pageRule, 16);
    }
    // views
    @NonNull
    private final RelativeLayout mRootLayout;

    public HiveHonorTabBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private HiveHonorTabBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[14]
            , (android.view.View) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
            , (androidx.viewpager.widget.ViewPager) bindings[13]
            , (android.widget.LinearLayout) bindings[8]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[9]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[10]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[11]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.ImageView) bindings[16]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[5]
            , (com.netease.community.view.StatusBarPlaceHolder) bindings[3]
            , (com.netease.community.view.scroll.NRStickyLayout) bindings[6]
            , (com.netease.community.biz.home.TopTabLayout) bindings[12]
            );
        // Clears the tags of the tag-located views and of the root, now that the binding holds
        // direct references to them.
        this.divider.setTag(null);
        this.titleBarBackground.setTag(null);
        this.contentLayout.setTag(null);
        this.mRootLayout = (android.widget.RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.hintView.setTag(null);
        this.statusBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The initial and forced state is bit 0x2. It sets the theme backgrounds and,
                // since it also matches mask 0x3, applies the alpha.
                mDirtyFlags = 0x2L;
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
        // Id 60 matches the id that setScrollOffset notifies. The cast unboxes through Float, so a
        // null variable throws NullPointerException and a non-Float value throws
        // ClassCastException.
        if (60 == variableId) {
            setScrollOffset((float) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setScrollOffset(float ScrollOffset) {
        this.scrollOffset = ScrollOffset;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners hear of id 60 first; the alpha itself changes only in the later
        // executeBindings pass.
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags under the lock keeps any bit set by a concurrent setter
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        float scrollOffset = this.scrollOffset;
        int themeRes_profile_card_group_top_bgAndroidDrawable = 0;
        int androidColorBee_BG_FF = 0;

        // Theme resources are read only on a full rebind, so a scroll change alone (0x1) leaves
        // the backgrounds untouched.
        if ((dirtyFlags & 0x2L) != 0) {

                    // read @drawable/profile_card_group_top_bg
                    themeRes_profile_card_group_top_bgAndroidDrawable = DrawableIds.profile_card_group_top_bg;

                    // read @color/bee_BG_FF
                    androidColorBee_BG_FF = ColorRes2.bee_BG_FF;
        }
        // batch finished
        if ((dirtyFlags & 0x2L) != 0) {

            ThemeBindingAdapters.setAutoBackgroundColor(this.divider, androidColorBee_BG_FF);
            ThemeBindingAdapters.setAutoBackgroundColor(this.titleBarBackground, androidColorBee_BG_FF);
            ThemeBindingAdapters.setAutoBackground(this.contentLayout, themeRes_profile_card_group_top_bgAndroidDrawable);
            ThemeBindingAdapters.setAutoBackgroundColor(this.statusBar, androidColorBee_BG_FF);
        }
        // Example: setScrollOffset(0.5f) sets 0x1, so on API 11 or above hintView becomes half
        // transparent. Below 11, where View.setAlpha does not exist, the offset is ignored. The
        // value is passed straight through, and View alpha runs from 0, invisible, to 1, opaque.
        if ((dirtyFlags & 0x3L) != 0 && getBuildSdkInt() >= 11) {
            // api target 11

            this.hintView.setAlpha(scrollOffset);
        }
    }
    // dirty flag: 0x1 scrollOffset changed, 0x2 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
