/*
 * Binds a CommentRewardViewModel to the comment reward layout, turning five of its LiveData values
 * and its gift into view state. Setting the view model or calling invalidateAll sets dirty bits
 * and requests a rebind, and LiveData changes reach onFieldChange, which sets one bit per source.
 * executeBindings later snapshots and clears the bits, re-reads only the sources whose bits are
 * set, and pushes the results to the views. The views come from the parent class fields plus six
 * private fields that mapBindings locates in the constructor. Each change to the flag word happens
 * inside synchronized(this), so a setter and the bind pass do not interleave on it.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.binding2.BindingAdapters;
import app.res.ViewIds;

import com.netease.community.modules.publishnew.commentreward.CommentRewardViewModel;
import com.netease.newsreader.chat.gift.data.Gift;

public class CommentRewardBinding7 extends CommentRewardBinding6 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps each view id to its slot in the bindings array (13 through 36). Slots 0 through 12 are
     * filled by mapBindings from views carrying binding tags, and the constructor clears those
     * tags afterwards.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(ViewIds.errorTipText, 13);
        viewIdMap.put(ViewIds.rootLayout, 14);
        viewIdMap.put(ViewIds.tipText, 15);
        viewIdMap.put(ViewIds.commentRewardType1, 16);
        viewIdMap.put(ViewIds.commentRewardType1Title, 17);
        viewIdMap.put(ViewIds.commentRewardType2, 18);
        viewIdMap.put(ViewIds.commentRewardType2Title, 19);
        viewIdMap.put(ViewIds.commentRewardType3, 20);
        viewIdMap.put(ViewIds.commentRewardType3Title, 21);
        viewIdMap.put(ViewIds.commentRewardType4, 22);
        viewIdMap.put(ViewIds.commentRewardType4Title, 23);
        viewIdMap.put(ViewIds.commentRewardFollowAuthor, 24);
        viewIdMap.put(ViewIds.giftCountLayout, 25);
        viewIdMap.put(ViewIds.unit, 26);
        viewIdMap.put(ViewIds.gift_tip, 27);
        viewIdMap.put(ViewIds.personCountLayout, 28);
        viewIdMap.put(ViewIds.rewardNumEdit, 29);
        viewIdMap.put(ViewIds.personUnit, 30);
        viewIdMap.put(ViewIds.commentRewardDeadLineView, 31);
        viewIdMap.put(ViewIds.commentRewardCostText, 32);
        viewIdMap.put(ViewIds.exchangeRate, 33);
        viewIdMap.put(ViewIds.bizPublishBtn, 34);
        viewIdMap.put(ViewIds.commentRewardBalance, 35);
        viewIdMap.put(ViewIds.recommentRewardBottomText, 36);
    }

    /**
     * These views are bound only here and are not exposed by the parent: the root, the four type
     * icons whose selected state follows the count, and the text that shows the content string.
     */
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.ImageView firstIcon;
    @NonNull
    private final com.netease.newsreader.common.base.view.MyTextView costText;
    @NonNull
    private final android.widget.ImageView secondIcon;
    @NonNull
    private final android.widget.ImageView thirdIcon;
    @NonNull
    private final android.widget.ImageView fourthIcon;

    /**
     * mapBindings walks the root and fills a 37-slot array, one slot per view index used below,
     * before the private constructor casts the slots into typed fields.
     */
    public CommentRewardBinding7(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, includedLayouts, viewIdMap));
    }
    private CommentRewardBinding7(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of LiveData slots this binding can observe, matching localFieldId 0
        // to 4 in onFieldChange.
        super(bindingComponent, root, 5
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[34]
            , (com.netease.newsreader.common.base.view.ImageTextView) bindings[35]
            , (com.netease.newsreader.common.base.view.ImageTextView) bindings[32]
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[16]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[17]
            , (android.widget.LinearLayout) bindings[18]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[19]
            , (android.widget.LinearLayout) bindings[20]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[6]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[21]
            , (android.widget.LinearLayout) bindings[22]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[8]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[23]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[13]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[33]
            , (com.netease.newsreader.common.base.view.MyEditText) bindings[11]
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[25]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[10]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[27]
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[28]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[30]
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[36]
            , (com.netease.newsreader.common.base.view.MyEditText) bindings[29]
            , (android.widget.LinearLayout) bindings[14]
            , (com.netease.newsreader.common.base.view.ImageTextView) bindings[15]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[26]
            );
        // The binding tags were only needed for mapBindings to locate these views, so they are
        // reset to null once the references are held.
        this.icon.setTag(null);
        this.nickText.setTag(null);
        this.followText.setTag(null);
        this.postText.setTag(null);
        this.timeText.setTag(null);
        this.inputEdit.setTag(null);
        this.coverImage.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstIcon = (android.widget.ImageView) bindings[1];
        this.firstIcon.setTag(null);
        this.costText = (com.netease.newsreader.common.base.view.MyTextView) bindings[12];
        this.costText.setTag(null);
        this.secondIcon = (android.widget.ImageView) bindings[3];
        this.secondIcon.setTag(null);
        this.thirdIcon = (android.widget.ImageView) bindings[5];
        this.thirdIcon.setTag(null);
        this.fourthIcon = (android.widget.ImageView) bindings[7];
        this.fourthIcon.setTag(null);
        setRootTag(root);
        // Queues the first full bind; without it the views would keep their layout defaults until
        // a variable or LiveData changed.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces every pending bit with the full-rebind bit 0x40 alone. Every mask
                // tested in executeBindings includes 0x40, so the next pass recomputes every view.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work while any bit is set; this binding has no child bindings to check.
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
        // Only variable id 88 is handled; for any other id the method returns false, telling the
        // caller the variable does not belong to this layout.
        if (88 == variableId) {
            setCommentReward((com.netease.community.modules.publishnew.commentreward.CommentRewardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCommentReward(@Nullable com.netease.community.modules.publishnew.commentreward.CommentRewardViewModel CommentReward) {
        this.mCommentReward = CommentReward;
        synchronized(this) {
            // Bit 0x20 is part of every view-model-dependent mask (0x60 and up). The LiveData
            // subscriptions are swapped later in executeBindings, not here.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(88);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 count, 1 status, 2
        // message, 3 total, 4 content. Returning true makes the base class schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onVisibilityStateChanged((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onHintStateChanged((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onHintTextChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onSelectedChanged((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 4 :
                return onCostTextChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onVisibilityStateChanged(androidx.lifecycle.MutableLiveData<java.lang.Integer> VisibilityState, int fieldId) {
        // Only fieldId 0, the whole-value change a LiveData reports, sets the dirty bit. Any other
        // id returns false and schedules nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Status slot; its bit 0x2 feeds both the cover image alpha and the input hint.
     */
    private boolean onHintStateChanged(androidx.lifecycle.MutableLiveData<java.lang.Integer> HintState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Message slot; bit 0x4 only has an effect while status is empty, since the message is read in
     * that branch alone.
     */
    private boolean onHintTextChanged(androidx.lifecycle.MutableLiveData<java.lang.String> HintText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Total slot; bit 0x8 only drives the selected state of icon.
     */
    private boolean onSelectedChanged(androidx.lifecycle.MutableLiveData<java.lang.Integer> Selected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Content slot; bit 0x10 drives the text and visibility of costText.
     */
    private boolean onCostTextChanged(androidx.lifecycle.MutableLiveData<java.lang.String> CostText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Snapshot and clear happen under the lock, so a change arriving during this pass sets
            // fresh bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CommentRewardViewModel commentReward = mCommentReward;

        boolean followSelected;
        Gift gift;
        boolean giftIsNull;
        boolean typeOneSelected;
        boolean typeTwoSelected;
        boolean typeThreeSelected;
        boolean typeFourSelected;
        int typeOneVisibility;
        int typeTwoVisibility;
        int typeThreeVisibility;
        int typeFourVisibility;
        boolean statusIsNull;
        float statusCoverAlpha;
        String contentValue;
        int contentVisibility;

        // 0x7f covers every source bit plus the view-model and full-rebind bits. If none is set,
        // none of the masks below can match, so no view is touched.
        if ((dirtyFlags & 0x7fL) != 0) {
            // Starts true and is turned false below unless the total LiveData holds exactly 1.
            followSelected = true;
            if ((dirtyFlags & 0x60L) != 0) {
                gift = commentReward != null ? commentReward.getGift() : null;
                giftIsNull = gift == null;
                if ((dirtyFlags & 0x60L) != 0) {
                    // Records which side was taken: 0x8000 means a gift exists and later gates
                    // reading its icon, while 0x10000 marks the null case.
                    dirtyFlags |= giftIsNull ? 0x10000L : 0x8000L;
                }
            } else {
                giftIsNull = false;
                gift = null;
            }
            if ((dirtyFlags & 0x61L) != 0) {
                LiveData<Integer> countState = commentReward != null ? commentReward.getCount() : null;
                // Re-registering slot 0 on each pass moves the observer to the current view
                // model's LiveData; passing null when there is no view model unregisters it.
                updateLiveDataRegistration(0, countState);
                // safeUnbox turns a missing value into 0, which matches none of 1 to 4, so all
                // four type views go GONE and all icons are unselected. Example: a count of 3
                // makes only postText visible and only thirdIcon selected.
                int countStateValue = ViewDataBinding.safeUnbox(countState != null ? countState.getValue() : null);
                typeThreeSelected = countStateValue == 3;
                typeTwoSelected = countStateValue == 2;
                typeFourSelected = countStateValue == 4;
                typeOneSelected = countStateValue == 1;
                if ((dirtyFlags & 0x61L) != 0) {
                    dirtyFlags |= typeThreeSelected ? 0x4000L : 0x2000L;
                }
                if ((dirtyFlags & 0x61L) != 0) {
                    dirtyFlags |= typeTwoSelected ? 0x1000L : 0x800L;
                }
                if ((dirtyFlags & 0x61L) != 0) {
                    dirtyFlags |= typeFourSelected ? 0x400L : 0x200L;
                }
                if ((dirtyFlags & 0x61L) != 0) {
                    dirtyFlags |= typeOneSelected ? 0x100000L : 0x80000L;
                }
                typeThreeVisibility = typeThreeSelected ? View.VISIBLE : View.GONE;
                typeTwoVisibility = typeTwoSelected ? View.VISIBLE : View.GONE;
                typeFourVisibility = typeFourSelected ? View.VISIBLE : View.GONE;
                typeOneVisibility = typeOneSelected ? View.VISIBLE : View.GONE;
            } else {
                // These are placeholders only: the views they feed are updated under the 0x61
                // mask, which is not set in this branch.
                typeThreeVisibility = 0;
                typeOneSelected = false;
                typeThreeSelected = false;
                typeTwoSelected = false;
                typeFourSelected = false;
                typeTwoVisibility = 0;
                typeFourVisibility = 0;
                typeOneVisibility = 0;
            }
            if ((dirtyFlags & 0x66L) != 0) {
                LiveData<Integer> status = commentReward != null ? commentReward.getStatus() : null;
                updateLiveDataRegistration(1, status);
                // Only whether the status holds a value matters here, not which value it holds.
                statusIsNull = (status != null ? status.getValue() : null) == null;
                if ((dirtyFlags & 0x62L) != 0) {
                    dirtyFlags |= statusIsNull ? 0x100L : 0x80L;
                }
                if ((dirtyFlags & 0x66L) != 0) {
                    // 0x400000 marks an empty status and gates reading the message LiveData
                    // further down.
                    dirtyFlags |= statusIsNull ? 0x400000L : 0x200000L;
                }
                if ((dirtyFlags & 0x62L) != 0) {
                    // Example: with no status value the cover image is drawn at half opacity
                    // (0.5); any status value restores it to 1.0.
                    statusCoverAlpha = statusIsNull ? 0.5f : 1.0f;
                } else {
                    statusCoverAlpha = 0.0f;
                }
            } else {
                statusIsNull = false;
                statusCoverAlpha = 0.0f;
            }
            if ((dirtyFlags & 0x68L) != 0) {
                LiveData<Integer> totalImageVisibleState = commentReward != null ? commentReward.getTotal() : null;
                updateLiveDataRegistration(3, totalImageVisibleState);
                // safeUnbox maps a missing total to 0, so icon is selected only when the total is
                // exactly 1.
                if (ViewDataBinding.safeUnbox(totalImageVisibleState != null ? totalImageVisibleState.getValue() : null) != 1) {
                    followSelected = false;
                }
            } else {
                followSelected = false;
            }
            if ((dirtyFlags & 0x70L) != 0) {
                LiveData<String> content = commentReward != null ? commentReward.getContent() : null;
                updateLiveDataRegistration(4, content);
                contentValue = content != null ? content.getValue() : null;
                // TextUtils.isEmpty treats both null and "" as empty, so missing content hides
                // costText instead of showing blank text.
                boolean contentIsEmpty = TextUtils.isEmpty(contentValue);
                if ((dirtyFlags & 0x70L) != 0) {
                    dirtyFlags |= contentIsEmpty ? 0x40000L : 0x20000L;
                }
                contentVisibility = contentIsEmpty ? View.GONE : View.VISIBLE;
            } else {
                contentValue = null;
                contentVisibility = 0;
            }
        } else {
            gift = null;
            contentValue = null;
            typeTwoSelected = false;
            giftIsNull = false;
            followSelected = false;
            typeOneSelected = false;
            typeThreeSelected = false;
            typeFourSelected = false;
            typeFourVisibility = 0;
            typeOneVisibility = 0;
            statusIsNull = false;
            typeTwoVisibility = 0;
            typeThreeVisibility = 0;
            contentVisibility = 0;
            statusCoverAlpha = 0.0f;
        }
        // The icon is read only when 0x8000 says a gift exists, which also keeps getGiftIcon from
        // being called on null.
        String giftIcon = (dirtyFlags & 0x8000L) != 0 && gift != null ? gift.getGiftIcon() : null;
        String hintValue;
        // the hint text is only read while the status is empty
        if ((dirtyFlags & 0x400000L) != 0) {
            LiveData<String> hintText = commentReward != null ? commentReward.getMessage() : null;
            updateLiveDataRegistration(2, hintText);
            hintValue = hintText != null ? hintText.getValue() : null;
        } else {
            hintValue = null;
        }
        // A missing gift passes "" rather than null to loadImage. null here means the gift inputs
        // were not dirty, and in that case the adapter is not called.
        String giftIconUrl = (dirtyFlags & 0x60L) != 0 ? (giftIsNull ? "" : giftIcon) : null;
        // An empty status shows the message as the hint, or null if the message is unset; any
        // status value clears the hint to "".
        String inputHint = (dirtyFlags & 0x66L) != 0 ? (statusIsNull ? hintValue : "") : null;

        if ((dirtyFlags & 0x68L) != 0) {
                this.icon.setSelected(followSelected);
        }
        if ((dirtyFlags & 0x61L) != 0) {
                this.nickText.setVisibility(typeOneVisibility);
                this.followText.setVisibility(typeTwoVisibility);
                this.postText.setVisibility(typeThreeVisibility);
                this.timeText.setVisibility(typeFourVisibility);
                this.firstIcon.setSelected(typeOneSelected);
                this.secondIcon.setSelected(typeTwoSelected);
                this.thirdIcon.setSelected(typeThreeSelected);
                this.fourthIcon.setSelected(typeFourSelected);
        }
        if ((dirtyFlags & 0x66L) != 0) {
                this.inputEdit.setHint(inputHint);
        }
        // setAlpha exists only from API 11, hence the build check.
        if ((dirtyFlags & 0x62L) != 0 && ViewDataBinding.getBuildSdkInt() >= 11) {
                this.coverImage.setAlpha(statusCoverAlpha);
        }
        if ((dirtyFlags & 0x60L) != 0) {
                // Runs on every view-model or full rebind, passing the empty string when there is
                // no gift.
                BindingAdapters.loadImage(this.coverImage, giftIconUrl);
        }
        if ((dirtyFlags & 0x70L) != 0) {
                TextViewBindingAdapter.setText(this.costText, contentValue);
                this.costText.setVisibility(contentVisibility);
        }
    }
    // one bit per observed LiveData (0-4), the view model (5) and a full rebind (6)
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
