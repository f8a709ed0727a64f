/*
 * Holds direct references to the views of a private chat screen, such as the message list, the
 * input, the gift panel, the top bar icons and the hint views, plus a bindable
 * PrivateChatViewModel. A concrete subclass maps the views and hands them to the protected
 * constructor in one fixed argument order. Each view is stored once in a final field. The view
 * model is changed through the abstract setViewModel, which the subclass implements.
 */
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

public abstract class ChatPersonalBinding extends ViewDataBinding {

    /**
     * The 4th view argument. The other NTESImageView2, scrollBottomBtn, is the 18th, so the two
     * can be swapped without a compile error.
     */
    @NonNull
    public final NTESImageView2 experienceGuideTip;

    @NonNull
    public final RatioByWidthImageView figure;

    /**
     * The 6th view argument. It is a plain View, as are maskView (13th) and the spacers (14th to
     * 16th).
     */
    @NonNull
    public final View figureGradient;

    @NonNull
    public final GiftPanelOutSideActionView giftOperationLayout;

    @NonNull
    public final GiftSelectorView giftPanel;

    @NonNull
    public final PrivateChatPaidHintView hintView;

    @NonNull
    public final ClawCircularRevealMaskView revealView;

    /**
     * The 2nd view argument and the only RelativeLayout, so a wrong view here fails to compile.
     */
    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final ChatMsgRecyclerView contentList;

    @NonNull
    public final ClawChatMsgInputView inputView;

    /**
     * The 11th view argument. avatarImage, the other ThemeLinearLayout, is the 22nd.
     */
    @NonNull
    public final ThemeLinearLayout inputViewContainer;

    @NonNull
    public final DispatchEventLayout list;

    /**
     * The 13th view argument, placed between list and spacerBottom.
     */
    @NonNull
    public final View maskView;

    /**
     * The spacers arrive as the 14th, 15th and 16th view arguments, in the order bottom, left,
     * right.
     */
    @NonNull
    public final View spacerBottom;

    @NonNull
    public final View spacerLeft;

    @NonNull
    public final View spacerRight;

    @NonNull
    public final BaseChatNewMsgHintView newMsgHint;

    /**
     * The 18th view argument, between newMsgHint and space.
     */
    @NonNull
    public final NTESImageView2 scrollBottomBtn;

    @NonNull
    public final ThemeView space;

    @NonNull
    public final StatusBarPlaceHolder statusBarPlaceHolder;

    /**
     * The 22nd view argument, passed between backIcon (21st) and moreIcon (23rd).
     */
    @NonNull
    public final ThemeLinearLayout avatarImage;

    /**
     * The AppCompatImageView arguments arrive interleaved with other types: backIcon 21st,
     * moreIcon 23rd, topBarPhone 24th, clawIcon 26th and topBarTitleState 28th.
     */
    @NonNull
    public final AppCompatImageView backIcon;

    @NonNull
    public final ConstraintLayout constraintRoot;

    @NonNull
    public final AppCompatImageView moreIcon;

    @NonNull
    public final AppCompatImageView topBarTitleState;

    @NonNull
    public final AppCompatImageView clawIcon;

    @NonNull
    public final AppCompatImageView topBarPhone;

    @NonNull
    public final MyTextView titleView;

    /**
     * The last view argument, 29th, with its name as spelled.
     */
    @NonNull
    public final BaseChatUnconsumedHintView unconsuemdHint;

    @Bindable
    protected PrivateChatViewModel viewModel;

    /**
     * Parameters are positional and do not follow field declaration order. Many share a type:
     * figureGradient, maskView and the three spacers are plain Views, five icons are AppCompatImageView, and there
     * are two ThemeLinearLayouts and two NTESImageView2s. Swapped arguments therefore compile and
     * wire the wrong view to a field. Each field is assigned exactly as passed.
     */
    protected ChatPersonalBinding(Object o, View view, int localFieldCount, ClawCircularRevealMaskView revealView, RelativeLayout container,
                                  ChatMsgRecyclerView contentList, NTESImageView2 experienceGuideTip, RatioByWidthImageView figure, View figureGradient,
                                  GiftPanelOutSideActionView giftOperationLayout, GiftSelectorView giftPanel, PrivateChatPaidHintView hintView,
                                  ClawChatMsgInputView inputView, ThemeLinearLayout inputViewContainer, DispatchEventLayout list,
                                  View maskView, View spacerBottom, View spacerLeft, View spacerRight, BaseChatNewMsgHintView newMsgHint,
                                  NTESImageView2 scrollBottomBtn, ThemeView space, StatusBarPlaceHolder statusBarPlaceHolder,
                                  AppCompatImageView backIcon, ThemeLinearLayout avatarImage, AppCompatImageView moreIcon,
                                  AppCompatImageView topBarPhone, ConstraintLayout constraintRoot,
                                  AppCompatImageView clawIcon, MyTextView titleView, AppCompatImageView topBarTitleState, BaseChatUnconsumedHintView unconsuemdHint) {
        // o is the binding component, typed as Object. localFieldCount tells the base class how
        // many observable fields the subclass tracks.
        super(o, view, localFieldCount);
        this.revealView = revealView;
        this.container = container;
        this.contentList = contentList;
        this.experienceGuideTip = experienceGuideTip;
        this.figure = figure;
        this.figureGradient = figureGradient;
        this.giftOperationLayout = giftOperationLayout;
        this.giftPanel = giftPanel;
        this.hintView = hintView;
        this.inputView = inputView;
        this.inputViewContainer = inputViewContainer;
        this.list = list;
        this.maskView = maskView;
        this.spacerBottom = spacerBottom;
        this.spacerLeft = spacerLeft;
        this.spacerRight = spacerRight;
        this.newMsgHint = newMsgHint;
        this.scrollBottomBtn = scrollBottomBtn;
        this.space = space;
        this.statusBarPlaceHolder = statusBarPlaceHolder;
        this.backIcon = backIcon;
        this.avatarImage = avatarImage;
        this.moreIcon = moreIcon;
        this.topBarPhone = topBarPhone;
        this.constraintRoot = constraintRoot;
        this.clawIcon = clawIcon;
        this.titleView = titleView;
        this.topBarTitleState = topBarTitleState;
        this.unconsuemdHint = unconsuemdHint;
    }

    public abstract void setViewModel(@Nullable PrivateChatViewModel privateChatViewModel);
}
