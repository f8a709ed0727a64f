/*
 * Shows a rank number and its badge from three inputs: the rank, a badge style and a showBadge
 * switch. Each setter sets its own dirty bit (showBadge 1, badgeStyle 2, rank 4) and requests a
 * rebind, and invalidateAll sets bit 8. executeBindings then works out which of the image, the
 * rank label and the round layout is visible, and which icon and texts they get. Visibility is
 * recomputed on any change, the icon when the style or rank changes, and the texts only when the
 * rank changes or everything is invalidated.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.netease.community.biz.square.rankcollection.view.RankNoBadgeComp;
import com.netease.community.view.RoundLayout;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeFrameLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import app.binding2.BindingAdapters;

public class RankBadgeBinding extends RankNoBadgeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray sparseIntArray = null;
    /**
     * This is slot 0, the root frame; the inherited field of the same name is the RoundLayout in
     * slot 3 and is reached as super.badgeLayout.
     */
    @NonNull
    private final ThemeFrameLayout badgeLayout;
    @NonNull
    private final MyTextView mboundView4;
    private long mDirtyFlags;

    public RankBadgeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, sparseIntArray));
    }

    private RankBadgeBinding(DataBindingComponent bindingComponent, View root, Object[] inputBindings) {
        super(bindingComponent, root, 0, (NTESImageView2) inputBindings[1], (MyTextView) inputBindings[2], (RoundLayout) inputBindings[3]);
        this.mDirtyFlags = -1L;
        this.image.setTag((Object) null);
        this.label.setTag((Object) null);
        this.badgeLayout = (ThemeFrameLayout) inputBindings[0];
        this.badgeLayout.setTag((Object) null);
        this.mboundView4 = (MyTextView) inputBindings[4];
        this.mboundView4.setTag((Object) null);
        // super is needed because the local field hides the inherited one of the same name.
        super.badgeLayout.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setRank(@Nullable Integer rank) {
        this.rank = rank;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(65);
        super.requestRebind();
    }

    @Override
    public void setBadgeStyle(int badgeStyle) {
        this.badgeStyle = badgeStyle;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(66);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        boolean showBadge = this.showBadge;
        int badgeStyle = this.badgeStyle;
        Integer rank = this.rank;
        boolean showImage = true;
        boolean hasRank;
        int imageRes;
        if ((dirtyFlags & 0xfL) != 0) {
            // A null rank counts as no rank: the image, label and round layout are all hidden, and
            // the number view gets an empty string.
            hasRank = rank != null;
            if ((dirtyFlags & 0xcL) != 0) {
                dirtyFlags |= hasRank ? 0x20L : 0x10L;
            }
            if ((dirtyFlags & 0xfL) != 0) {
                dirtyFlags |= hasRank ? 33554560L : 16777280L;
            }
            // The icon resource comes from rankNumberIcon for the current rank and style.
            imageRes = (dirtyFlags & 0xeL) != 0 ? RankNoBadgeComp.rankNumberIcon(rank, Integer.valueOf(badgeStyle)) : 0;
        } else {
            hasRank = false;
            imageRes = 0;
        }
        boolean aboveThree;
        boolean positive;
        String rankText;
        if ((dirtyFlags & 0x20000a0L) != 0) {
            // safeUnbox turns a null rank into 0, but these results are kept only when hasRank is
            // true.
            int rankValue = ViewDataBinding.safeUnbox(rank);
            aboveThree = (dirtyFlags & 0x2000000L) != 0 && rankValue > 3;
            positive = (dirtyFlags & 0x80L) != 0 && rankValue > 0;
            rankText = (dirtyFlags & 0x20L) != 0 ? String.valueOf(rankValue) : null;
        } else {
            aboveThree = false;
            positive = false;
            rankText = null;
        }
        // Example: rank 7 gives "7" here; a null rank gives "".
        String numberText = (dirtyFlags & 0xcL) != 0 ? (hasRank ? rankText : "") : null;
        if ((dirtyFlags & 0xfL) != 0) {
            if (!hasRank) {
                positive = false;
                aboveThree = false;
            }
            dirtyFlags |= positive ? 10485760L : 5242880L;
            if ((dirtyFlags & 0xcL) != 0) {
                dirtyFlags |= aboveThree ? 0x200L : 0x100L;
            }
            if ((dirtyFlags & 0xfL) != 0) {
                dirtyFlags |= aboveThree ? 131072L : 65536L;
            }
        } else {
            aboveThree = false;
            positive = false;
        }
        boolean hideBadge;
        // Both masks reduce to a rank above zero, since a rank above three is also above zero;
        // only then does showBadge choose between the style-based icon and a plain image.
        if ((dirtyFlags & 0xa20000L) != 0 && (dirtyFlags & 0x220000L) != 0) {
            hideBadge = !showBadge;
            dirtyFlags |= !showBadge ? 32768L : 16384L;
        } else {
            hideBadge = false;
        }
        String largeRankText = (dirtyFlags & 0x200L) != 0 ? String.valueOf(ViewDataBinding.safeUnbox(rank)) : rankText;
        // For ranks above three the label repeats the rank number, and for any other rank it is
        // emptied.
        String labelText = (dirtyFlags & 0xcL) != 0 ? (aboveThree ? largeRankText : "") : null;
        if ((dirtyFlags & 0xfL) != 0) {
            // A badge is shown only for a positive rank, whatever showBadge says.
            if (!positive) {
                showBadge = false;
            }
            dirtyFlags |= showBadge ? 0x2000L : 0x1000L;
        } else {
            showBadge = false;
        }
        boolean badgeStyleIcon;
        boolean showRound;
        if ((dirtyFlags & 0x6000L) != 0) {
            // A style for which isHotRank is true shows the image instead of the round layout.
            badgeStyleIcon = RankNoBadgeComp.isHotRank(badgeStyle);
            showRound = (dirtyFlags & 0x2000L) != 0 && !badgeStyleIcon;
        } else {
            badgeStyleIcon = false;
            showRound = false;
        }
        int roundVisibility;
        if ((dirtyFlags & 0xfL) != 0) {
            if (!showBadge) {
                showRound = false;
            }
            dirtyFlags |= showRound ? 2048L : 1024L;
            roundVisibility = showRound ? 0 : 8;
        } else {
            roundVisibility = 0;
        }
        // Example: rank 2 with showBadge false keeps showImage true, so the image shows; with
        // showBadge true it shows only for a hot style. A null, zero or negative rank hides it.
        if ((dirtyFlags & 0x220000L) != 0) {
            if (!hideBadge) {
                showImage = badgeStyleIcon;
            }
        } else {
            showImage = false;
        }
        int labelVisibility;
        int imageVisibility;
        if ((dirtyFlags & 0xfL) != 0) {
            // The label shows only for ranks above three while the image is visible. Example: rank
            // 5, showBadge true and a hot style show the image and the label "5"; a style that is
            // not hot shows only the round layout.
            boolean showLabel = aboveThree && showImage;
            if (!positive) {
                showImage = false;
            }
            dirtyFlags |= showLabel ? 524288L : 262144L;
            if ((dirtyFlags & 0xfL) != 0) {
                dirtyFlags |= showImage ? 134217728L : 67108864L;
            }
            labelVisibility = showLabel ? 0 : 8;
            imageVisibility = showImage ? 0 : 8;
        } else {
            imageVisibility = 0;
            labelVisibility = 0;
        }
        if ((dirtyFlags & 0xfL) != 0) {
            this.image.setVisibility(imageVisibility);
            this.label.setVisibility(labelVisibility);
            super.badgeLayout.setVisibility(roundVisibility);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            BindingAdapters.setImageRes(this.image, imageRes);
        }
        // The label and the number view get their text and a rank-based text size, and the number
        // view also gets a rank-based background.
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.label, labelText);
            RankNoBadgeComp.bindRankNumTextSize(this.label, rank);
            TextViewBindingAdapter.setText(this.mboundView4, numberText);
            RankNoBadgeComp.bindRankNumBg(this.mboundView4, rank);
            RankNoBadgeComp.bindRankNumTextSize(this.mboundView4, rank);
        }
    }

    @Override
    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 75 is showBadge, 66 the badge style and 65 the rank; the first two are unboxed, so a
        // null value for them throws NullPointerException, while a null rank is allowed.
        if (75 == variableId) {
            setShowBadge((Boolean) variable);
        } else if (66 == variableId) {
            setBadgeStyle(((Integer) variable).intValue());
        } else if (65 != variableId) {
            return false;
        } else {
            setRank((Integer) variable);
        }
        return true;
    }
}
