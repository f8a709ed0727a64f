/*
 * Drives a single rank view from three inputs: the rank info object, a position and a checked
 * flag. Each setter stores its value in an inherited field, raises its own bit in mDirtyFlags,
 * notifies observers and requests a rebind. executeBindings then calls only the
 * RankScoreObjectComp2 binders whose input bits are set, while invalidateAll's bit 0x8 reaches all
 * three.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.square.rankdetail.view.RankScoreObjectComp2;

public class RankScoreObjectBinding3 extends RankScoreObjectBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id table, the two slots are the root and rankView, both found by mapBindings.
     */
    @Nullable
    private static final SparseIntArray sViewIds = null;
    // views
    @NonNull
    private final FrameLayout rootView;

    private long mDirtyFlags = -1L;

    public RankScoreObjectBinding3(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewIds));
    }
    private RankScoreObjectBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.netease.community.biz.square.rankdetail.view.RankScoreObjectComp2) bindings[1]
            );
        this.rootView = (android.widget.FrameLayout) bindings[0];
        this.rootView.setTag(null);
        this.rankView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
            // These are unboxing casts. Id 66 needs a non-null Integer and id 71 a non-null
            // Boolean, or the cast throws. Id 12 takes a RankScoreObjectInfo or null, and any
            // other id returns false.
            if (66 == variableId) {
                setPosition((int) variable);
            }
            else if (12 == variableId) {
                setRankInfo((com.netease.community.biz.square.bean.RankScoreObjectInfo) variable);
            }
            else if (71 == variableId) {
                setChecked((boolean) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

      public void setRankInfo(@Nullable com.netease.community.biz.square.bean.RankScoreObjectInfo rankInfo) {
          this.mRankInfo = rankInfo;
          synchronized(this) {
              // Bit layout: 0x1 is position, 0x2 is rank info, 0x4 is checked and 0x8 is a full
              // invalidation.
              mDirtyFlags |= 0x2L;
          }
          notifyPropertyChanged(12);
          super.requestRebind();
      }
      public void setPosition(int position) {
          this.mRankPosition = position;
          synchronized(this) {
              mDirtyFlags |= 0x1L;
          }
          notifyPropertyChanged(66);
          super.requestRebind();
      }
      public void setChecked(boolean showRank) {
          this.mShowRank = showRank;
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int inPosition = mRankPosition;
        com.netease.community.biz.square.bean.RankScoreObjectInfo inRankInfo = mRankInfo;
        boolean inShowRank = mShowRank;
        // Example: setPosition(3) alone leaves dirtyFlags at 0x1. Then 0x1 & 0xa and 0x1 & 0xc are
        // 0 while 0x1 & 0x9 is not, so only bindRankType(rankView, 3) runs.
        if ((dirtyFlags & 0xaL) != 0) {
            RankScoreObjectComp2.bindScoreObj(this.rankView, inRankInfo);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            RankScoreObjectComp2.bindRankType(this.rankView, inPosition);
        }
        // 0xc pairs the checked bit 0x4 with the invalidation bit 0x8. The value passed is
        // whatever setChecked last stored.
        if ((dirtyFlags & 0xcL) != 0) {
            RankScoreObjectComp2.bindShowNum(this.rankView, inShowRank);
        }
    }
}
