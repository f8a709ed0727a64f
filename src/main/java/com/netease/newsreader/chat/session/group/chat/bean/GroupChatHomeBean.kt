/*
 * Holds one group chat's state as the current user sees it: group details, owner, members, counts,
 * pinned messages and league info. Member lookups check the owner before the member list and match
 * on the encrypted passport string.
 */
package com.netease.newsreader.chat.session.group.chat.bean

import android.text.TextUtils
import com.google.gson.annotations.Expose
import com.netease.community.biz.account.ProfileManager
import com.netease.newsreader.chat.session.basic.bean.ConfigInfo
import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.chat.session.group.bean.GroupInfo
import com.netease.newsreader.common.base.list.IListBean

data class GroupChatHomeBean(
    var groupInfo: GroupInfo? = null,
    var userConfigInfo: ConfigInfo? = null,
    var joinWaitingNum: Int? = 0,
    var owner: ChatMember? = null,
    var memberList: List<ChatMember>? = listOf(),
    var removeList: List<ChatMember>? = listOf(),
    var updateTime: Long? = 0L,
    var inGroup: Boolean = false, //标记是否在群聊中(自己)
    var hasRequested: Boolean? = false, //标记加入状态
    var evaluationPermission: Boolean? = false, //是否对圈子评价
    var joinAble: Boolean = true,
    var joinMessage:String = "",//不能加入的原因
    var creamMsgNum: Long? = 0,//精华帖数
    var albumContentNum: Long? = 0,//资料数
    var fileNum: Long? = 0,//文件数
    var gameLinks: List<GameInfoBean>? = listOf(),//游戏链接
    var pinMessages: List<PinMessage>? = listOf(),
    @Expose(serialize = false,deserialize = false)
    var isFromDB: Boolean = false, //是否是从数据库读取
    var socialLeagueInfo: SocialLeagueInfo? = null,//本群是否是社团群
) : IListBean {

    /**
     * Returns the owner if the owner's passport equals the argument, otherwise the first matching
     * member, or null. If both the owner and the argument are null, the null owner is returned
     * without scanning the members.
     */
    fun getMemberInfo(encpassport: String?): ChatMember? {
        return if (owner?.userInfo?.encPassport == encpassport) {
            owner
        } else {
            memberList?.firstOrNull {
                it.userInfo?.encPassport == encpassport
            }
        }
    }

    fun getSelfMemberInfo(): ChatMember? {
        // The profile is read on each call, so the result follows the account currently signed in.
        val encPassportSelf = ProfileManager.getProfile().encPassport
        return getMemberInfo(encPassportSelf)
    }

    /**
     * Recomputed on every read; gives an empty string when the user isn't found or has no in-group
     * nickname.
     */
    val selfNickInGroup: String get() {
        val encPassportSelf = ProfileManager.getProfile().encPassport
        return getMemberInfo(encPassportSelf)?.userInfo?.nickInGroup ?: ""
    }

    //是否是一个群联社的圈儿
    fun isSocialLeagueGroup(): Boolean {
        // True only when league info exists and its id is neither null nor empty.
        return socialLeagueInfo != null && !TextUtils.isEmpty(socialLeagueInfo?.id)
    }
}
