/*
 * Starts a long-note publish from a JSON request. handlePublish stamps a fresh sessionId, stores
 * the callback, reads title, text, images, hive and media fields, and hands them to PublishFlow
 * along with that sessionId. A LongNotePublishResultListener is added to PublishManager on the
 * activity's create event and removed on its destroy event. That listener sends the result whose
 * bean matches the sessionId back through publishCallback.
 */
package com.netease.community.multiplatform.protocol.impl.app

import result.ProtocolResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.netease.community.biz.hive.bean.HiveInfo
import com.netease.community.modules.publish.api.bean.Text2MediaInfo
import com.netease.community.modules.publishnew.PublishFlow
import com.netease.community.modules.publishnew.PublishManager
import com.netease.community.modules.publishnew.bean.ImageBean
import com.netease.community.multiplatform.protocol.core.NtesAbsProtocol
import tracker.EventTracker
import org.json.JSONObject

class NtesLongNoteProtocol : NtesAbsProtocol() {

    /**
     * Set by handlePublish. The listener invokes it for each success or failure event whose bean
     * matches sessionId.
     */
    internal var publishCallback: ((ProtocolResult) -> Unit)? = null
    /**
     * A millisecond timestamp as text; a call at 1234567 ms stores "1234567".
     */
    internal var sessionId: String? = null
    /**
     * The listener is lazy and created once, so the instance removed on destroy is the same one
     * added on create.
     */
    private val publishListener = lazy {
        LongNotePublishResultListener(this)
    }

    private fun observeLifecycle() {
        // Nothing is registered when there is no fragment or activity. An observer added after
        // creation is still sent ON_CREATE by the androidx lifecycle.
        fragment?.activity?.lifecycle?.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            fun onCreate() {
                PublishManager.getInstance().addPublishListener(getPublishListener())
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestory() {
                PublishManager.getInstance().removePublishListener(getPublishListener())
            }
        })
    }

    private fun getPublishListener(): LongNotePublishResultListener {
        return publishListener.value
    }

    override fun getActionName() = ACTION_NAME
    override fun getNoteType() = NOTE_TYPE

    override fun handlePublish(params: JSONObject, callback: (ProtocolResult) -> Unit) {
        // Observation starts before the publish is handed to PublishFlow.
        observeLifecycle()
        // A fresh id is made per call, so results from an earlier publish no longer match.
        sessionId = System.currentTimeMillis().toString()
        publishCallback = callback
        // Missing keys read as "" via optString, and the hive fields are null when hiveInfo is
        // absent.
        val title = params.optString("title", "")
        val extra = params.optString("templateId", "")
        val imgsArray = params.optJSONArray("images")
        val intro = params.optString("text")
        val mediaType = params.optString("mediaType")
        val content = params.optString("content")
        val hiveInfo = params.optJSONObject("hiveInfo")
        val hiveCode = hiveInfo?.optString("hiveCode")
        val hiveName = hiveInfo?.optString("name")
        val hiveIcon = hiveInfo?.optString("icon")
        val components = params.optJSONObject("components")
        val linkUrl = components?.optString("linkUrl")

        val imgs = mutableListOf<ImageBean>()
        // A missing images array gives zero iterations. An entry that is not an object yields an
        // ImageBean with null url and colour.
        val size = imgsArray?.length() ?: 0
        for (i in 0 until size) {
            imgs.add(ImageBean(imgsArray?.optJSONObject(i)?.optString("imgUrl")).apply {
                setBgColor(imgsArray?.optJSONObject(i)?.optString("bgColor"))
            })
        }
        EventTracker.getInstance().trackStep("key_publish_step_publish")
        // Built even when mediaType is empty, unlike the note protocol, which builds it only for a
        // parsed media type.
        val text2MediaInfo = Text2MediaInfo(mediaType, extra, null, intro)
        val hiveBean = HiveInfo(hiveCode, hiveName, hiveIcon)
        // The first image's imgUrl goes before the full list, or "" when there are none; images a
        // and b give a, then [a, b].
        PublishFlow.getInstance().setPublishContent(activity, title, content, imgs.firstOrNull()?.imgUrl ?: "", "", imgs, text2MediaInfo, hiveBean, sessionId)
    }

    companion object {
        const val ACTION_NAME = "publish"
        const val NOTE_TYPE = "longNote"
    }
}
