/*
 * Represents one user entry in a user list response: BaseUserInfo plus a paging cursor, counts, a
 * nested userInfo and search fields. The list fragments copy userInfo fields onto the item and
 * take the last item's cursor to request the next page. The ISearchData methods mostly return
 * fixed empty values, but the extra and the keyword come from galaxyExtra and searchKeyWord.
 */
package com.netease.community.user

import com.netease.community.biz.account.data.UserInfo
import com.netease.newsreader.chat.search.bean.ISearchData
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.common.bean.BaseUserInfo
import org.json.JSONObject

open class UserItemBean : BaseUserInfo(), ISearchData {

    var contentNum:Long?=null
    var refreshId: String? = null
    var followCount: Long? = null
    var rank:Long?=null
    var label:String?=null
    var text:String?=null
    var cursor: String? = null
    var docId: String? = null
    /**
     * The list fragments' transform methods read head, nick and the other display fields from
     * here.
     */
    var userInfo: UserInfo? = null
    var scene: Int? = null // 这个要自己赋值
    var searchKeyWord:String? = null
    var beeId:String?="";

    var galaxyExtra:String? = null

    /**
     * 对应字段"action"
     */
    var action: Int? = null

    // Reads the "qid" entry from the extra JSON
    fun getSearchQid(): String? = try {
        // A null or empty extra becomes an empty string, which JSONObject rejects, so the catch
        // returns null; a valid object without "qid" gives an empty string.
        val extraStr = getExtra()?.emptyToNull() ?: ""
        val jsonObject = JSONObject(extraStr)
        jsonObject.optString("qid")
    } catch (e: Exception) {
        null
    }

    override fun getBackgroundHead(): String? = ""
    override fun getCursorStr(): String? = ""

    override fun getExtra(): String? = galaxyExtra

    override fun getKeyWord(): String? = searchKeyWord
    override fun getTip(): String? = ""
    override fun isInGroup() = false
    override fun setCheckState(checked: Boolean) {}
    /**
     * Returns the userId that the list fragments copy from userInfo.
     */
    override fun getEncPassport(): String? = userId
}
