/*
 * Starts a text publish flow from a web page request, behind guards. It refuses, with a toast and
 * a failure carrying the same text, when a publish activity is already open. When interactive-only
 * selection is asked for, it also refuses if the game config is missing, disabled, generating or
 * limited. Past the guards it registers the lifecycle-bound listener, stamps a request id from the
 * millisecond time and stores the callback. It then passes the parsed fields and the
 * selectOnlyForInteractive flag to PublishFlowManager. Results reach JS only through the listener,
 * which matches the draft's sessionId against the stored request id.
 */
package app.bridge2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.netease.cm.core.Core
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.hive.bean.HiveInfo
import com.netease.community.modules.publish.api.bean.ReaderRecommendBean
import com.netease.community.modules.publish.api.bean.Text2MediaInfo
import com.netease.community.modules.publishnew.PublishFlowManager
import com.netease.community.modules.publishnew.PublishHelper
import com.netease.community.modules.publishnew.PublishManager as ReaderPublishManager
import com.netease.community.modules.publishnew.bean.ImageBean
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.common.base.view.ToastUtils
import org.json.JSONObject
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import stats.reporter.NoOpEventReporter
import app.res.ResourceIds

class NotePublish : BaseJsPlugin() {

    override fun getDefaultModuleName(): String = "publish"

    override fun getModuleName(): String = "note"

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        // This check comes first, so a second publish is refused before requestId, jsCallback or
        // any observer is touched.
        if (PublishHelper.hasPublishingActivity()) {
            ToastUtils.showToastFromRes(Core.context(), ResourceIds.biz_reader_publish_publishing)
            callback.invoke(CallResult.FACTORY.failure(Core.context().getString(ResourceIds.biz_reader_publish_publishing)))
            return
        }
        // Only the value 1 turns this on; a missing key, 0 or any other number skips the game
        // checks.
        val selectOnlyForInteractive = params.optInt("selectOnlyForInteractive", 0) == 1
        if (selectOnlyForInteractive) {
            val config = ProfileManager.getData().gameConfig
            // A null config counts as disabled. The checks run in the order disabled, generating,
            // limited, and only the first one that fails is reported.
            if (config == null || !config.isEnabled) {
                ToastUtils.showToastFromRes(Core.context(), ResourceIds.biz_publish_game_generate_disable_tip)
                callback.invoke(CallResult.FACTORY.failure(Core.context().getString(ResourceIds.biz_publish_game_generate_disable_tip)))
                return
            }
            if (ProfileManager.getData().gameConfig?.isGenerating == true) {
                ToastUtils.showToastFromRes(Core.context(), ResourceIds.biz_publish_game_generating_tip)
                callback.invoke(CallResult.FACTORY.failure(Core.context().getString(ResourceIds.biz_publish_game_generating_tip)))
                return
            }
            if (ProfileManager.getData().gameConfig?.isLimited == true) {
                ToastUtils.showToastFromRes(Core.context(), ResourceIds.biz_publish_game_generate_limit_tip)
                callback.invoke(CallResult.FACTORY.failure(Core.context().getString(ResourceIds.biz_publish_game_generate_limit_tip)))
                return
            }
        }

        // A newly added observer catches up to the activity's current state. On an activity that
        // is already created, the listener is therefore registered at once, before the flow
        // starts.
        observeLifecycle()
        // Each accepted call replaces requestId and jsCallback, so only the newest request can
        // match a draft's sessionId and get an answer.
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

        // A missing "images" array gives no beans. A non-object entry still adds an ImageBean,
        // with a null url and color.
        for (i in 0 until (images?.length() ?: 0)) {
            val bean = ImageBean(images?.optJSONObject(i)?.optString("imgUrl"))
            bean.bgColor = images?.optJSONObject(i)?.optString("bgColor")
            imageList.add(bean)
        }

        // An empty or missing mediaType passes no Text2MediaInfo. Otherwise mediaType, templateId
        // and text are bundled with a null third field.
        val text2MediaInfo = if (mediaType.emptyToNull() == null) null else Text2MediaInfo(mediaType, templateId, null, text)

        // HiveInfo is built even without "hiveInfo", from three null fields.
        val hiveInfoBean = HiveInfo(hiveCode, name, icon)

        // The selectOnlyForInteractive flag that passed the checks above is also handed to the
        // flow as its last argument.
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
                requestId,
                selectOnlyForInteractive
            )
    }

    /**
     * With no fragment or activity, no observer is added, and this request gets no answer.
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
     * Keeps the plugin so results are checked against its live requestId and sent to its live
     * jsCallback.
     */
    class NotePublishResultCallback(val holder: NotePublish)  : NoOpEventReporter<ReaderRecommendBean.ReaderPublishResultBean>() {
        override fun onFail(draftId: String?, errCode: String?, errMsg: String?, draftType: Int, failMsgData: ReaderRecommendBean.ReaderPublishResultBean?) {
            // Drafts from other requests are ignored; a null errMsg becomes an empty failure
            // message.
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
     * One listener per plugin, so the instance that is removed on ON_DESTROY is the one that was
     * added.
     */
    private val resultCallbackLazy = lazy {
        NotePublishResultCallback(this)
    }

    private val resultCallbackInstance: NotePublishResultCallback
        get() = resultCallbackLazy.value

}
