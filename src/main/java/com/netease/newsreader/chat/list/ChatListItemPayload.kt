/*
 * Names each part of a chat list row that can change, each paired with a function that pulls a
 * comparable value from a ChatListItemBean. A part is unchanged when two beans give equal values.
 * UNREAD also appends CHAT_STATE's value, so a config change alters it too.
 */
package com.netease.newsreader.chat.list

import app.util3.JsonUtils
import com.netease.newsreader.chat_api.bean.biz.ChatListItemBean

/**
 * 会话列表替换的payload
 */
enum class ChatListItemPayload(val checkFunc: (ChatListItemBean) -> Any?) {
    // 头像
    AVATAR({ it.chatInfo?.chatAvatar }),
    // 认证标识
    VERIFY({ it.chatInfo?.verifyInfo }),
    // 昵称
    NAME({ it.chatInfo?.chatName }),
    // 系统状态
    SYSTEM({ it.chatInfo?.chatUserType }),
    // AI标识
    AI_MARK({ it.chatInfo?.chatIsAi }),
    //龙虾标识
    CLAW_MARK({ it.chatInfo?.chatIsClaw }),
    // 性别
    GENDER({ it.chatInfo?.chatGenderInfo }),
    // 置顶
    STICKY_TOP({ it.chatConfig?.isStickyTop == true }),
    // 状态信息
    CHAT_STATE({ it.chatConfig }),
    // ts 时间
    TS({ it.chatSketch?.ts ?: 0L }),
    // 未读数
    UNREAD({ "${it.unreadCount}${CHAT_STATE.checkFunc(it)}" }),
    // 预览内容
    SKETCH({ JsonUtils.toJsonWithAdapters(it.chatSketch) + JsonUtils.toJsonWithAdapters(it.lastInstantMessageBean) + when (it.isMuteOrImportant == true) {
        // The count is added only for muted/important or shielded chats; otherwise 0 is used. For
        // example, 5 unread on a normal chat adds 0, so a new count alone leaves SKETCH unchanged.
        true -> it.unreadCount
        false -> when (it.chatConfig?.isShield == true) {
            true -> it.unreadCount
            false -> 0
        }
    }  });


    companion object {
        /**
         * Holds all twelve constants, with VERIFY moved after CLAW_MARK. It is a mutable
         * ArrayList.
         */
        val all: ArrayList<ChatListItemPayload> = arrayListOf(
                // 头像
                AVATAR,
                // 昵称
                NAME,
                // 系统状态
                SYSTEM,
                // AI标识
                AI_MARK,
                //龙虾标识
                CLAW_MARK,
                // 认证标识
                VERIFY,
                // 性别
                GENDER,
                // 置顶
                STICKY_TOP,
                // 状态信息
                CHAT_STATE,
                //ts 时间
                TS,
                UNREAD,
                SKETCH

            )
    }
}
