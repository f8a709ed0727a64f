/*
 * Backs a user-selection screen. Paged data for recent chats, mutual follows, followers and
 * followed users is held in one LiveData, and a derived LiveData flattens it into list rows.
 * fetchKindPage only builds a request for one kind's next page from its stored cursor. The caller
 * runs that request and hands the result to mergeListData, which combines it with the held data so
 * the rows rebuild. searchUsers and getForwardItems turn a search response and the recent-forward
 * section into IListBean lists.
 */
package com.netease.newsreader.chat.session.group.select

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.google.gson.reflect.TypeToken
import com.netease.community.biz.share.ShareItem
import com.netease.newsreader.common.base.list.IListBean
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import com.netease.nr.biz.pc.sync.Encrypt
import app.net.volley.BaseRequest
import app.util3.JsonUtils
import app.config2.ApiPaths
import request.BodyRequest
import request.helpers.RequestFactory
import request.helpers.ResponseCodeChecker
import viewmodel.BaseViewModel

class UserSelectViewModel : BaseViewModel() {

    /**
     * Within this class only mergeListData assigns it, and each new value re-runs buildItems
     * through itemsLiveData.
     */
    val mixedListData = MutableLiveData<ShareMixedListData>()

    /**
     * LiveData map only recomputes while itemsLiveData has an active observer, so its value can be
     * null or stale when nothing observes it.
     */
    val itemsLiveData: LiveData<List<IUserSelectWithKind>> = mixedListData.map { buildItems(it) }

    /**
     * 搜索用户
     * */
    fun searchUsers(key: String): BaseRequest<List<IListBean>> {
        // The keyword is JSON-encoded, then encrypted into the POST body. The lambda turns the raw
        // response string into the request's result.
        return BodyRequest(
            RequestFactory.buildPostBody(
                ApiPaths.ApiUrls.searchUsersUrl,
                Encrypt.getEncryptedParams(JsonUtils.toJsonWithAdapters(mapOf("keyword" to key)))
            )
        ) { jsonStr ->
            val bean = JsonUtils.fromJsonToken(jsonStr, object : TypeToken<NGBaseDataBean<ShareSearchData<ShareItem>>>() {})
            if (ResponseCodeChecker.isSuccessNgCode(bean)) {
                arrayListOf<IListBean>().apply {
                    // A hit prefers its group over its user when both are set, and hits with
                    // neither are dropped. A null data or items field yields an empty list, not
                    // null.
                    bean?.data?.items?.forEach {
                        (it.groupInfo ?: it.userInfo)?.also { item -> add(item) }
                    }
                }
            } else {
                // A failing response code gives null, which callers can tell apart from a
                // successful empty search.
                null
            }
        }
    }
    /**
     * 找出某个type的item再列表中的位置
     * */
    fun findPositionOfType(type: ShareGroupKind): Int {
        // Returns the index of the first ShareMixedItem row of that kind, or -1 when rows are null
        // or none match. For example, rows [recent, recent, friend] give 2 for MUTUAL_FOLLOW.
        return itemsLiveData.value?.run {
            forEachIndexed { index, iSelectWithType ->
                if (iSelectWithType is ShareMixedItem) {
                    // This return is a non-local return from findPositionOfType, so the scan stops
                    // at the first match.
                    if (iSelectWithType.type == type) return index
                }
            }
            // This also returns from the whole function, so the trailing ?: -1 only covers a null
            // row list.
            return -1
        } ?: -1
    }

    /**
     * 按 type 取对应的分页数据
     * */
    private fun getKindSubList(type: ShareGroupKind?): ShareSubList<*>? {
        // Any other kind, including null, has no paged list here, so callers get null.
        return when (type) {
            ShareGroupKind.ALL_FOLLOW -> mixedListData.value?.followInfo
            ShareGroupKind.FANS -> mixedListData.value?.followerInfo
            ShareGroupKind.MUTUAL_FOLLOW -> mixedListData.value?.friendsInfo
            ShareGroupKind.RECENT_IM -> mixedListData.value?.recentChatInfo
            else -> null
        }
    }

    /**
     * 拉某页数据
     * */
    fun fetchKindPage(type: ShareGroupKind): BaseRequest<ShareMixedListData> {
        // Falls back to an empty cursor when the kind has no stored list or no cursor.
        val page = getKindSubList(type)?.cursor ?: ""

        // Asks for a fixed 20 items of one kind. The cursor is read when the request is built, not
        // when it runs.
        return BodyRequest(
            RequestFactory.buildPostBody(
                ApiPaths.ApiUrls.kindPageUrl,
                Encrypt.getEncryptedParams(
                    JsonUtils.toJsonWithAdapters(
                        mapOf(
                            "kind" to type.kindValue,
                            "cursor" to page,
                            "size" to 20
                        )
                    )
                )
            )
        ) { jsonStr ->
            val bean = JsonUtils.fromJsonToken(jsonStr, object : TypeToken<NGBaseDataBean<ShareMixedListData>>() {})
            if (ResponseCodeChecker.isSuccessNgCode(bean)) {
                // The whole mixed data is returned even though one kind was requested, so
                // mergeListData merges every section it carries.
                bean?.data
            } else null
        }
    }

    fun getKindItemCount(type: ShareGroupKind): Int {
        // Counts raw items, including null entries that buildItems drops, so it can exceed that
        // kind's visible rows. Returns 0 when the kind has no list.
        return getKindSubList(type)?.items?.size ?: 0
    }

    /**
     * 组合每页数据
     * */
    private fun buildItems(data: ShareMixedListData?): List<IUserSelectWithKind> {
        // Sections always come in this order: recent chats, mutual follows, followers, followed
        // users.
        return arrayListOf<IUserSelectWithKind>().apply {
            data?.recentChatInfo?.apply {
                items?.map {
                    // Null entries are dropped. Recent items are wrapped as they are, while the
                    // user sections first wrap each UserInfo in a ShareItem.
                    if (it == null) null else ShareMixedItem(it, ShareGroupKind.RECENT_IM)
                }?.filterNotNull()?.apply {
                    addAll(this)
                    // A load-more footer follows a section only if the filtered list is non-empty
                    // and hasMore is exactly true; a null hasMore counts as false.
                    if (isNotEmpty() && data.recentChatInfo.hasMore == true) {
                        add(ShareMixedFooterData(RecentUserFooterData.CLICK_TO_LOAD, ShareGroupKind.RECENT_IM))
                    }
                }
            }

            data?.friendsInfo?.apply {
                items?.map {
                    if (it == null) null else ShareMixedItem(
                        ShareItem(it),
                        ShareGroupKind.MUTUAL_FOLLOW
                    )
                }?.filterNotNull()?.apply {
                    addAll(this)
                    // For example, 3 friends with hasMore true give 4 rows, while 0 friends with
                    // hasMore true give no rows at all.
                    if (isNotEmpty() && data.friendsInfo.hasMore == true) {
                        add(ShareMixedFooterData(RecentUserFooterData.CLICK_TO_LOAD, ShareGroupKind.MUTUAL_FOLLOW))
                    }
                }
            }

            data?.followerInfo?.apply {
                items?.map {
                    if (it == null) null else ShareMixedItem(
                        ShareItem(it),
                        ShareGroupKind.FANS
                    )
                }?.filterNotNull()?.apply {
                    addAll(this)
                    if (isNotEmpty() && data.followerInfo.hasMore == true) {
                        add(ShareMixedFooterData(RecentUserFooterData.CLICK_TO_LOAD, ShareGroupKind.FANS))
                    }
                }
            }

            data?.followInfo?.apply {
                items?.map {
                    if (it == null) null else ShareMixedItem(
                        ShareItem(it),
                        ShareGroupKind.ALL_FOLLOW
                    )
                }?.filterNotNull()?.apply {
                    addAll(this)
                    if (isNotEmpty() && data.followInfo.hasMore == true) {
                        add(ShareMixedFooterData(RecentUserFooterData.CLICK_TO_LOAD, ShareGroupKind.ALL_FOLLOW))
                    }
                }
            }
        }
    }

    /**
     * 合并数据
     * */
    fun mergeListData(newData: ShareMixedListData?) {
        // A null response leaves the data untouched and triggers no rebuild.
        if (newData != null) {
            // The recent-forward section is carried over from the current value. newData's copy of
            // it is not used.
            val recentForwardItems = mixedListData.value?.recentForwardInfo
            // Each paged section goes through ShareSelectUtils.mergeSubList with the held and the
            // new sub-list, either of which may be null.
            val recentChatInfo = ShareSelectUtils.mergeSubList(mixedListData.value?.recentChatInfo, newData.recentChatInfo)
            val recentExtraInfo = ShareSelectUtils.mergeSubList(mixedListData.value?.friendsInfo, newData.friendsInfo)
            val followerInfo = ShareSelectUtils.mergeSubList(mixedListData.value?.followerInfo, newData.followerInfo)
            val followInfo = ShareSelectUtils.mergeSubList(mixedListData.value?.followInfo, newData.followInfo)
            // Setting a new object is what notifies observers and re-runs buildItems. LiveData's
            // value setter must run on the main thread.
            mixedListData.value = ShareMixedListData(
                recentChatInfo = recentChatInfo,
                recentForwardInfo = recentForwardItems,
                friendsInfo = recentExtraInfo,
                followerInfo = followerInfo,
                followInfo = followInfo
            )

        }
    }

    /**
     * 组合 RecentForwardInfo 中的数据
     * */
    fun getForwardItems(data: ShareMixedListData?): List<IListBean> {
        // Prefers the user over the group, the reverse of searchUsers. Entries with neither are
        // dropped, and missing data gives an empty list.
        return data?.recentForwardInfo?.items?.map {
            it?.userInfo ?: it?.groupInfo
        }?.filterNotNull() ?: listOf()
    }
}
