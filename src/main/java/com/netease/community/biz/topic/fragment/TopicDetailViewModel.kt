/*
 * Keeps the state of a topic detail page and acts on it. updateDetail stores the fetched bean in
 * topicScope, sets tabCount to the size of its tab list and publishes the scope. putTabList
 * collects each tab's list and reports whether all tabs are empty. showMorePanel opens the share
 * panel, and its favorite entries go to toggleFavorite, which flips favoriteStatus on the shared
 * bean. tabCount is 2 until updateDetail runs, so the empty check uses that default for tabs
 * stored earlier.
 */
package com.netease.community.biz.topic.fragment

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import analytics.GalaxyReporter
import app.res.ResourceIds
import app.share4.ShareParamFactory
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DataUtils
import com.netease.community.biz.topic.bean.TopicDetailInfoBean
import com.netease.community.biz.topic.bean.TopicDetailVarScope
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.common.base.list.IListBean
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.biz.favorite.FavoriteCallback
import com.netease.newsreader.common.biz.favorite.FavoriteRequests
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment
import com.netease.newsreader.share_api.data.ShareParam
import com.netease.newsreader.support.Support
import viewmodel.BaseViewModel

class TopicDetailViewModel : BaseViewModel() {

    var topicScope: TopicDetailVarScope? = null
    var topicId: String? = ""
    val scopeLiveData = MutableLiveData<TopicDetailVarScope?>()
    /**
     * Number of tabs expected; putTabList and isAllTabsEmpty compare against it.
     */
    private var tabCount: Int = 2
    private val emptyLiveData = MutableLiveData<Boolean>()
    /**
     * Keyed by tab key, so storing a key again replaces its list without raising the size.
     */
    private val tabLists = HashMap<String, List<IListBean>>()

    private fun buildSharePparam(scope: TopicDetailViewModel, pageTag: String?): ShareParam {
        val detailInfoBean = scope.topicScope?.netData
        return ShareParamFactory.topicShareParam(detailInfoBean, pageTag, "话题详情页")
    }

    /**
     * Runs every time the size equals tabCount, not just once. With tabCount 2: "a" gives size 1
     * and no post, "b" gives size 2 and a post, and "a" again keeps size 2 and posts again.
     */
    fun putTabList(key: String, list: List<IListBean>) {
        tabLists[key] = list
        // 所有 tab 的数据都到齐后再通知是否全部为空
        if (tabLists.size == tabCount) {
            emptyLiveData.postValue(isAllTabsEmpty())
        }
    }

    fun toggleFavorite() {
        if (TextUtils.isEmpty(topicId)) {
            return
        }
        // Only status 1 counts as favorited, so a null scope or bean counts as not favorited.
        var isFavorite = topicScope?.netData?.favoriteStatus == 1
        // Reports the requested new state before the request result is known.
        GalaxyReporter.reportCollect(topicId, "topic", !isFavorite)
        FavoriteRequests.requestFavorite(topicId, "topic", !isFavorite, object : FavoriteCallback {
            override fun onSuccess() {
                // Flips the captured local so the bean update and the toast below show the new
                // state.
                isFavorite = !isFavorite
                if (isFavorite) {
                    topicScope?.netData?.favoriteStatus = 1
                } else {
                    topicScope?.netData?.favoriteStatus = 0
                }
                // Announces the change under "key_favorite" with the updated bean.
                Support.getInstance().cacheProvider.notifyChangeDetailed("key_favorite", 1, 0, topicScope?.netData)
                ToastUtils.showToastFromRes(Core.context(), if (isFavorite) {
                    ResourceIds.biz_favorite_success
                } else {
                    ResourceIds.biz_favorite_cancel_success
                })
            }

            // Shows the message passed to the callback.
            override fun onFavoriteChanged(code: String?, msg: String?, isFav: Boolean) {
                ToastUtils.showToast(Core.context(), msg)
            }
        })
    }

    fun showMorePanel(activity: FragmentActivity?) {
        if (activity == null || activity.isFinishing || !DataUtils.valid(topicId) || topicScope == null) {
            return
        }
        val isFavorite = topicScope?.netData?.favoriteStatus == 1
        val builder = SnsSelectFragment.Builder()
                .setParamProvider {
                    buildSharePparam(this, it)
                }
        builder.loadDefaultTypes()
        builder.setShowRecentContact(true)
        builder.addNormalType("make_card")
        // The entry is chosen from the status at build time; toggleFavorite reads the status again
        // when it runs.
        if (isFavorite) builder.addNormalType("cancel_favorite") else builder.addNormalType("favorite")
        builder.setInterceptor(object : SnsSelectFragment.ShareInterceptor {
            override fun shouldDismiss(type: String?): Boolean {
                // Favorite entries are handled here and close the panel; any other type returns
                // false and is left to the panel.
                if (TextUtils.equals(type, "favorite") || TextUtils.equals(type, "cancel_favorite")) {
                    toggleFavorite()
                    return true
                }
                return false
            }
        })
        builder.build(activity)
        GalaxyReporter.reportShareEntrance(topicId, "话题详情页")
    }

    fun isAllTabsEmpty(): Boolean {
        var emptyTabCount = 0
        tabLists.forEach { entry ->
            if (entry.value.isEmpty()) {
                emptyTabCount += 1
            }
        }
        // True only when every expected tab is stored and empty. If tabCount is 0 and no tabs are
        // stored, 0 == 0 gives true.
        return emptyTabCount == tabCount
    }

    fun updateDetail(bean: TopicDetailInfoBean) {
        // If topicScope is null the bean is not stored, but tabCount still changes and null is
        // published.
        topicScope?.netData = bean
        // A null tab list gives 0 expected tabs.
        tabCount = bean.tabList?.size ?: 0
        // Setting value directly must happen on the main thread, unlike postValue in putTabList.
        scopeLiveData.value = topicScope
    }
}
