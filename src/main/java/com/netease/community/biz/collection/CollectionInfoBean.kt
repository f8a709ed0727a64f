/*
 * Holds one collection's Gson-deserialized data and turns its nullable fields into display text,
 * defaulting missing counts to zero and missing strings to empty.
 */
package com.netease.community.biz.collection

import com.netease.community.biz.account.ProfileManager
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.support.IdInterface.IGsonBean
import app.text2.StringUtils

data class CollectionInfoBean(
        var collectionId: String? = "",
        var contentNum: Int? =  0,
        var remainingContentNum: Int? = 0,
        var cover: String? = "",
        var creatorUserInfo: CreatorUserInfo? = null,
        var favNum: Long? = 0,
        var introduction: String? = "",
        var pvNum: Long? = 0,
        var title: String? = "",
        var favStatus: Int? = null
) : IGsonBean {
    /**
     * Only status 1 counts as favored; null or any other value gives false.
     */
    fun isFavored(): Boolean {
        return favStatus == 1
    }
    /**
     * A missing creator or creator userId matches a null profile userId, so this also returns true
     * when both sides are null.
     */
    fun isMySelfCollection():Boolean{
        return creatorUserInfo?.userId == ProfileManager.getProfile().userId
    }
    fun uiContentNumJi():String{
        return "共${contentNum ?:0}集"
    }
    fun uiNoteNumText():String {
        return "共${contentNum ?:0}篇"
    }
    fun uiPvNumText():String {
        return "${StringUtils.formatCount(pvNum ?:0)}浏览"
    }
    fun uiFavNumText():String {
        return "${StringUtils.formatCount(favNum ?:0)}收藏"
    }
    /**
     * The remark wins unless emptyToNull yields null for it; then nick is used, then an empty
     * string.
     */
    fun uiCreatorNick():String{
        return creatorUserInfo?.nickRemark?.emptyToNull() ?: creatorUserInfo?.nick ?: ""
    }
    fun uiCreatorHead():String{
        return creatorUserInfo?.head ?: ""
    }
}
