/*
 * Gives typed, direct access to the views of a chat panel: a message list, gift panel and
 * selector, input view and its container, hint views, top messages, an invite card and a plain
 * divider view, plus a nested binding for the bottom bar. A subclass finds each view and passes it
 * to the protected constructor, which stores it in a final field that never changes afterward. The
 * bindable viewModel is the only data state; it starts null, and this class declares no getter or
 * setter for it.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.chat.model.GroupChatViewModel;

import com.netease.newsreader.chat.gift.view.DispatchEventLayout;
import com.netease.newsreader.chat.gift.view.GiftPanelOutSideActionView;
import com.netease.newsreader.chat.gift.view.GiftSelectorView;
import com.netease.newsreader.chat.session.basic.view.BaseChatNewMsgHintView;
import com.netease.newsreader.chat.session.basic.view.BaseChatUnconsumedHintView;
import com.netease.newsreader.chat.session.basic.view.content.ChatMsgRecyclerView;
import com.netease.newsreader.chat.session.group.chat.module.input.GroupChatMsgInputView;
import com.netease.newsreader.chat.session.group.chat.view.GroupTopMessagesView;
import com.netease.newsreader.chat.session.group.chat.view.InviteWatchCardView;

public abstract class ChatPanelBinding extends ViewDataBinding {
    @NonNull
    public final ChatMsgRecyclerView chatMsgList;
    @NonNull
    public final GiftPanelOutSideActionView giftPanel;
    @NonNull
    public final GiftSelectorView giftSelector;
    /**
     * This is a nested binding rather than a View, so the bottom bar's own views are reached
     * through its fields.
     */
    @NonNull
    public final ListItemBinding4 bottomBar;
    @NonNull
    public final GroupChatMsgInputView groupMsgInput;
    @NonNull
    public final LinearLayout inputContainer;
    @NonNull
    public final InviteWatchCardView inviteCard;
    @NonNull
    public final DispatchEventLayout dispatchLayout;
    @NonNull
    public final BaseChatNewMsgHintView newMsgHint;
    @NonNull
    public final View divider;
    @NonNull
    public final GroupTopMessagesView topMessages;
    @NonNull
    public final BaseChatUnconsumedHintView unconsumedHint;
    @Bindable
    protected GroupChatViewModel viewModel;
    protected ChatPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ChatMsgRecyclerView chatMsgList, GiftPanelOutSideActionView giftPanel,
        GiftSelectorView giftSelector, ListItemBinding4 bottomBar,
        GroupChatMsgInputView groupMsgInput, LinearLayout inputContainer,
        InviteWatchCardView inviteCard, DispatchEventLayout dispatchLayout,
        BaseChatNewMsgHintView newMsgHint, View divider, GroupTopMessagesView topMessages,
        BaseChatUnconsumedHintView unconsumedHint) {
        // super must run before any field is assigned; the twelve view references are then copied
        // in the same order as the parameters.
        super(_bindingComponent, _root, _localFieldCount);
        this.chatMsgList = chatMsgList;
        this.giftPanel = giftPanel;
        this.giftSelector = giftSelector;
        this.bottomBar = bottomBar;
        this.groupMsgInput = groupMsgInput;
        this.inputContainer = inputContainer;
        this.inviteCard = inviteCard;
        this.dispatchLayout = dispatchLayout;
        this.newMsgHint = newMsgHint;
        this.divider = divider;
        this.topMessages = topMessages;
        this.unconsumedHint = unconsumedHint;
    }
}
