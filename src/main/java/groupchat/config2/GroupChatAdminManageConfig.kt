/*
 * Describes the admin-management row in the group chat settings list: it adds an admin count, an
 * optional click listener and an optional member list to a clickable setting item. The nested
 * Builder sets these fields through chained calls, each of which returns the builder. equals
 * compares count, listener and members after the base fields, and hashCode mixes in count and
 * members.
 */
package groupchat.config2

import android.view.View
import com.netease.newsreader.chat.session.group.bean.ChatMember
import groupchat.config.ClickableSettingItemConfig

class GroupChatAdminManageConfig : ClickableSettingItemConfig() {
    var clickListener: View.OnClickListener? = null
    var count: Int = 0
    var members:List<ChatMember>?=null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as GroupChatAdminManageConfig

        if (count != other.count) return false
        if (clickListener != other.clickListener) return false
        // If both member lists are null, the configs are equal here, once count and listener have
        // already matched.
        if (members == null && other.members == null) return true
        if (members != other.members) return false
        if (members?.size != other.members?.size) return false
        members?.forEachIndexed { index, chatMember ->
            if (chatMember != other.members?.get(index)) return false
        }
        return true
    }

    /**
     * The click listener is left out of the hash, which still agrees with equals: equal configs
     * share count and members and so hash the same.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + count
        result = 31 * result + (members?.hashCode() ?: 0)
        return result
    }


    class Builder : ClickableSettingItemConfig.ClickItemBuilder<GroupChatAdminManageConfig> {
        /**
         * Copies count and listener from the given config into the builder's own config.
         */
        constructor(itemConfig: GroupChatAdminManageConfig) : super(itemConfig) {
            config.count = itemConfig.count
            config.clickListener = itemConfig.clickListener
        }

        fun withCount(count: Int) = apply {
            config.count = count
        }

        /**
         * 创建声明对象
         */
        override fun createConfig(): GroupChatAdminManageConfig = GroupChatAdminManageConfig()

        fun withClickListener2(clickListener: View.OnClickListener) = apply {
            config.clickListener = clickListener
        }

        fun withMembers(list: List<ChatMember>) = apply {
            config.members = list
        }

        constructor() : super()
    }


}
