/*
 * Starts a text publish flow from a web page request and later answers the same JS callback with
 * the outcome. invokeCallback registers a lifecycle observer and stamps a request id from the
 * current millisecond time. It then stores the callback, turns the request fields into beans and
 * hands them to PublishFlowManager. The single lazily created listener is added to
 * ReaderPublishManager on the activity's ON_CREATE and removed on ON_DESTROY. It forwards a
 * failure or a success only when the draft's sessionId equals the stored request id, and nothing
 * is sent back at the start.
 */
package app.bridge2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.netease.community.biz.hive.bean.HiveInfo
import com.netease.community.modules.publish.api.bean.ReaderRecommendBean
import com.netease.community.modules.publish.api.bean.Text2MediaInfo
import com.netease.community.modules.publishnew.PublishFlowManager
import com.netease.community.modules.publishnew.PublishManager as ReaderPublishManager
import com.netease.community.modules.publishnew.bean.ImageBean
import org.json.JSONObject
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import stats.reporter.NoOpEventReporter

class LongNotePublish: BaseJsPlugin() {

    override fun getDefaultModuleName(): String = "publish"

    override fun getModuleName(): String = "longNote"

    override fun invokeCallback(params: JSONObject, callback: Function1<CallResult, Unit>) {
        // A newly added observer is brought up to the current lifecycle state. On an activity that
        // is already created, onCreate therefore runs at once, and the listener is in place before
        // the flow starts.
        observeLifecycle()
        // A later call replaces requestId and jsCallback. Results for the earlier draft then no
        // longer match, and only the newest caller gets an answer.
        requestId = System.currentTimeMillis().toString()
        this.jsCallback = callback

        val title = params.optString("title", "")
        val images = params.optJSONArray("images")
        val content = params.optString("content")//正文
        val text = params.optString("text")
        val mediaType = params.optString("mediaType")
        val templateId = params.optString("templateId", "")
        val hiveInfo = params.optJSONObject("hiveInfo")
        val hiveCode = hiveInfo?.optString("hiveCode")//部落id
        val name = hiveInfo?.optString("name")//部落昵称
        val icon = hiveInfo?.optString("icon")//部落头像
        val components = params.optJSONObject("components")
        val linkUrl = components?.optString("linkUrl")//互动组件

        val imageList = ArrayList<ImageBean>()

        // A missing "images" array gives zero passes. Each entry becomes one ImageBean; its url
        // and color are null when the entry is not an object.
        for (i in 0 until (images?.length() ?: 0)) {
            val bean = ImageBean(images?.optJSONObject(i)?.optString("imgUrl"))
            bean.bgColor = images?.optJSONObject(i)?.optString("bgColor")
            imageList.add(bean)
        }

        // Text2MediaInfo is always built here, even when mediaType is empty.
        val text2MediaInfo = Text2MediaInfo(mediaType, templateId, null, text)

        // HiveInfo is built even without "hiveInfo", from three null fields.
        val hiveInfoBean = HiveInfo(hiveCode, name, icon)

        PublishFlowManager
            .getInstance()
            .startTextPublish(
                activity,
                title,//标题
                content,//正文
                linkUrl,//互动组件
                imageList,//图片列表
                text2MediaInfo,
                hiveInfoBean,
                requestId
            )
    }

    /**
     * If the fragment or its activity is null, no observer is added, and the listener that alone
     * calls jsCallback is never registered.
     */
    private fun observeLifecycle() {
        fragment?.activity?.lifecycle?.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            fun onCreate() {
                ReaderPublishManager.getInstance().addPublishListener(resultCallbackInstance)
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestory() {
                ReaderPublishManager.getInstance().removePublishListener(resultCallbackInstance)
            }
        })
    }

    private var jsCallback: Function1<CallResult, Unit>? = null

    /**
     * Holds the plugin so each result can be checked against its current requestId and sent to its
     * current jsCallback.
     */
    class LongNotePublishResultCallback(val holder: LongNotePublish)  : NoOpEventReporter<ReaderRecommendBean.ReaderPublishResultBean>() {
        override fun onFail(draftId: String?, errCode: String?, errMsg: String?, draftType: Int, failMsgData: ReaderRecommendBean.ReaderPublishResultBean?) {
            // Forwards only the plugin's own draft; a null errMsg is sent as an empty message.
            if (ReaderPublishManager.getInstance().getDraftBean(draftId)?.sessionId == holder.requestId) {
                holder.jsCallback?.invoke(CallResult.FACTORY.failure(errMsg ?: ""))
            }
        }

        override fun onSuccess(draftId: String?, responseData: ReaderRecommendBean.ReaderPublishResultBean?, draftType: Int) {
            if (ReaderPublishManager.getInstance().getDraftBean(draftId)?.sessionId == holder.requestId) {
                holder.jsCallback?.invoke(CallResult.FACTORY.ofBean(responseData))
            }
        }
    }

    private var requestId: String? = null

    /**
     * Lazy creation keeps one listener per plugin, so the instance that is added is the same one
     * later removed.
     */
    private val resultCallbackLazy = lazy {
        LongNotePublishResultCallback(this)
    }

    private val resultCallbackInstance: LongNotePublishResultCallback
        get() = resultCallbackLazy.value

}
