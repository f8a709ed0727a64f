/*
 * Holds typed references to a group chat screen's views: the message list, the input view, the
 * gift selector and its outside action view, hint views, a top-messages view, a background image
 * and a bottom bar. The class is abstract: a subclass passes every view into the constructor and
 * implements setViewModel. setViewModel delivers a GroupChatViewModel into the bindable viewModel
 * field. One reference, giftBar, is a nested binding rather than a view. The constructor assigns
 * all fifteen fields once, and they stay fixed for the binding's lifetime.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.comment.emoji.view.LargeEmojiView;
import com.netease.newsreader.chat.gift.view.DispatchEventLayout;
import com.netease.newsreader.chat.gift.view.GiftPanelOutSideActionView;
import com.netease.newsreader.chat.gift.view.GiftSelectorView;
import com.netease.newsreader.chat.session.basic.view.BaseChatNewMsgHintView;
import com.netease.newsreader.chat.session.basic.view.BaseChatUnconsumedHintView;
import com.netease.newsreader.chat.session.basic.view.content.ChatMsgRecyclerView;
import com.netease.newsreader.chat.session.group.chat.module.input.GroupChatMsgInputView;
import com.netease.newsreader.chat.session.group.chat.view.GroupTopMessagesView;
import com.netease.newsreader.chat.session.group.chat.view.InviteWatchCardView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import app.chat.model.GroupChatViewModel;

public abstract class GroupChatBinding extends ViewDataBinding {

    @NonNull
    public final NTESImageView2 backgroundImage;

    @NonNull
    public final LinearLayout bottomBar;

    /**
     * Holds the nested binding of an included layout rather than a View, so the views inside the
     * gift bar are reached through this binding's own fields.
     */
    @NonNull
    public final ListItemBinding4 giftBar;

    @NonNull
    public final GiftPanelOutSideActionView giftOutsideView;

    @NonNull
    public final GiftSelectorView giftSelector;

    @NonNull
    public final DispatchEventLayout dispatchLayout;

    @NonNull
    public final LargeEmojiView emojiView;

    @NonNull
    public final InviteWatchCardView inviteCard;

    /**
     * Typed only as View, so no subclass-specific methods are available on it without a cast.
     */
    @NonNull
    public final View placeholderView;

    @NonNull
    public final GroupChatMsgInputView msgInput;

    @NonNull
    public final BaseChatNewMsgHintView newMsgHint;

    @NonNull
    public final ChatMsgRecyclerView msgRecycler;

    @NonNull
    public final View dividerView;

    @NonNull
    public final GroupTopMessagesView topMessages;

    @NonNull
    public final BaseChatUnconsumedHintView unconsumedHint;

    @Bindable
    protected GroupChatViewModel viewModel;

    /**
     * The parameter order differs from the field order, starting with placeholderView and ending
     * with unconsumedHint. A subclass must pass the views in exactly this order, or views of the
     * same type, such as placeholderView and dividerView, would be swapped without any compile
     * error.
     */
    protected GroupChatBinding(Object bindingComponent, View view, int localFieldCount, View placeholderView, NTESImageView2 backgroundImage, ChatMsgRecyclerView msgRecycler, GiftPanelOutSideActionView giftOutsideView, GiftSelectorView giftSelector, ListItemBinding4 giftBar, GroupChatMsgInputView msgInput, LinearLayout bottomBar, InviteWatchCardView inviteCard, LargeEmojiView emojiView, DispatchEventLayout dispatchLayout, BaseChatNewMsgHintView newMsgHint, View dividerView, GroupTopMessagesView topMessages, BaseChatUnconsumedHintView unconsumedHint) {
        super(bindingComponent, view, localFieldCount);
        this.placeholderView = placeholderView;
        this.backgroundImage = backgroundImage;
        this.msgRecycler = msgRecycler;
        this.giftOutsideView = giftOutsideView;
        this.giftSelector = giftSelector;
        this.giftBar = giftBar;
        this.msgInput = msgInput;
        this.bottomBar = bottomBar;
        this.inviteCard = inviteCard;
        this.emojiView = emojiView;
        this.dispatchLayout = dispatchLayout;
        this.newMsgHint = newMsgHint;
        this.dividerView = dividerView;
        this.topMessages = topMessages;
        this.unconsumedHint = unconsumedHint;
    }

    /**
     * Takes a nullable model, so an implementation must accept null.
     */
    public abstract void setViewModel(@Nullable GroupChatViewModel viewModel);

}
