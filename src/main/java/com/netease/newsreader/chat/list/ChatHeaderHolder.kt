package com.netease.newsreader.chat.list

import android.view.ViewGroup
import analytics.GalaxyReporter
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.home.MessageSubTabType
import com.netease.community.biz.message.fragment.MessageSubCommentTabFragment
import com.netease.community.biz.message.fragment.MessageSubSupportTabFragment
import com.netease.community.user.UserListNewFansFragment
import com.netease.newsreader.common.message.MessageStatusBean
import com.netease.newsreader.support.Support
import app.databinding.ThreeAvatarBinding
import app.listener.ChangeListener
import app.recycler2.BindingViewHolder
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import message.MessageStatusManager
import theme.ThemeManager
import usertab.SuccessCallback

/**
 * Header row with three fixed entrances (comment, new follows, support), each with an unread
 * badge. While attached, it listens to the message-center status cache key to refresh the badges.
 */
class ChatHeaderHolder(parent: ViewGroup) :
    BindingViewHolder<Any, ThreeAvatarBinding>(parent, LayoutRes2.layout_chat_list_header),
    ChangeListener<Any> {


    /**
     * itemData is ignored. Titles, clicks, badges and tints all come from fixed resources and
     * MessageStatusManager.
     */
    override fun bindItem(itemData: Any) {
        binding.apply {
            thirdAvatar.countText.setText(parent.context.getString(ResourceIds.biz_message_zan))
            secondAvatar.countText.setText(parent.context.getString(ResourceIds.biz_message_follow))
            firstAvatar.countText.setText(parent.context.getString(ResourceIds.biz_message_comment))
        }

        bindClickListeners()
        refreshBadges()
        tintIcons()
    }

    private fun refreshBadges() {
        // The second value of each badge pair must be a Number. Any other value, including null,
        // throws on the cast.
        val commentBadge = MessageStatusManager.getInstance().getStatus(MessageStatusBean.StatusAttr.COMMENT)
        showBadge(MessageSubTabType.COMMENT,
            MessageStatusBean.BadgeCategory.NUMBER == commentBadge.first,
            (commentBadge.second as Number).toInt())

        val newFansBadge = MessageStatusManager.getInstance().getStatus(MessageStatusBean.StatusAttr.NEW_FANS)
        showBadge(MessageSubTabType.NEW_FANS,
            MessageStatusBean.BadgeCategory.NUMBER == newFansBadge.first,
            (newFansBadge.second as Number).toInt())

        val supportBadge = MessageStatusManager.getInstance().getStatus(MessageStatusBean.StatusAttr.SUPPORT)
        showBadge(MessageSubTabType.RECOMMEND_SUPPORT,
            MessageStatusBean.BadgeCategory.NUMBER == supportBadge.first,
            (supportBadge.second as Number).toInt())
    }

    /**
     * Each entrance reports the click, sets its own status to an absolute 0, and then opens its
     * page.
     */
    private fun bindClickListeners() {
        binding.apply {

            thirdAvatar.rootLayout.setOnClickListener {
                GalaxyReporter.reportEntrance("\u8d5e")
                MessageStatusManager.getInstance().updateStatus(MessageStatusBean.StatusAttr.SUPPORT,
                    MessageStatusBean.ChangeBehavior.ABSOLUTE, 0)
                parent.context.startActivity(
                    MessageSubSupportTabFragment.createIntent(parent.context)
                )
            }
            firstAvatar.rootLayout.setOnClickListener {
                GalaxyReporter.reportEntrance("\u8bc4\u8bba")
                MessageStatusManager.getInstance().updateStatus(MessageStatusBean.StatusAttr.COMMENT,
                    MessageStatusBean.ChangeBehavior.ABSOLUTE, 0)
                parent.context.startActivity(
                    MessageSubCommentTabFragment.createIntent(parent.context)
                )
            }
            secondAvatar.rootLayout.setOnClickListener {
                GalaxyReporter.reportEntrance("\u65b0\u589e\u5173\u6ce8")
                MessageStatusManager.getInstance().updateStatus(MessageStatusBean.StatusAttr.NEW_FANS,
                    MessageStatusBean.ChangeBehavior.ABSOLUTE, 0)
                parent.context.startActivity(
                    UserListNewFansFragment.createStartIntent(parent.context, OnSuccessCallback())
                )
            }
        }
    }

    /**
     * firstAvatar is comment, secondAvatar is new fans and thirdAvatar is support, matching the
     * titles in bindItem and the click listeners. Any other tab, such as GROUP_CHAT or
     * PRIVATE_CHAT, is only logged. The badge receives !isNumber, so a non-number category passes
     * true.
     */
    private fun showBadge(tab: MessageSubTabType, isNumber: Boolean, count: Int) {
        NTLog.i(TAG, "showBadgeAtEntrance: $tab, isNumber:$isNumber, count:$count")
        binding.apply {
            when (tab) {
                MessageSubTabType.RECOMMEND_SUPPORT -> {
                    thirdAvatar.hintView.setUnreadData(ChatUnreadData(count, !isNumber))
                }
                MessageSubTabType.COMMENT -> {
                    firstAvatar.hintView.setUnreadData(ChatUnreadData(count, !isNumber))
                }
                MessageSubTabType.NEW_FANS -> {
                    secondAvatar.hintView.setUnreadData(ChatUnreadData(count, !isNumber))
                }
                else -> {

                }
            }
        }

    }

    /**
     * A null bean is ignored. Five tabs are pushed here, but only the three with avatars change a
     * view.
     */
    private fun updateBadges(messageStatusBean: MessageStatusBean?) {
        if (messageStatusBean == null) {
            return
        }
        showBadge(MessageSubTabType.NEW_FANS,
            messageStatusBean.isNewFansNumberBadgeCategory(),
            messageStatusBean.getNewFansUnreadCount())
        showBadge(MessageSubTabType.GROUP_CHAT,
            messageStatusBean.isGroupChatNumberBadgeCategory(),
            messageStatusBean.getGroupChatUnreadMsgCount())
        showBadge(MessageSubTabType.COMMENT,
            messageStatusBean.isCommentNumberBadgeCategory(),
            messageStatusBean.getCommentUnreadCount())
        showBadge(MessageSubTabType.RECOMMEND_SUPPORT,
            messageStatusBean.isSupportNumberBadgeCategory(),
            messageStatusBean.getSupportUnreadCount())
        showBadge(MessageSubTabType.PRIVATE_CHAT,
            messageStatusBean.isPrivateChatNumberBadgeCategory(),
            messageStatusBean.getPrivateChatUnreadMsgCount())

    }

    /**
     * Applies the current theme's icon tint and title colour to all three entrances. bindItem
     * calls it on every bind.
     */
    fun tintIcons() {
        val privilegeIds = ThemeManager.getInstance()
        privilegeIds.setImageDrawable(binding.thirdAvatar.iconImage, DrawableIds.ic_msg_zan)
        privilegeIds.setTextColor(binding.thirdAvatar.countText, ColorRes2.bee_Black33)
        privilegeIds.setImageDrawable(binding.secondAvatar.iconImage, DrawableIds.ic_msg_follow)
        privilegeIds.setTextColor(binding.secondAvatar.countText, ColorRes2.bee_Black33)
        privilegeIds.setImageDrawable(binding.firstAvatar.iconImage, DrawableIds.ic_msg_comment)
        privilegeIds.setTextColor(binding.firstAvatar.countText, ColorRes2.bee_Black33)
    }


    //region ChangeListener callbacks
    override fun onAttached() {
        super.onAttached()
        // Registered on attach and removed on detach, so only attached headers receive status
        // updates. The key must match the one in onDetached and onListenerChange.
        Support.getInstance().getCacheProvider().addListener("key_message_center_status", this)
    }

    override fun onDetached() {
        Support.getInstance().getCacheProvider().removeListener("key_message_center_status", this)
        super.onDetached()
    }

    /**
     * type and code are unused. A value that is not a MessageStatusBean is dropped.
     */
    override fun onListenerChange(key: String, type: Int, code: Int, value: Any?) {
        when (key) {
            "key_message_center_status" -> {
                if (value is MessageStatusBean) {
                   updateBadges(value)
                }
            }
        }
    }
    //endregion

    class OnSuccessCallback: SuccessCallback {
        override fun onSuccess() {

        }

    }

    companion object {
        private const val TAG = "ChatHeaderHolder"
    }

}
