/*
 * Displays the standard system message card. It inflates one fixed content layout and fills it
 * through six component binders (image, title, subtitle, text, sub-card, button). All six share
 * the item view and a long-click listener that reports CONTENT_LONG_CLICK. bindContent binds every
 * component, sizes the card from the window width, and wires tap-to-open-URL plus a long press for
 * banner activity messages. The last bound message is kept, so a tap opens that message's URL.
 */
package app.chat.sysmsg;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.AppRouter;
import com.netease.newsreader.support.utils.sys.ScreenUtils;
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter;
import com.netease.newsreader.chat.session.group.bean.ChatMember;
import com.netease.newsreader.chat_api.bean.biz.InstantChatType;
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean;

import callback.ClickCallback;
import app.card.holder.BaseViewHolder;
import glide.mediastore.ImageSession;
import app.res.ColorRes2;
import app.res.DimenIds;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ViewIds;
import theme.ThemeManager;
import app.touch.ViewUtils;
import kotlin.Unit;

import java.util.HashMap;

public class SystemMsgContentHolder extends BaseSystemMsgHolder {

    private final View.OnLongClickListener contentLongClickListener;

    private final ComponentBinder<InstantMessageContentBean.SystemMessage.ImgCompBean> imgComponent;
    private final ComponentBinder<String> titleComponent;
    private final ComponentBinder<String> subTitleComponent;
    private final ComponentBinder<InstantMessageContentBean.SystemMessage> contentComponent;
    private final ComponentBinder<InstantMessageContentBean.SystemMessage.SubCardCompBean> subCardComponent;
    private final ComponentBinder<InstantMessageContentBean.SystemMessage> buttonComponent;

    private final ClickCallback<View, BaseChatMsgItemAdapter.ClickType, BaseViewHolder<?>, Unit> contentClickListener;

    private View contentContainer;

    /**
     * Set by bindContent and read by openUrl, so taps use the message bound now.
     */
    private InstantMessageContentBean.SystemMessage systemMessage;

    public SystemMsgContentHolder(ImageSession imageSession,
                                  LifecycleOwner lifecycleOwner,
                                  ViewGroup parent,
                                  LiveData<HashMap<String, ChatMember>> memberMap, boolean isAvatarSent,
                                  InstantChatType chatType, boolean isAvatarHidden,
                                  ClickCallback<View, BaseChatMsgItemAdapter.ClickType, BaseViewHolder<?>, Unit> clickListener) {
        super(imageSession, lifecycleOwner, parent, memberMap, isAvatarSent, chatType, isAvatarHidden, clickListener);
        this.contentClickListener = clickListener;
        contentLongClickListener = v -> {
            return onContentLongClick(clickListener, v);
        };

        imgComponent = new ImageComponent(getItemView(), imageSession, contentLongClickListener);
        titleComponent = new TitleComponent(getItemView(), imageSession, contentLongClickListener);
        subTitleComponent = new SubTitleComponent(getItemView(), imageSession, contentLongClickListener);
        contentComponent = new TextComponent(getItemView(), imageSession, contentLongClickListener);
        subCardComponent = new SubCardComponent(getItemView(), imageSession, contentLongClickListener);
        buttonComponent = new ButtonComponent(getItemView(), imageSession, contentLongClickListener);
    }

    /**
     * Reports a content long press with this holder and returns true, which uses up the event
     * whether or not a callback exists.
     */
    private boolean onContentLongClick(ClickCallback callback, View view) {
        if (callback != null) {
            callback.invoke(view, BaseChatMsgItemAdapter.ClickType.CONTENT_LONG_CLICK, this);
        }

        return true;
    }

    private void onCardTap(View v) {
        openUrl();
    }

    private void onDoubleTapText(View v) {
        if (contentClickListener != null) {
            contentClickListener.invoke(v, BaseChatMsgItemAdapter.ClickType.DOUBLE_TAP_TEXT, this);
        }
    }

    private void openUrl() {
        if (systemMessage != null) {
            AppRouter.openUrl(getContext2(), systemMessage.getUrl());
        }
    }

    @Override
    public void applyTheme(boolean isInitTheme) {
        // Runs after the base styling. With the avatar hidden, the content colour set just below
        // is overridden, so title and content both become Black66.
        super.applyTheme(isInitTheme);

        // 组件主题
        imgComponent.applyTheme();
        titleComponent.applyTheme();
        subTitleComponent.applyTheme();
        contentComponent.applyTheme();
        subCardComponent.applyTheme();
        buttonComponent.applyTheme();

        // 内容
        ThemeManager.getInstance().setTextColor(((TextView) findView(ViewIds.tv_content)),
                isSentByMe() ? ColorRes2.milk_Text : ColorRes2.milk_black33);

        if (isAvatarHidden()) {
            ThemeManager.getInstance().setTextColor(((TextView) findView(ViewIds.tv_title)),
                    ColorRes2.bee_Black66);
            ThemeManager.getInstance().setTextColor(((TextView) findView(ViewIds.tv_content)),
                    ColorRes2.bee_Black66);
        }
    }

    @Override
    protected int getLayoutRes(InstantMessageContentBean.SystemMessage systemMessage) {
        // Every message kind uses this one layout.
        return AppLayouts.biz_im_system_message_detail_content_normal;
    }

    @Override
    protected void bindContent(InstantMessageContentBean.SystemMessage systemMessage) {
        // Components are bound in a fixed order. Only the sub-card gets an action, and that action
        // opens the message URL.
        this.systemMessage = systemMessage;
        // 清空点击态
        itemView.setOnClickListener(null);
        // Sent cards use the compact image layout.
        if (imgComponent instanceof ImageComponent) {
            ((ImageComponent) imgComponent).setCompactLayout(isSentByMe());
        }
        // 图片
        imgComponent.bind(systemMessage.getImg(), null);
        // 标题
        titleComponent.bind(systemMessage.getTitle(), null);
        // 副标题
        subTitleComponent.bind(systemMessage.getSubTitle(), null);
        // 内容
        contentComponent.bind(systemMessage, null);
        // 卡片
        subCardComponent.bind(systemMessage.getSubCard(), () -> openUrl());
        // 按钮
        buttonComponent.bind(systemMessage, null);

        contentContainer = findView(ViewIds.container_content);
        // Background and padding are reset on every bind so a recycled holder does not keep
        // earlier styling.
        ThemeManager.getInstance().setViewBackgroundDrawable(contentContainer, DrawableIds.biz_system_message_send_bg);
        contentContainer.setPadding(0, 0, 0, 0);
        ViewGroup.LayoutParams layoutParams = contentContainer.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            // The inner margin goes on the avatar side: right for sent cards, left for received
            // ones. The edge margin is used instead when the avatar is hidden.
            int margin = (int) Core.context().getResources().getDimension(isAvatarHidden() ? DimenIds.biz_im_claw_system_message_edge_margin : DimenIds.biz_im_chat_msg_margin_inner);
            if (isSentByMe()) {
                marginLayoutParams.rightMargin = margin;
            } else {
                marginLayoutParams.leftMargin = margin;
            }
            // The width is fixed at window width minus twice the minimum side margin; a 1080 px
            // window with a 40 px side margin gives 1000 px.
            int width = (int) (ScreenUtils.getWindowWidthWithCache(contentContainer.getContext()) -
                    2 * Core.context().getResources().getDimension(DimenIds.biz_im_chat_msg_min_side_margin));
            marginLayoutParams.width = width;
            contentContainer.requestLayout();
        }
        // Only banner activity messages take a long press on the card. Other kinds clear it so a
        // recycled holder does not keep it.
        if (TextUtils.equals(InstantMessageContentBean.SystemMessage.KIND_BANNER_ACTIVITY, systemMessage.getSystemMessageType())) {
            contentContainer.setLongClickable(true);
            contentContainer.setOnLongClickListener(contentLongClickListener);
        } else {
            contentContainer.setLongClickable(false);
            contentContainer.setOnLongClickListener(null);
        }

        // The card is tappable and enabled only when the message URL passes DataUtils.valid;
        // otherwise its listener is removed and the card is disabled.
        if (DataUtils.valid(systemMessage.getUrl())) {
            ViewUtils.setOnClickListener(contentContainer, view -> onCardTap(view));
            ViewUtils.setViewEnabled(contentContainer, true);
        } else {
            ViewUtils.setOnClickListener(contentContainer, null);
            ViewUtils.setViewEnabled(contentContainer, false);
        }

        // A double tap on the text reports DOUBLE_TAP_TEXT through the click callback with this
        // holder.
        if (contentComponent instanceof TextComponent) {
            ((TextComponent) contentComponent).bindDoubleTap(v -> onDoubleTapText(v));
        }
    }
}
