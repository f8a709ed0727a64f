/*
 * Binds a private chat screen to a PrivateChatViewModel: it maps the screen's views, observes the
 * model's state LiveData, and feeds the home bean and source note from the current state into the
 * paid hint and input views. Three dirty bits drive the work: 0x1 when the LiveData emits, 0x2
 * when a new model is set, 0x4 on full refresh. executeBindings reads and clears them under a
 * lock, then rebinds only what the set bits cover, so the themed background is applied only on
 * full refresh.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;
import app.theme.ThemeBindingAdapters;
import app.res.ColorRes2;

public class PrivateChatBindingImpl extends PrivateChatBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eight id-mapped views fill slots 6 to 13; slot 0 is the root and slots 1 to 5 come from
        // binding tags, giving the 14 slots passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.chat_background_img, 6);
        sViewsWithIds.put(ViewIds.chat_background_dark_mask, 7);
        sViewsWithIds.put(ViewIds.content_list, 8);
        sViewsWithIds.put(ViewIds.unconsuemd_hint, 9);
        sViewsWithIds.put(ViewIds.new_msg_hint, 10);
        sViewsWithIds.put(ViewIds.scroll_bottom_btn, 11);
        sViewsWithIds.put(ViewIds.gift_operation_layout, 12);
        sViewsWithIds.put(ViewIds.gift_panel, 13);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    private long mDirtyFlags = -1L;
    public PrivateChatBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private PrivateChatBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 here reserves one observed-field slot, index 0, which holds the state LiveData
        // registered in executeBindings.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[7]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[6]
            , (com.netease.newsreader.chat.session.basic.view.content.ChatMsgRecyclerView) bindings[8]
            , (com.netease.newsreader.chat.gift.view.GiftPanelOutSideActionView) bindings[12]
            , (com.netease.newsreader.chat.gift.view.GiftSelectorView) bindings[13]
            , (com.netease.newsreader.chat.session.personal.view.PrivateChatPaidHintView) bindings[2]
            , (com.netease.newsreader.chat.session.personal.view.PrivateChatMsgInputView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (com.netease.newsreader.chat.gift.view.DispatchEventLayout) bindings[1]
            , (com.netease.newsreader.chat.session.basic.view.BaseChatNewMsgHintView) bindings[10]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[11]
            , (android.view.View) bindings[5]
            , (com.netease.newsreader.chat.session.basic.view.BaseChatUnconsumedHintView) bindings[9]
            );
        // Clears binding tags on the tagged views so their tag is free; setRootTag then links the
        // root to this binding.
        this.hintView.setTag(null);
        this.inputView.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.inputViewContainer.setTag(null);
        this.list.setTag(null);
        this.space.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // Only id 88 is accepted; other ids return false.
        if (88 == variableId) {
            setUser((com.netease.newsreader.chat.session.personal.chat.PrivateChatViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Setting a model marks bit 0x2 so the next pass re-fetches its LiveData, moves the
     * observation to it and rebinds both child views.
     */
    @Override
    public void setUser(@Nullable com.netease.newsreader.chat.session.personal.chat.PrivateChatViewModel User) {
        this.user = User;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(88);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field, so any other id is ignored and reports no change.
        switch (localFieldId) {
            case 0 :
                return onChatDataChanged((androidx.lifecycle.LiveData<com.netease.newsreader.chat.session.personal.chat.PrivateChatViewState>) object, fieldId);
        }
        return false;
    }
    /**
     * Example: the LiveData emits, fieldId 0 arrives, bit 0x1 is set and true tells the library to
     * schedule a rebind; the next pass matches mask 0x7, re-reads the value and rebinds the hint
     * and input views but leaves the background alone.
     */
    private boolean onChatDataChanged(androidx.lifecycle.LiveData<com.netease.newsreader.chat.session.personal.chat.PrivateChatViewState> ChatData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so the whole pass works on one model even if setUser runs
        // meanwhile.
        com.netease.newsreader.chat.session.personal.chat.PrivateChatViewModel user = this.user;
                        com.netease.newsreader.chat_api.router.SourceNoteInfo userChatDataSourceNote = null;
                        int mboundView0AndroidAttrColor = 0;
                        androidx.lifecycle.LiveData<com.netease.newsreader.chat.session.personal.chat.PrivateChatViewState> userChatData = null;
                        com.netease.newsreader.chat.session.personal.bean.PrivateChatHomeBean userChatDataChatInfo = null;
                        com.netease.newsreader.chat.session.personal.chat.PrivateChatViewState userChatDataValue = null;

        if ((dirtyFlags & 0x4L) != 0) {
                    // Resolved only on full refresh; otherwise it stays 0 and is not applied.
                    mboundView0AndroidAttrColor = ColorRes2.bee_BG_FF;
        }
        // Each null step leaves later values null: no model means no LiveData, no value means no
        // bean or note, and the views are then bound with null.
        if ((dirtyFlags & 0x7L) != 0) {
                if (user != null) {
                    userChatData = user.getStateLiveData();
                }
                // registering null drops any previous observation
                updateLiveDataRegistration(0, userChatData);
                if (userChatData != null) {
                    userChatDataValue = userChatData.getValue();
                }
                if (userChatDataValue != null) {
                    userChatDataChatInfo = userChatDataValue.getHomeBean();
                    userChatDataSourceNote = userChatDataValue.getSourceNoteInfo();
                }
        }
        // Runs whenever any of the three bits is set, so a new model, a new state or a full
        // refresh all rebind the paid hint and the input view.
        if ((dirtyFlags & 0x7L) != 0) {
                    com.netease.newsreader.chat.session.personal.view.PrivateChatPaidHintView.bindChatInfo(this.hintView, userChatDataChatInfo);
                    com.netease.newsreader.chat.session.personal.view.PrivateChatMsgInputView.bindChatUserInfo(this.inputView, userChatDataChatInfo);
                    com.netease.newsreader.chat.session.personal.view.PrivateChatMsgInputView.bindSourceNoteInfo(this.inputView, userChatDataSourceNote);
        }
        if ((dirtyFlags & 0x4L) != 0) {
                // Applies the themed colour as the space view's background, only on full refresh.
                ThemeBindingAdapters.setAutoBackground(this.space, mboundView0AndroidAttrColor);
        }
    }
}
