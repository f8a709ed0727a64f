/*
 * Loads group members page by page for the paging base class. createRequestBuilder posts the group
 * id, cursor and a page size, and parseResponse turns the reply into a page bean. getNextCursor
 * then takes the cursor for the next request from that bean. groupId is read each time a request
 * is built, so setGroupId must be called before loading.
 */
package com.netease.newsreader.chat.session.group.member.new_.add

import com.alibaba.fastjson.JSONObject
import com.google.gson.reflect.TypeToken
import com.netease.newsreader.chat.request.ChatRequestUrls
import com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo
import com.netease.newsreader.chat.session.group.member.base.BasePageVM
import com.netease.newsreader.chat.session.group.member.base.PageResponse
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import app.res.encryptParams
import app.util3.JsonUtils

class GroupMemberListVM : BasePageVM<BaseChatUserInfo>() {
    /**
     * The subclass keeps the full nested generic type, so JsonUtils can parse the page of
     * BaseChatUserInfo items inside the bean.
     */
    private class GroupMemberPageTypeToken : TypeToken<NGBaseDataBean<PageResponse<BaseChatUserInfo>>>() {}

    private var groupId: String? = null

    fun setGroupId(groupId: String?) {
        this.groupId = groupId
    }

    override fun createRequestBuilder(): Request.Builder {
        val jsonObject = JSONObject()
        // A null group id or cursor is sent as an empty string rather than left out.
        jsonObject["groupId"] = groupId ?: ""
        jsonObject["cursor"] = cursor ?: ""
        jsonObject["size"] = 20
        // The JSON text passes through encryptParams before it is wrapped as the application/json
        // body.
        val requestBody = jsonObject.toString().encryptParams().toRequestBody("application/json".toMediaType())
        return Request.Builder().url(ChatRequestUrls.NC_CHAT_GROUP_FRIENDS).post(requestBody)
    }

    override fun parseResponse(responseJson: String): NGBaseDataBean<PageResponse<BaseChatUserInfo>>? {
        return JsonUtils.fromJsonToken(responseJson, GroupMemberPageTypeToken())
    }

    override fun getNextCursor(data: NGBaseDataBean<PageResponse<BaseChatUserInfo>>): String? {
        return data.data?.cursor
    }
}
