/*
 * Backs the group-chat picker of the share flow. groupChatData holds the loaded group pages, and
 * userSelectData maps them into list rows, with created groups first and joined groups after. The
 * selection is a separate LiveData that gets a fresh list on every change, and items are matched
 * with ShareSelectUtils.isSameBean rather than equals. The request methods only build BaseRequest
 * objects with encrypted JSON bodies, so the caller must run them. A fetched page reaches the list
 * only after it is passed to mergeGroupChatData, and loadGroupPage reads its cursor from that
 * merged data.
 */
package com.netease.newsreader.chat.session.group.select

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.netease.newsreader.chat.request.ChatRequestUrls
import app.net.volley.BaseRequest
import app.util3.JsonUtils
import com.google.gson.reflect.TypeToken
import com.netease.community.biz.share.ShareItem
import com.netease.newsreader.chat.session.group.bean.GroupInfo
import com.netease.newsreader.common.base.list.IListBean
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import com.netease.nr.biz.pc.sync.Encrypt
import request.BodyRequest
import request.helpers.RequestFactory
import request.helpers.ResponseCodeChecker
import viewmodel.BaseViewModel

/**
 * 分享选择群聊场景的 ViewModel：维护群聊列表数据、已选中列表，并提供搜索与分页请求。
 */
@StabilityInferred(parameters = 0)
class ShareSelectGroupViewModel2 : BaseViewModel() {

    /** 群聊列表数据。 */
    val groupChatData = MutableLiveData<ShareSelectGroupChatData>()

    // 已选中列表
    private val selectedListData = MutableLiveData<List<IListBean>>()
    /** 当前已选中的用户/群列表 */
    val selectedList: LiveData<List<IListBean>> = selectedListData

    /** 由群聊数据转换出的列表项（有更多数据时附带加载更多 Footer） */
    val userSelectData: LiveData<List<IUserSelectWithKind>> =
        groupChatData.map { data ->
            val list = ArrayList<IUserSelectWithKind>()
            // mapNotNull drops null items, so a section whose items are all null gives no rows and
            // no footer.
            data?.myCreatedInfo?.let { sub ->
                sub.items?.mapNotNull {
                    it?.let { item -> ShareMixedItem(ShareItem(item), ShareSelectGroupKind.CREATED_GROUP) }
                }?.let { converted ->
                    list.addAll(converted)
                    // A load-more footer is added only when the section has at least one row and
                    // hasMore is exactly true, so a null hasMore counts as no more. For example, 3
                    // items with hasMore true give 3 rows plus one footer tagged with the section
                    // kind.
                    if (converted.isNotEmpty() && (sub.hasMore == true)) {
                        list.add(ShareMixedFooterData(RecentUserFooterData.CLICK_TO_LOAD, ShareSelectGroupKind.CREATED_GROUP))
                    }
                }
            }
            // Joined groups are built the same way, and their rows always come after every
            // created-group row.
            data?.myJoinedInfo?.let { sub ->
                sub.items?.mapNotNull {
                    it?.let { item -> ShareMixedItem(ShareItem(item), ShareSelectGroupKind.JOINED_GROUP) }
                }?.let { converted ->
                    list.addAll(converted)
                    if (converted.isNotEmpty() && (sub.hasMore == true)) {
                        list.add(ShareMixedFooterData(RecentUserFooterData.CLICK_TO_LOAD, ShareSelectGroupKind.JOINED_GROUP))
                    }
                }
            }
            list
        }

    // ── Selection Management ────────────────────

    /**
     * Replace the selected list.
     */
    fun setSelectedList(list: List<IListBean>) {
        // Replaces the whole selection, while updateSelection toggles a single item.
        selectedListData.value = list
    }

    /**
     * Merge a new [ShareSelectGroupChatData] page into the existing data.
     */
    fun mergeGroupChatData(newData: ShareSelectGroupChatData?) {
        // A null page is ignored, so the current data stays as it is and observers get no new
        // value.
        if (newData == null) return
        groupChatData.value = groupChatData.value?.copy()
        // Each section is merged on its own: the held section is combined with the new page's
        // section of the same kind.
        val createdSub = ShareSelectUtils.mergeSubList(
            groupChatData.value?.myCreatedInfo,
            newData.myCreatedInfo,
        )
        val joinedSub = ShareSelectUtils.mergeSubList(
            groupChatData.value?.myJoinedInfo,
            newData.myJoinedInfo,
        )
        // A new object is stored instead of changing the old one, so observers always receive a
        // new value.
        groupChatData.value = ShareSelectGroupChatData(createdSub, joinedSub)
    }

    /**
     * 检查指定 item 是否已被选中。
     */
    fun isSelected(item: IListBean?): Boolean {
        // Gives false when nothing has been selected yet, because the null-safe any yields null
        // there.
        return selectedListData.value?.any { ShareSelectUtils.isSameBean(item, it) } == true
    }

    /**
     * 用户点击选中/取消。
     * [item] 当前项
     * [setSelected] true=选中, false=取消
     */
    fun updateSelection(item: IListBean, setSelected: Boolean) {
        // The code works on a copy, so the stored list is never changed in place and observers
        // always see a new list.
        val selected = ArrayList<IListBean>()
        selectedListData.value?.let { selected.addAll(it) }
        if (setSelected) {
            // Selecting is idempotent: an item that isSameBean already matches is not added again.
            if (selected.none { ShareSelectUtils.isSameBean(it, item) }) {
                selected.add(item)
            }
        } else {
            // Removes every matching entry, so duplicates that came in through setSelectedList are
            // cleared as well.
            selected.removeAll { ShareSelectUtils.isSameBean(it, item) }
        }
        selectedListData.value = selected
    }

    // ── API Methods ────────────

    /**
     * 在群聊中搜索。
     *
     * 加密参数 {"keyword": key}，
     * 解析 NGBaseDataBean<ShareSearchData<GroupInfo>>，返回 data.items。
     */
    fun searchGroups(key: String): BaseRequest<List<IListBean>?> {
        return BodyRequest(
            RequestFactory.buildPostBody(
                ChatRequestUrls.SEARCH_GROUP,
                Encrypt.getEncryptedParams(
                    JsonUtils.toJsonWithAdapters(
                        mapOf("keyword" to key)
                    )
                ),
            ),
            { s -> parseSearchResult(s) }
        )
    }

    /**
     * 加载指定分类的某页数据。
     *
     * 从 [ShareSelectGroupChatData] 中取出 [type] 对应的 ShareSubList 的 cursor，
     * 连同 kind 与 size 加密后请求。
     */
    fun loadGroupPage(type: ShareSelectGroupKind): BaseRequest<ShareSelectGroupChatData?> {
        // An empty cursor is sent when the section has not been loaded, or when the kind is
        // neither group kind. Each page asks for 20 items.
        val cursor = selectSubList(type)?.cursor ?: ""
        return BodyRequest(
            RequestFactory.buildPostBody(
                ChatRequestUrls.SHARE_GROUP_LIST,
                Encrypt.getEncryptedParams(
                    JsonUtils.toJsonWithAdapters(
                        mapOf(
                            "kind" to type.kindValue,
                            "cursor" to cursor,
                            "size" to 20,
                        )
                    )
                ),
            ),
            { s -> parseGroupChatData(s) }
        )
    }

    // ── Companion (响应解析) ────

    companion object {

        /** 解析搜索响应：NGBaseDataBean<ShareSearchData<GroupInfo>> -> data.items */
        private fun parseSearchResult(jsonString: String): List<IListBean>? {
            val result = JsonUtils.fromJsonToken<NGBaseDataBean<ShareSearchData<GroupInfo>>>(
                jsonString, object : TypeToken<NGBaseDataBean<ShareSearchData<GroupInfo>>>() {},
            )
            // A failed response code and a null parse result both return null, the same as a
            // successful response with no data.
            return if (ResponseCodeChecker.isSuccessNgCode(result) && result != null) result.data?.items else null
        }

        /** 解析群聊数据：NGBaseDataBean<ShareSelectGroupChatData> -> data */
        private fun parseGroupChatData(jsonString: String): ShareSelectGroupChatData? {
            val result = JsonUtils.fromJsonToken<NGBaseDataBean<ShareSelectGroupChatData>>(
                jsonString, object : TypeToken<NGBaseDataBean<ShareSelectGroupChatData>>() {},
            )
            // Returns the whole payload, both sections, only when the response code is a success.
            return if (ResponseCodeChecker.isSuccessNgCode(result) && result != null) result.data else null
        }
    }

    // ── 私有辅助：提取分类对应的 ShareSubList ────────────────

    private fun selectSubList(kind: ShareSelectGroupKind): ShareSubList<*>? {
        // Maps a kind to its section in the current data, and any other kind has no section and so
        // no cursor.
        return when (kind) {
            ShareSelectGroupKind.CREATED_GROUP -> groupChatData.value?.myCreatedInfo
            ShareSelectGroupKind.JOINED_GROUP -> groupChatData.value?.myJoinedInfo
            else -> null
        }
    }
}
