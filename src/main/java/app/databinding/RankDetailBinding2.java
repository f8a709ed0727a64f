/*
 * Binds a rank detail layout whose tab component is shown or hidden depending on whether a
 * RankInfo has been set. Two dirty bits drive the updates. setRankInfo stores the value, sets bit
 * 0x1, notifies listeners and requests a rebind, while invalidateAll sets bit 0x2. executeBindings
 * takes and clears the flags under the lock. When either bit is set, it makes the tab visible for
 * a non-null RankInfo or gone for null, then passes the same value to
 * RankDetailTabComp.bindTabData.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.square.bean.RankInfo;
import com.netease.community.biz.square.rankdetail.view.RankDetailTabComp;

import app.res.ViewIds;

public class RankDetailBinding2 extends RankDetailTabBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the fragment container needs an id entry. Slot 1, the tab component, is filled by
        // mapBindings without one, and slot 0 is the root.
        sViewsWithIds.put(ViewIds.fragmentContainer, 2);
    }
    @NonNull
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1L;

    public RankDetailBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private RankDetailBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[2]
            , (RankDetailTabComp) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Clears the tab component's tag once it has been mapped, as is done for the root above.
        this.tabComp.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Uses bit 0x2 rather than 0x1 so that a full refresh stays distinct from a rank
                // info change; both fall under the 0x3 mask in executeBindings.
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
        // 12 is the binding id of the rank info variable
        if (12 == variableId) {
            setRankInfo((RankInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRankInfo(@Nullable RankInfo RankInfo) {
        // The field is written before the flag is set, so a pass that picks up the flag reads the
        // new value.
        this.mRankInfo = RankInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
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
        RankInfo rankInfo = mRankInfo;
        int BooleanUtilsVISIBLEGONE = 0;

        // For example, right after construction the flags are 0x2 and mRankInfo is null, so the
        // tab is set to GONE and bindTabData receives null. After setRankInfo(info), the flags
        // become 0x1 and the tab turns VISIBLE.
        if ((dirtyFlags & 0x3L) != 0) {
                // read rankInfo != null
                boolean rankInfoJavaLangObjectNull = (rankInfo) != (null);
            if((dirtyFlags & 0x3L) != 0) {
                if(rankInfoJavaLangObjectNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                BooleanUtilsVISIBLEGONE = ((rankInfoJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.tabComp.setVisibility(BooleanUtilsVISIBLEGONE);
            RankDetailTabComp.bindTabData(this.tabComp, rankInfo);
        }
    }
}
