/*
 * Caches user info per ID in memory, falling back to the NimController database on a miss.
 */
package com.netease.newsreader.chat.nim

import com.netease.newsreader.chat_api.bean.biz.IMUserInfoBean

internal object UserInfoCache {
    //用一个Map来缓存
    private val userInfoMap: MutableMap<String, IMUserInfoBean?> = LinkedHashMap()

    fun getUserInfo(groupId: String): IMUserInfoBean? {
        if (userInfoMap.containsKey(groupId)) {
            return userInfoMap[groupId]
        } else {
            val remoteUserInfo = NimController.getDatabase()?.getUserInfo(groupId)
            // Misses are not stored, so an ID absent from the database is queried again on each
            // call.
            if (remoteUserInfo != null) {
                userInfoMap[groupId] = remoteUserInfo
                return remoteUserInfo
            }
        }
        return null
    }
}
