/*
 * Maps a reward distribution form's views once and passes them to CommentRewardBinding, keeping
 * the root LinearLayout itself. Its one variable, a CommentRewardRepository, arrives through
 * setVariable or setRewardInfo and is stored in mRewardInfo. executeBindings only clears the dirty
 * flags, so no view in this class depends on the stored repository.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.comment.reward.CommentRewardRepository;
import com.netease.newsreader.common.base.view.ImageTextView;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeFrameLayout;

import app.res.ViewIds;

public class RewardDistributeBinding extends CommentRewardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIdMap;
    static {
        viewIdMap = new SparseIntArray();
      viewIdMap.put(ViewIds.distributeTipText, 1);
      viewIdMap.put(ViewIds.remainGiftText, 2);
      viewIdMap.put(ViewIds.remainPersonText, 3);
      viewIdMap.put(ViewIds.distributeObj, 4);
      viewIdMap.put(ViewIds.distributeCount, 5);
      viewIdMap.put(ViewIds.rewardGiftCount, 6);
      viewIdMap.put(ViewIds.rewardGiftIcon, 7);
      viewIdMap.put(ViewIds.distributeAmount, 8);
      viewIdMap.put(ViewIds.distributeConfirmBtn, 9);
    }
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * -1 keeps hasPendingBindings true until the constructor's invalidateAll leaves only 0x2.
     */
    private long mDirtyFlags = -1L;

    public RewardDistributeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includes, viewIdMap));
    }
    private RewardDistributeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four MyTextViews and two ImageTextViews are passed, and argument position decides each
        // parent field. For example, slot 8 goes first and slot 9 second.
        super(bindingComponent, root, 0
            , (MyTextView) bindings[8]
            , (MyTextView) bindings[9]
            , (ThemeFrameLayout) bindings[5]
            , (ImageTextView) bindings[4]
            , (LinearLayout) bindings[1]
            , (MyTextView) bindings[2]
            , (MyTextView) bindings[3]
            , (MyEditText) bindings[6]
            , (ImageTextView) bindings[7]
            );
        // Slot 0 is the root, found through its binding tag, which is cleared next.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
          // Only id 88 is accepted. The cast is unchecked, so a value of another type throws
          // ClassCastException, while null passes and clears the field.
          if (88 == variableId) {
            setRewardInfo((CommentRewardRepository) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRewardInfo(@Nullable CommentRewardRepository rewardInfo) {
        // Only stores the reference, with no dirty bit or rebind request, which is consistent with
        // executeBindings never reading it.
        this.mRewardInfo = rewardInfo;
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
}
