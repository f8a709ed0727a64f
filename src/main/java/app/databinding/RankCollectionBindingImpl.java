/*
 * Concrete binding for a rank cell layout: it maps the inflated views, keeps a RankInfo variable,
 * and pushes that variable plus a fixed background drawable into the views. Its state is one
 * dirty-flag word. setRankInfo ORs in 0x1, invalidateAll assigns 0x2, and both request a rebind.
 * executeBindings then reads and clears the word under the object lock, sets the background only
 * when 0x2 is set, and binds the rank info when either bit is set. The public constructor maps
 * three slots and then calls invalidateAll, so the first pass sets the background and binds
 * whatever rankInfo is current.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.theme.ThemeBindingAdapters;
import app.res.DrawableIds;

public class RankCollectionBindingImpl extends SquareRankCellBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();
    static {
        // Maps view id areaBg to slot 2, which the private constructor hands to the superclass as
        // an NTESImageView2; slots 0 and 1 are read there as the FrameLayout and the cell
        // component.
        viewIdMap.put(app.res.ViewIds.areaBg, 2);
    }
    @NonNull
    private final android.widget.FrameLayout areaBackground;
    @NonNull
    private final com.netease.community.biz.square.rankcollection.view.RankCollectionCellComp rankCollectionCell;

    public RankCollectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root into a 3-slot array, since 2 is the highest slot used, and
        // the private constructor unpacks it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewIdMap));
    }
    private RankCollectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields are passed because nothing here observes a field, matching onFieldChange,
        // which returns false.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[2]
            );
        this.areaBackground = (android.widget.FrameLayout) bindings[0];
        // The tags are cleared after mapping, and setRootTag then tags the root with this binding,
        // so DataBindingUtil can find it from the root view.
        this.areaBackground.setTag(null);
        this.rankCollectionCell = (com.netease.community.biz.square.rankcollection.view.RankCollectionCellComp) bindings[1];
        this.rankCollectionCell.setTag(null);
        setRootTag(root);
        // Schedules the first pass; without it nothing would be drawn until setRankInfo requested
        // a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a pending 0x1 is dropped; the rank info is
                // still rebound because the 0x3 test below also matches 0x2.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any dirty bit is set, which is between a set or invalidate call and the next
        // executeBindings.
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
        // 12 is the id that setRankInfo notifies; any other id is ignored and reported with false,
        // and a value of another type fails the cast with ClassCastException.
        if (12 == variableId) {
            setRankInfo((com.netease.community.biz.square.bean.RankInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRankInfo(@Nullable com.netease.community.biz.square.bean.RankInfo RankInfo) {
        // The field is written before the lock is taken, so executeBindings binds whichever
        // RankInfo was set last when it runs.
        this.mRankInfo = RankInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding learn that id 12 changed, and requestRebind schedules
        // executeBindings instead of binding at once.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared in one synchronized block, so a set call made during
        // binding marks a new pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.netease.community.biz.square.bean.RankInfo rankInfo = this.mRankInfo;
        int areaBackgroundRes = 0;

        // Example: after only setRankInfo the word is 0x1, so this test fails and the background
        // is left as it was, while 0x1 & 0x3 is non-zero and the rank info is bound. After
        // invalidateAll the word is 0x2, so both steps run.
        if ((dirtyFlags & 0x2L) != 0) {
            areaBackgroundRes = DrawableIds.square_list_rank_bg;
        }

        if ((dirtyFlags & 0x2L) != 0) {
            // areaBackgroundRes stays 0 whenever bit 0x2 is clear, but this branch is skipped in
            // that case too, so 0 is never passed.
            ThemeBindingAdapters.setAutoBackground(this.areaBackground, areaBackgroundRes);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // rankInfo may be null here, for instance on the first pass before setRankInfo, and is
            // passed on as is.
            com.netease.community.biz.square.rankcollection.view.RankCollectionCellComp.bindRankInfo(this.rankCollectionCell, rankInfo, 0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): rankInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
