/*
 * binds a rank cell made of a header and up to three ranked items separated by two dividers,
 * driven by two variables: rank info and a rank number. Each setter marks one dirty bit, 1 for
 * rank info and 2 for rank, and requests a rebind, while invalidateAll marks bit 4 for a full
 * refresh. executeBindings snapshots and clears the flags, then uses masks 5 and 6 to choose what
 * to touch. Rank info changes refresh item data, visibility and the header; rank changes refresh
 * styles; only a full refresh reapplies divider backgrounds.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.theme.ThemeBindingAdapters;

import com.netease.community.biz.square.bean.RankInfo;
import com.netease.community.biz.square.bean.RankScoreObjectInfo;
import com.netease.community.biz.square.list.view.SquareRankCellHeaderComp;
import com.netease.community.biz.square.rankcollection.view.RankCollectItemComp;
import app.res.ColorRes2;

public class RankCellBinding3 extends RankCellBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    private long dirtyFlags = -1L;

    @NonNull
    private final RankCollectItemComp rankItemFirst;

    @NonNull
    private final View dividerFirst;

    @NonNull
    private final RankCollectItemComp rankItemSecond;

    @NonNull
    private final View dividerSecond;

    @NonNull
    private final RankCollectItemComp rankItemThird;

    static {
        sIncludes = null;
        // both are null, so no view in this layout is looked up by id, and the constructor reads
        // all seven slots that mapBindings fills.
        sViewsWithIds = null;
    }

    public RankCellBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    /**
     * slot 0 is the container, slot 1 the header, and slots 2 to 6 alternate item, divider, item,
     * divider, item; each view's tag is cleared once its reference is stored.
     */
    private RankCellBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (SquareRankCellHeaderComp) bindings[1], (LinearLayout) bindings[0]);
        this.rankItemFirst = (RankCollectItemComp) bindings[2];
        this.rankItemFirst.setTag(null);
        this.dividerFirst = (View) bindings[3];
        this.dividerFirst.setTag(null);
        this.rankItemSecond = (RankCollectItemComp) bindings[4];
        this.rankItemSecond.setTag(null);
        this.dividerSecond = (View) bindings[5];
        this.dividerSecond.setTag(null);
        this.rankItemThird = (RankCollectItemComp) bindings[6];
        this.rankItemThird.setTag(null);
        this.headerComp.setTag(null);
        this.container.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // bit 4 alone triggers a full rebind because both masks tested in executeBindings, 5
            // and 6, include it.
            this.dirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // id 12 stores the rank info and id 27 the rank; any other id returns false to tell the
        // caller the variable was not taken.
        if (12 == variableId) {
            this.setRankInfo((RankInfo) variable);
        } else {
            if (27 != variableId) {
                variableSet = false;
            } else {
                this.setRank((Integer) variable);
            }
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setRankInfo(@Nullable RankInfo rankInfo) {
        this.rankInfo = rankInfo;
        synchronized (this) {
            // bit 1 is tested only through mask 5, so this reruns data, visibility and header
            // binding but not styles.
            this.dirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setRank(int rank) {
        this.rank = rank;
        synchronized (this) {
            // bit 2 is tested only through mask 6, so this reruns only item and header styles.
            this.dirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // the flags are copied and zeroed under the lock, so a setter that runs during this pass
        // marks bits that the next pass will handle.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // each field is read once into a local so every view in this pass sees the same rank info
        // and rank.
        RankInfo rankInfo = this.rankInfo;
        int rank = this.rank;

        int color_T3;
        // the divider colour is resolved only on a full refresh; otherwise it stays 0 and is never
        // applied, because the apply step tests the same bit.
        if ((dirtyFlags & 4L) != 0L) {
            color_T3 = ColorRes2.bee_Bluegrey0;
        } else {
            color_T3 = 0;
        }

        boolean rankInfoNotNull;
        boolean rankInfoNull;
        if ((dirtyFlags & 5L) != 0L) {
            rankInfoNotNull = rankInfo != null;
            rankInfoNull = rankInfo == null;

            if ((dirtyFlags & 5L) != 0L) {
                // these extra bits steer the three lookups below. With rank info present, 0x110040
                // and then 0x288 are added, which sets 0x10000 and 0x80 for item one, 0x40 and
                // 0x200 for item two, and 0x100000 and 0x8 for item three, so each scoreObjectInfo
                // is fetched. With rank info absent, 0x88020 and 0x510 set none of these bits, so
                // no lookup runs.
                dirtyFlags |= rankInfoNotNull ? 1114176L : 557088L;
            }

            if ((dirtyFlags & 5L) != 0L) {
                dirtyFlags |= rankInfoNull ? 1296L : 648L;
            }
        } else {
            rankInfoNotNull = false;
            rankInfoNull = false;
        }

        RankScoreObjectInfo oneInfo = null;
        boolean oneInfoMissing = false;
        if ((dirtyFlags & 0x10080L) != 0L) {
            if (rankInfo != null) {
                oneInfo = rankInfo.scoreObjectInfo(0);
            }
            // the missing test also needs bit 0x80, which is set only when rank info is present,
            // so a null rank info never counts as a missing slot; rankInfoNull covers that case
            // instead.
            oneInfoMissing = (dirtyFlags & 0x80L) != 0L && oneInfo == null;
        }

        RankScoreObjectInfo towInfo = null;
        boolean towInfoMissing = false;
        if ((dirtyFlags & 0x240L) != 0L) {
            if (rankInfo != null) {
                towInfo = rankInfo.scoreObjectInfo(1);
            }
            towInfoMissing = (dirtyFlags & 0x200L) != 0L && towInfo == null;
        }

        RankScoreObjectInfo threeInfo = null;
        boolean threeInfoMissing = false;
        if ((dirtyFlags & 0x100008L) != 0L) {
            if (rankInfo != null) {
                threeInfo = rankInfo.scoreObjectInfo(2);
            }
            threeInfoMissing = (dirtyFlags & 0x8L) != 0L && threeInfo == null;
        }

        int rankItemFirstVisible;
        int rankItemSecondVisible;
        int rankItemThirdVisible;
        if ((dirtyFlags & 5L) != 0L) {
            // an item is hidden when there is no rank info or no score object at its position
            boolean hideFirst = rankInfoNull || oneInfoMissing;
            boolean hideSecond = rankInfoNull || towInfoMissing;
            boolean hideThird = rankInfoNull || threeInfoMissing;

            // without rank info all three items are bound with null score objects.
            if (!rankInfoNotNull) {
                oneInfo = null;
                towInfo = null;
                threeInfo = null;
            }

            dirtyFlags |= hideThird ? 262144L : 131072L;
            dirtyFlags |= hideFirst ? 4096L : 2048L;
            dirtyFlags |= hideSecond ? 16384L : 8192L;

            // 8 is View.GONE and 0 is View.VISIBLE; for example, rank info holding only two score
            // objects gives null at index 2, so item three and the divider above it become GONE.
            rankItemFirstVisible = hideFirst ? 8 : 0;
            rankItemSecondVisible = hideSecond ? 8 : 0;
            rankItemThirdVisible = hideThird ? 8 : 0;
        } else {
            // these defaults are never applied, because the view updates below run under the same
            // mask 5 test.
            oneInfo = null;
            towInfo = null;
            threeInfo = null;
            rankItemFirstVisible = 0;
            rankItemSecondVisible = 0;
            rankItemThirdVisible = 0;
        }

        if ((dirtyFlags & 5L) != 0L) {
            this.rankItemFirst.setVisibility(rankItemFirstVisible);
            RankCollectItemComp.bindScoreObj(this.rankItemFirst, oneInfo);
            RankCollectItemComp.bindRankingInfo(this.rankItemFirst, rankInfo);

            // each divider takes the visibility of the item after it, so a divider shows only when
            // that item shows.
            this.dividerFirst.setVisibility(rankItemSecondVisible);
            this.rankItemSecond.setVisibility(rankItemSecondVisible);

            RankCollectItemComp.bindScoreObj(this.rankItemSecond, towInfo);
            RankCollectItemComp.bindRankingInfo(this.rankItemSecond, rankInfo);

            this.dividerSecond.setVisibility(rankItemThirdVisible);
            this.rankItemThird.setVisibility(rankItemThirdVisible);

            RankCollectItemComp.bindScoreObj(this.rankItemThird, threeInfo);
            RankCollectItemComp.bindRankingInfo(this.rankItemThird, rankInfo);

            SquareRankCellHeaderComp.bindHeader(this.headerComp, rankInfo);
        }

        if ((dirtyFlags & 6L) != 0L) {
            // all three items and the header take their style from the same rank value; this runs
            // on a rank change or a full refresh.
            RankCollectItemComp.bindStyle(this.rankItemFirst, rank);
            RankCollectItemComp.bindStyle(this.rankItemSecond, rank);
            RankCollectItemComp.bindStyle(this.rankItemThird, rank);
            SquareRankCellHeaderComp.bindStyleType(this.headerComp, rank);
        }

        if ((dirtyFlags & 4L) != 0L) {
            // both dividers get the same theme colour, and only on a full refresh.
            ThemeBindingAdapters.setAutoBackground(this.dividerFirst, color_T3);
            ThemeBindingAdapters.setAutoBackground(this.dividerSecond, color_T3);
        }
    }

}
