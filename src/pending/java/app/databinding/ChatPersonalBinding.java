package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.community.view.StatusBarPlaceHolder;
import com.netease.newsreader.chat.gift.view.DispatchEventLayout;
import com.netease.newsreader.chat.gift.view.GiftPanelOutSideActionView;
import com.netease.newsreader.chat.gift.view.GiftSelectorView;
import com.netease.newsreader.chat.session.basic.view.BaseChatNewMsgHintView;
import com.netease.newsreader.chat.session.basic.view.BaseChatUnconsumedHintView;
import com.netease.newsreader.chat.session.basic.view.content.ChatMsgRecyclerView;
import com.netease.newsreader.chat.session.personal.chat.PrivateChatViewModel;
import com.netease.newsreader.chat.session.personal.view.ClawChatMsgInputView;
import com.netease.newsreader.chat.session.personal.view.ClawCircularRevealMaskView;
import com.netease.newsreader.chat.session.personal.view.PrivateChatPaidHintView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.ThemeView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;

/**
 * Abstract base that holds every view of the personal chat layout as public final fields, plus the
 * bound view model. The concrete subclass does the view lookup and implements setViewModel.
 */
public abstract class ChatPersonalBinding extends ViewDataBinding {

    @NonNull
    public final NTESImageView2 avatarImage;

    @NonNull
    public final RatioByWidthImageView bgImage;

    @NonNull
    public final View bgView;

    @NonNull
    public final GiftPanelOutSideActionView giftPanelView;

    @NonNull
    public final GiftSelectorView giftSelector;

    @NonNull
    public final PrivateChatPaidHintView paidHintView;

    @NonNull
    public final ClawCircularRevealMaskView maskView;

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final ChatMsgRecyclerView chatMsgList;

    @NonNull
    public final ClawChatMsgInputView msgInputView;

    @NonNull
    public final ThemeLinearLayout contentLayout;

    @NonNull
    public final DispatchEventLayout dispatchLayout;

    @NonNull
    public final View spacerTop;

    @NonNull
    public final View spacerBottom;

    @NonNull
    public final View spacerLeft;

    @NonNull
    public final View spacerRight;

    @NonNull
    public final BaseChatNewMsgHintView newMsgHint;

    @NonNull
    public final NTESImageView2 emojiImage;

    @NonNull
    public final ThemeView statusThemeView;

    @NonNull
    public final StatusBarPlaceHolder statusBarPlaceHolder;

    @NonNull
    public final ThemeLinearLayout inputLayout;

    @NonNull
    public final AppCompatImageView backIcon;

    @NonNull
    public final ConstraintLayout constraintRoot;

    @NonNull
    public final AppCompatImageView moreIcon;

    @NonNull
    public final AppCompatImageView emojiIcon;

    @NonNull
    public final AppCompatImageView clawIcon;

    @NonNull
    public final AppCompatImageView sendIcon;

    @NonNull
    public final MyTextView titleView;

    @NonNull
    public final BaseChatUnconsumedHintView unconsumedHint;

    @Bindable
    protected PrivateChatViewModel viewModel;

    /**
     * Parameters are positional and do not follow field declaration order. Many share a type:
     * bgView and the four spacers are plain Views, five icons are AppCompatImageView, and there
     * are two ThemeLinearLayouts and two NTESImageView2s. Swapped arguments therefore compile and
     * wire the wrong view to a field. Each field is assigned exactly as passed.
     */
    protected ChatPersonalBinding(Object o, View view, int localFieldCount, ClawCircularRevealMaskView maskView, RelativeLayout rootLayout,
                                  ChatMsgRecyclerView chatMsgList, NTESImageView2 avatarImage, RatioByWidthImageView bgImage, View bgView,
                                  GiftPanelOutSideActionView giftPanelView, GiftSelectorView giftSelector, PrivateChatPaidHintView paidHintView,
                                  ClawChatMsgInputView msgInputView, ThemeLinearLayout contentLayout, DispatchEventLayout dispatchLayout,
                                  View spacerTop, View spacerBottom, View spacerLeft, View spacerRight, BaseChatNewMsgHintView newMsgHint,
                                  NTESImageView2 emojiImage, ThemeView statusThemeView, StatusBarPlaceHolder statusBarPlaceHolder,
                                  AppCompatImageView backIcon, ThemeLinearLayout inputLayout, AppCompatImageView moreIcon,
                                  AppCompatImageView sendIcon, ConstraintLayout constraintRoot,
                                  AppCompatImageView clawIcon, MyTextView titleView, AppCompatImageView emojiIcon, BaseChatUnconsumedHintView unconsumedHint) {
        // localFieldCount is the number of observable fields the subclass tracks, passed through
        // unchanged.
        super(o, view, localFieldCount);
        this.maskView = maskView;
        this.rootLayout = rootLayout;
        this.chatMsgList = chatMsgList;
        this.avatarImage = avatarImage;
        this.bgImage = bgImage;
        this.bgView = bgView;
        this.giftPanelView = giftPanelView;
        this.giftSelector = giftSelector;
        this.paidHintView = paidHintView;
        this.msgInputView = msgInputView;
        this.contentLayout = contentLayout;
        this.dispatchLayout = dispatchLayout;
        this.spacerTop = spacerTop;
        this.spacerBottom = spacerBottom;
        this.spacerLeft = spacerLeft;
        this.spacerRight = spacerRight;
        this.newMsgHint = newMsgHint;
        this.emojiImage = emojiImage;
        this.statusThemeView = statusThemeView;
        this.statusBarPlaceHolder = statusBarPlaceHolder;
        this.backIcon = backIcon;
        this.inputLayout = inputLayout;
        this.moreIcon = moreIcon;
        this.sendIcon = sendIcon;
        this.constraintRoot = constraintRoot;
        this.clawIcon = clawIcon;
        this.titleView = titleView;
        this.emojiIcon = emojiIcon;
        this.unconsumedHint = unconsumedHint;
    }

    public abstract void setViewModel(@Nullable PrivateChatViewModel privateChatViewModel);
}
