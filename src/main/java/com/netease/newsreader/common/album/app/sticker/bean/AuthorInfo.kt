/*
 * Holds a sticker author's user id, name and avatar for JSON-backed beans; each field is nullable
 * and mutable, and toString prints all three.
 */
package com.netease.newsreader.common.album.app.sticker.bean

import androidx.compose.runtime.internal.StabilityInferred

import com.netease.newsreader.support.IdInterface.IGsonBean

@StabilityInferred(parameters = 0)
data class AuthorInfo(
        var userId: String?,
        var userName: String?,
        var avatar: String?,
) : IGsonBean {

    override fun toString(): String {
        return "AuthorInfo(userId=$userId, userName=$userName, avatar=$avatar)"
    }
}
