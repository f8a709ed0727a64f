/*
 * Holds one user's profile as a Gson bean with a default for every field, so a partial payload
 * still yields a usable object. The companion keeps a shared empty instance plus the switch and
 * user-state codes that the fields use. The helper methods derive display values from the stored
 * fields: a gender label, mute lookups by type, and a display name chosen by comparing this
 * profile with the one ProfileManager.getData() returns.
 */
package com.netease.community.biz.account.data

import androidx.compose.runtime.internal.StabilityInferred
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.collection.CollectionInfoBean
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.common.album.app.sticker.bean.StickerInfo
import com.netease.newsreader.common.bean.VerifyInfo
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean
import app.check.OneOrTwoChecker

@StabilityInferred(parameters = 0)
data class ProfileData(
    var userId: String = "",//用户id
    var beeId: String = "",
    var encPassport: String = "",

    var head: String = "",//头像地址
    var nick: String = "",//昵称
    var nickRemark: String? = "",//备注名
    var gender: Int = 3,//性别 0：女 1：男 其他：不展示
    var genderSwitch: Int = 3,//隐私设置 性别开关
    var backgroundImg: String = "",//背景图
    var followCount: Int = 0,//关注数
    var followerCount: Int = 0,//粉丝数
    var praiseCount: Int = 0,//获赞数
    var introduction: String = "",//个人简介
    var introductionRich: IntroductionRich? = null,
    var followStatus: Int = 0,//关注状态
    var ipLocation: String = "",//ip地址
    var realIpLocation: String = "",//真实ip地址
    var boundMobile: String? = "",//绑定的手机

    var notifyStyle: NotifyStyle? = null,//通知设置
    var isSystem: Boolean = false,//是否系统账号
    var isAi: Boolean = false,//是否ai账号
    var verifyInfo: List<VerifyInfo>? = null,//认证信息
    var authInfo: AuthInfo = AuthInfo(),
    var uiUserStatus: Int = UI_USER_STATE_NORMAL,//用户状态 1正常 2注销 3封禁
    var coinBalance: Long? = 0,//余额
    var favInfo: FavInfo? = null,
    var receivedGiftCount: Long? = null,//收到礼物总数
    var commentIpSwitch: Int? = null,//隐私设置 评论IP开关 1 开 2 关
    var atSwitch: Int? = null,//隐私设置 @我的 1 开 2 关
    var praiseTabSwitch: Int? = null,//隐私设置 获赞标签 1 开 2 关
    var followListSwitch: Int? = null,//隐私设置 关注列表 1 开 2 关
    var followerListSwitch: Int? = null,//隐私设置 粉丝列表 1 开 2 关
    var relationListDisplaySwitch: Int? = null,//隐私设置 查看关注粉丝列表 1 开 2 关
    var strangerSearchSwitch: Int? = null,//隐私设置 陌生人可搜索 1 开 2 关
    var chatPrivacySwitch: Int = SWITCH_ON,//隐私设置 陌生人可聊天 1 开 2 关
    var educationSwitch: Int? = null,
    var workplaceSwitch: Int? = null,
    var strangerFoldSwitch: Int? = SWITCH_ON,    //陌生人消息折叠开关
    var isDefaultNick: Boolean? = null,//是否是默认昵称
    var isDefaultAvatar: Boolean? = null,//是否是默认头像
    var groupCreatedTotal: Int = 0,//群创建总数
    var groupCreateTotalLimit: Int = 0,//群创建限制数量
    var publicDisplayCount: Int = 0,//公共展示群数量
    var basicScore: Int = 0,
    var showInviteCode: Boolean? = null,
    var blockStatus: Int? = 0,//拉黑状态
    var hiddenItemList: List<CommentFilterConfig>? = emptyList(),
    var mutedList: List<MutedConfig>? = emptyList(),//禁言配置
    var incentiveInfo: IncentiveInfo? = null,
    var canEditBeeId: Boolean? = null,
    var isJoinedHive: Boolean = false,
    var personalizedRecommendSwitch: Int = SWITCH_ON,
    var nonageSwitch: Int = SWITCH_OFF,//1 为已开启
    var hivePubTip: HivePubTip? = null,
    var privacyRecCount: Long? = null,
    var collectionList: List<CollectionInfoBean>? = emptyList(),
    var collectionCount: Int? = null,
    var punchMoodRecord: PunchMoodInfo? = null,
    var punchStickerRecord: StickerInfo? = null,
    var showWelreVio: Boolean = false,
    var welreVioCount: Int? = 0,
    var clawInfo: ClawInfo? = null,
    var relationClawInfo: RelationClawInfo? = null,
    val mobileChangeBound: ProfileMobileChangeBound? = null,
    var gameConfig: GameConfig? = null,
    var cardConfig: CardConfig? = null,//动态卡片、评论卡片的样式
    var pendant: Pendant? = null//佩戴的头像挂件
) : IGsonBean, IPatchBean {

    companion object {
        /**
         * Every getEmptyData call returns this same instance, so a change to any of its var fields
         * is seen by all callers.
         */
        private val emptyData = ProfileData()
        fun getEmptyData(): ProfileData {
            return emptyData
        }

        /**
         * Privacy switches store these codes; chatPrivacySwitch and personalizedRecommendSwitch
         * default to SWITCH_ON, while nonageSwitch defaults to SWITCH_OFF.
         */
        const val SWITCH_ON = 1//开
        const val SWITCH_OFF = 2//关

        const val UI_USER_STATE_NORMAL = 1//正常
        const val UI_USER_STATE_DEREGISTER = 2//注销
        const val UI_USER_STATE_FORBIDDEN = 3//封禁
        const val UI_USER_STATE_ANONYMOUS = 11//匿名用户
    }

    // Only 1 and 0 map to a label; the default gender of 3 and any other value fall to the "not
    // shown" label.
    fun getGenderStr() = when (gender) {
        1 -> "男"
        0 -> "女"
        else -> "不展示"
    }

    // Only the first entry whose mutedType equals type is used; a null list, no match or a null
    // msg all give "".
    fun getMutedMsg(type: String): String {
        return mutedList?.find { it.mutedType == type }?.msg ?: ""
    }

    // True as soon as any entry matches type, whatever its msg; a null or empty list gives false.
    fun isMuted(type: String): Boolean {
        return mutedList?.find { it.mutedType == type } != null
    }

    // 非当前用户且关注状态满足时优先展示备注名，当前用户为其 clawInfo 主人时展示昵称
    fun uiName(): String {
        // The remark is considered only when all three conditions hold. The clawInfo clause fails
        // only when clawInfo.type is 1 and its masterUserId equals the current user's id. A null
        // clawInfo makes type null, which is not 1, so the clause passes.
        if (this.userId != ProfileManager.getData().userId && OneOrTwoChecker.isOneOrTwo(this.followStatus) && (this.clawInfo?.type != 1 || this.clawInfo?.masterUserId != ProfileManager.getData().userId)) {
            // A null remark falls through to nick. Example: with nick "A" and a remark for which
            // emptyToNull gives null, the result is "A".
            if (nickRemark != null) {
                return nickRemark!!.emptyToNull() ?: nick
            }
        }
        return nick
    }
}
