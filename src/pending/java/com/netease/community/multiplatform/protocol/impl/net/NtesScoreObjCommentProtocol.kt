/*
 * Bridges a score request from a cross-platform caller to a native score dialog and returns the
 * posted result. handle stores the callback and the parsed object id, registers a lifecycle
 * observer and opens the dialog. The observer subscribes this instance to a cache-provider key on
 * ON_CREATE and unsubscribes on ON_DESTROY. onListenerChange answers the stored callback when a
 * broadcast result carries the stored id.
 */
package com.netease.community.multiplatform.protocol.impl.net

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.netease.community.modules.comment.api.data.SendCommentResultBean
import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean
import com.netease.community.multiplatform.protocol.core.NtesAbsProtocol
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.support.SupportManager

import of.ScoreDialogHelper
import wt.GsonUtils
import xh.BridgeResult
import xh.JsonBeanParser
import yu.ChangeListener

import org.json.JSONObject

class NtesScoreObjCommentProtocol : NtesAbsProtocol(), ChangeListener<Any> {

    override val moduleName: String
        get() = "scoreRank"
    override val eventName: String
        get() = "score"
    private var scoreObjId: String? = null
    private var callback: ((BridgeResult) -> Unit)? = null

    /**
     * A fresh observer is added on every call. Because the activity is already past creation,
     * androidx replays ON_CREATE to it, so the subscription starts at once.
     */
    private fun registerLifecycleObserver() = fragment?.activity?.lifecycle?.addObserver(object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        fun onCreate() {
            SupportManager.getInstance().getCacheProvider().addListener("key_score_object_comment_send_success_for_rn", this@NtesScoreObjCommentProtocol)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            SupportManager.getInstance().getCacheProvider().removeListener("key_score_object_comment_send_success_for_rn", this@NtesScoreObjCommentProtocol)
        }
    })

    override fun handle(params: JSONObject, callback: (BridgeResult) -> Unit) {
        registerLifecycleObserver()
        // Each call overwrites the callback, so only the latest request can be answered.
        this.callback = callback
        val bean = JsonBeanParser.fromJson(params, ScoreObjInfoBean::class.java)
        scoreObjId = bean?.scoreObjId
        val fm = (activity as? FragmentActivity)?.supportFragmentManager
        // The user's current score is passed along, or null if any link in the chain is missing.
        ScoreDialogHelper.showScoreDialog(fm, bean, bean?.scoreInfo?.myScoreInfo?.scoreValue)
    }

    override fun onListenerChange(key: String?, code: Int, subCode: Int, data: Any?) {
        if ("key_score_object_comment_send_success_for_rn" == key) {
            // The label lets a matched comment result skip the ScoreObjInfoBean branch. Both
            // branches then reach the removeListener below.
            run handled@{
                (data as? SendCommentResultBean)?.run {
                    if (readerComment?.scoreObjInfo?.scoreObjId == this@NtesScoreObjCommentProtocol.scoreObjId) {
                        try {
                            // The reply is the "data" object from originStr, or an empty object
                            // when that key is absent. A parse failure reports an error instead.
                            callback?.invoke(BridgeResult.successWithJson(JSONObject(originStr).optJSONObject("data") ?: JSONObject()))
                            return@handled
                        } catch (e: Exception) {
                            callback?.invoke(BridgeResult.error(""))
                            return@handled
                        }
                    }
                }

                (data as? ScoreObjInfoBean)?.run {
                    if (data.scoreObjId == this@NtesScoreObjCommentProtocol.scoreObjId) {
                        try {
                            callback?.invoke(BridgeResult.successWithJson(JSONObject(GsonUtils.toJson(data))))
                        } catch (e: Exception) {
                            callback?.invoke(BridgeResult.error(""))
                        }
                    }

                }
            }
            // This runs after any event on the key, matched or not, so later results are dropped
            // until handle subscribes again.
            SupportManager.getInstance().getCacheProvider().removeListener("key_score_object_comment_send_success_for_rn", this)
        }
    }
}
