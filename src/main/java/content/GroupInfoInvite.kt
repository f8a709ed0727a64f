/*
 * Turns a group's info into an invite message payload. The payload carries the group name, a
 * member count text, the icon and a deep link to the group's info page.
 */
package content

import app.res.ResourceIds
import com.netease.cm.core.Core
import com.netease.newsreader.chat.session.group.bean.GroupInfo
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import java.net.URLEncoder

fun GroupInfo.toInvite(): InstantMessageContentBean.Invite {
    var memberNumStr = ""
    memberNum?.let {
        // A zero or missing count leaves the text empty, while 12 becomes "12人".
        if (it > 0) {
            memberNumStr = "${it}人"
        }
    }
    // The encrypted account is URL-encoded as UTF-8, so it stays one intact query parameter.
    val skipUrl = "ntescommunity://nc/groupChatInfo?id=${groupId}&encPassport=${
        URLEncoder.encode(
            MessageUtils.getEncryptedMainAccount(),
            "UTF-8"
        )
    }"
    val invite = InstantMessageContentBean.Invite.InviteBuilder()
        .title(name)
        .descTitle(memberNumStr)
        .shareTips(Core.context().getString(ResourceIds.biz_chat_member_add_title))
        .imgsrc(icon)
        .skipUrl(skipUrl)
        .build()
    return invite
}
