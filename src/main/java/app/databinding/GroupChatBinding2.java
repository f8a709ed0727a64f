/*
 * Connects a group chat layout to a GroupChatViewModel. Setting the model sets a dirty bit and
 * requests a rebind. executeBindings then reads the model's state LiveData and pushes its chat
 * member map into the message input view, and on a full rebind it also applies the divider
 * background color. The state LiveData is registered as observed slot 1, so later value changes
 * return through onFieldChange and set their own bit. The included layout's binding, giftBar,
 * receives this binding's invalidation, pending checks, lifecycle owner and execution.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.chat.model.GroupChatViewModel;
import app.chat.model.GroupChatViewState;
import app.res.ColorRes2;
import app.res.ViewIds;
import app.theme.ThemeBindingAdapters;

import com.netease.newsreader.chat.session.group.bean.ChatMember;
import com.netease.newsreader.chat.session.group.chat.module.input.GroupChatMsgInputView;

import java.util.HashMap;
import res.AppLayouts;

public class GroupChatBinding2 extends GroupChatBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are sixteen binding slots in all. The single include sits inside the view at slot
        // 1, and its binding takes slot 4, which is why slot 4 is cast to ListItemBinding4 below.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(1,
            new String[] {"layout_group_top_message_outer_item"},
            new int[] {4},
            new int[] { AppLayouts.layout_group_top_message_outer_item});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.chat_background_img, 5);
        sViewsWithIds.put(ViewIds.chat_background_dark_mask, 6);
        sViewsWithIds.put(ViewIds.content_list, 7);
        sViewsWithIds.put(ViewIds.unconsuemd_hint, 8);
        sViewsWithIds.put(ViewIds.new_msg_hint, 9);
        sViewsWithIds.put(ViewIds.gift_operation_layout, 10);
        sViewsWithIds.put(ViewIds.input_view_container, 11);
        sViewsWithIds.put(ViewIds.gift_panel, 12);
        sViewsWithIds.put(ViewIds.invite_watch_card, 13);
        sViewsWithIds.put(ViewIds.top_messages, 14);
        sViewsWithIds.put(ViewIds.largeEmoji, 15);
    }
    // views
    @NonNull
    private final FrameLayout rootLayout;

    public GroupChatBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private GroupChatBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 gives two observed slots: 0 for the included binding and 1 for
        // the state LiveData, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.view.View) bindings[6]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[5]
            , (com.netease.newsreader.chat.session.basic.view.content.ChatMsgRecyclerView) bindings[7]
            , (com.netease.newsreader.chat.gift.view.GiftPanelOutSideActionView) bindings[10]
            , (com.netease.newsreader.chat.gift.view.GiftSelectorView) bindings[12]
            , (app.databinding.ListItemBinding4) bindings[4]
            , (com.netease.newsreader.chat.session.group.chat.module.input.GroupChatMsgInputView) bindings[2]
            , (android.widget.LinearLayout) bindings[11]
            , (com.netease.newsreader.chat.session.group.chat.view.InviteWatchCardView) bindings[13]
            , (com.netease.community.modules.comment.emoji.view.LargeEmojiView) bindings[15]
            , (com.netease.newsreader.chat.gift.view.DispatchEventLayout) bindings[1]
            , (com.netease.newsreader.chat.session.basic.view.BaseChatNewMsgHintView) bindings[9]
            , (android.view.View) bindings[3]
            , (com.netease.newsreader.chat.session.group.chat.view.GroupTopMessagesView) bindings[14]
            , (com.netease.newsreader.chat.session.basic.view.BaseChatUnconsumedHintView) bindings[8]
            );
        setContainedBinding(this.giftBar);
        this.msgInput.setTag(null);
        this.dispatchLayout.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.dividerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, and 0x8 alone is enough. executeBindings tests 0x8
                // both on its own and inside the 0xe mask, so every expression is recomputed.
                mDirtyFlags = 0x8L;
        }
        giftBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (giftBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (88 == variableId) {
            setViewModel((GroupChatViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model, sets bit 0x4 and notifies id 88, the same id that setVariable accepts. Bit
     * 0x4 lies in the 0xe mask, so the next pass rereads the state and rebinds the member map but
     * skips the divider color.
     */
    @Override
    public void setViewModel(@Nullable GroupChatViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(88);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        giftBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is giftBar, and slot 1 is the state LiveData registered in executeBindings. Any
        // other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeInputBar((app.databinding.ListItemBinding4) object, fieldId);
            case 1 :
                return onChangeMembers((LiveData<GroupChatViewState>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInputBar(app.databinding.ListItemBinding4 InputBar, int fieldId) {
        // Only field id 0 sets bit 0x1 and returns true. Neither branch in executeBindings tests
        // that bit, while giftBar is executed on every pass.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
                    return true;
        }
        return false;
    }
    private boolean onChangeMembers(LiveData<GroupChatViewState> Members, int fieldId) {
        // Field id 0 sets bit 0x2, which lies in the 0xe mask, so the next pass rereads the state
        // value and rebinds the member map.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
                    return true;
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
        GroupChatViewModel viewModel = this.viewModel;
        HashMap<String, ChatMember> viewModelStateChatMembersMap = null;
        int dividerViewAndroidColorBgFFBg2 = 0;
        GroupChatViewState viewModelStateValue = null;

        if ((dirtyFlags & 0x8L) != 0) {
            dividerViewAndroidColorBgFFBg2 = ColorRes2.bee_BG_FF;
        }
        // 0xe is 0x2 | 0x4 | 0x8, covering a new state value, a new model or a full rebind. For
        // example, after setViewModel alone the flags are 0x4. Then 0x4 & 0xe is nonzero, so this
        // block runs, while 0x4 & 0x8 is zero, so the color step below is skipped.
        if ((dirtyFlags & 0xeL) != 0) {
            // read viewModel.state
            LiveData<GroupChatViewState> viewModelState = null;
            if (viewModel != null) {
                viewModelState = viewModel.getState();
            }
            // This registration happens even when the model is null, so slot 1 always follows
            // whichever state object is current, and changes to it reach onChangeMembers.
            updateLiveDataRegistration(1, viewModelState);

            // read viewModel.state.getValue()
            if (viewModelState != null) {
                viewModelStateValue = viewModelState.getValue();
            }

            // A null model, state or value leaves the map null, and that null is still passed to
            // the input view.
            if (viewModelStateValue != null) {
                // read viewModel.state.getValue().getChatMembersMap()
                viewModelStateChatMembersMap = viewModelStateValue.getChatMembersMap();
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            GroupChatMsgInputView.bindChatMembers(this.msgInput, viewModelStateChatMembersMap);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            ThemeBindingAdapters.setAutoBackgroundColor(this.dividerView, dividerViewAndroidColorBgFFBg2);
        }
        // Runs on every pass, whatever the flags, so the included binding's pending work executes
        // along with this one.
        executeBindingsOn(giftBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): giftBar
        flag 1 (0x2L): viewModel.state
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): invalidateAll
    flag mapping end*/
}
