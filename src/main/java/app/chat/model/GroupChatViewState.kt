package app.chat.model

import com.netease.newsreader.chat.session.basic.PendingMessageHolder as BaseChatViewState
import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.chat.session.group.chat.bean.GroupChatHomeBean

/**
 * 群聊view state
 */
data class GroupChatViewState(

    // 群聊首页
    val groupChatHome: GroupChatHomeBean? = null,

    // 成员map
    val chatMembersMap: HashMap<String, ChatMember>? = null,

    // 完整的成员map
    val fullChatMembersMap: HashMap<String, ChatMember>? = null,
) : BaseChatViewState()
