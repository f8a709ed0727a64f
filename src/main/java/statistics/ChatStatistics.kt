package statistics

import com.netease.newsreader.common.galaxy.bean.EntryClickEvent
import com.netease.newsreader.common.galaxy.bean.ShareEvent
import com.netease.newsreader.common.galaxy.bean.SupportZanActionEvent

/**
 * Click events of the chat, comment and publish pages. An empty event name sends nothing.
 */
object ChatStatistics {

    @JvmStatic
    @JvmOverloads
    fun trackEvent(event: String?, id: String? = null, from: String? = null, fromId: String? = null) {
        if (event.isNullOrEmpty()) return
        EntryClickEvent(event, id).setFrom(from, fromId).send()
    }

    /**
     * An item of a comment's long-press menu: the action is the event, the comment its id.
     */
    @JvmStatic
    @JvmOverloads
    fun trackCommentMenu(recommendId: String?, commentId: String?, action: String?, from: String?, frontflag: String? = null, rid: String? = null) {
        if (action.isNullOrEmpty()) return
        EntryClickEvent(action, commentId).setFrom(from, recommendId).setFrontflag(frontflag).setRid(rid).send()
    }

    @JvmStatic
    fun trackShare(id: String?, tag: String?) {
        ShareEvent(id, tag).send()
    }

    /**
     * A like on a chat message (praise true) or its withdrawal.
     */
    @JvmStatic
    fun trackPraise(chatId: String?, praise: Boolean) {
        SupportZanActionEvent(chatId).setAction(if (praise) "up" else "cancel").setType("chat").send()
    }
}
