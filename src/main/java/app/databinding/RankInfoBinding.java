/*
 * Binds a ranking header: a RankInfo and a list position drive the title text, a participant-count
 * subtitle, the title's text size and the icon tint. Each setter records a dirty bit under the
 * object lock and requests a rebind. executeBindings later takes and clears those bits in one
 * locked step and updates only the views whose inputs changed. Bit 1 marks the position, bit 2 the
 * RankInfo and bit 4 a full refresh from invalidateAll, which the constructor calls so the first
 * pass binds everything.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding2.BindingAdapters;
import app.theme.ThemeBindingAdapters;

import com.netease.community.biz.square.bean.RankInfo;
import com.netease.newsreader.common.base.view.ThemeTextView;
import app.res.ColorRes2;

public class RankInfoBinding extends RankCellHeaderBinding {

    /**
     * mapBindings walks root and collects its 4 tagged views into an array whose slots the private
     * constructor casts.
     */
    public RankInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewsWithIds));
    }

    /**
     * Slot 0 is the container, 1 the icon, 2 the subtitle and 3 the title. A layout change must
     * keep these slots and casts in step.
     */
    private RankInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Init sub binding elements
        super(bindingComponent, root, 0
                , (ImageView) bindings[1] // rankIcon
                , (RelativeLayout) bindings[0] // rank layout
                , (ThemeTextView) bindings[3] // rankTitle
                , (ThemeTextView) bindings[2] // rankSubtitle
        );

        // Clearing each tag removes the marker mapBindings used to find the view.
        this.rankTitle.setTag(null);
        // rank icon
        this.rankIcon.setTag(null);
        this.rankContainer.setTag(null);
        // rank subtitle
        this.rankSubtitle.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setRankInfo(@Nullable RankInfo rankInfo) {
        // The field is written before the bit is set, so the pass that requestRebind schedules
        // reads the new value. 12 is the same id that setVariable routes here.
        this.rankInfo = rankInfo;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(12);

        super.requestRebind();
    }

    @Override
    public void setRankPosition(int rankPosition) {
        // 77 is the id setVariable routes to this setter. Bit 1 alone schedules only the text-size
        // update.
        this.rankPosition = rankPosition;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(77);

        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int rankPosition = this.rankPosition;
        RankInfo rankInfo = this.rankInfo;

        // The first position gets a smaller title text size
        long rankPositionDirty = dirtyFlags & 5L;
        int rankTitleTextSize;
        if (rankPositionDirty != 0L) {
            // Position 0 yields size 15 and any other position 16; for example, rankPosition 3
            // gives 16. When neither bit 1 nor 4 is set the size stays 0, but the size call is
            // then skipped by the same mask.
            boolean firstPosition = rankPosition == 0;
            if (rankPositionDirty != 0L) {
                dirtyFlags |= firstPosition ? 16L : 8L;
            }
            rankTitleTextSize = firstPosition ? 15 : 16;
        } else {
            rankTitleTextSize = 0;
        }
        // The white tint is computed and applied only on a full refresh (bit 4), not when a setter
        // alone ran.
        int rankIconTint = (dirtyFlags & 4L) != 0L ? ColorRes2.bee_WhiteFF : 0;

        long rankInfoDirty = dirtyFlags & 6L;
        String rankingName;
        boolean hasRankInfo;
        // A non-null RankInfo raises 0x100 so its participant text is read below. A null one
        // raises 0x80 and leaves the title text null.
        if (rankInfoDirty != 0L) {
            hasRankInfo = rankInfo != null;
            if (rankInfoDirty != 0L) {
                if (hasRankInfo) dirtyFlags |= 0x100L;
                else dirtyFlags |= 0x80L;
            }
            rankingName = rankInfo != null ? rankInfo.getRankingName() : null;
        } else {
            rankingName = null;
            hasRankInfo = false;
        }

        String joinPersonNumShow;
        boolean joinPersonNumVisible;
        if ((dirtyFlags & 0x100L) != 0L) {
            joinPersonNumShow = rankInfo != null ? rankInfo.joinPersonNumShow() : null;
            joinPersonNumVisible = !TextUtils.isEmpty(joinPersonNumShow);
        } else {
            joinPersonNumShow = null;
            joinPersonNumVisible = false;
        }
        long joinPersonDirty = dirtyFlags & 6L;
        // Without a RankInfo the subtitle is forced empty. Visibility then raises 0x40, which
        // builds the text, or 0x20.
        if (joinPersonDirty != 0L) {
            if (!hasRankInfo) {
                joinPersonNumVisible = false;
            }
            if (joinPersonDirty != 0L) {
                if (joinPersonNumVisible) dirtyFlags |= 0x40L;
                else dirtyFlags |= 0x20L;
            }
        } else {
            joinPersonNumVisible = false;
        }
        // Example: joinPersonNumShow returning "35" gives "35人参与". An empty or null value gives ""
        // through the next step.
        String joinPersonText = (dirtyFlags & 0x40L) != 0L
                ? (rankInfo != null ? rankInfo.joinPersonNumShow() : joinPersonNumShow) + "人参与"
                : null;
        long subtitleDirty = dirtyFlags & 6L;
        if (subtitleDirty != 0L) {
            if (!joinPersonNumVisible) {
                joinPersonText = "";
            }
        } else {
            joinPersonText = null;
        }

        if ((dirtyFlags & 4L) != 0) {
            ThemeBindingAdapters.setAutoTintColor(this.rankIcon, rankIconTint, null);
        }
        // Title and subtitle are rewritten when the RankInfo changed or on a full refresh. A
        // position-only change leaves them untouched.
        if (subtitleDirty != 0L) {
            TextViewBindingAdapter.setText(this.rankTitle, rankingName);
            TextViewBindingAdapter.setText(this.rankSubtitle, joinPersonText);
        }
        if ((dirtyFlags & 5L) != 0) {
            BindingAdapters.setDynamicTextSize(this.rankTitle, rankTitleTextSize);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 4 is set, but every mask in executeBindings includes it, so all views are
            // recomputed.
            dirtyFlags = 0x00000000_00000004L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;

        // Only ids 77 and 12 are accepted. A null for 77 throws NullPointerException when it is
        // unboxed to int.
        if (77 == variableId) {
            setRankPosition((Integer) variable);
        } else if (12 == variableId) {
            setRankInfo((RankInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 4.
     */
    private long dirtyFlags = -1;

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
}
