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

/**
 * Holds the private chat views and the bindable user model. Each view field is final and is set
 * once in the constructor.
 */
public abstract class PrivateChatBinding extends ViewDataBinding {

    @NonNull
    public final View overview;
    @NonNull
    public final NTESImageView2 avatar;
    @NonNull
    public final ChatMsgRecyclerView msgRecycler;
    @NonNull
    public final GiftPanelOutSideActionView giftPanel;
    @NonNull
    public final GiftSelectorView giftSelector;
    @NonNull
    public final PrivateChatPaidHintView paidHint;
    @NonNull
    public final PrivateChatMsgInputView msgInput;
    @NonNull
    public final LinearLayout inputContainer;
    @NonNull
    public final DispatchEventLayout dispatchLayout;
    @NonNull
    public final BaseChatNewMsgHintView newMsgHint;
    @NonNull
    public final NTESImageView2 backgroundImage;
    @NonNull
    public final View divider;
    @NonNull
    public final BaseChatUnconsumedHintView unconsumedHint;
    /**
     * Can be null. It is set only through the setUser implementation.
     */
    @Bindable
    protected PrivateChatViewModel user;

    /**
     * The parameter order must match the order the subclass passes views from its bindings array.
     * avatar and backgroundImage are both NTESImageView2, and overview and divider are both View,
     * so swapping either pair compiles but binds the wrong view.
     */
    protected PrivateChatBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View overview
        , NTESImageView2 avatar
        , ChatMsgRecyclerView msgRecycler
        , GiftPanelOutSideActionView giftPanel
        , GiftSelectorView giftSelector
        , PrivateChatPaidHintView paidHint
        , PrivateChatMsgInputView msgInput
        , LinearLayout inputContainer
        , DispatchEventLayout dispatchLayout
        , BaseChatNewMsgHintView newMsgHint
        , NTESImageView2 backgroundImage
        , View divider
        , BaseChatUnconsumedHintView unconsumedHint
        ) {
        // _localFieldCount sets how many observed fields the base class tracks for this binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.overview = overview;
        this.avatar = avatar;
        this.msgRecycler = msgRecycler;
        this.giftPanel = giftPanel;
        this.giftSelector = giftSelector;
        this.paidHint = paidHint;
        this.msgInput = msgInput;
        this.inputContainer = inputContainer;
        this.dispatchLayout = dispatchLayout;
        this.newMsgHint = newMsgHint;
        this.backgroundImage = backgroundImage;
        this.divider = divider;
        this.unconsumedHint = unconsumedHint;
    }

    /**
     * Accepts null, which leaves the binding without a model.
     */
    public abstract void setUser(@Nullable PrivateChatViewModel user);


}
