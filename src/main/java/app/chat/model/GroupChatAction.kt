/*
 * Defines the closed set of actions for the group chat screen, built on BaseChatViewAction.
 * Payload-free cases such as Retry, Refresh, RefreshView and Dismiss are singletons, while the
 * data classes carry group ids, message ids, member lists, counts or a success callback. Because
 * the class is sealed, a `when` used as an expression over it can cover every subtype without an
 * else branch, and adding a subtype makes such matches fail to compile until they handle it.
 */
package app.chat.model

import com.netease.newsreader.chat.session.basic.BaseChatViewAction
import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.chat.session.group.bean.GroupInfo
import com.netease.newsreader.chat.session.group.chat.ReactEmojiAction
import com.netease.newsreader.chat.session.group.chat.bean.GroupChatHomeBean
import com.netease.newsreader.chat_api.bean.biz.IMUserInfoBean
import com.netease.newsreader.chat_api.bean.biz.InstantMessageExtraInfo
import com.netease.community.biz.pc.NickRemarkData

/**
 * Subclasses must be declared in this package and module, which keeps the set fixed for exhaustive
 * matching.
 */
sealed class GroupChatAction : BaseChatViewAction() {
    /**
     * As an object, each dispatch reuses one shared instance, so equality here is identity.
     */
    object Retry : GroupChatAction()
    object Refresh : GroupChatAction()

    /**
     * Carries the numeric msgId together with both NIM string ids and the body, and all five are
     * non-null; data class equality compares all five.
     */
    data class PinMessage(val groupId: String, val msgId: Int, val msgBody: String, val nimMsgId: String, val nimClientMsgId: String) : GroupChatAction()

    /**
     * Unlike PinMessage, it has no body, and nimMsgId may be null; as a var, it can be reassigned
     * after the action is created.
     */
    data class CancelPinMessage(val groupId: String, val msgId: Int, var nimMsgId: String?) : GroupChatAction()

    /**
     * reason defaults to an empty string but can also be passed as null, so consumers must handle
     * both.
     */
    data class Disable(val reason: String? = "") : GroupChatAction()

    // 获取成员
    data class FetchMembers(val groupId: String, val encPassports: List<String>) : GroupChatAction()

    // 拉取群数据
    data class FetchHome(val groupId: String) : GroupChatAction()

    // 通过GroupChatHomeBean更新数据
    data class UpdateHome(val groupChatHome: GroupChatHomeBean? = null) : GroupChatAction()

    // 更新群聊群主/管理员集合
    data class UpdateMembersMap(val groupChatHome: GroupChatHomeBean) : GroupChatAction()

    // 加载完整的群主/管理员集合
    data class LoadFullMembersMap(val imUserList: List<IMUserInfoBean>) : GroupChatAction()

    // 通过GroupInfo更新数据
    data class UpdateGroupInfo(val groupInfo: GroupInfo) : GroupChatAction()

    // 禁播状态变更
    data class UpdateChatMode(val newMode: Int, val notifyMsgType: List<Int>?) : GroupChatAction()

    // 更新im列表中群信息
    data class UpdateTopStatus(val newStatus: Int) : GroupChatAction()

    // 全量成员更新
    data class UpdateMemberList(var newOwner: ChatMember, var newMemberList: List<ChatMember>, var updateTime: Long) : GroupChatAction()

    // 增量成员更新
    data class DeltaUpdateMembers(val deltaMemberList: List<ChatMember>, val updateTime: Long) : GroupChatAction()

    // 减量成员更新
    data class DeltaRemoveMembers(val deltaMemberList: List<String>, val updateTime: Long) : GroupChatAction()

    // 公告变更
    data class UpdateAnnouncement(var announcement: String) : GroupChatAction()

    // 图集更新
    data class UpdateAlbumNum(val albumBum: Long) : GroupChatAction()

    // 精华
    data class UpdateCreamNum(val creamNum: Long) : GroupChatAction()

    // 群文件数
    data class UpdateFileNum(val count: Long) : GroupChatAction()

    // 重绘页面
    object RefreshView : GroupChatAction()

    // 自己在群里面的昵称
    data class UpdateSelfNickInGroup(val nickInGroup: String) : GroupChatAction()

    // 更新个人昵称和备注
    data class UpdateNickRemark(val data: NickRemarkData) : GroupChatAction()

    //解散群聊
    object Dismiss: GroupChatAction()

    // 表情回复的数据
    data class DoReactEmojiOfMessage(
        val groupId: String,
        val nimMsgId: String,
        val nimClientMsgId: String,
        val emojiName: String,
        val action: ReactEmojiAction,
        val onSuccess: (List<InstantMessageExtraInfo.ReactEmojiData>) -> Unit
    ) : GroupChatAction()

}
