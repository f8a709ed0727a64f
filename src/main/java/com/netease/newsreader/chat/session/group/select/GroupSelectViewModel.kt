/*
 * Holds the state for a multi-select list of users and groups: a mixed data set of recent,
 * mutual-follow, fan and follow sub-lists, plus the list of selected beans. Paged sub-lists come
 * from createLoadMoreRequest, whose parsed result has the shape mergeListData appends into
 * mixedListData. groupedItems then rebuilds the flat display list from that data. The selection
 * lives in a private LiveData that only updateSelection and setSelectedItems change; it is read
 * through selectedItemsLiveData and isSelected, and beans are compared with
 * ShareSelectUtils.isSameBean. Writes use LiveData.setValue, so the mutating methods must run on
 * the main thread.
 */
package com.netease.newsreader.chat.session.group.select

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.config2.ApiPaths
import app.net.volley.BaseRequest
import app.util3.JsonUtils
import com.google.gson.reflect.TypeToken
import com.netease.community.biz.share.ShareItem
import com.netease.newsreader.common.base.list.IListBean
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import com.netease.nr.biz.pc.sync.Encrypt
import request.BodyRequest
import request.helpers.RequestFactory
import request.helpers.ResponseCodeChecker
import viewmodel.BaseViewModel

/**
 * 多选场景 ViewModel
 * 持有 List<IUserSelectWithKind>
 */
class GroupSelectViewModel : BaseViewModel() {
    //持有 mixed 数据
    val mixedListData = MutableLiveData<UserSelectMixedListData?>()

    // 分组后的列表，供 RecyclerView 展示
    val groupedItems: LiveData<List<IUserSelectWithKind>> = mixedListData.map {
        // The list is rebuilt from scratch on every mixedListData change. As a LiveData map it
        // only runs while groupedItems has an active observer, so its value can be stale or null
        // otherwise.
        buildMixedItems(it)
    }

    // 选中的条目
    private val selectedItems = MutableLiveData<List<IListBean>?>()
    /**
     * Read-only view of the selection; every write goes through updateSelection or
     * setSelectedItems.
     */
    val selectedItemsLiveData: LiveData<List<IListBean>?> = selectedItems

    /**
     * Each result entry may carry a group or a user, and the group wins when both are set; entries
     * with neither are dropped, e.g. [{group G}, {user U}, null] gives [G, U]. A non-success
     * response code gives null rather than an empty list, so failure stays distinct from no
     * matches.
     */
    private fun parseSearchResult(json: String?): List<IListBean>? {
        val result = JsonUtils.fromJsonToken<NGBaseDataBean<ShareSearchData<ShareItem?>?>>(json, object : TypeToken<NGBaseDataBean<ShareSearchData<ShareItem?>?>>(){})
        if (ResponseCodeChecker.isSuccessNgCode(result)) {
            val mergedList = ArrayList<IListBean>()
            result?.data?.items?.forEach {
                val item = (it?.groupInfo ?: it?.userInfo)
                if (item != null) {
                    mergedList.add(item)
                }
            }
            return mergedList
        } else {
            return null
        }
    }

    private fun parseMixedListData(json: String?): UserSelectMixedListData? {
        val result = JsonUtils.fromJsonToken<NGBaseDataBean<UserSelectMixedListData?>?>(json, object : TypeToken<NGBaseDataBean<UserSelectMixedListData?>?>(){})
        // Only the payload of a success response is returned; any other code gives null.
        return if (ResponseCodeChecker.isSuccessNgCode(result)) {
            result?.data
        } else {
            null
        }
    }

    /**
     * 兼容当前UI展示的List<IUserSelectWithKind>, 每一项要么是ShareItem要么是加载更多数据。
     */
    private fun buildMixedItems(data: UserSelectMixedListData?): List<IUserSelectWithKind> {
        // Groups are built in a fixed order: mutual follows, fans, then all follows; recent
        // selections are read through getRecentSelectItems instead. Null items are skipped, and a
        // load-more footer tagged with the group kind follows a group only if the group kept at
        // least one item and hasMore is true. For example, friends with 3 items and hasMore=true
        // give 3 rows plus a footer, while fans with 0 items and hasMore=true give nothing.
        val mixedItems = ArrayList<IUserSelectWithKind>()
        // 互关用户
        data?.friendsInfo?.let {
            it.items?.mapNotNull {
                it?.let {
                    ShareMixedItem(ShareItem(it), ShareGroupKind.MUTUAL_FOLLOW)
                }
            }?.let {
                mixedItems.addAll(it)
                if (it.isNotEmpty() && (data?.friendsInfo?.hasMore == true)) {
                    mixedItems.add(ShareMixedFooterData(RecentUserFooterData.CLICK_TO_LOAD, ShareGroupKind.MUTUAL_FOLLOW))
                }
            }
        }
        // 粉丝用户
        data?.followerInfo?.let {
            it.items?.mapNotNull {
                it?.let {
                    ShareMixedItem(ShareItem(it), ShareGroupKind.FANS)
                }
            }?.let {
                mixedItems.addAll(it)
                if (it.isNotEmpty() && (data?.followerInfo?.hasMore == true)) {
                    mixedItems.add(ShareMixedFooterData(RecentUserFooterData.CLICK_TO_LOAD, ShareGroupKind.FANS))
                }
            }
        }
        // 关注用户
        data?.followInfo?.let {
            it.items?.mapNotNull {
                it?.let {
                    ShareMixedItem(ShareItem(it), ShareGroupKind.ALL_FOLLOW)
                }
            }?.let {
                mixedItems.addAll(it)
                if (it.isNotEmpty() && (data?.followInfo?.hasMore == true)) {
                    mixedItems.add(ShareMixedFooterData(RecentUserFooterData.CLICK_TO_LOAD, ShareGroupKind.ALL_FOLLOW))
                }
            }
        }
        return mixedItems
    }

    /**
     * Each entry prefers the user over the group, the reverse of parseSearchResult; the result is
     * an empty list when any level is null.
     */
    fun getRecentSelectItems(mixedListData: UserSelectMixedListData?) : List<IListBean> {
        return mixedListData?.recentSelectInfo?.items?.mapNotNull {
            ((it?.userInfo ?: it?.groupInfo))
        } ?: emptyList()
    }

    fun updateSelection(item : IListBean, selected : Boolean) {
        // A fresh list is built so LiveData observers receive a new instance instead of the old
        // list mutated in place.
        val currentList = ArrayList<IListBean>()
        selectedItems.value?.let {
            currentList.addAll(it)
        }
        if (selected) {
            // Adding is idempotent: a bean that already matches by isSameBean is not added again,
            // so first-selection order is kept.
            if (!currentList.any {
                    ShareSelectUtils.isSameBean(it, item)
                }) {
                currentList.add(item)
            }
        } else {
            // Every matching bean is removed, not just the first.
            currentList.removeIf {
                ShareSelectUtils.isSameBean(it, item)
            }
        }
        selectedItems.value = currentList
    }

    fun setSelectedItems(list: List<IListBean>) {
        // Replaces the selection as given, without the duplicate check that updateSelection
        // applies.
        selectedItems.value = list
    }

    fun mergeListData(newData: UserSelectMixedListData?) {
        // A null page is ignored. Otherwise each sub-list is merged with the one already held and
        // the whole object is replaced, which rebuilds groupedItems.
        newData?.let {
            mixedListData.value = UserSelectMixedListData(
                recentSelectInfo = ShareSelectUtils.mergeSubList(mixedListData.value?.recentSelectInfo, newData.recentSelectInfo),
                friendsInfo = ShareSelectUtils.mergeSubList(mixedListData.value?.friendsInfo, newData.friendsInfo),
                followerInfo = ShareSelectUtils.mergeSubList(mixedListData.value?.followerInfo, newData.followerInfo),
                followInfo = ShareSelectUtils.mergeSubList(mixedListData.value?.followInfo, newData.followInfo),
            )
        }
    }

    fun createSearchRequest(key : String) : BaseRequest<List<IListBean>?> {
        val requestUrl = ApiPaths.ChatMembers.searchUrl
        // The keyword is serialized to JSON, encrypted and wrapped in a POST body for the search
        // endpoint; the response goes through parseSearchResult.
        val paramsMap = mapOf<String, Any>("keyword" to key)
        val postBody = RequestFactory.buildPostBody(
            requestUrl,
            Encrypt.getEncryptedParams(
                JsonUtils.toJsonWithAdapters(
                    paramsMap
                )
            )
        )
        return BodyRequest(postBody) {parseSearchResult(it)}
    }

    fun indexOfGroup(type : ShareGroupKind) : Int {
        val groups = groupedItems.value
        // Returns the position of the first item row of that kind, skipping footers, or -1 when
        // the kind has no rows or groupedItems has no value yet.
        groups?.forEachIndexed{ index, it ->
            if ((it is ShareMixedItem) && (it.type == type)) {
                return index
            }
        }
        return -1
    }

    private fun getSubList(type : ShareGroupKind) : ShareSubList<*>? {
        // Only the three paged kinds map to a sub-list; every other kind gives null.
        return when(type) {
             ShareGroupKind.ALL_FOLLOW -> {
                 mixedListData.value?.followInfo
             }
            ShareGroupKind.FANS -> {
                mixedListData.value?.followerInfo
            }
            ShareGroupKind.MUTUAL_FOLLOW -> {
                mixedListData.value?.friendsInfo
            }
            else -> {
                null
            }
        }
    }

    fun createLoadMoreRequest(type : ShareGroupKind, chatTypeForRequest: Int) : BaseRequest<UserSelectMixedListData?> {
        val subList = getSubList(type);
        val requestUrl = ApiPaths.ChatMembers.kindListUrl
        // The cursor comes from the sub-list already loaded for this kind, or an empty string
        // before the first page; the page size is fixed at 20.
        val paramsMap = mapOf<String, Any>(
            "kind" to type.kindValue,
            "chatType" to chatTypeForRequest,
            "cursor" to (subList?.cursor ?: ""),
            "size" to 20
        )
        val postBody = RequestFactory.buildPostBody(
            requestUrl,
            Encrypt.getEncryptedParams(
                JsonUtils.toJsonWithAdapters(
                    paramsMap
                )
            )
        )
        return BodyRequest(postBody){parseMixedListData(it)}
    }

    fun getSubListSize(type : ShareGroupKind) : Int {
        // Reads the raw list size, so null entries are counted too.
        return getSubList(type)?.items?.size ?: 0
    }

    fun getNonEmptyGroupCount(): Int {
        var count = 0
        // Each kind adds one when getSubListSize reports at least one item for it.
        if (getSubListSize(ShareGroupKind.RECENT_IM) > 0) count++
        if (getSubListSize(ShareGroupKind.MUTUAL_FOLLOW) > 0) count++
        if (getSubListSize(ShareGroupKind.FANS) > 0) count++
        if (getSubListSize(ShareGroupKind.ALL_FOLLOW) > 0) count++
        return count
    }

    fun isSelected(bean: IListBean?): Boolean {
        // False when nothing is selected; otherwise true if any selected bean matches by
        // isSameBean.
        return selectedItems.value?.any {
            ShareSelectUtils.isSameBean(bean, it)
        } ?: false
    }
}
