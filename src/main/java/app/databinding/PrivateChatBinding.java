/*
 * Declares the views of a private chat screen along with one bindable PrivateChatViewModel. The
 * views cover the message list, avatar and background images, the gift panel and its actions, the
 * input area, and the new-message and unconsumed hints. A subclass finds the views, passes them to
 * the constructor and implements setUser. getUser simply returns the protected user field.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.chat.gift.view.DispatchEventLayout;
import com.netease.newsreader.chat.gift.view.GiftPanelOutSideActionView;
import com.netease.newsreader.chat.gift.view.GiftSelectorView;
import com.netease.newsreader.chat.session.basic.view.BaseChatNewMsgHintView;
import com.netease.newsreader.chat.session.basic.view.BaseChatUnconsumedHintView;
import com.netease.newsreader.chat.session.basic.view.content.ChatMsgRecyclerView;
import com.netease.newsreader.chat.session.personal.chat.PrivateChatViewModel;
import com.netease.newsreader.chat.session.personal.view.PrivateChatMsgInputView;
import com.netease.newsreader.chat.session.personal.view.PrivateChatPaidHintView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class PrivateChatBinding extends ViewDataBinding {

    /**
     * overview and space are plain Views, so nothing but their position tells them apart.
     */
    @NonNull
    public final View overview;
    @NonNull
    public final NTESImageView2 avatar;
    @NonNull
    public final ChatMsgRecyclerView contentList;
    @NonNull
    public final GiftPanelOutSideActionView giftOperationLayout;
    @NonNull
    public final GiftSelectorView giftPanel;
    @NonNull
    public final PrivateChatPaidHintView hintView;
    @NonNull
    public final PrivateChatMsgInputView inputView;
    @NonNull
    public final LinearLayout inputViewContainer;
    /**
     * list is the DispatchEventLayout and contentList the ChatMsgRecyclerView, two different views
     * that are easy to confuse when wiring.
     */
    @NonNull
    public final DispatchEventLayout list;
    @NonNull
    public final BaseChatNewMsgHintView newMsgHint;
    @NonNull
    public final NTESImageView2 backgroundImage;
    @NonNull
    public final View space;
    @NonNull
    public final BaseChatUnconsumedHintView unconsuemdHint;
    /**
     * The field is protected so a subclass's setUser can assign it. It is null until something
     * does.
     */
    @Bindable
    protected PrivateChatViewModel user;

    /**
     * The parameter order must match the order the subclass passes views from its bindings array.
     * avatar and backgroundImage are both NTESImageView2, and overview and space are both View,
     * so swapping either pair compiles but binds the wrong view.
     */
    protected PrivateChatBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View overview
        , NTESImageView2 avatar
        , ChatMsgRecyclerView contentList
        , GiftPanelOutSideActionView giftOperationLayout
        , GiftSelectorView giftPanel
        , PrivateChatPaidHintView hintView
        , PrivateChatMsgInputView inputView
        , LinearLayout inputViewContainer
        , DispatchEventLayout list
        , BaseChatNewMsgHintView newMsgHint
        , NTESImageView2 backgroundImage
        , View space
        , BaseChatUnconsumedHintView unconsuemdHint
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.overview = overview;
        this.avatar = avatar;
        this.contentList = contentList;
        this.giftOperationLayout = giftOperationLayout;
        this.giftPanel = giftPanel;
        this.hintView = hintView;
        this.inputView = inputView;
        this.inputViewContainer = inputViewContainer;
        this.list = list;
        this.newMsgHint = newMsgHint;
        this.backgroundImage = backgroundImage;
        this.space = space;
        this.unconsuemdHint = unconsuemdHint;
    }

    public abstract void setUser(@Nullable PrivateChatViewModel user);

    /**
     * Returns the field as is, with no copy, so it may be null.
     */
    @Nullable
    public PrivateChatViewModel getUser() {
        return user;
    }


}
