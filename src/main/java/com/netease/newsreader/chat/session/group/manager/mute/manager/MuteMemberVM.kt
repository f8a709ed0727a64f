/*
 * Builds the muted-member list for a group from the shared group chat state instead of a network
 * request. The request builder, cursor and response parser all return null, and loadPage filters
 * the cached member list to muted members and posts them as one page. setGroupId must be called
 * before loading, because groupId selects the shared GroupChatViewModel instance. updateMute hands
 * the mute-all switch to MuteUtil with the same id.
 */
package com.netease.newsreader.chat.session.group.manager.mute.manager

import com.netease.community.biz.square.bean.DataState
import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.chat.session.group.bean.GroupInfo
import com.netease.newsreader.chat.session.group.manager.mute.MuteUtil
import com.netease.newsreader.chat.session.group.member.base.BasePageVM
import com.netease.newsreader.chat.session.group.member.base.PageResponse
import com.netease.newsreader.chat.session.group.member.base.PageState2
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import app.chat.model.GroupChatViewModel
import okhttp3.Request

class MuteMemberVM : BasePageVM<ChatMember>() {
    /**
     * A null id is turned into an empty string when the shared model is looked up.
     */
    private var groupId: String? = ""

    override fun createRequestBuilder(): Request.Builder? = null

    fun getGroupInfo(): GroupInfo? {
        return GroupChatViewModel.getInstance(groupId ?: "")?.state?.value?.groupChatHome?.groupInfo
    }

    suspend fun updateMute(enableMute: Boolean): BaseCodeMsgBean? {
        return MuteUtil.muteAllUser(groupId, enableMute)
    }

    override fun getNextCursor(data: NGBaseDataBean<PageResponse<ChatMember>>): String? = null

    override fun parseResponse(responseJson: String): NGBaseDataBean<PageResponse<ChatMember>>? = null

    override fun loadPage(isRefresh: Boolean) {
        // If the model, state, home or member list is missing, memberList is null, and that null
        // is posted as the items of a successful page.
        val memberList = GroupChatViewModel.getInstance(groupId ?: "")
            ?.state?.value?.groupChatHome?.memberList?.filter { it.isMute }?.toList()
        val bean = NGBaseDataBean<PageResponse<ChatMember>>()
        // Code "0" with hasMore false posts everything as one successful last page, so no
        // further page is requested.
        bean.setCode("0")
        bean.setData(PageResponse<ChatMember>().apply {
            items = memberList
            hasMore = false
        })
        // postValue lets loadPage run off the main thread, and observers receive the state later
        // on the main thread.
        liveData.postValue(PageState2(bean, isRefresh, DataState.SUCCESS))
    }

    fun setGroupId(groupId: String?) {
        this.groupId = groupId
    }
}
