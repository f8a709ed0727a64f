/*
 * Starts a publish flow from a page and reports the drafts it produces back to that page.
 * invokeCallback ties a destroy observer to the page lifecycle, replaces any earlier publish
 * listener with a new PublishDraftCallback, creates fresh publish data and opens the router panel.
 * The draft callback maps each PublishManager draft id to a random UUID key. reportCount answers
 * the original call with that key, and later onFail or onSuccess push a PublishStateEvent carrying
 * the same key to the front end. When the page is destroyed, the observer unregisters the listener
 * through releaseDraft.
 */
package com.netease.community.multiplatform.protocol.impl.ntesapp

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.protocol.CallResult
import app.jsbridge.JsEvent
import com.netease.community.App
import com.netease.community.modules.publishnew.PublishFlowManager
import com.netease.community.modules.publishnew.PublishManager
import com.netease.community.modules.publishnew.PublishNavigator
import org.json.JSONObject
import stats.reporter.EventReporter
import stats.reporter.NoOpEventReporter
import java.util.HashMap
import java.util.UUID

/**
 * publish
 */
class PublishBridge: NtesBaseProtocol() {

    class PublishDestroyObserver(
        private val bridge: PublishBridge,
    ) : LifecycleObserver {
        // 页面销毁时移除观察者
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy(owner: LifecycleOwner) {
            bridge.releaseDraft()
        }
    }
    /**
     * The listener most recently registered with PublishManager, null before the first call;
     * releaseDraft only unregisters it and leaves the field set.
     */
    private var draftHandle: EventReporter<Any>? = null

    override fun getModuleName(): String = "publish"

    override fun invokeCallback(params: JSONObject, callback: Callback) {
        if (fragment == null && activity == null) {
            callback(CallResult.failure("页面不存在"))
            return
        }
        // 页面销毁时清理草稿监听
        var lifecycle = fragment?.lifecycle
        // The activity's lifecycle is used only when there is no fragment lifecycle; if neither is
        // available, no destroy observer is added.
        if (lifecycle == null && activity is LifecycleOwner) {
            lifecycle = (activity as LifecycleOwner).lifecycle
        }
        // LifecycleRegistry.addObserver must run on the main thread, so the observer is attached
        // in a posted runnable after this call returns, not immediately.
        App.getInstance().mainHandler.post {
            lifecycle?.addObserver(PublishDestroyObserver(this))
        }
        // Removing the previous listener before registering the new one keeps only the newest
        // PublishDraftCallback receiving draft events when publish is called again.
        releaseDraft()
        registerDraft(callback, getModuleName())
        PublishFlowManager.getInstance().createPublishData()
        // Prefers the fragment's host activity as the context for the panel, falling back to the
        // bridge's activity.
        val contextFromFragment = fragment?.activity ?: activity
        PublishNavigator.showRouterPanel(contextFromFragment)
    }

    private fun releaseDraft() {
        draftHandle?.let { PublishManager.getInstance().removePublishListener(it) }
    }

    private fun registerDraft(callback: Callback, moduleName: String) {
        draftHandle = PublishDraftCallback(callback, this, moduleName).also { PublishManager.getInstance().addPublishListener(it) }
    }

    class PublishDraftCallback(
        private val callback: Callback,
        private val bridge: PublishBridge,
        private val moduleName: String,
    ) : NoOpEventReporter<Any>() {
        /**
         * Maps a draft id to the key given to the page; an entry lives from reportCount until
         * onSuccess removes it, while onFail leaves it in place.
         */
        private val draftIds = HashMap<String, String?>()

        /**
         * 草稿创建时返回给web草稿key
         */
        override fun reportCount(id: String, draftType: Int) {
            // Example: the first reportCount for id "a" creates and stores a UUID; a second
            // reportCount for "a" returns that same UUID, so the callback can be answered more
            // than once with one key.
            val draftId = if (draftIds.containsKey(id)) {
                draftIds[id]
            } else {
                UUID.randomUUID().toString().apply {
                    draftIds[id] = this
                }
            }
            val draftMap = HashMap<String, String?>()
            draftMap["key"] = draftId
            callback(CallResult.ofMap(draftMap))
        }

        /**
         * 草稿存储失败时上报起前端
         */
        override fun onFail(id: String?, errCode: String?, errMsg: String?, draftType: Int, failMsgData: Any?) {
            // Ids never reported through reportCount are ignored, so no event is sent for them.
            if (draftIds.containsKey(id)) {
                val draftId = draftIds[id]
                bridge.invokeFEMethod(
                    JsEvent.PublishStateEvent(draftId ?: "", false), moduleName
                )
            }
        }

        /**
         * 草稿存储成功时上报起前端
         */
        override fun onSuccess(id: String, responseData: Any?, draftType: Int) {
            if (draftIds.containsKey(id)) {
                // Because the entry is removed, a later reportCount for the same id gets a new
                // key.
                val draftId = draftIds.remove(id)
                bridge.invokeFEMethod(
                    JsEvent.PublishStateEvent(draftId ?: "", true, responseData.toString()), moduleName
                )
            }
        }

    }
}
