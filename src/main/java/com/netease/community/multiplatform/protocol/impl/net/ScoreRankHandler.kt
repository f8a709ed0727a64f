/*
 * Opens the score fragment for the object described in params and later answers the same callback
 * with the result. The result arrives as a change on one cacheProvider key. invokeCallback stores
 * the callback and scoreObjId in fields and ties the listener to the host activity's lifecycle.
 * onListenerChange then accepts only values whose object id matches. After the first match, the
 * listener removes itself, and ON_DESTROY removes it too. A newer call overwrites both fields, so
 * only the latest request is answered.
 */
package com.netease.community.multiplatform.protocol.impl.net

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.netease.community.modules.comment.api.data.SendCommentResultBean
import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.support.Support
import app.util3.JsonUtils
import app.listener.ChangeListener
import org.json.JSONObject
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import app.protocol.toObject
import rating.ScoreApi

/**
 * Implements ChangeListener so that cacheProvider can deliver score results to it.
 */
class ScoreRankHandler : BaseJsPlugin(), ChangeListener<Any> {

    /**
     * Object id of the latest call; events for any other id are ignored. It is null when params
     * had no id or could not be converted.
     */
    private var scoreObjId:String? = null
    /**
     * Callback of the latest call, reused for the result event and replaced by the next call.
     */
    private var resultCallback: ((CallResult) -> Unit)? = null
    override fun getDefaultModuleName(): String {
        return "scoreRank"
    }

    override fun getModuleName(): String {
        return "score"
    }

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        // The listener has to be attached before the fragment can post a result, so this comes
        // first.
        registerLifecycleObserver()
        resultCallback = callback
        val scoreObjInfoBean = params.toObject(ScoreObjInfoBean::class.java)
        scoreObjId = scoreObjInfoBean?.scoreObjId
        // manager is null when activity is not a FragmentActivity, and it is passed on as is.
        val manager = (activity as? FragmentActivity)?.supportFragmentManager
        // The caller's own current score, or null when any level of scoreInfo.myScoreInfo is
        // missing.
        val valueP: Float? = scoreObjInfoBean?.scoreInfo?.myScoreInfo?.scoreValue
        ScoreApi.openScoreFragment(manager, scoreObjInfoBean, valueP)
    }

    override fun onListenerChange(
        key: String?,
        type: Int,
        code: Int,
        value: Any?
    ) {
        // Both result kinds arrive under this one key and are told apart by the type of value.
        if (key == "key_score_object_comment_send_success_for_rn") {
            if (value is SendCommentResultBean) {
                // Matches on the comment's scoreObjInfo id; a null id on both sides also counts as
                // a match.
                if (value.commentItem?.scoreObjInfo?.scoreObjId == scoreObjId) {
                    try {
                        // originStr is parsed and only its data object is returned, or an empty
                        // object when data is absent. A parse error becomes a failure with an
                        // empty message.
                        val jsonObject = JSONObject(value.originStr)
                        resultCallback?.invoke(
                            CallResult.FACTORY.ofObject(
                                jsonObject.optJSONObject("data") ?: JSONObject()
                            )
                        )
                    } catch (exception: Exception) {
                        resultCallback?.invoke(
                            CallResult.FACTORY.failure("")
                        )
                    }
                    // Removed after the first matching result, so later events reach this handler
                    // only after a new registration.
                    Support.getInstance().cacheProvider
                        .removeListener("key_score_object_comment_send_success_for_rn", this)
                }
            } else if (value is ScoreObjInfoBean) {
                if (value?.scoreObjId == scoreObjId) {
                    try {
                        // A ScoreObjInfoBean result is sent whole, serialized with adapters and
                        // reparsed.
                        val jsonObject = JSONObject(JsonUtils.toJsonWithAdapters(value))
                        resultCallback?.invoke(
                            CallResult.FACTORY.ofObject(
                                jsonObject
                            )
                        )
                    } catch (exception: Exception) {
                        resultCallback?.invoke(
                            CallResult.FACTORY.failure("")
                        )
                    }
                    Support.getInstance().cacheProvider
                        .removeListener("key_score_object_comment_send_success_for_rn", this)
                }
            }
        }
    }

    /**
     * With androidx Lifecycle, an observer added after the activity is created is still sent
     * ON_CREATE, so in that case the listener is added right away. Nothing is registered when
     * fragment or its activity is null.
     */
    private fun registerLifecycleObserver() {
        if (fragment?.activity?.lifecycle != null) {
            fragment?.activity?.lifecycle?.let {
                it.addObserver(object : LifecycleObserver {
                    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
                    fun onCreate() {
                        Support.getInstance().cacheProvider
                            .addListener(
                                "key_score_object_comment_send_success_for_rn",
                                this@ScoreRankHandler
                            )
                    }

                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    fun onDestroy() {
                        // Detaches on destroy so the destroyed activity's handler no longer
                        // receives results.
                        Support.getInstance().cacheProvider
                            .removeListener(
                                "key_score_object_comment_send_success_for_rn",
                                this@ScoreRankHandler
                            )
                    }
                })
            }
        }
    }

}
