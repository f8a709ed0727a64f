/*
 * Holds one group's profile and settings as a mutable list item. Almost every field is nullable
 * and has a default. The read-only checks turn the integer switch codes into booleans, and the
 * setters turn booleans back into the codes 1 and 2. The upload checks treat a null switch as
 * enabled, while the auto-sync, mute and ban checks need exactly 1.
 */
package com.netease.newsreader.chat.session.group.bean

import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import com.netease.newsreader.common.base.list.IListBean

/**
 * Every constructor parameter has a default, so the class can be built with no arguments;
 * adminLimit starts at 5, and welcomeType and both auto-sync switches start at 2.
 */
data class GroupInfo(
        var groupId: String? = "", // 群ID
        var ownerEncPassport: String? = "", // 群主
        var name: String? = "", // 群名称
        var introduction: String? = "", // 群简介
        var icon: String? = "", // 群头像
        var memberNum: Int? = 0, // 群成员数量
        var joinType: Int? = 0, // 群进群设置
        var joinQuestion: String? = "", // 弱安全群进群问题
        var joinAnswer: String? = "", // 弱安全群进群答案
        var memberLimit: Int? = 0, // 群成员上限
        var adminLimit: Int? = 5, // 群管理员上限
        var welcomeType: Int? = 2, // 欢迎语类型
        var welcomeWord: String? = "", // 欢迎语
        var albumUploadSwitch: Int? = 1, // 照片上传开关（1--有，2--无）
        var albumAutoSyncSwitch: Int? = 2, // 照片自动同步开关（1--有，2--无） 仅 albumUploadSwitch == 1 时可以做变更
        var fileUploadSwitch: Int? = 1, // 文件上传开关（1--有，2--无）
        var fileAutoSyncSwitch: Int? = 2, // 文件自动同步开关（1--有，2--无） 仅 fileUploadSwitch == 1 时可以做变更
        var announcement: String? = "", // 群公告
        var announcementLink: List<InstantMessageContentBean.Text.Link>? = null, // 群公告链接
        var publicDisplay: Boolean? = true, // 是否公开展示检索（true--需要，false--不需要）
        var status: Int? = 0, // 0--正常 1--被删除了
        var createTime: Long? = 0, // 群内创建时间 时间戳(ms)，由服务器返回
        var infoConfig: GroupInfoConfig? = GroupInfoConfig(), // 本地维护的群信息配置（目前仅群资料更新信息，客户端最新查看时间）
        var conversationId: String? = "", // 会话 ID
        var teamId: String? = "", // 网易云信teamId
        var inGroup: Boolean? = false,
        var muteStatus: Int? = null, // 禁言状态 1--全员禁言，2--全员开放
        var banStatus: Int? = null, // 封禁状态 0--未被封禁 1--已被封禁
        var banEndTime: Long? = null, // 封禁截止时间
) : IListBean {

    // A muteStatus of 2 or null both read as not muted.
    val isMuteAll: Boolean
        /* 只有1--全员禁言是有限制的 */
        get() = muteStatus == 1

    // Only 1 counts as banned; a banStatus of 0 or null reads as not banned.
    val isBanned: Boolean
        get() = banStatus == 1

    /* 是否允许上传图片 */
    val isAlbumUploadEnable: Boolean get() = albumUploadSwitch == null || albumUploadSwitch == 1

    /* 是否自动同步图片 */
    val isAlbumAutoSyncEnable: Boolean get() = albumAutoSyncSwitch == 1

    /* 是否允许上传文件 */
    fun isFileUploadEnable(): Boolean = fileUploadSwitch == null || fileUploadSwitch == 1

    /* 是否自动同步文件 */
    fun isFileAutoSyncEnable(): Boolean = fileAutoSyncSwitch == 1

    /* 修改群的本地信息 */
    fun setAlbumSwitch(uploadEnable: Boolean?, autoSyncEnable: Boolean?) {
        // A null uploadEnable is stored as 1, which matches how isAlbumUploadEnable reads null;
        // for example, (null, null) stores upload 1 and auto-sync 2.
        this.albumUploadSwitch = if (uploadEnable == null || uploadEnable == true) 1 else 2
        // The auto-sync value is stored whatever uploadEnable is; nothing here ties it to the
        // upload switch.
        this.albumAutoSyncSwitch = if (autoSyncEnable == true) 1 else 2
    }

    /* 修改群的本地信息 */
    fun setFileSwitch(uploadEnable: Boolean?, autoSyncEnable: Boolean?) {
        // Uses the same mapping as setAlbumSwitch: null or true gives 1, and false gives 2.
        this.fileUploadSwitch = if (uploadEnable == null || uploadEnable == true) 1 else 2
        this.fileAutoSyncSwitch = if (autoSyncEnable == true) 1 else 2
    }

    /* 修改禁言字段 */
    fun setMuteAll(mute: Boolean) : GroupInfo{
        // Writes 1 or 2 and never null, so a null muteStatus from the server is replaced on the
        // first call.
        muteStatus = if (mute) 1 else 2
        // Returns the same instance so callers can chain the call.
        return this
    }
}
