/*
 * Abstract binding that exposes the message-reference views of one chat layout as public final
 * fields. A concrete subclass finds the views and passes them to the protected constructor, which
 * only stores them. The static inflate and bind overloads pass the layout id to ViewDataBinding
 * and DataBindingUtil, which produce the concrete binding. The two-argument forms use the default
 * binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.netease.community.modules.comment.emoji.view.LargeEmojiView;
import com.netease.newsreader.chat.session.basic.view.BaseChatMsgRatioImageView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import res.AppLayouts;

/**
 * The views of layout_im_chat_page_msg_reference by id, for the binding the data-binding mapper makes of it.
 */
public abstract class ChatEmojiMsgBinding extends ViewDataBinding {
    @NonNull
    public final LargeEmojiView messageReferenceEmoji;

    @NonNull
    public final BaseChatMsgRatioImageView messageReferenceImg;

    @NonNull
    public final BaseChatMsgRatioImageView messageReferenceImgCircle;

    @NonNull
    public final FrameLayout messageReferenceMediaContainer;

    @NonNull
    public final NTESImageView2 messageReferencePlayIcon;

    @NonNull
    public final MyTextView messageReferenceText;

    @NonNull
    public final LinearLayout referenceLayout;

    protected ChatEmojiMsgBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout referenceLayout, LargeEmojiView messageReferenceEmoji, BaseChatMsgRatioImageView messageReferenceImg, BaseChatMsgRatioImageView messageReferenceImgCircle, FrameLayout messageReferenceMediaContainer, NTESImageView2 messageReferencePlayIcon, MyTextView messageReferenceText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.referenceLayout = referenceLayout;
        this.messageReferenceEmoji = messageReferenceEmoji;
        this.messageReferenceImg = messageReferenceImg;
        this.messageReferenceImgCircle = messageReferenceImgCircle;
        this.messageReferenceMediaContainer = messageReferenceMediaContainer;
        this.messageReferencePlayIcon = messageReferencePlayIcon;
        this.messageReferenceText = messageReferenceText;
    }

    @NonNull
    public static ChatEmojiMsgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ChatEmojiMsgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The inflated view's layout is fixed to layout_im_chat_page_msg_reference whatever the
        // caller passes. With attachToRoot false, root only supplies layout parameters, as with
        // LayoutInflater.
        return ViewDataBinding.<ChatEmojiMsgBinding>inflateInternal(inflater, AppLayouts.layout_im_chat_page_msg_reference, root, attachToRoot, component);
    }

    public static ChatEmojiMsgBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ChatEmojiMsgBinding bind(@NonNull View view, @Nullable Object component) {
        // The view should be the root of an inflated layout_im_chat_page_msg_reference; the result
        // is cast to this type.
        return (ChatEmojiMsgBinding) bind(component, view, AppLayouts.layout_im_chat_page_msg_reference);
    }
}
