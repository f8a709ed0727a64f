/*
 * Binds a comment reward row in a RelativeLayout root: a prize icon, a title prefix and a title
 * inside a shrinking container, a count, a countdown timer, a status tip and an arrow icon. The
 * constructor maps nine views, passes eight to CommentRewardBinding2 and clears the root's layout
 * tag. setVariable routes id 12 to setCommentReward, which stores the reward in mReward.
 * invalidateAll raises bit 0x2 and requests a rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

import com.netease.community.modules.comment.bean.CommentReward;
import com.netease.community.view.ShrinkChildLayout;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.view.CountDownTimerView;

public class WelreVioBinding3 extends CommentRewardBinding2  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root, found by its binding tag. The eight views matched by id fill slots 1
        // to 8 of the nine-slot array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.draw_prize_icon, 1);
        sViewsWithIds.put(ViewIds.draw_prize_title_pre, 2);
        sViewsWithIds.put(ViewIds.draw_prize_title_container, 3);
        sViewsWithIds.put(ViewIds.draw_prize_title, 4);
        sViewsWithIds.put(ViewIds.draw_prize_count, 5);
        sViewsWithIds.put(ViewIds.draw_prize_countDownView, 6);
        sViewsWithIds.put(ViewIds.draw_prize_status_tip, 7);
        sViewsWithIds.put(ViewIds.icon_arrow, 8);
    }

    // views
    @NonNull
    private final RelativeLayout rootLayout;

    public WelreVioBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private WelreVioBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (MyTextView) bindings[5]
            , (CountDownTimerView) bindings[6]
            , (ImageView) bindings[1]
            , (MyTextView) bindings[7]
            , (MyTextView) bindings[4]
            , (ShrinkChildLayout) bindings[3]
            , (MyTextView) bindings[2]
            , (NTESImageView2) bindings[8]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // This replaces the all-ones initial flags with 0x2, so hasPendingBindings is true until
        // the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no observed field change ever marks this binding dirty; the
        // constructor passed a local field count of 0.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (12 == variableId) {
            setCommentReward((CommentReward) variable);
        }
        else {
            // Any id other than 12 is refused with false, and the value is ignored.
            variableSet = false;
        }
            return variableSet;
    }

    public void setCommentReward(@Nullable CommentReward CommentReward) {
        // Storing the reward raises no dirty bit and requests no rebind.
        this.mReward = CommentReward;
    }

    @Override
    protected void executeBindings() {
        // Only the flags are cleared; no view is bound from mReward during a pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
