/*
 * Keeps a reward panel's views in step with a CommentRewardViewModel by observing seven of its
 * LiveData values and rewriting only the views whose inputs changed. setRewardInfo and the
 * LiveData callbacks OR bits into mDirtyFlags and ask for a rebind. executeBindings then takes and
 * clears those bits, re-reads and re-registers each affected LiveData, and derives visibilities,
 * the panel texts and the icon tint before writing them. mDirtyFlags is shared by those callbacks
 * and the binding pass, so the methods read and write it only inside synchronized(this).
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.modules.comment.reward.CommentRewardPanelBean;
import com.netease.community.modules.comment.reward.CommentRewardViewModel;
import com.netease.newsreader.common.base.view.ImageTextView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeFrameLayout;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import app.res.ViewIds;
import app.res.ColorRes2;

/**
 * Binds the reward panel to a CommentRewardViewModel. Each of the model's seven LiveData values
 * owns one dirty bit: title 0x1, successText 0x2, hint 0x4, buttonText 0x8, content 0x10, failureText 0x20 and reward
 * panel 0x40. Bit 0x80 marks a new model and 0x100 a full invalidate. Higher bits are derived
 * inside a single executeBindings pass.
 */
public class RewardPanelBinding extends RewardBinding {

    private static final IncludedLayouts sIncludes = null;

    /**
     * Slots 13–23 of the 24-slot array from mapBindings come from these ids; slot 0 is the root,
     * and the rest are views mapBindings finds through the layout's own binding tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ViewIds.wined_finished, 13);
        sViewsWithIds.put(ViewIds.bonusTitle, 14);
        sViewsWithIds.put(ViewIds.reward_amount_pre, 15);
        sViewsWithIds.put(ViewIds.win_info, 16);
        sViewsWithIds.put(ViewIds.joinType, 17);
        sViewsWithIds.put(ViewIds.followTag, 18);
        sViewsWithIds.put(ViewIds.win_person_num, 19);
        sViewsWithIds.put(ViewIds.recommentRewardRuleText, 20);
        sViewsWithIds.put(ViewIds.btn, 21);
        sViewsWithIds.put(ViewIds.win_user_list_container, 22);
        sViewsWithIds.put(ViewIds.win_user_list, 23);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Shows the hint, but unlike rewardAmountText its visibility is never changed here.
     */
    @NonNull
    private final MyTextView winInfoText;
    @NonNull
    private final MyTextView bonusTitleText;
    @NonNull
    private final ImageTextView rewardIcon;
    @NonNull
    private final MyTextView rewardStatusText;
    /**
     * Receives the hint text and, together with avatarImage, is hidden when the hint is empty.
     */
    @NonNull
    private final MyTextView rewardAmountText;
    @NonNull
    private final NTESImageView2 avatarImage;
    /**
     * Shares the button text with bonusTitleText.
     */
    @NonNull
    private final MyTextView winPersonText;
    /**
     * Shows the model's content value.
     */
    @NonNull
    private final MyTextView winNumText;

    public RewardPanelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, sIncludes,
                sViewsWithIds));
    }

    private RewardPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares 7 observed local fields, matching slots 0–6 used by updateLiveDataRegistration
        // and onFieldChange; the views go to RewardBinding's constructor in its own parameter
        // order.
        super(bindingComponent, root, 7
            , (LinearLayout) bindings[14]
            , (ThemeFrameLayout) bindings[21]
            , (MyTextView) bindings[9]
            , (MyTextView) bindings[10]
            , (MyTextView) bindings[18]
            , (MyTextView) bindings[17]
            , (ThemeTextView) bindings[20]
            , (MyTextView) bindings[2]
            , (MyTextView) bindings[1]
            , (MyTextView) bindings[15]
            , (LinearLayout) bindings[16]
            , (LinearLayout) bindings[19]
            , (RecyclerView) bindings[23]
            , (LinearLayout) bindings[22]
            , (MyTextView) bindings[13]
            );
        // Clears the lookup tags on the root and on each view executeBindings writes to, inherited
        // ones included, once the references are held in fields.
        this.mCount.setTag(null);
        this.mTitle.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.winInfoText = (MyTextView) bindings[11];
        this.winInfoText.setTag(null);
        this.bonusTitleText = (MyTextView) bindings[12];
        this.bonusTitleText.setTag(null);
        this.rewardIcon = (ImageTextView) bindings[3];
        this.rewardIcon.setTag(null);
        this.rewardStatusText = (MyTextView) bindings[4];
        this.rewardStatusText.setTag(null);
        this.rewardAmountText = (MyTextView) bindings[5];
        this.rewardAmountText.setTag(null);
        this.avatarImage = (NTESImageView2) bindings[6];
        this.avatarImage.setTag(null);
        this.winPersonText = (MyTextView) bindings[7];
        this.winPersonText.setTag(null);
        this.winNumText = (MyTextView) bindings[8];
        this.winNumText.setTag(null);
        this.mAmount.setTag(null);
        this.mExtra.setTag(null);
        setRootTag(root);
        // Queues a first full pass, so even with no model set each view gets its empty state:
        // texts null or "0", success text and hint hidden.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing: 0x100 is in each section's mask, so any pending bits
                // it overwrites would be recomputed anyway.
                mDirtyFlags = 0x100L;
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
        // Any id but 88 returns false so the caller knows the variable is not on this layout; a
        // non-model object for 88 fails the cast with ClassCastException.
        boolean variableSet = true;
        // 88 is the binding id of the reward info variable
        if (88 == variableId) {
            setRewardInfo((CommentRewardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRewardInfo(@Nullable CommentRewardViewModel RewardInfo) {
        // The old model's LiveData stay observed until the next executeBindings, where
        // updateLiveDataRegistration moves each slot to the new model's values, or drops it when
        // the model is null.
        this.rewardInfo = RewardInfo;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        // Tells this binding's property listeners that variable 88 changed, then schedules the
        // pass that consumes 0x80.
        notifyPropertyChanged(88);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 title, 1 success text, 2
        // hint, 3 button text, 4 content, 5 failure text, 6 reward panel; returning true makes
        // ViewDataBinding request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeRewardInfoTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeRewardInfoAmount((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeRewardInfoTip((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeRewardInfoCount((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeRewardInfoDesc((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeRewardInfoLink((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeRewardInfoRewardBean((androidx.lifecycle.MutableLiveData<com.netease.community.modules.comment.reward.CommentRewardPanelBean>) object, fieldId);
        }
        // Slots above 6 are never registered, so they report no change.
        return false;
    }
    private boolean onChangeRewardInfoTitle(androidx.lifecycle.MutableLiveData<java.lang.String> RewardInfoTitle, int fieldId) {
        // fieldId 0 means the LiveData's value changed; other ids are ignored. The six handlers
        // below follow the same rule, each with its own bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRewardInfoAmount(androidx.lifecycle.MutableLiveData<java.lang.String> RewardInfoAmount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRewardInfoTip(androidx.lifecycle.MutableLiveData<java.lang.String> RewardInfoTip, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRewardInfoCount(androidx.lifecycle.MutableLiveData<java.lang.String> RewardInfoCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRewardInfoDesc(androidx.lifecycle.MutableLiveData<java.lang.String> RewardInfoDesc, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRewardInfoLink(androidx.lifecycle.MutableLiveData<java.lang.String> RewardInfoLink, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRewardInfoRewardBean(androidx.lifecycle.MutableLiveData<com.netease.community.modules.comment.reward.CommentRewardPanelBean> RewardInfoRewardBean, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock: bits set by observers during this pass stay in
        // mDirtyFlags for the next one, while the derived bits added below live only in the local
        // copy.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so a setRewardInfo call mid-pass cannot mix two models in one pass.
        CommentRewardViewModel rewardInfo = this.rewardInfo;
        String rewardInfoTitleGetValue;
        String rewardInfoAmountGetValue;
        int amountVisibility;
        String rewardInfoTipGetValue;
        String rewardInfoCountGetValue;
        String rewardInfoDescGetValue;
        String rewardInfoLinkGetValue;
        CommentRewardPanelBean rewardPanelBean;
        boolean hasRewardPanel;
        boolean noRewardPanel;
        int tipVisibility;

        // 0x1ff is the union of the nine input bits; with none set, every value stays null or 0
        // and no view below is written.
        if ((dirtyFlags & 0x1ffL) != 0) {
            // 0x181 is full invalidate 0x100, new model 0x80 and title 0x1; each block below uses
            // the same pattern with its own bit, so a new model or an invalidate re-reads all
            // seven values.
            if ((dirtyFlags & 0x181L) != 0) {
                LiveData<String> rewardInfoTitle = rewardInfo != null ? rewardInfo.getTitle() : null;
                // Registering slot 0 replaces the observer on the previous LiveData; passing null,
                // when there is no model, removes it.
                updateLiveDataRegistration(0, rewardInfoTitle);
                rewardInfoTitleGetValue = rewardInfoTitle != null ? rewardInfoTitle.getValue() : null;
            } else {
                rewardInfoTitleGetValue = null;
            }
            long amountDirty = dirtyFlags & 0x182L;
            if (amountDirty != 0) {
                LiveData<String> rewardInfoAmount = rewardInfo != null ? rewardInfo.getSuccessText() : null;
                updateLiveDataRegistration(1, rewardInfoAmount);
                rewardInfoAmountGetValue = rewardInfoAmount != null ? rewardInfoAmount.getValue() : null;
                // Null and "" both count as empty and hide the success text view. Bit 0x400 records
                // empty and 0x200 non-empty.
                boolean amountEmpty = TextUtils.isEmpty(rewardInfoAmountGetValue);
                if (amountDirty != 0) {
                    dirtyFlags |= amountEmpty ? 0x400L : 0x200L;
                }
                amountVisibility = amountEmpty ? View.GONE : View.VISIBLE;
            } else {
                rewardInfoAmountGetValue = null;
                // These placeholders never reach a view: the write below uses the same 0x182 mask,
                // which is clear on this branch.
                amountVisibility = 0;
            }
            long tipDirty = dirtyFlags & 0x184L;
            if (tipDirty != 0) {
                LiveData<String> rewardInfoTip = rewardInfo != null ? rewardInfo.getHint() : null;
                updateLiveDataRegistration(2, rewardInfoTip);
                rewardInfoTipGetValue = rewardInfoTip != null ? rewardInfoTip.getValue() : null;
                // Same rule for the hint: 0x100000 means empty and 0x80000 non-empty. An empty hint
                // hides both its text view and the avatar.
                boolean tipEmpty = TextUtils.isEmpty(rewardInfoTipGetValue);
                if (tipDirty != 0) {
                    dirtyFlags |= tipEmpty ? 0x100000L : 0x80000L;
                }
                tipVisibility = tipEmpty ? View.GONE : View.VISIBLE;
            } else {
                rewardInfoTipGetValue = null;
                tipVisibility = 0;
            }
            if ((dirtyFlags & 0x188L) != 0) {
                LiveData<String> rewardInfoCount = rewardInfo != null ? rewardInfo.getButtonText() : null;
                updateLiveDataRegistration(3, rewardInfoCount);
                rewardInfoCountGetValue = rewardInfoCount != null ? rewardInfoCount.getValue() : null;
            } else {
                rewardInfoCountGetValue = null;
            }
            if ((dirtyFlags & 0x190L) != 0) {
                LiveData<String> rewardInfoDesc = rewardInfo != null ? rewardInfo.getContent() : null;
                updateLiveDataRegistration(4, rewardInfoDesc);
                rewardInfoDescGetValue = rewardInfoDesc != null ? rewardInfoDesc.getValue() : null;
            } else {
                rewardInfoDescGetValue = null;
            }
            // Comes from getFailureText and ends up in rewardStatusText.
            if ((dirtyFlags & 0x1a0L) != 0) {
                LiveData<String> rewardInfoLink = rewardInfo != null ? rewardInfo.getFailureText() : null;
                updateLiveDataRegistration(5, rewardInfoLink);
                rewardInfoLinkGetValue = rewardInfoLink != null ? rewardInfoLink.getValue() : null;
            } else {
                rewardInfoLinkGetValue = null;
            }
            // Panel bits 0x1c0: a present bean adds 0x40000 (check its status) and 0x8800 (read
            // both amount strings); a missing bean adds 0x20000 and 0x11000, so neither string is
            // read from it.
            long panelDirty = dirtyFlags & 0x1c0L;
            if (panelDirty != 0) {
                LiveData<CommentRewardPanelBean> rewardInfoRewardBean = rewardInfo != null ? rewardInfo.getRewardPanel() : null;
                updateLiveDataRegistration(6, rewardInfoRewardBean);
                rewardPanelBean = rewardInfoRewardBean != null ? rewardInfoRewardBean.getValue() : null;
                hasRewardPanel = rewardPanelBean != null;
                noRewardPanel = rewardPanelBean == null;
                if (panelDirty != 0) {
                    dirtyFlags |= hasRewardPanel ? 0x40000L : 0x20000L;
                }
                if ((dirtyFlags & 0x1c0L) != 0) {
                    dirtyFlags |= noRewardPanel ? 0x11000L : 0x8800L;
                }
            } else {
                // No panel change: both flags are false, and no panel view is written because
                // iconDirty below uses the same mask.
                rewardPanelBean = null;
                hasRewardPanel = false;
                noRewardPanel = false;
            }
        } else {
            rewardPanelBean = null;
            rewardInfoTitleGetValue = null;
            rewardInfoTipGetValue = null;
            rewardInfoAmountGetValue = null;
            rewardInfoCountGetValue = null;
            amountVisibility = 0;
            rewardInfoDescGetValue = null;
            rewardInfoLinkGetValue = null;
            tipVisibility = 0;
            hasRewardPanel = false;
            noRewardPanel = false;
        }

        String remainRewardAmountText;
        // 0x800 arrives only with a present bean, so the getter runs only then; the "" + turns its
        // result into a String.
        if ((dirtyFlags & 0x800L) != 0) {
            remainRewardAmountText = "" + (rewardPanelBean != null ? rewardPanelBean.getRemainRewardAmountStr() : null);
        } else {
            remainRewardAmountText = null;
        }
        String rewardAmountText;
        if ((dirtyFlags & 0x8000L) != 0) {
            rewardAmountText = "" + (rewardPanelBean != null ? rewardPanelBean.getRewardAmountStr() : null);
        } else {
            rewardAmountText = null;
        }
        // status 3 marks a finished reward
        boolean rewardEnded = (dirtyFlags & 0x40000L) != 0
                && ViewDataBinding.safeUnbox(rewardPanelBean != null ? rewardPanelBean.getStatus() : null) == 3;

        // With no bean, both amount texts become "0" and the reward counts as not ended; a null
        // status unboxes to 0, so it also counts as not ended.
        long panelDirty = dirtyFlags & 0x1c0L;
        String remainText;
        if (panelDirty != 0) {
            remainText = noRewardPanel ? "0" : remainRewardAmountText;
            if (noRewardPanel) {
                rewardAmountText = "0";
            }
            if (!hasRewardPanel) {
                rewardEnded = false;
            }
            if (panelDirty != 0) {
                // 0x4000 marks ended and 0x2000 active; for example status 3 sets 0x4000, while
                // status 1 or no bean sets 0x2000.
                dirtyFlags |= rewardEnded ? 0x4000L : 0x2000L;
            }
        } else {
            rewardAmountText = null;
            remainText = null;
            rewardEnded = false;
        }
        // Each colour is set only under its bit: ended gives ColorRes2.bee_Black33, otherwise
        // bee_Black66, and the other one stays 0.
        int endedColor = (dirtyFlags & 0x4000L) != 0 ? ColorRes2.bee_Black33 : 0;
        int activeColor = (dirtyFlags & 0x2000L) != 0 ? ColorRes2.bee_Black66 : 0;
        long iconDirty = dirtyFlags & 0x1c0L;
        int iconColor;
        if (iconDirty != 0) {
            iconColor = rewardEnded ? endedColor : activeColor;
        } else {
            iconColor = 0;
        }

        // Writes follow, each guarded by the mask that computed its value, so a view is touched
        // only when its input, the model or a full invalidate changed.
        if ((dirtyFlags & 0x181L) != 0) {
            TextViewBindingAdapter.setText(this.mCount, rewardInfoTitleGetValue);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            // The success text goes to mTitle together with its visibility.
            TextViewBindingAdapter.setText(this.mTitle, rewardInfoAmountGetValue);
            this.mTitle.setVisibility(amountVisibility);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            TextViewBindingAdapter.setText(this.winInfoText, rewardInfoTipGetValue);
            TextViewBindingAdapter.setText(this.rewardAmountText, rewardInfoTipGetValue);
            this.rewardAmountText.setVisibility(tipVisibility);
            this.avatarImage.setVisibility(tipVisibility);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            TextViewBindingAdapter.setText(this.bonusTitleText, rewardInfoCountGetValue);
            TextViewBindingAdapter.setText(this.winPersonText, rewardInfoCountGetValue);
        }
        if (iconDirty != 0) {
            // Runs on every panel change even when the colour is unchanged; with no bean, mAmount
            // and mExtra both show "0".
            ImageTextView.bindTextColorTintImage(this.rewardIcon, iconColor, null, null);
            TextViewBindingAdapter.setText(this.mAmount, remainText);
            TextViewBindingAdapter.setText(this.mExtra, rewardAmountText);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            TextViewBindingAdapter.setText(this.rewardStatusText, rewardInfoLinkGetValue);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            TextViewBindingAdapter.setText(this.winNumText, rewardInfoDescGetValue);
        }
    }
    /**
     * Starts all ones, but the constructor's invalidateAll replaces it with 0x100 before any pass
     * runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
