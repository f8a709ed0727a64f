/*
 * Loads the groups the user created or joined, and searches groups by keyword, for the share,
 * forward and group select page. Each request sends its parameters as encrypted JSON in a POST
 * body and parses the reply through a Gson type token. Data is kept only when the response code
 * passes the success check. loadGroupPage reads its cursor from the state that mergeGroupChatData
 * builds, and resultLiveData maps that state into list rows.
 */
package com.netease.newsreader.chat.session.group.select

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import request.BodyRequest
import com.google.gson.reflect.TypeToken
import com.netease.community.biz.share.ShareItem
import com.netease.newsreader.chat.session.group.bean.GroupInfo
import com.netease.newsreader.common.base.list.IListBean
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import com.netease.nr.biz.pc.sync.Encrypt
import com.netease.newsreader.chat.request.ChatRequestUrls
import app.util3.JsonUtils
import app.net.volley.BaseRequest
import request.helpers.RequestFactory
import request.helpers.ResponseCodeChecker
import viewmodel.BaseViewModel

/**
 * 通用分享，转发，选择群聊页面
 */
class ShareSelectGroupViewModel : BaseViewModel() {
    /**
     * Holds both sections as loaded so far, and its cursors drive the next page request.
     */
    val groupChatLiveData = MutableLiveData<ShareSelectGroupChatData?>()

    /**
     * The named subclasses keep the generic arguments at runtime, so Gson can parse the nested
     * data type.
     */
    class SearchResultTypeToken : TypeToken<NGBaseDataBean<ShareSearchData<GroupInfo>>>()
    class GroupChatTypeToken : TypeToken<NGBaseDataBean<ShareSelectGroupChatData?>>()
    /**
     * A parse failure, a failing response code and a reply without data all give null.
     */
    private fun parseSearchResult(result: String?): List<IListBean>? {
        return JsonUtils.fromJsonToken(result, SearchResultTypeToken())?.takeIf {
            ResponseCodeChecker.isSuccessNgCode(it)
        }?.data?.items
    }

    private fun parseGroupChatData(result: String?): ShareSelectGroupChatData? {
        return JsonUtils.fromJsonToken(result, GroupChatTypeToken())?.takeIf {
            ResponseCodeChecker.isSuccessNgCode(it)
        }?.data
    }

    /**
     * Any other kind, or no data loaded yet, gives null, so the next request goes out with an
     * empty cursor.
     */
    private fun getSubListByKind(type: ShareSelectGroupKind?): ShareSubList<*>? {
        return when (type) {
            ShareSelectGroupKind.CREATED_GROUP -> groupChatLiveData.value?.myCreatedInfo
            ShareSelectGroupKind.JOINED_GROUP -> groupChatLiveData.value?.myJoinedInfo
            else -> null
        }
    }


    /**
     * @return 搜索结果转化为列表项数据
     */
    fun searchGroups(key: String): BaseRequest<List<IListBean>?> {
        val param = JsonUtils.toJsonWithAdapters(mapOf("keyword" to key))
        val dataStr = Encrypt.getEncryptedParams(param)
        val body = RequestFactory.buildPostBody(ChatRequestUrls.SEARCH_GROUP, dataStr)
        return BodyRequest(body) { parseSearchResult(it) }
    }

    /**
     * 加载符合类型的更多群聊数据
     * @param type 群聊分类
     */
    fun loadGroupPage(type: ShareSelectGroupKind): BaseRequest<ShareSelectGroupChatData?> {
        val subList = getSubListByKind(type)
        // When the section has no cursor yet, an empty string is sent in its place. Each request
        // asks for 20 groups.
        val cursor = subList?.cursor ?: ""
        val param = JsonUtils.toJsonWithAdapters(
            mapOf(
                "kind" to type.kindValue,
                "cursor" to cursor,
                "size" to 20
            )
        )
        val dataStr = Encrypt.getEncryptedParams(param)
        val body = RequestFactory.buildPostBody(ChatRequestUrls.SHARE_GROUP_LIST, dataStr)
        return BodyRequest(body) { parseGroupChatData(it) }
    }

    fun mergeGroupChatData(newData: ShareSelectGroupChatData?) {
        if (newData == null) return
        groupChatLiveData.value = groupChatLiveData.value?.copy()
        // Each section is merged on its own: new items follow the old ones, while hasMore and
        // cursor come from the new page. Example: created [a] plus a page with created [b] and
        // hasMore false gives [a, b], with no footer for that section.
        groupChatLiveData.value =
            ShareSelectGroupChatData(
                myCreatedInfo = ShareSelectUtils.mergeSubList(groupChatLiveData.value?.myCreatedInfo, newData.myCreatedInfo),
                myJoinedInfo = ShareSelectUtils.mergeSubList(groupChatLiveData.value?.myJoinedInfo, newData.myJoinedInfo)
            )
    }

    //=====================列表项数据转化====================================================
    /**
     * @see [groupChatLiveData]
     */
    val resultLiveData = groupChatLiveData.map { buildListItems(it) }

    /**
     * Created groups come first, then joined groups, and null entries are dropped. A load-more
     * footer follows a section only when it has at least one group and hasMore is true. A section
     * with null items adds nothing.
     */
    private fun buildListItems(data: ShareSelectGroupChatData?): List<IUserSelectWithKind> {
        val items = mutableListOf<IUserSelectWithKind>()
        if (data?.myCreatedInfo?.items != null) {
            val list = data.myCreatedInfo.items.mapNotNull { it?.let { group ->
                ShareMixedItem(
                    ShareItem(group),
                    ShareSelectGroupKind.CREATED_GROUP
                )
            } }
            items.addAll(list)
            if (list.isNotEmpty() && (data.myCreatedInfo?.hasMore == true)) {
                items.add(ShareMixedFooterData<KindNamed>(RecentUserFooterData.CLICK_TO_LOAD, ShareSelectGroupKind.CREATED_GROUP))
            }
        }
        if (data?.myJoinedInfo?.items != null) {
            val list = data.myJoinedInfo.items.mapNotNull { it?.let { group ->
                ShareMixedItem(
                    ShareItem(group),
                    ShareSelectGroupKind.JOINED_GROUP
                )
            } }
            items.addAll(list)
            if (list.isNotEmpty() && (data.myJoinedInfo?.hasMore == true)) {
                items.add(ShareMixedFooterData<KindNamed>(RecentUserFooterData.CLICK_TO_LOAD, ShareSelectGroupKind.JOINED_GROUP))
            }
        }
        return items
    }
}
