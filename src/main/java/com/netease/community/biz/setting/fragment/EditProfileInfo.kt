/*
 * Gson bean for profile edits: every field is nullable and defaults to null, except timestamp,
 * which defaults to 0. The many Int fields are per-feature privacy and display switches carried as
 * numbers. timestamp is the only mutable field, so a built instance changes only through
 * setTimeStamp.
 */
package com.netease.community.biz.setting.fragment

import com.netease.newsreader.support.IdInterface.IGsonBean

class EditProfileInfo(
    var timestamp: Long? = 0,

    val nick: String? = null,
    val beeId: String? = null,
    val introduction: String? = null,
    val head: String? = null,
    val backgroundImg: String? = null,
    val gender: Int? = null,
    val editClawUserId: String? = null,

    // 隐私设置开关
    val praiseTabSwitch: Int? = null,
    val educationSwitch: Int? = null,
    val workplaceSwitch: Int? = null,
    val followListSwitch: Int? = null,
    val followerListSwitch: Int? = null,
    val relationListDisplaySwitch: Int? = null,
    val strangerSearchSwitch: Int? = null,
    val chatPrivacySwitch: Int? = null,
    val strangerFoldSwitch: Int? = null,

    val atSwitch: Int? = null,
    val personalizedRecommendSwitch: Int? = null,

    val commentIpSwitch: Int? = null,

    val privateChatType: Int? = null,
    val headBeeCheckStatus: Int? = null,
    val letterColorSwitch: Int? = null,
    val personalizedContentEnable: Int? = null,
    val heartIdSetPosition: Int? = null,
    val displayCommentIp: Int? = null
) : IGsonBean {
    /**
     * Stamps the current epoch millis into timestamp and returns the same instance, so it can be
     * chained onto construction, e.g. EditProfileInfo(nick = "a").setTimeStamp().
     */
    fun setTimeStamp(): EditProfileInfo {
        timestamp = System.currentTimeMillis()
        return this
    }
}
