/*
 * Connects a layout of seven id-mapped views under a LinearLayout root to
 * CommentRewardImmersiveBinding. It accepts one variable, a CommentReward under id 12, through
 * setVariable or setCommentReward. executeBindings writes no view; it only clears mDirtyFlags
 * after the constructor's invalidateAll has set bit 0x2 and scheduled a pass.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.comment.bean.CommentReward;

import app.res.ViewIds;

public class CommentRewardBinding5 extends CommentRewardImmersiveBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Gives mapBindings the slot for each view id; slot 0 holds the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.icon, 1);
        sViewsWithIds.put(ViewIds.bonusAmount, 2);
        sViewsWithIds.put(ViewIds.remainingAmount, 3);
        sViewsWithIds.put(ViewIds.remainingLayout, 4);
        sViewsWithIds.put(ViewIds.countDownView, 5);
        sViewsWithIds.put(ViewIds.statusTip, 6);
        sViewsWithIds.put(ViewIds.icon_arrow, 7);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mRootLayout;

    public CommentRewardBinding5(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 8 slots, indices 0 to 7: the root plus seven mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private CommentRewardBinding5(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the superclass's parameter order. For example, slot 2 is first and slot 1
        // is third, so each index must stay paired with its id above.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
            , (com.netease.newsreader.common.view.CountDownTimerView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[7]
            , (com.netease.newsreader.common.base.view.ImageTextView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[6]
            );
        this.mRootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's mapping tag before setRootTag stores this binding on it.
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks the full rebind here.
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
        // Id 12 is the one id accepted, and any other id returns false. The value is cast to
        // CommentReward, so a value of another type throws ClassCastException, while null passes.
        if (12 == variableId) {
            setCommentReward((CommentReward) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the reward in the inherited field. It sets no dirty bit and requests no rebind, and
     * executeBindings does not read the field.
     */
    public void setCommentReward(@Nullable CommentReward CommentReward) {
        this.commentReward = CommentReward;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass, and it ends hasPendingBindings.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
