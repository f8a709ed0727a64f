/*
 * Binds a RankInfo and a scroll offset to the rank detail screen's header, tab bar, title and
 * buttons. The setters mark bits and request a rebind, and executeBindings snapshots and clears
 * them, then runs only the view updates whose masks match. Rank info drives visibilities, the
 * title text and the header and tab components; the scroll offset drives title alpha; theme
 * backgrounds are applied only on a full rebind. The pass ends by executing the header ViewStub's
 * binding once that stub has been inflated.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.res.ColorRes2;
import app.res.DrawableIds;
import app.res.ViewIds;
import app.theme.ThemeBindingAdapters;

import com.netease.community.biz.square.bean.RankInfo;
import com.netease.community.biz.square.rankdetail.view.RankDetailHeaderComp;
import com.netease.community.biz.square.rankdetail.view.RankDetailTabComp;

public class RankDetailBinding6 extends RankDetailBinding5 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(ViewIds.actionArea, 10);
        viewIdMap.put(ViewIds.backBtn, 11);
        viewIdMap.put(ViewIds.sticky_view_layout, 12);
        viewIdMap.put(ViewIds.id_nr_stickylayout_top_view, 13);
        viewIdMap.put(ViewIds.contentViewPager, 14);
        viewIdMap.put(ViewIds.emptyViewStub, 15);
    }

    @NonNull
    private final android.widget.RelativeLayout rootLayout13;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView backIcon2;

    public RankDetailBinding6(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, includedLayouts, viewIdMap));
    }
    private RankDetailBinding6(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields: no LiveData or observable is watched, so only the two setters and
        // invalidateAll schedule rebinds.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (com.netease.newsreader.common.base.view.viewpager.ViewPagerForSlider) bindings[14]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[15])
            , (com.netease.newsreader.common.base.view.ImageTextView) bindings[8]
            , (com.netease.community.biz.square.rankdetail.view.RankDetailHeaderComp) bindings[5]
            , (android.widget.FrameLayout) bindings[7]
            , (com.netease.community.biz.square.rankdetail.view.RankDetailTabComp) bindings[6]
            , (android.widget.LinearLayout) bindings[13]
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[2]
            , (android.widget.FrameLayout) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (com.netease.community.view.scroll.NRStickyLayout) bindings[12]
            );
        // Links the stub to this binding, so a binding created when the stub inflates is tied to
        // this one; executeBindings then runs it.
        this.headerStub.setContainingBinding(this);
        this.shareButton.setTag(null);
        this.headerComp.setTag(null);
        this.headerContainer.setTag(null);
        this.tabComp.setTag(null);
        this.rootLayout13 = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout13.setTag(null);
        this.backIcon2 = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
        this.backIcon2.setTag(null);
        this.titleText.setTag(null);
        this.contentContainer.setTag(null);
        this.shareIcon.setTag(null);
        this.closeIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The full-rebind bit 0x4 falls inside masks 0x4, 0x5 and 0x6, so the next pass
                // refreshes every view.
                mDirtyFlags = 0x4L;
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
        // Ids 12 and 60 are the only variables handled; any other id returns false.
        if (12 == variableId) {
            setRankInfo((com.netease.community.biz.square.bean.RankInfo) variable);
        }
        else if (60 == variableId) {
            setScrollOffset((java.lang.Float) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRankInfo(@Nullable com.netease.community.biz.square.bean.RankInfo RankInfo) {
        this.mRankInfo = RankInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setScrollOffset(float ScrollOffset) {
        this.mScrollOffset = ScrollOffset;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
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
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RankInfo rankInfo = mRankInfo;
        float scrollOffset = mScrollOffset;

        int backgroudRes;
        int backgroudColorRes;
        // The background resources are constants, so they are computed and applied only on a full
        // rebind, not on each rank info change.
        if ((dirtyFlags & 0x4L) != 0) {
                backgroudRes = DrawableIds.rank_detail_tab_bg;
                backgroudColorRes = ColorRes2.bee_BG_FF;
        } else {
                backgroudRes = 0;
                backgroudColorRes = 0;
        }

        boolean rankInfoNotNull;
        int followVisible;
        if ((dirtyFlags & 0x5L) != 0) {
                rankInfoNotNull = rankInfo != null;
            if ((dirtyFlags & 0x5L) != 0) {
                // 0x450 includes 0x400 and 0x10, which let the switch and ranking name reads below
                // run; 0x228 marks the null case.
                dirtyFlags |= rankInfoNotNull ? 0x450L : 0x228L;
            }
                followVisible = rankInfoNotNull ? View.VISIBLE : View.GONE;
        } else {
                followVisible = 0;
                rankInfoNotNull = false;
        }

        // safeUnbox turns a null switch into false, so the share button stays GONE unless the
        // switch is true.
        boolean submitScoreSwitch = (dirtyFlags & 0x400L) != 0
                && ViewDataBinding.safeUnbox(rankInfo != null ? rankInfo.getSubmitScoreSwitch() : null);
        String rankInfoRankingName = (dirtyFlags & 0x10L) != 0 && rankInfo != null ? rankInfo.getRankingName() : null;

        int shareButtonVisible;
        if ((dirtyFlags & 0x5L) != 0) {
            // With no rank info the title becomes "" instead of null and the switch is forced
            // false. Example: a null rankInfo gives an empty title, a hidden share button, and
            // hidden tab, back, share and close views.
            if (!rankInfoNotNull) {
                rankInfoRankingName = "";
            }
            if (!rankInfoNotNull) {
                submitScoreSwitch = false;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= submitScoreSwitch ? 0x100L : 0x80L;
            }
            shareButtonVisible = submitScoreSwitch ? View.VISIBLE : View.GONE;
        } else {
            shareButtonVisible = 0;
            rankInfoRankingName = null;
        }

        if ((dirtyFlags & 0x5L) != 0) {
                this.shareButton.setVisibility(shareButtonVisible);
                // Both components receive rankInfo even when it is null, leaving null handling to
                // their static bind methods.
                RankDetailHeaderComp.bindHeader(this.headerComp, rankInfo);
                this.tabComp.setVisibility(followVisible);
                RankDetailTabComp.bindTabData(this.tabComp, rankInfo);
                this.backIcon2.setVisibility(followVisible);
                TextViewBindingAdapter.setText(this.titleText, rankInfoRankingName);
                this.shareIcon.setVisibility(followVisible);
                this.closeIcon.setVisibility(followVisible);
        }
        if ((dirtyFlags & 0x4L) != 0) {
                ThemeBindingAdapters.setAutoTintBackground(this.shareButton, backgroudColorRes, null);
                ThemeBindingAdapters.setAutoBackgroundColor(this.headerContainer, backgroudColorRes);
                ThemeBindingAdapters.setAutoBackground(this.tabComp, backgroudRes);
                ThemeBindingAdapters.setAutoBackgroundColor(this.contentContainer, backgroudColorRes);
        }
        // The title alpha equals the scroll offset as given; for example, 0.5 draws the title half
        // transparent. setAlpha needs API 11.
        if ((dirtyFlags & 0x6L) != 0 && ViewDataBinding.getBuildSdkInt() >= 11) {
                this.titleText.setAlpha(scrollOffset);
        }
        // The stub's binding exists only after inflation, so before that there is nothing to
        // execute.
        if (headerStub.getBinding() != null) {
            executeBindingsOn(headerStub.getBinding());
        }
    }
    // bit 0: rankInfo, bit 1: scrollOffset, bit 2: full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
