/*
 * Handles draft-box work against the server and the local draft store: deleting a draft by its
 * server docid or by its local draft id, fetching the draft total count, and asking the user to
 * confirm a delete. Each network call builds a ConfiguredRequest whose parser turns the raw
 * response into a bean. It then attaches a ResponseListener that shows toasts or forwards results,
 * and queues the request with VolleyManager, so results arrive later through callbacks. The total
 * count is shared through one MediatorLiveData held by this object.
 */
package com.netease.community.biz.pc

import android.text.TextUtils
import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MediatorLiveData
import analytics.GalaxyReporter
import app.db.PublishDraftManager
import app.net.volley.ResponseListener
import app.res.ResourceIds
import app.util3.JsonUtils
import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DataUtils
import com.netease.community.biz.account.ProfileManager
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.community.modules.publish.draft.DraftRequests
import com.netease.community.modules.publishnew.PublishManager as ReaderPublishManager
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.common.base.list.IListBean
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import dialog.DialogCallback
import dialog.DialogDelegate
import com.netease.newsreader.common.base.dialog.simple.NRSimpleDialog
import request.ConfiguredRequest
import request.helpers.ResponseCodeChecker
import callback.ActionCallback
import volley.VolleyManager

object DraftModel {
    /**
     * Kept from shrinking so Gson can still match the totalCount field by name; the count is
     * nullable, so a response without it parses to null, which requestDraftTotalCount treats as no
     * count.
     */
    @Keep
    data class TotalCount(var totalCount: Int?):IListBean

    // 删除草稿的返回结果
    private fun parseDeleteResult(originString: String): BaseCodeMsgBean {
        return JsonUtils.fromJsonClass(originString, BaseCodeMsgBean::class.java)
    }

    // 删除草稿的返回结果 parseDeleteByIdResult
    private fun parseDeleteByIdResult(originString: String): BaseCodeMsgBean {
        return JsonUtils.fromJsonClass(originString, BaseCodeMsgBean::class.java)
    }

    // 刷新草稿箱的返回结果
    private fun parseTotalCountResult(originString: String): NGBaseDataBean<TotalCount> {
        // The anonymous TypeToken subclass keeps the generic argument TotalCount at runtime, which
        // a plain class literal would lose to erasure.
        return JsonUtils.fromJsonToken(originString, object : TypeToken<NGBaseDataBean<TotalCount>>() {})
    }

    /**
     * 草稿页面   删除单个历史记录
     * @param position 草稿在列表中的位置
     * @param data     草稿实体
     * @param onRemoveItemClick 删除成功后的回调
     * */
    fun removeItem(
        position: Int, data: NewsItemBean,
        onRemoveItemClick: ActionCallback<Int?, NewsItemBean?, Unit?>
    ) {
        // 如果正在AI生成中删除，则取消AI生成
        if (data.gameInfo?.isGenerating() == true) {
            ProfileManager.getProfile().gameConfig?.cancelGenerate()
        }
        //只有本地草稿的时候直接删除
        if (TextUtils.isEmpty(data.docid) && !TextUtils.isEmpty(data.localDraftId)) {
            // A draft with no docid but a local id exists only on this device, so it is removed
            // from the local store and reported as deleted without any server call.
            ToastUtils.showToast(Core.context(), "删除成功")
            ReaderPublishManager.deleteDraftAsync(data.localDraftId, "")
            onRemoveItemClick.invoke(position!!, data)
            return
        }

        // Cloud path: the server deletes by docid only, and the local copy is removed afterwards,
        // only once the server reports success.
        val request: ConfiguredRequest<BaseCodeMsgBean> = ConfiguredRequest<BaseCodeMsgBean>(
            DraftRequests.requestByRecommendIdsAndLocalDraftIds(
                data.docid,
                "" /*删除云端草稿时不去删除本地草稿*/
            )
        ) { originString: String? ->
            parseDeleteResult(
                originString!!
            )
        }
        request.setListener(object : ResponseListener<BaseCodeMsgBean> {
            override fun onResponse(
                requestId: Int,
                bean: BaseCodeMsgBean?
            ) {
                if (ResponseCodeChecker.isSuccessCode(bean)) {
                    ToastUtils.showToast(Core.context(), "删除成功")
                    // Both ids go to the local delete so the local copy tied to this docid goes
                    // too; the callback then lets the list drop the row at position.
                    ReaderPublishManager.deleteDraftAsync(data.localDraftId, data.docid)
                    onRemoveItemClick.invoke(position, data)
                } else {
                    // Shows the server's message unless emptyToNull turns it into null, in which
                    // case the default failure text is shown.
                    ToastUtils.showToast(
                        Core.context(),
                        bean?.getMsg().emptyToNull() ?: "删除失败"
                    )
                }
            }

            override fun onErrorResponse(
                requestId: Int,
                error: VolleyError
            ) {
                // Network or parse errors only show a toast; the item stays and onRemoveItemClick
                // is not called.
                ToastUtils.showToast(Core.context(), "删除失败")
            }
        })
        VolleyManager.addRequest(request)
    }

    /**
     * 按本地草稿id删除草稿
     * */
    fun deleteDraft(localDraftId: String?) {
        // Unlike the cloud path of removeItem, this deletes on the server by local draft id with
        // an empty docid and leaves the local store untouched.
        val request: ConfiguredRequest<BaseCodeMsgBean> = ConfiguredRequest<BaseCodeMsgBean>(
            DraftRequests.requestByRecommendIdsAndLocalDraftIds(
                "",
                localDraftId
            )
        ) { originString: String? ->
            parseDeleteByIdResult(
                originString!!
            )
        }
        request.setListener(object : ResponseListener<BaseCodeMsgBean> {
            override fun onResponse(
                requestId: Int,
                bean: BaseCodeMsgBean?
            ) {
                if (ResponseCodeChecker.isSuccessCode(bean)) {
                    // On success the id goes to the cache provider's listeners of this key.
                    com.netease.newsreader.support.Support.getInstance().getCacheProvider().notifyChange(
                        "key_remove_draft_by_id",
                        localDraftId
                    )
                } else {
                    ToastUtils.showToast(
                        Core.context(),
                        bean?.getMsg().emptyToNull() ?: "删除失败"
                    )
                }
            }

            override fun onErrorResponse(
                requestId: Int,
                error: VolleyError
            ) {
                ToastUtils.showToast(Core.context(), "删除失败")
            }
        })
        VolleyManager.addRequest(request)
    }

    /**
     * Holds the latest draft total; requestDraftTotalCount posts to it and callers observe it
     * through getTotalCountLiveData.
     */
    private val totalCountLiveData = MediatorLiveData<Int>()

    fun getTotalCountLiveData(): MediatorLiveData<Int> {
        return totalCountLiveData
    }

    fun refreshDraftTotalCount() {
        requestDraftTotalCount()
    }



    /**
     * 获取草稿总数
     * */
    fun requestDraftTotalCount() {
        //获取所有本地草稿的标题
        val drafts = PublishDraftManager.queryPendingDrafts()
        // Titles are joined with commas: pending drafts titled "a", null, " " and "b" give "a,b",
        // because a null title is skipped while the string is empty and later null or blank titles
        // are skipped.
        var draftTitles = ""; //对齐业务, 用空串代替null
        if (DataUtils.valid(drafts)) {
            for (publishDraft in drafts!!) {
                if (TextUtils.isEmpty(draftTitles)) {
                    draftTitles = publishDraft.draftTitle ?: continue
                } else {
                    if(!publishDraft?.draftTitle.isNullOrBlank()) {
                        draftTitles += "," + publishDraft.draftTitle
                    }
                }
            }
        }

        // The joined titles are the only draft data sent; an empty string goes out when no pending
        // draft has a usable title.
        val request: ConfiguredRequest<NGBaseDataBean<TotalCount>> = ConfiguredRequest(
            DraftRequests.requestByLocalDraftIds(draftTitles)
        ) { j: String? ->
            parseTotalCountResult(
                j!!
            )
        }
        request.setListener(object : ResponseListener<NGBaseDataBean<TotalCount>> {
            override fun onResponse(requestId: Int, bean: NGBaseDataBean<TotalCount>?) {
                if (ResponseCodeChecker.isSuccessNgCode(bean)) {
                    val totalCount = bean?.data?.totalCount
                    if (totalCount != null) {
                        // postValue can be called off the main thread and hands the value to
                        // observers on the main thread; if several posts land before dispatch,
                        // only the last is delivered.
                        getTotalCountLiveData().postValue(totalCount)
                        return
                    }
                }
                // A failed code or a missing count posts nothing; the current profile is passed
                // back to ProfileManager.update instead, as on a network error.
                ProfileManager.update(ProfileManager.getProfile())
            }

            override fun onErrorResponse(requestId: Int, error: VolleyError) {
                ProfileManager.update(ProfileManager.getProfile())
            }
        })
        VolleyManager.addRequest(request)
    }

    fun confirmDeleteDrafts(context: FragmentActivity, deleteFunc: () -> Unit) {
        GalaxyReporter.reportPopup("草稿箱删除弹窗_曝光")
        NRSimpleDialog.createBuilder()
            .setTitle(Core.context().getString(ResourceIds.biz_draft_delete_dialog_title))
            .setContent(Core.context().getString(ResourceIds.news_pc_history_delete_text))
            .setListener(object : DialogCallback {
                override fun onCancel2(dialogDelegate: DialogDelegate): Boolean {
                    GalaxyReporter.reportPopup("草稿箱删除弹窗_取消")
                    return false
                }

                override fun onConfirm(dialogDelegate: DialogDelegate): Boolean {
                    GalaxyReporter.reportPopup("草稿箱删除弹窗_删除")
                    // The caller's delete work runs only on confirm; cancel only reports its
                    // event.
                    deleteFunc()
                    return false
                }
            })
            .show(context)
    }
}
