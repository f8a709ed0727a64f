/*
 * Loads the draft list page by page from the server and merges in drafts stored locally through
 * PublishManager. A refresh snapshots the local drafts into a pending queue. Each parsed page then
 * emits the queued local drafts that are newer than the oldest server draft seen so far. It also
 * drops server drafts that are duplicated locally or are currently publishing. When the server
 * reports no next page, the rest of the queue is flushed and paging ends.
 */
package com.netease.community.modules.publish.draft

import android.content.Context
import app.config2.ApiPaths
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.utils.DataUtils
import com.netease.community.base.feed.common.interactor.FeedLoadNetUseCase
import com.netease.community.base.feed.constant.FeedNetRequestType
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.community.modules.publish.publish.bean.DraftData
import com.netease.community.modules.publishnew.PublishManager
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.common.base.list.IListBean
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import app.util3.JsonUtils
import http.NameValuePair
import request.helpers.UrlUtils
import app.viper.ActionDispatcher
import java.util.LinkedList
import kotlin.math.min

class DraftFeedLoadNetUseCase(context: Context?, dispatcher: ActionDispatcher?) : FeedLoadNetUseCase(context, dispatcher) {

    var localDraftList:List<NewsItemBean>? = null
    var mHasMore: Boolean = true

    var localUnAddedDraftList:MutableList<NewsItemBean> = LinkedList()

    override fun refreshClean(): Boolean {
        return true
    }

    override fun checkHasMore(responseList: MutableList<out IListBean>?): Boolean {
        return mHasMore
    }

    /**
     * Offset and size are ignored: pages are fixed at 20 and numbered one past mPageIndex.
     */
    override fun createNormalRequestUrl(columnId: String?, offset: Int, size: Int): String {
        return UrlUtils.appendParams(
            ApiPaths.Draft.LIST,
            listOf(NameValuePair("size", "20"), NameValuePair("page", (mPageIndex + 1).toString()))
        )
    }

    override fun onParsingResponse(type: FeedNetRequestType?, jsonStr: String?): ResponseBean? {

        var draftData = JsonUtils.fromJsonToken(jsonStr,object :TypeToken<NGBaseDataBean<DraftData>>(){})
        // Only a refresh resets paging and re-reads local drafts; later pages keep consuming the
        // same pending queue.
        if(FeedNetRequestType.isRefresh(type)) {
            mHasMore = true
            localDraftList = PublishManager.getInstance().getAllDraftNewsItems()
            localUnAddedDraftList.clear()
            if (DataUtils.valid(localDraftList)) {
                localUnAddedDraftList.addAll(localDraftList!!)
            }
        }

        // On a failed parse or a code other than "0", the pending local drafts are still returned
        // once and then cleared, so a later page cannot repeat them; with none pending the result
        // is null.
        if(draftData==null|| "0"!= draftData.code){
            return if(DataUtils.valid(localUnAddedDraftList)){
                val responseBean = ResponseBean(localUnAddedDraftList)
                localUnAddedDraftList.clear()
                responseBean
            } else{
                null
            }
        }

        // Holds the lowest server timestamp seen so far, and starting at the current time lets the
        // first item set it. Example: server drafts 100 and 80 with local drafts 90 and 70 give
        // 100, 90, 80, and 70 follows once there is no next page.
        var timeStamp = System.currentTimeMillis()
        val lastedDraft = PublishManager.getInstance().getDraftBean(PublishManager.getInstance().findNormalDraftKey())
        var responseBeanList = mutableListOf<NewsItemBean>()
        draftData.data?.dataList?.let {
            it.forEach draftLoop@{ draftItem ->
                timeStamp = min(timeStamp, draftItem.timestamp)
                // A server draft that matches a local one by localDraftId or by recommendId is not
                // added, so the local copy stands in for it.
                val matchedLocalDraft = localDraftList?.firstOrNull { localDraft ->
                    draftItem.localDraftId != null && draftItem.localDraftId == localDraft.localDraftId
                        || draftItem.recommendId != null && draftItem.recommendId == localDraft.recommendId
                }

                // Move local drafts newer than the oldest loaded server draft into the result
                val iterator = localUnAddedDraftList.iterator()
                // Local drafts are moved before the server item is checked, so they are emitted
                // even when that item is then skipped.
                while (iterator.hasNext()) {
                    val localDraft = iterator.next()
                    if (localDraft.timestamp > timeStamp) {
                        responseBeanList.add(localDraft)
                        iterator.remove()
                    }
                }

                // The fallbacks "" and " " differ, so two missing ids never compare equal; only a
                // real match with the normal draft's id skips the item.
                if (matchedLocalDraft == null && (draftItem.localDraftId?.emptyToNull()
                        ?: "") != (lastedDraft?.localDraftId?.emptyToNull() ?: " ")
                ) {
                    //已存至草稿箱列表中将要显示的内容正在发布
                    if ((draftItem.docid?.emptyToNull()
                            ?: "") == (lastedDraft?.draftId?.emptyToNull() ?: " ")
                    ) {
                        return@draftLoop
                    }
                    responseBeanList.add(draftItem)
                }
            }
        }

        // A missing isHasNext counts as the last page.
        if(draftData.data?.isHasNext != true){
            responseBeanList.addAll(localUnAddedDraftList)
            localUnAddedDraftList.clear()
            mHasMore = false
        }

        return ResponseBean(responseBeanList)
    }
}
