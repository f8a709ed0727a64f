/*
 * Builds and parses the paged request for one group's member list, removing the signed-in account
 * and the group owner from each page it parses. The group id is held in a field that setGroupId
 * fills, and createRequestBuilder reads it when the request is built. That makes setGroupId a
 * required first step. Every response yields an empty cursor.
 */
package com.netease.newsreader.chat.session.group.member.new_.remove

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.netease.newsreader.chat.request.ChatRequestUrls
import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.chat.session.group.bean.ChatMemberPermissionType
import com.netease.newsreader.chat.session.group.member.base.BasePageVM
import com.netease.newsreader.chat.session.group.member.base.PageResponse
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import app.util3.JsonUtils

class GroupMemberPageVM : BasePageVM<ChatMember>() {

    private var groupId: String? = null

    /**
     * The group id goes out as the groupId query parameter. While it is still null, the parameter
     * is sent as an empty string.
     */
    override fun createRequestBuilder(): Request.Builder {
        return Request.Builder().url(
            ChatRequestUrls.NC_CHAT_GROUP_MEMBER_LIST.toHttpUrl().newBuilder()
                .addQueryParameter("groupId", groupId ?: "").build()
        )
    }

    override fun parseResponse(responseJson: String): NGBaseDataBean<PageResponse<ChatMember>>? {
        val response = JsonUtils.fromJsonToken(
            responseJson,
            ResponseTypeToken()
        )
        // drop the current user and the group owner from the list
        response?.data?.items = response?.data?.items?.filter {
            // Each member is compared by encPassport against the encrypted main account.
            // TextUtils.equals counts two nulls as equal. For example, items [owner, self, A]
            // become [A]. When the response or its data is null, the safe calls skip the
            // assignment and the response is returned unchanged.
            !TextUtils.equals(
                it.encPassport,
                MessageUtils.getEncryptedMainAccount()
            ) && it.permissionType != ChatMemberPermissionType.OWNER.value
        }?.toMutableList()
        return response
    }

    /**
     * Returns an empty string for every response, whatever the data holds.
     */
    override fun getNextCursor(data: NGBaseDataBean<PageResponse<ChatMember>>): String {
        return ""
    }

    fun setGroupId(groupId: String?) {
        this.groupId = groupId
    }

    class ResponseTypeToken : TypeToken<NGBaseDataBean<PageResponse<ChatMember>>>() {}
}
