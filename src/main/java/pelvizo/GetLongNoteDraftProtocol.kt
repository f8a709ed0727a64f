/*
 * Answers the page's "getLongNoteDraft" request with the text of the long-note draft. After
 * checking that a draftId was sent, it starts the publish presenter on the current
 * FragmentActivity. The first lambda applies the resulting publish params to the flow manager and
 * replies with their text, and the third lambda replies with plain success.
 */
package pelvizo

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import com.netease.community.biz.hive.bean.HiveInfo
import com.netease.community.modules.publish.publish.ReaderPublishParam
import com.netease.community.modules.publishnew.PublishFlowManager
import com.netease.community.modules.publishnew.PublishNewPresenter
import org.json.JSONObject

/**
 * 获取长笔记草稿
 */
class GetLongNoteDraftProtocol : BaseJsPlugin() {

    private val tag = "NtesGetLongNoteDraftProtocol"

    override fun getDefaultModuleName(): String {
        return "publish"
    }

    override fun getModuleName(): String {
        return "getLongNoteDraft"
    }

    override fun invokeCallback(params: JSONObject, callback: ((CallResult) -> Unit)) {
        val draftId: String = params.optString("draftId")
        if (TextUtils.isEmpty(draftId)) {
            callback(CallResult.Factory.failure("draft 为空"))
            return
        }
        // Without a FragmentActivity the presenter is not created, so the page just gets success
        // with no content.
        val activity = activity
        if (activity is FragmentActivity) {
            PublishNewPresenter(activity).startPublish({ param: ReaderPublishParam ->
                PublishFlowManager.getInstance().applyPublishParam(param)
                val data = JSONObject().apply {
                    put("status", "success")
                    // A null text2media or text leaves "content" out of the reply.
                    put("content", param.requestParams.text2media?.text)
                }
                callback(CallResult.Factory.ofObject(data))
            }, { _: HiveInfo? ->
            }, {
                callback(CallResult.Factory.ofSuccess())
            })
        } else {
            callback(CallResult.Factory.ofSuccess())
        }
    }
}
