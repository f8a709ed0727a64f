/*
 * Binds four variables (ids 1, 29, 60, 28) to the text, alpha and visibility of views in a
 * RelativeLayout-rooted page, and themes several backgrounds. Each setter stores its value in an
 * inherited field, ORs in its dirty bit and notifies observers by id. It then requests a rebind.
 * executeBindings snapshots and clears mDirtyFlags under the lock and updates only the views whose
 * bits are set. Bit 0x10, set by invalidateAll, forces every update. The view-stub proxy is linked
 * to this binding, so a binding inflated from the stub is executed at the end of each pass.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.res.ColorRes2;
import app.res.DrawableIds;
import app.theme.ThemeBindingAdapters;
import app.res.ViewIds;

public class HomeTabBinding5 extends HomeTabPageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Lists only slots 8 to 19 by id. Slots 0 to 7 hold the root and the views this class
        // writes to.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.headerImageBg, 8);
        sViewsWithIds.put(ViewIds.stickyViewLayout, 9);
        sViewsWithIds.put(ViewIds.id_nr_stickylayout_top_view, 10);
        sViewsWithIds.put(ViewIds.id_nr_stickylayout_sticky_view, 11);
        sViewsWithIds.put(ViewIds.contentViewPager, 12);
        sViewsWithIds.put(ViewIds.emptyViewStub, 13);
        sViewsWithIds.put(ViewIds.statusBarPlaceholder, 14);
        sViewsWithIds.put(ViewIds.actionArea, 15);
        sViewsWithIds.put(ViewIds.backBtn, 16);
        sViewsWithIds.put(ViewIds.bottomActionBar, 17);
        sViewsWithIds.put(ViewIds.feedbackBtn, 18);
        sViewsWithIds.put(ViewIds.contactBtn, 19);
    }

    // views
    @NonNull
    private final android.widget.RelativeLayout mRootLayout;
    @NonNull
    private final com.netease.newsreader.common.base.view.MyTextView mTitleView;
    @NonNull
    private final com.netease.newsreader.common.base.view.MyTextView mSubtitleView;

    public HomeTabBinding5(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 20 slots, indices 0 to 19.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private HomeTabBinding5(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The ViewStub in slot 13 is wrapped in a ViewStubProxy so its later inflation can be
        // tracked. The other slots are cast in the superclass's parameter order.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[6]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[16]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.FrameLayout) bindings[19]
            , (com.netease.newsreader.common.base.view.viewpager.ViewPagerForSlider) bindings[12]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[13])
            , (android.widget.FrameLayout) bindings[18]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[8]
            , (android.widget.FrameLayout) bindings[4]
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (com.netease.newsreader.common.base.view.ThemeFrameLayout) bindings[5]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[7]
            , (com.netease.community.view.StatusBarPlaceHolder) bindings[14]
            , (com.netease.community.view.scroll.NRStickyLayout) bindings[9]
            , (com.netease.community.biz.home.TopTabLayout) bindings[3]
            );
        // Tags are cleared on every view this class writes to, removing the markers left for
        // mapBindings.
        this.tabRow.setTag(null);
        // Ties the proxy to this binding, so a binding created when the stub inflates can be
        // reached and executed from here.
        this.stubHolder.setContainingBinding(this);
        this.footerContainer.setTag(null);
        this.themeFrame.setTag(null);
        this.mRootLayout = (android.widget.RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mTitleView = (com.netease.newsreader.common.base.view.MyTextView) bindings[1];
        this.mTitleView.setTag(null);
        this.mSubtitleView = (com.netease.newsreader.common.base.view.MyTextView) bindings[2];
        this.mSubtitleView.setTag(null);
        this.titleText.setTag(null);
        this.tabLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replacing the flags rather than ORing them drops pending variable bits. That is
                // harmless because 0x10 is part of every mask in executeBindings, so all variables
                // are applied anyway.
                mDirtyFlags = 0x10L;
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
        // A null or non-Float value for id 60 throws instead of returning false, because the float
        // cast unboxes. The String casts accept null.
        if (1 == variableId) {
            setTitle((String) variable);
        }
        else if (29 == variableId) {
            setHint((String) variable);
        }
        else if (60 == variableId) {
            setProgress((float) variable);
        }
        else if (28 == variableId) {
            setSubtitle((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores into hintValue under bit 0x1, and executeBindings writes that value to titleText, not
     * mTitleView.
     */
    @Override
    public void setTitle(@Nullable String Title) {
        this.hintValue = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of property 1 are notified before the rebind is scheduled.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    /**
     * Bit 0x8 makes the next pass put subtitleValue on mSubtitleView.
     */
    @Override
    public void setSubtitle(@Nullable String Title) {
        this.subtitleValue = Title;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    /**
     * Stores into titleValue under bit 0x2, which the next pass writes to mTitleView.
     */
    @Override
    public void setHint(@Nullable String Hint) {
        this.titleValue = Hint;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    /**
     * Kept in fontSize. The next pass uses it as titleText's alpha and hides titleText when it is
     * below 0.1.
     */
    @Override
    public void setProgress(float Progress) {
        this.fontSize = Progress;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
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
        // Snapshot and clear under the lock, so a setter that runs afterward sets a fresh bit and
        // schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read after the snapshot, so a value set during the pass may be shown now and
        // again on the next pass.
        java.lang.String hintValue = this.hintValue;
        java.lang.String titleValue = this.titleValue;
        float fontSize = this.fontSize;
        int viewVisibleAlphaNew1 = 0;
        java.lang.String subtitleValue = this.subtitleValue;
        int tabLayoutDrawableRankCollectionBgTopJavaLangObjectNull = 0;
        int tabRowColorBeeBGFFJavaLangObjectNull = 0;

        // On a full rebind only, resolve the color and drawable resources used for backgrounds.
        if ((dirtyFlags & 0x10L) != 0) {
            tabRowColorBeeBGFFJavaLangObjectNull = ColorRes2.bee_BG_FF;
            tabLayoutDrawableRankCollectionBgTopJavaLangObjectNull = DrawableIds.rank_collection_bg_top;
        }
        // Runs when progress changed or on a full rebind (0x4 | 0x10).
        if ((dirtyFlags & 0x14L) != 0) {

                // a nearly transparent title is hidden
                boolean fontSizeBelowThreshold = (fontSize) < (0.1f);
                // Bits 0x40 and 0x20 mark which branch was taken, in the local copy only; they
                // never reach mDirtyFlags.
                if ((dirtyFlags & 0x14L) != 0) {
                    if(fontSizeBelowThreshold) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                // Example: progress 0.05 gives GONE. Progress 0.1 is not below the threshold and
                // gives VISIBLE.
                viewVisibleAlphaNew1 = fontSizeBelowThreshold ? View.GONE : View.VISIBLE;
        }
        // No variable affects the backgrounds, so they are reapplied only on a full rebind.
        if ((dirtyFlags & 0x10L) != 0) {

            ThemeBindingAdapters.setAutoBackground(this.tabRow, tabRowColorBeeBGFFJavaLangObjectNull);
            ThemeBindingAdapters.setAutoBackground(this.footerContainer, tabRowColorBeeBGFFJavaLangObjectNull);
            ThemeBindingAdapters.setAutoBackground(this.themeFrame, tabRowColorBeeBGFFJavaLangObjectNull);
            ThemeBindingAdapters.setAutoBackground(this.tabLayout, tabLayoutDrawableRankCollectionBgTopJavaLangObjectNull);
        }
        // Runs when the hint changed or on a full rebind.
        if ((dirtyFlags & 0x12L) != 0) {

            TextViewBindingAdapter.setText(this.mTitleView, titleValue);
        }
        // Runs when the subtitle changed or on a full rebind.
        if ((dirtyFlags & 0x18L) != 0) {

            TextViewBindingAdapter.setText(this.mSubtitleView, subtitleValue);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            // setAlpha needs API 11, hence the SDK check. For example, progress 0.5 leaves
            // titleText half transparent and visible.
            if (getBuildSdkInt() >= 11) this.titleText.setAlpha(fontSize);
            this.titleText.setVisibility(viewVisibleAlphaNew1);
        }
        // Runs when the title changed or on a full rebind; the text comes from hintValue.
        if ((dirtyFlags & 0x11L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, hintValue);
        }
        // getBinding is null until the stub inflates a layout with its own binding. From then on
        // that binding runs in this same pass.
        if (stubHolder.getBinding() != null) {
            executeBindingsOn(stubHolder.getBinding());
        }
    }
    // dirty flag bits: 0x1 title, 0x2 hint, 0x4 progress, 0x8 subtitle, 0x10 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
