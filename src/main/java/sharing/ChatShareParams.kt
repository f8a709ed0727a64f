package sharing

import app.util3.JsonUtils
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.share_api.data.ShareParam

/**
 * The share of one group chat message: titled with the group's name, described by the message's
 * sketch, and carrying the message itself as JSON with the "imMsg" skip type, as the group file
 * share does.
 */
object ChatShareParams {

    @JvmStatic
    fun build(msgBean: InstantMessageBean, groupName: String, channel: String?, from: String?): ShareParam {
        return ShareParam(channel).apply {
            title = groupName
            description = msgBean.contentSketch
            contentData = JsonUtils.toJsonWithAdapters(msgBean)
            bizShareType = 35
            skipType = "imMsg"
            skipId = msgBean.chatId
            setFrom(from)
        }
    }
}
