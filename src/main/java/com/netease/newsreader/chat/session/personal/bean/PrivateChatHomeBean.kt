/*
 * Holds one private chat session's state between the current user and a target user, with nearly
 * every field nullable and defaulted so a partial Gson payload or patch still yields a usable
 * bean. The getters turn raw status codes into booleans by comparing against constants:
 * blockStatus 1 means blocked by me, 2 blocked by them, and 3 satisfies both isInBlackStatus and
 * isInBlackedStatus. isFromDB is marked through @Expose as neither serialized nor deserialized.
 */
package com.netease.newsreader.chat.session.personal.bean

import android.text.TextUtils
import com.google.gson.annotations.Expose
import com.netease.newsreader.chat.session.basic.ChatFeatureConfig
import com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo
import com.netease.newsreader.chat.session.basic.bean.TopStatus
import com.netease.newsreader.chat_api.bean.biz.InstantChatType
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean
import app.check.OneOrTwoChecker

/**
 * 私聊聊天信息
 * @property userInfo 目标人物信息
 * @property followStatus 关注关系
 * @property targetDiamondAmount 目标收费钻石数
 * @property targetReceiveType 目标接收类型
 * @property shouldPay 是否需要付费
 * @property curChatMode 当前会话聊天类型
 * @property curTopStatus 当前会话聊天置顶状态
 * @property diamondExpireHour 钻石到账的有效期。
 */
data class PrivateChatHomeBean(
    var userInfo: BaseChatUserInfo? = null,
    var myUserInfo: BaseChatUserInfo? = null,
    var followStatus: Int? = 0,
    var targetDiamondAmount: Int? = 0,
    var targetReceiveType: Int? = 0,
    var targetChatMode: Int? = 0,
    var shouldPay: Boolean? = false,
    var curChatMode: Int? = 0,
    var curTopStatus: Int? = 0,
    var curChatNotify: Int? = CHAT_NOTIFY_NORMAL,
    var disallowReject: Boolean? = false,
    var diamondExpireHour: Int? = 0,
    val receiveCondition: PrivateChatReceiveCondition? = null,
    val tryChatInfo: PrivateChatTryChatInfo? = null,
    val remainingMessageAmount: PrivateChatRemainMessageInfo? = null,
    val paymentDirection: Int? = 0,
    var blockStatus: Int? = 0,
    var isFold: Boolean? = false,
    var conversationId: String? = "",
    @Expose(serialize = false, deserialize = false) var isFromDB : Boolean = false,
) : IPatchBean, IGsonBean {

    /**
     * 是否屏蔽他
     */
    val isShield: Boolean get() {
        // A null curChatMode never equals CHAT_MODE_SHIELD, so a missing mode reads as not
        // shielded.
        return curChatMode == CHAT_MODE_SHIELD
    }

    /**
     * 是否静音
     */
    val isMute: Boolean get() {
        return curChatNotify == CHAT_NOTIFY_MUTE
    }

    /**
     * 是否屏蔽我
     */
    fun isTargetShieldMe(): Boolean {
        return targetChatMode == CHAT_MODE_SHIELD
    }

    /**
     * 是否和目标互相关注
     */
    fun isFollowedEachOther() = followStatus == 2

    /**
     * 是否需要付费聊天
     */
    fun shouldPayToChat(): Boolean = shouldPay == true


    // 需要显示的名称
    fun uiName(): String {
        // The remark replaces the nickname only when the checker accepts followStatus and the
        // remark is non-empty. Otherwise the plain nick is shown, or "" when userInfo is null.
        if (OneOrTwoChecker.isOneOrTwo(followStatus) && !TextUtils.isEmpty(userInfo?.nickRemark)) {
            return userInfo?.nickRemark ?: ""
        }
        return userInfo?.nick ?: ""
    }

    /**
     * 对方是否按次付费
     */
    val isTargetPayReceive: Boolean get() {
        // Delegates to isTargetReceiveType with PAID, so a null targetReceiveType gives false.
        return isTargetReceiveType(PrivateChatReceiveType.PAID)
    }

    /**
     * 是否是对方付费给我
     */
    fun isTargetNeedPayToMe(): Boolean = (paymentDirection ?: 0) == 2

    /**
     * 获取本次聊天需要支付的费用
     */
    fun getChatDiamondCost(): Int {
        // A null amount counts as a cost of 0 diamonds.
        return targetDiamondAmount ?: 0
    }

    /**
     * 返回聊天类型
     */
    fun getChatType(): InstantChatType {
        // A system user overrides everything else, and a null userInfo falls through to PRIVATE.
        if (userInfo?.isSystem == true) return InstantChatType.SYSTEM
        return InstantChatType.PRIVATE
    }

    /**
     * 判断对方接收消息类型
     */
    fun isTargetReceiveType(type: PrivateChatReceiveType): Boolean = targetReceiveType == type.value

    /**
     * 是否可以拒收
     */
    fun canShield() = disallowReject != true

    /**
     * 是否可以试聊
     */
    fun canTryChat() = tryChatInfo?.isSwitchOn() == true && remainingMessageAmount?.remainsTryChatMsg() == true

    /**
     * 判断当前拉黑状态是否为拉黑
     */
    val isInBlackStatus get() = (blockStatus == 1
            || blockStatus == 3)

    /**
     * 判断当前拉黑状态是否为被拉黑
     */
    val isInBlackedStatus get() = (blockStatus == 2
            || blockStatus == 3)

    /**
     * A null curTopStatus never matches TopStatus.TOP.value, so it reads as not pinned.
     */
    val isStickyTop get() = curTopStatus == TopStatus.TOP.value


    /**
     * 剩余试聊消息数目
     */
    fun getRemainingTryChatAmount(): Int {
        // Returns -1 when the info object or its count is absent, so callers can tell that apart
        // from a real count of 0.
        return remainingMessageAmount?.tryChatMessageAmount ?: -1
    }

    val remainingPaidMsgAmount: Int get() {
        return remainingMessageAmount?.diamondMessageAmount ?: -1
    }


    /**
     * 判断对方是否是AI
     */
    val isAiBot: Boolean get() {
        // While the global flag is set, every bean reports true whatever userInfo says.
        return ChatFeatureConfig.isFlagSet() || userInfo?.isAiBot == true
    }


    /**
     * 判断个人主页是否为我的数字爪
     */
    val isMyOwnClaw: Boolean get() {
        // Each missing piece returns false early. The result is true only when the claw is shown
        // and its master id equals my own user id.
        if (userInfo?.needShowClaw() != true) return false
        val masterUserId = userInfo?.clawInfo?.masterUserId ?: return false
        val userId = myUserInfo?.userId ?: return false
        return masterUserId == userId
    }

    /**
     * The notify and chat-mode fields are compared against these values, and curChatNotify
     * defaults to CHAT_NOTIFY_NORMAL.
     */
    companion object {
        const val CHAT_NOTIFY_NORMAL = 1//正常声音提醒
        const val CHAT_NOTIFY_MUTE = 2//静音
        const val CHAT_MODE_NORMAL = 1//普通聊天模式
        const val CHAT_MODE_SHIELD = 2//屏蔽聊天模式
    }
}
