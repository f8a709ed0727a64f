package transition

import android.view.View
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean

/**
 * A chat message holder whose media view takes part in a shared-element transition. The view
 * carries a transition name built from the message, so the opened preview can find it again.
 */
interface ThemeAware {

    fun getTransitionName(): String?

    fun getContentView(): View? = null

    fun getImageView(): View? = null

    companion object {
        /** The transition name of a message's media view: one per message, by its client id. */
        @JvmStatic
        fun buildTransitionName(itemData: InstantMessageBean): String =
            "chat_media_" + itemData.clientMsgId

        @JvmStatic
        fun getTransitionName(itemData: InstantMessageBean): String = buildTransitionName(itemData)
    }
}
