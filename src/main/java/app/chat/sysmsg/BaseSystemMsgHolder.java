/*
 * Displays one system chat message as a list item. setData2 binds the shared parts (nickname,
 * avatar, timestamp, recall notice, expiry tag, reactions, highlight) and passes the parsed
 * SystemMessage to subclasses through getLayoutRes and bindContent. The content layout comes from
 * a ViewStub that is inflated on the first bind only, with margins worked out from the avatar
 * dimensions. Two LiveData sources are observed through the LifecycleOwner: the member map, for
 * recalled-message nicknames, and a message id that flashes the row. Each bind replaces these
 * observers rather than adding more. applyTheme reads display flags from the binding adapter and
 * runs at the end of every bind.
 */
package app.chat.sysmsg;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.KeyBoardUtils;
import com.netease.community.utils.MainHandler;
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter;
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgBean;
import com.netease.newsreader.chat.session.basic.holder.ChatMsgContentHelper;
import com.netease.newsreader.chat.session.basic.holder.ReactEmojiBinder;
import com.netease.newsreader.chat.session.basic.view.BaseChatMsgNickView;
import com.netease.newsreader.chat.session.basic.view.ReactEmojiContainer;
import com.netease.newsreader.chat.session.group.bean.ChatMember;
import com.netease.newsreader.chat.util.MessageUtils;
import com.netease.newsreader.chat_api.bean.biz.InstanceMessageStatus;
import com.netease.newsreader.chat_api.bean.biz.InstantChatType;
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import callback.ActionCallback;
import callback.ClickCallback;
import app.card.holder.BaseViewHolder;
import glide.mediastore.ImageSession;
import app.res.ColorRes2;
import app.res.DimenIds;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ViewIds;
import theme.ThemeManager;
import app.theme.ThemeManager2;
import app.touch.ViewUtils;
import app.util3.JsonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import ui.holder.ListItemHolder;

import java.util.HashMap;

/**
 * The constructor picks a sent or received layout once, so a holder instance never changes side.
 */
abstract public class BaseSystemMsgHolder extends ListItemHolder<BaseChatMsgBean> implements ThemeManager2.ThemeListener {

    /**
     * Holds the message from the last setData2 call. The reaction binder reads it through a
     * supplier each time, so it sees the current binding rather than the one from construction.
     */
    private BaseChatMsgBean currentMessage;

    private final boolean isSent;
    private final boolean hideAvatar;

    private InstantChatType chatType;

    /**
     * Receives avatar-nickname and reaction clicks, with this holder as the third argument. The
     * checks here accept null and then drop those clicks.
     */
    private final ClickCallback<View, BaseChatMsgItemAdapter.ClickType, BaseViewHolder<?>, Unit> clickListener;

    private LiveData<HashMap<String, ChatMember>> memberMap;

    private ReactEmojiBinder reactionHelper;

    private LiveData<String> messageIdLiveData;
    private Runnable highlightCallback = null;
    /**
     * When this is null, bindHighlight and showRecalledText register no observers.
     */
    protected LifecycleOwner lifecycleOwner = null;
    private Observer<String> highlightObserver = null;
    private Observer<HashMap<String, ChatMember>> recallNickObserver = null;

    /**
     * Posted after a highlight to set the row back to transparent and then call highlightCallback.
     * One instance is reused, so every post schedules the same Runnable.
     */
    private Runnable resetBackgroundTask = new Runnable() {
        @Override
        public void run() {
            findView(ViewIds.system_message_container).setBackgroundColor(getContext2().getColor(ColorRes2.transparent));
            if (highlightCallback != null) {
                highlightCallback.run();
            }
        }
    };

    protected boolean isAvatarHidden() {
        return hideAvatar;
    }

    protected boolean isSentByMe() {
        return isSent;
    }

    /**
     * This has effect only if called before setData2, because the observer is registered during
     * binding in bindHighlight.
     */
    public void setHighlight(LiveData<String> data, Runnable callback){
        this.messageIdLiveData = data;
        this.highlightCallback = callback;
    }

    public BaseSystemMsgHolder(ImageSession dataContext,
                               LifecycleOwner lifecycleOwner,
                               ViewGroup parent,
                               LiveData<HashMap<String, ChatMember>> memberMap, boolean isSentByMe,
                               InstantChatType chatType, boolean isAvatarHidden,
                               ClickCallback<View, BaseChatMsgItemAdapter.ClickType, BaseViewHolder<?>, Unit> clickListener) {
        // The reaction container is looked up straight after this call, so it comes from whichever
        // of the two layouts was picked here.
        super(dataContext, parent,
                isSentByMe ? AppLayouts.biz_im_system_message_detail_sent_item : AppLayouts.biz_im_system_message_detail_received_item);
        isSent = isSentByMe;
        hideAvatar = isAvatarHidden;

        this.clickListener = clickListener;

        this.lifecycleOwner = lifecycleOwner;
        this.chatType = chatType;
        this.memberMap = memberMap;

        // The supplier returns currentMessage at call time, so a recycled holder reports reactions
        // for the message it shows now.
        reactionHelper = new ReactEmojiBinder(getContext2(), (ReactEmojiContainer) findView(ViewIds.react_emoji_container),
                isSentByMe, new Function0<BaseChatMsgBean>() {

            @Override
            public BaseChatMsgBean invoke() {
                return currentMessage;
            }
        }, new ActionCallback<View, BaseChatMsgItemAdapter.ClickType, kotlin.Unit>() {
            @Override
            public Unit invoke(View view, BaseChatMsgItemAdapter.ClickType click) {
                if (clickListener != null) {
                    clickListener.invoke(view, click, BaseSystemMsgHolder.this);
                }
                return null;
            }
        });
    }

    /**
     * Picks the layout inflated into stub_content. Because the first bind uses up the stub, later
     * binds of the same holder never ask again.
     */
    @LayoutRes
    abstract protected int getLayoutRes(InstantMessageContentBean.SystemMessage content);

    /**
     * Called near the end of setData2 with a parsed, non-null message: after the recall and expiry
     * handling, before reactions, highlight and theming.
     */
    abstract protected void bindContent(InstantMessageContentBean.SystemMessage content);

    /**
     * When the tag sits in a RelativeLayout, it is moved below container_content and aligned to
     * its start edge.
     */
    private void showExpireTag(View expireTag, long expireTime) {
        // An expireTime of 0 means no expiry, and the tag is hidden.
        if (expireTag != null && expireTime != 0) {
            View contentLayout = findView(ViewIds.container_content);
            if (contentLayout != null && expireTag.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) expireTag.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, ViewIds.container_content);
                layoutParams.addRule(RelativeLayout.ALIGN_START, ViewIds.container_content);
                expireTag.setLayoutParams(layoutParams);
            }
            // The tag is shown only on received messages that have already expired. expireTime is
            // compared with System.currentTimeMillis, so it is epoch milliseconds; a sent message
            // never shows it.
            ViewUtils.setVisibility(expireTag, isSent ? View.GONE : (System.currentTimeMillis() > expireTime) ? View.VISIBLE : View.GONE);
        } else if (expireTag != null) {
            ViewUtils.setVisibility(expireTag, View.GONE);
        }
    }

    /**
     * The flag and the time come from the message's show-time pair, and
     * MessageUtils.formatChatTime formats the time.
     */
    private void showTimestamp(MyTextView timestamp, boolean showTimestamp, long timeValue) {
        if (showTimestamp) {
            timestamp.setVisibility(View.VISIBLE);
            timestamp.setText(MessageUtils.INSTANCE.formatChatTime(timeValue));
        } else {
            timestamp.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the background first so a recycled holder does not keep another message's highlight,
     * then replaces the previous observer so at most one stays attached.
     */
    private void bindHighlight(BaseChatMsgBean message) {
        findView(ViewIds.system_message_container).setBackgroundColor(getContext2().getColor(ColorRes2.transparent));
        if (messageIdLiveData != null && lifecycleOwner != null) {
            if (highlightObserver != null) {
                messageIdLiveData.removeObserver(highlightObserver);
            }
            highlightObserver = new Observer<String>() {
                @Override
                public void onChanged(String msgId) {
                    // Compares the emitted id with the client id of the message captured at bind
                    // time. Since each bind replaces the observer, that captured message matches
                    // the one displayed.
                    if (message.getMessage().nimMessage != null &&
                            message.getMessage().nimMessage.getMessageClientId() != null &&
                            message.getMessage().nimMessage.getMessageClientId().equals(msgId)) {
                        findView(ViewIds.system_message_container).setBackgroundColor(getContext2().getColor(ColorRes2.bee_Bluegrey0));
                        // The highlight colour stays for 1000 ms before resetBackgroundTask clears
                        // it and runs highlightCallback.
                        MainHandler.MainHandler.postDelayed(resetBackgroundTask, 1000);
                    }
                }
            };
            messageIdLiveData.observe(lifecycleOwner, highlightObserver);
        }
    }

    /**
     * Makes the nickname in a recall notice tappable. A tap hides the soft keyboard and reports
     * AVATAR_CLICK. The nickname is drawn in bee_Black55 with no underline.
     */
    class NickClickSpan extends ClickableSpan {
        @Override
        public void onClick(@NonNull View view) {
            KeyBoardUtils.hideSoftInput(view);
            if (clickListener != null) {
                clickListener.invoke(view, BaseChatMsgItemAdapter.ClickType.AVATAR_CLICK, BaseSystemMsgHolder.this);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(ThemeManager.getInstance().resolveColorStateList(Core.context(), ColorRes2.bee_Black55).getDefaultColor());
            ds.setUnderlineText(false);
        }
    }

    /**
     * Once the member map holds the sender, rewrites the shared builder as nickname plus recall
     * suffix. The map is keyed by MessageUtils.encryptPassport of the sender id. An empty map, a
     * missing member or an empty nick leaves the generic text in place. For a three-character
     * nick, the click span covers 0..3 and the grey span runs from 3 to the end.
     */
    private void showRecalledNick(BaseChatMsgBean message,
                                  SpannableStringBuilder spannableStringBuilder,
                                  TextView recallTextView,
                                  HashMap<String, ChatMember> map) {
        if (map != null && map.size() > 0) {
            if (message.getMessage() == null) {
                return;
            }
            ChatMember member = map.get(MessageUtils.INSTANCE.encryptPassport(message.getMessage().getSenderId()));
            if (member != null && member.getUserInfo() != null && !TextUtils.isEmpty(member.getUserInfo().getNick())) {
                String nick = member.getUserInfo().getNick();

                spannableStringBuilder.clear();
                spannableStringBuilder.append(nick);
                spannableStringBuilder.setSpan(new NickClickSpan(), 0, nick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(" 撤回了一条消息");
                spannableStringBuilder.setSpan(new ForegroundColorSpan(ThemeManager.getInstance().resolveColorStateList(Core.context(), ColorRes2.bee_Black99).getDefaultColor()), nick.length(),
                        spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                recallTextView.setText(spannableStringBuilder);
            }
        }
    }

    /**
     * Sent messages get a fixed first-person notice. Received ones first show a notice with no
     * sender, then observe memberMap so the nickname is put in front once members load; any
     * earlier observer is replaced.
     */
    private void showRecalledText(BaseChatMsgBean message) {
        TextView recallTextView = (TextView) findView(ViewIds.message_recall_container);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (isSent) {
            spannableStringBuilder.clear();
            spannableStringBuilder.append("你撤回了一条消息");
            int len = spannableStringBuilder.length();
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ThemeManager.getInstance().resolveColorStateList(Core.context(), ColorRes2.bee_Black99).getDefaultColor()), 0,
                    len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            recallTextView.setText(spannableStringBuilder);
        } else {
            spannableStringBuilder.clear();
            spannableStringBuilder.append("撤回了一条消息");
            int len = spannableStringBuilder.length();
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ThemeManager.getInstance().resolveColorStateList(Core.context(), ColorRes2.bee_Black99).getDefaultColor()), 0,
                    len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            recallTextView.setText(spannableStringBuilder);
            // Without a lifecycle owner the nickname is never added and the generic text stays.
            if (lifecycleOwner != null) {
                if (recallNickObserver != null) {
                    memberMap.removeObserver(recallNickObserver);
                }
                recallNickObserver = map -> {
                    showRecalledNick(message, spannableStringBuilder, recallTextView, map);
                };
                memberMap.observe(lifecycleOwner, recallNickObserver);
            }
        }
    }

    /**
     * Binds in a fixed order: nickname, avatar and timestamp first, then the parsed content and
     * everything that depends on it.
     */
    @Override
    public void setData2(BaseChatMsgBean data) {
        super.setData2(data);
        // Stored before the null check, so after a null bind the reaction supplier returns null.
        currentMessage = data;
        if (data == null) {
            return;
        }
        // 昵称
        ChatMsgContentHelper.INSTANCE.bindNickName(
                isSentByMe(),
                chatType,
                lifecycleOwner,
                memberMap,
                data.getMessage(),
                (BaseChatMsgNickView) findView(ViewIds.message_nick_container)
        );

        // 头像
        View iv_avatar = findView(ViewIds.iv_avatar);
        // The avatar view is toggled on every bind, because a recycled holder may have been bound
        // under the other setting.
        if (isAvatarHidden()) {
            iv_avatar.setVisibility(View.GONE);
        } else {
            iv_avatar.setVisibility(View.VISIBLE);
            ChatMsgContentHelper.INSTANCE.bindAvatar(
                    isSentByMe(),
                    lifecycleOwner,
                    memberMap,
                    data.getMessage(),
                    (NTESImageView2) iv_avatar,
                    clickListener,
                    this
            );
        }

        // 时间戳
        showTimestamp(((MyTextView) findView(ViewIds.message_timestamp)),
                data.getShowTimePair().getFirst(), data.getShowTimePair().getSecond());

        // 内容
        InstantMessageContentBean.SystemMessage systemMessage = JsonUtils.fromJsonClass(data.getMessage().getContent(), InstantMessageContentBean.SystemMessage.class);
        // If the content JSON does not parse, binding stops here. Content, recall, expiry,
        // reaction and highlight state then stay as the previous bind left them.
        if (systemMessage == null) {
            return;
        }
        ViewStub viewStub = (ViewStub) findView(ViewIds.stub_content);

        TextView recallContainer = (TextView) findView(ViewIds.message_recall_container);

        View systemMessageContainer = findView(ViewIds.system_message_container);

        View contentLayout;
        // A stub's parent becomes null once it has inflated, so the layout and margins are set on
        // the first bind only; on later binds contentLayout is null.
        if (viewStub != null && viewStub.getParent() != null) {
            viewStub.setLayoutResource(getLayoutRes(systemMessage));
            contentLayout = viewStub.inflate();

            if (contentLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
                // The margin goes on the side away from the avatar. It is avatar_margin alone when
                // the avatar is hidden, otherwise avatar_margin plus avatar size plus the gap to
                // the header; with 12, 36 and 8 px that gives 56 px.
                int margin = Core.context().getResources().getDimensionPixelSize(DimenIds.biz_im_chat_msg_avatar_margin);
                if (!hideAvatar) {
                    margin += Core.context().getResources().getDimensionPixelSize(DimenIds.biz_im_chat_msg_avatar_size) +
                            Core.context().getResources().getDimensionPixelSize(DimenIds.biz_im_chat_msg_margin_to_header);
                }
                // Sent items sit against the right edge, so the margin goes on the left; received
                // items get it on the right.
                if (isSentByMe()) {
                    marginLayoutParams.leftMargin = margin;
                    marginLayoutParams.rightMargin = 0;
                } else {
                    marginLayoutParams.leftMargin = 0;
                    marginLayoutParams.rightMargin = margin;
                }
                contentLayout.setLayoutParams(marginLayoutParams);
            }
        } else {
            contentLayout = null;
        }

        // With the avatar hidden, the view that was anchored beside the avatar is re-anchored to
        // the parent edge. For sent items that view is the newly inflated content, so the change
        // applies only on the first bind, and the layout keeps it afterwards.
        if (hideAvatar) {
            View view;
            if (!isSent) {
                view = findView(ViewIds.content_container);
            } else {
                view = contentLayout;
            }
            if (view != null && view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                if (isSent) {
                    params.removeRule(RelativeLayout.START_OF);
                    params.addRule(RelativeLayout.ALIGN_PARENT_END);
                } else {
                    params.removeRule(RelativeLayout.RIGHT_OF);
                    params.addRule(RelativeLayout.ALIGN_PARENT_START);
                }
                view.setLayoutParams(params);
            }
        }

        // A recalled message shows only the recall notice in place of the system message
        // container. The other branch restores visibility for a recycled holder.
        if (InstanceMessageStatus.isStatus(data.getMessage().getMsgStatus(), InstanceMessageStatus.RECALLED)) {
            recallContainer.setVisibility(View.VISIBLE);
            systemMessageContainer.setVisibility(View.GONE);
            showRecalledText(data);
        } else {
            recallContainer.setVisibility(View.GONE);
            systemMessageContainer.setVisibility(View.VISIBLE);
        }

        showExpireTag(findView(ViewIds.expire_tag), systemMessage.getExpireTime());

        // Subclass content is bound after the visibility choice above, so it fills the container
        // even when a recall notice hides it.
        bindContent(systemMessage);

        reactionHelper.bind(data);

        bindHighlight(data);

        // Theming runs at the end of every bind, so colours also reach views inflated during this
        // bind.
        applyTheme(true);
    }

    @Override
    public void applyTheme(boolean isInitTheme) {
        // When the holder is not attached to a BaseChatMsgItemAdapter, both flags are false and
        // the default styling below applies.
        boolean showAvatar = (getBindingAdapter() instanceof BaseChatMsgItemAdapter) && ((BaseChatMsgItemAdapter) getBindingAdapter()).getShowAvatar();
        boolean showNickName = (getBindingAdapter() instanceof BaseChatMsgItemAdapter) && ((BaseChatMsgItemAdapter) getBindingAdapter()).getShowNickname();
        final TextView timestamp = (TextView) findView(ViewIds.message_timestamp);
        final TextView recallContainer = (TextView) findView(ViewIds.message_recall_container);

        // The timestamp uses the darker Black66 when the avatar is hidden.
        ThemeManager.getInstance().setTextColor(timestamp,
                isAvatarHidden() ? ColorRes2.bee_Black66 : ColorRes2.bee_Black99);
        if (showAvatar) {
            ThemeManager.getInstance().setViewBackgroundDrawable(timestamp, DrawableIds.biz_im_chat_msg_timestamp_bg);
            ThemeManager.getInstance().setViewBackgroundDrawable(recallContainer, DrawableIds.biz_im_chat_msg_timestamp_bg);
        } else {
            timestamp.setBackground(null);
            recallContainer.setBackground(null);
        }
        BaseChatMsgNickView nickView = (BaseChatMsgNickView) findView(ViewIds.message_nick_container);
        if (nickView != null) {
            // Nick colour is LIGHT with avatar and nickname shown, DARK with avatar but no
            // nickname, and DEFAULT when avatars are off.
            nickView.setNickColorMode(showAvatar ? (showNickName ? BaseChatMsgNickView.NickColorMode.LIGHT : BaseChatMsgNickView.NickColorMode.DARK) : BaseChatMsgNickView.NickColorMode.DEFAULT);
            nickView.refreshTheme();
        }
    }
}
