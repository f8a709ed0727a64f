/*
 * Opens the long text template preview for the given title, content and draftId. It then reports
 * an empty success string and saves a temporary draft.
 */
package app.bridge2

import com.netease.community.modules.publishnew.PublishFlowManager
import com.netease.community.modules.publishnew.longtext.LongTextTemplatePreviewFragment
import org.json.JSONObject
import app.protocol.BaseJsPlugin
import app.protocol.CallResult

class PublishLongNote: BaseJsPlugin() {

    override fun getDefaultModuleName(): String = "publish"

    override fun getModuleName(): String = "publishLongNote"

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        // Any exception is caught and dropped. If launch throws, the callback is never invoked and
        // no draft is saved.
        try {
            val content = params.optString("content")
            val title = params.optString("title", "")
            val draftId = params.optString("draftId")
            LongTextTemplatePreviewFragment.launch(
                activity,
                title,
                content,
                "",
                draftId,
                false
            )
            // Success is sent before saveTempDraft runs, so a failure in saving does not change
            // what the page was told.
            callback.invoke(CallResult.FACTORY.ofString(""))
            PublishFlowManager
                .getInstance()
                .saveTempDraft()
        } catch (ignore: Exception) {
        }
    }
}
