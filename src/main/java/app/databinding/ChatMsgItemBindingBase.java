/*
 * Holds the views of one chat message row as public final fields and offers static factories that
 * either inflate layout_im_chat_page_msg_base or wrap a row that is already inflated. Each factory
 * ends in the data-binding library, which builds a concrete subclass for the layout id. That
 * subclass's constructor passes every view to the protected constructor here, which only stores
 * it. The class keeps no state beyond these view references and what ViewDataBinding itself holds.
 * Three of the fields are ViewStubProxy wrappers whose content exists only after their stub is
 * inflated.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.netease.newsreader.chat.session.basic.view.BaseChatMsgNickView;
import com.netease.newsreader.chat.session.basic.view.ReactEmojiContainer;
import com.netease.newsreader.chat.session.group.chat.view.PrivateChatReactEmojiView;
import com.netease.newsreader.chat.session.personal.view.PaidMsgDiamondInfoView;
import com.netease.newsreader.common.base.view.LoadingButton;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import res.AppLayouts;

/**
 * The views of one chat message row (layout_im_chat_page_msg_base), under the names the message
 * holders read.
 */
public abstract class ChatMsgItemBindingBase extends ViewDataBinding {
    @NonNull
    public final PaidMsgDiamondInfoView chatMsgBindPaidInfoView;

    @NonNull
    public final RelativeLayout messageDetailContainer;

    @NonNull
    public final NTESLottieView chatMsgInputLoading;

    @NonNull
    public final FrameLayout chatMsgInputLoadingLayout;

    @NonNull
    public final LoadingButton chatMsgLoading;

    @NonNull
    public final LinearLayout chatMsgMain;

    @NonNull
    public final BaseChatMsgNickView chatMsgNick;

    @NonNull
    public final NTESImageView2 chatMsgRetry;

    @NonNull
    public final MyTextView chatMsgTimestamp;

    @NonNull
    public final View chatMsgUnread;

    @NonNull
    public final ConstraintLayout contentFrame;

    @NonNull
    public final ImageView ivClawSelect;

    @NonNull
    public final NTESImageView2 messageAvatar;

    @NonNull
    public final NTESImageView2 messageCancelContinueIcon;

    /**
     * Wraps a ViewStub whose layout is inflated on demand. Reach its view through this proxy only
     * after inflation, because the proxy's root is null until then.
     */
    @NonNull
    public final ViewStubProxy messageExtraStub;

    @NonNull
    public final MyTextView messageRecallContainer;

    @NonNull
    public final LinearLayout messageRoot;

    /**
     * Works the same way as messageExtraStub: the view behind the stub exists only after
     * inflation.
     */
    @NonNull
    public final ViewStubProxy messageStubContent;

    @NonNull
    public final LinearLayout privateReactEmojiContainer;

    @NonNull
    public final ReactEmojiContainer reactEmojiContainer;

    /**
     * The three preview faces share one type, so only their position in the constructor call tells
     * them apart.
     */
    @NonNull
    public final PrivateChatReactEmojiView reactPreviewFace1;

    @NonNull
    public final PrivateChatReactEmojiView reactPreviewFace2;

    @NonNull
    public final PrivateChatReactEmojiView reactPreviewFace3;

    @NonNull
    public final ViewStubProxy voiceToTextStub;

    /**
     * The parameter order differs from the field order, and the subclass must pass views in
     * exactly this order. Several parameters share a type: chatMsgMain and messageRoot are both
     * LinearLayout, and messageAvatar, messageCancelContinueIcon and chatMsgRetry share one image
     * type. A swapped pair of these still compiles but binds the wrong view to a field.
     */
    protected ChatMsgItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout chatMsgMain, PaidMsgDiamondInfoView chatMsgBindPaidInfoView, ViewStubProxy messageExtraStub, ImageView ivClawSelect, NTESImageView2 messageAvatar, NTESImageView2 messageCancelContinueIcon, LinearLayout messageRoot, ConstraintLayout contentFrame, RelativeLayout messageDetailContainer, NTESImageView2 chatMsgRetry, LoadingButton chatMsgLoading, BaseChatMsgNickView chatMsgNick, MyTextView messageRecallContainer, NTESLottieView chatMsgInputLoading, FrameLayout chatMsgInputLoadingLayout, ViewStubProxy messageStubContent, MyTextView chatMsgTimestamp, View chatMsgUnread, PrivateChatReactEmojiView reactPreviewFace1, PrivateChatReactEmojiView reactPreviewFace2, PrivateChatReactEmojiView reactPreviewFace3, LinearLayout privateReactEmojiContainer, ReactEmojiContainer reactEmojiContainer, ViewStubProxy voiceToTextStub
      ) {
        // The base class sizes its table of watched observables from _localFieldCount, so the
        // subclass must pass the count its own expressions use.
        super(_bindingComponent, _root, _localFieldCount);
        this.chatMsgMain = chatMsgMain;
        this.chatMsgBindPaidInfoView = chatMsgBindPaidInfoView;
        this.messageExtraStub = messageExtraStub;
        this.ivClawSelect = ivClawSelect;
        this.messageAvatar = messageAvatar;
        this.messageCancelContinueIcon = messageCancelContinueIcon;
        this.messageRoot = messageRoot;
        this.contentFrame = contentFrame;
        this.messageDetailContainer = messageDetailContainer;
        this.chatMsgRetry = chatMsgRetry;
        this.chatMsgLoading = chatMsgLoading;
        this.chatMsgNick = chatMsgNick;
        this.messageRecallContainer = messageRecallContainer;
        this.chatMsgInputLoading = chatMsgInputLoading;
        this.chatMsgInputLoadingLayout = chatMsgInputLoadingLayout;
        this.messageStubContent = messageStubContent;
        this.chatMsgTimestamp = chatMsgTimestamp;
        this.chatMsgUnread = chatMsgUnread;
        this.reactPreviewFace1 = reactPreviewFace1;
        this.reactPreviewFace2 = reactPreviewFace2;
        this.reactPreviewFace3 = reactPreviewFace3;
        this.privateReactEmojiContainer = privateReactEmojiContainer;
        this.reactEmojiContainer = reactEmojiContainer;
        this.voiceToTextStub = voiceToTextStub;
    }

    @NonNull
    public static ChatMsgItemBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component, which is whatever was set globally
        // and may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ChatMsgItemBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout under root, adding the view to root only when
        // attachToRoot is true and root is not null. It returns the binding the library made for
        // that layout, typed as this class.
        return ViewDataBinding.<ChatMsgItemBindingBase>inflateInternal(inflater, AppLayouts.layout_im_chat_page_msg_base, root, attachToRoot, component);
    }

    public static ChatMsgItemBindingBase bind(@NonNull View view) {
        // Wraps a view that already exists, without inflating again. The default component is
        // used, as in inflate.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ChatMsgItemBindingBase bind(@NonNull View view, @Nullable Object component) {
        // The library's result is cast to this type, so the view passed in must be the root of
        // layout_im_chat_page_msg_base, the id sent along.
        return (ChatMsgItemBindingBase) bind(component, view, AppLayouts.layout_im_chat_page_msg_base);
    }
}
