/*
 * Binds the comment reward layout. The constructor uses mapBindings to find the root LinearLayout
 * and seven child views, passes the children to the parent binding class, then schedules a first
 * bind. Each view's slot in the bindings array is fixed by the static id table. Setting the reward
 * variable only stores it, and executeBindings just clears the dirty flags, so no view is updated
 * from data here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class CommentRewardBinding4 extends CommentRewardBinding3  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 of the bindings array is the root, and these ids take slots 1 to 7, so the array
        // size passed to mapBindings must be 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.icon, 1);
        sViewsWithIds.put(ViewIds.bonusAmount, 2);
        sViewsWithIds.put(ViewIds.remainingAmount, 3);
        sViewsWithIds.put(ViewIds.remainingLayout, 4);
        sViewsWithIds.put(ViewIds.countDownView, 5);
        sViewsWithIds.put(ViewIds.statusTip, 6);
        sViewsWithIds.put(ViewIds.icon_arrow, 7);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public CommentRewardBinding4(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills an 8-element array; the private
        // constructor below then casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private CommentRewardBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
            , (com.netease.newsreader.common.view.CountDownTimerView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[7]
            , (com.netease.newsreader.common.base.view.ImageTextView) bindings[3]
            , (android.widget.FrameLayout) bindings[4]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tag removes the layout marker that mapBindings used to find this view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The field initializer has already run when the constructor calls this, so the
                // flags go from all ones to just 0x2, the full-invalidation bit.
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
            // 12 is the id handled for the reward. Any other id returns false so the caller knows
            // it was not accepted, and an object of the wrong type throws ClassCastException on
            // the cast.
            if (12 == variableId) {
                setReward((com.netease.community.modules.comment.bean.CommentReward) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    public void setReward(@Nullable com.netease.community.modules.comment.bean.CommentReward Reward) {
        // Only stores the value in the inherited field; no dirty bit is set and no rebind is
        // requested.
        this.commentReward = Reward;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
