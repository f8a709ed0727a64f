/*
 * Binds the group chat session layout. Twelve slots, one of them an included top-message layout,
 * are handed to the ChatPanelBinding base. The only bound value is the chat member map: it is read
 * from the view model's state LiveData and pushed into the message input through
 * GroupChatMsgInputView.bindChatMembers. invalidateAll, hasPendingBindings and setLifecycleOwner
 * also forward to the included binding, and executeBindings finishes by running that binding's
 * pending work.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.chat.model.GroupChatViewModel;
import app.chat.model.GroupChatViewState;
import app.res.ViewIds;

import com.netease.newsreader.chat.gift.view.DispatchEventLayout;
import com.netease.newsreader.chat.gift.view.GiftPanelOutSideActionView;
import com.netease.newsreader.chat.gift.view.GiftSelectorView;
import com.netease.newsreader.chat.session.basic.view.BaseChatNewMsgHintView;
import com.netease.newsreader.chat.session.basic.view.BaseChatUnconsumedHintView;
import com.netease.newsreader.chat.session.basic.view.content.ChatMsgRecyclerView;
import com.netease.newsreader.chat.session.group.bean.ChatMember;
import com.netease.newsreader.chat.session.group.chat.module.input.GroupChatMsgInputView;
import com.netease.newsreader.chat.session.group.chat.view.GroupTopMessagesView;
import com.netease.newsreader.chat.session.group.chat.view.InviteWatchCardView;

import java.util.HashMap;
import res.AppLayouts;

public class GroupChatSessionBinding extends ChatPanelBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        // Slot 0, the root, includes the top-message layout into slot 2; that slot then holds the
        // include's binding object rather than a view.
        includedLayouts = new IncludedLayouts(12);
        includedLayouts.setIncludes(0, new String[]{"layout_group_top_message_outer_item"},
                new int[]{2}, new int[]{AppLayouts.layout_group_top_message_outer_item});
        viewIdMap = new SparseIntArray();
        // Slots 3 to 11 are found by id. Slot 1, the message input, has no entry and is located
        // through its binding tag.
        viewIdMap.put(ViewIds.content_list, 3);
        viewIdMap.put(ViewIds.unconsuemd_hint, 4);
        viewIdMap.put(ViewIds.new_msg_hint, 5);
        viewIdMap.put(ViewIds.gift_operation_layout, 6);
        viewIdMap.put(ViewIds.input_view_container, 7);
        viewIdMap.put(ViewIds.gift_panel, 8);
        viewIdMap.put(ViewIds.space, 9);
        viewIdMap.put(ViewIds.invite_watch_card, 10);
        viewIdMap.put(ViewIds.top_messages, 11);
    }

    /**
     * Bits: 0x1 change reported for slot 0, 0x2 state LiveData changed, 0x4 view model set, 0x8
     * full invalidation.
     */
    private long mDirtyFlags = -1L;

    public GroupChatSessionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includedLayouts, viewIdMap));
    }
    private GroupChatSessionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 2: onChangeMessageInput handles slot 0, and slot 1 holds the
        // registered state LiveData.
        super(bindingComponent, root, 2
                , (ChatMsgRecyclerView) bindings[3]
                , (GiftPanelOutSideActionView) bindings[6]
                , (GiftSelectorView) bindings[8]
                , (ListItemBinding4) bindings[2]
                , (GroupChatMsgInputView) bindings[1]
                , (LinearLayout) bindings[7]
                , (InviteWatchCardView) bindings[10]
                , (DispatchEventLayout) bindings[0]
                , (BaseChatNewMsgHintView) bindings[5]
                , (View) bindings[9]
                , (GroupTopMessagesView) bindings[11]
                , (BaseChatUnconsumedHintView) bindings[4]
        );
        setContainedBinding(this.topMessageBinding);
        this.groupMsgInput.setTag(null);
        this.dispatchLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }

        // Invalidating the include as well means the executeBindingsOn call at the end of the next
        // pass rebinds its views too.
        topMessageBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (topMessageBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Only the id that setViewModel notifies with is accepted; any other id returns false.
            if (88 == variableId) {
                setViewModel((GroupChatViewModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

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
        // LiveData is observed by data binding only while a lifecycle owner is set, so the include
        // needs the same owner.
        topMessageBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMessageInput((ListItemBinding4) object, fieldId);
            case 1 :
                return onChangeMemberList((LiveData<GroupChatViewState>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMessageInput(ListItemBinding4 MessageInput, int fieldId) {
        // Only fieldId 0 counts as a change; other field ids return false and request nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMemberList(LiveData<GroupChatViewState> MemberList, int fieldId) {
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
        LiveData<GroupChatViewState> viewModelMChatMembersData = null;
        HashMap<String, ChatMember> chatMembers = null;
        GroupChatViewState viewModelMChatMembersDataGetValue = null;

        // 0xe covers bits 0x2, 0x4 and 0x8 but not 0x1, so a change reported for slot 0 alone
        // skips the member lookup. For example, setViewModel sets 0x4; since 0x4 & 0xe is
        // non-zero, the state is read and registered again.
        if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
                    viewModelMChatMembersData = viewModel.getState();
                }
                // Registration runs even when the view model is null; passing null drops the
                // observer on any earlier state LiveData.
                updateLiveDataRegistration(1, viewModelMChatMembersData);

                if (viewModelMChatMembersData != null) {
                    viewModelMChatMembersDataGetValue = viewModelMChatMembersData.getValue();
                }

                if (viewModelMChatMembersDataGetValue != null) {
                    chatMembers = viewModelMChatMembersDataGetValue.getChatMembersMap();
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // A null anywhere along the chain (view model, LiveData or its value) leaves
            // chatMembers null, and that null is still passed to the input view.
            GroupChatMsgInputView.bindChatMembers(this.groupMsgInput, chatMembers);
        }
        // This call is unconditional, so it runs on every pass regardless of which bits were set.
        ViewDataBinding.executeBindingsOn(topMessageBinding);
    }

}
