/*
 * Carries one punch mood's data. Every field except totalCount may be null, and isValid accepts
 * the mood only when it has a name and an icon and has not yet expired.
 */
package com.netease.community.biz.account.data

import com.netease.community.modules.publish.api.bean.LocationInfo
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

/**
 * 打卡心情信息
 */
class PunchMoodInfo(
    val punchId: String? = null,
    val moodName: String? = null,
    val publishTime: Long? = null,
    val expireTime: Long? = null,
    val moodIcon: String? = null,
    var praiseStatus: Int? = null,
    var praiseCount: Long? = null,
    val contentInfo: ContentInfo? = null,
    val skipUrl: String? = null,
    val totalCount: Int = 0,
    var locationInfo: LocationInfo? = null
) : IGsonBean, IPatchBean {
    /**
     * Needs both moodName and moodIcon non-empty and expireTime strictly later than the current
     * epoch-millisecond clock.
     */
    fun isValid(): Boolean {
        if (moodName.isNullOrEmpty() || moodIcon.isNullOrEmpty()) {
            return false
        }
        // A null expireTime counts as 0, so it fails; e.g. expireTime 1000 also fails when the
        // clock reads exactly 1000.
        return (expireTime ?: 0L) > System.currentTimeMillis()
    }
}
