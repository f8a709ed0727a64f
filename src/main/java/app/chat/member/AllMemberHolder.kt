/*
 * Holds one ChatMember, built once with passport "all", and returns that same instance on every
 * read of allMember, so callers can compare against it by identity.
 */
package app.chat.member

import com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo
import com.netease.newsreader.chat.session.group.bean.ChatMember

object AllMemberHolder {
    private val ALL_MEMBER = ChatMember(
        BaseChatUserInfo(
            "所有人",
            head = "https://cdn.example/2025/0318/2627e91e2b8c430498d063233484c0a7.png",
            encPassport = "all"
        )
    )

    val allMember: ChatMember
        get() = ALL_MEMBER
}
