/*
 * Connects a rank-score layout to a single child view, driven by three variables held in
 * superclass fields: a rank index, a score-object bean and a show flag. Each setter stores its
 * value, ORs its own bit into the dirty word under the lock, notifies observers and requests a
 * rebind. executeBindings takes a snapshot and clears the word, then calls one static bind method
 * on the child for each variable whose bit, or the full-rebind bit, is set. A change to one
 * variable therefore calls only its own bind method.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.netease.community.biz.square.bean.RankScoreObjectInfo;
import com.netease.community.biz.square.rankdetail.view.RankScoreObjectComp;

public class RankScoreBinding2 extends RankScoreBinding  {

    @Nullable
    private static final IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        // No ids are mapped, so mapBindings places the root in slot 0 and the score view in slot 1
        // by their binding tags. That is why the array size is 2.
        VIEWS_WITH_IDS = null;
    }
    // dirty bits: 0x1 rankIndex, 0x2 rankInfo, 0x4 showRank, 0x8 full rebind
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final FrameLayout rankContainer;

    public RankScoreBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, INCLUDES, VIEWS_WITH_IDS));
    }
    private RankScoreBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.netease.community.biz.square.rankdetail.view.RankScoreObjectComp) bindings[1]
            );
        this.rankContainer = (FrameLayout) bindings[0];
        this.rankContainer.setTag(null);
        // Clears the binding tags on both views once they are mapped. setRootTag then links this
        // binding to the root.
        this.rankScoreView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is part of all three masks in executeBindings, so the first pass after
                // construction calls every bind method.
                mDirtyFlags = 0x8L;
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
        // Id 66 and id 71 cast to primitives. A null for either fails unboxing with a
        // NullPointerException, while a null for id 12 is accepted as an empty bean.
        if (66 == variableId) {
            setRankIndex((int) variable);
        }
        else if (12 == variableId) {
            setRankInfo((com.netease.community.biz.square.bean.RankScoreObjectInfo) variable);
        }
        else if (71 == variableId) {
            setShowRank((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setRankInfo(@Nullable com.netease.community.biz.square.bean.RankScoreObjectInfo RankInfo) {
        // Stores into the superclass field that executeBindings reads, before the dirty bit is set
        // and the rebind is requested.
        this.mRankInfo = RankInfo;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    public void setRankIndex(int RankIndex) {
        // The index is stored in mRankPosition, and executeBindings passes it to bindRankType.
        this.mRankPosition = RankIndex;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(66);
        super.requestRebind();
    }
    public void setShowRank(boolean ShowRank) {
        // The flag is stored in mExpanded, and executeBindings passes it to bindShowNum.
        this.mExpanded = ShowRank;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(71);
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
            // Bits set after this snapshot are left for the next pass instead of being lost when
            // the word is cleared.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int rankIndex = this.mRankPosition;
        RankScoreObjectInfo rankInfo = this.mRankInfo;
        boolean showRank = this.mExpanded;

        // 0xa is the rankInfo bit plus the full-rebind bit. For example, setShowRank alone leaves
        // 0x4, which fails this mask and the 0x9 mask, so only bindShowNum runs.
        if ((dirtyFlags & 0xaL) != 0) {
            RankScoreObjectComp.bindScoreObj(this.rankScoreView, rankInfo);
        }
        // 0x9 pairs the rankIndex bit with full rebind, so a new index rebinds only the rank type.
        if ((dirtyFlags & 0x9L) != 0) {
            RankScoreObjectComp.bindRankType(this.rankScoreView, rankIndex);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            RankScoreObjectComp.bindShowNum(this.rankScoreView, showRank);
        }
    }
}
