/*
 * Handles a JS bridge call that saves a long-text note as a publish draft. It reads the draft
 * fields from the JSON params and updates the shared publish parameters held by
 * PublishFlowManager. When the text changed, it rebuilds the media list with an optional cover
 * image. It then saves a temporary or a full draft and returns the draft id through the callback.
 */
package pelvizo

import android.net.Uri
import android.text.TextUtils

import app.cache3.CacheDirectories
import app.io.FileUtil
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import app.upload.ThunderUtils
import app.util3.JsonUtils

import com.netease.cm.core.log.NTLog
import com.netease.cm.core.utils.DensityUtils
import com.netease.community.modules.publish.api.bean.Text2MediaInfo
import com.netease.community.modules.publish.publish.ReaderPublishParam
import com.netease.community.modules.publishnew.PublishFlowManager
import com.netease.community.modules.publishnew.PublishHelper
import com.netease.community.modules.publishnew.PublishMediaManager
import com.netease.community.modules.publishnew.bean.PublishMediaBean
import com.netease.community.multiplatform.protocol.impl.publish.CoverInfo
import com.netease.newsreader.chat.util.emptyToNull

import java.io.File

import org.json.JSONObject

class SetLongNoteDraftProtocol : BaseJsPlugin() {

    private val logTag = "NtesSetLongNoteDraftProtocol"
    override fun getDefaultModuleName() = "publish"

    override fun getModuleName() = "setLongNoteDraft"

    override fun invokeCallback(params: JSONObject, callback: ((CallResult) -> Unit)) {
        var draftId = params.optString("draftId")
        val sourceText =  params.optString("content")
        val isTempSaved = params.optBoolean("temp", false)
        val title = params.optString("title")
        val obj = params.optJSONObject("coverInfo")
        val coverInfo = JsonUtils.fromJsonClass(obj?.toString(), CoverInfo::class.java)
        // Empty content fails before any shared publish state is changed.
        if(TextUtils.isEmpty(sourceText)){
            callback.invoke(CallResult.FACTORY.failure("content 为空"))
            return
        }
        // With no draftId, a new local id is created and stored in the publish data, and it is
        // also the id returned.
        if(TextUtils.isEmpty(draftId)){
            draftId = PublishHelper.generateLocalDraftId()
            PublishFlowManager.getInstance().getPublishData().setLocalDraftId(draftId)
        }
        var param = PublishFlowManager.getInstance().getPublishParam() ?: ReaderPublishParam()
        param.originalText = sourceText
        val reqParams = param.requestParams
        // The step becomes "edit" only when the text differs from the last recorded text2media
        // text. Otherwise the step keeps its earlier value, which still controls the media rebuild
        // below.
        if(sourceText != reqParams.text2media?.text){
            reqParams.step = "edit"
        }
        reqParams.recTitle = title
        reqParams.draftType = "img"
        // Ids with this prefix are stored as local draft ids. Any other id is kept as the
        // recommend id, and a local id is reused from the publish data or generated.
        if(draftId.startsWith("local_draft_")){
            reqParams.localDraftId = draftId
        }else{
            reqParams.recommendId = draftId
            val localDraftId = PublishFlowManager.getInstance().getPublishData().localDraftId?.emptyToNull() ?: PublishHelper.generateLocalDraftId()
            reqParams.localDraftId = localDraftId
        }

        if(param.requestParams.step == "edit"){
            // The media list is cleared even for temp saves, so a temp save leaves it empty.
            PublishMediaManager.get().clearAll()
            if(!isTempSaved) {

                // The bean is added even when there is no cover uri, and its fields then keep
                // their defaults.
                PublishMediaManager.get().replaceMediaList(listOf(PublishMediaBean().apply {
                    coverInfo?.uri?.emptyToNull()?.let { coverUriSrc ->

                        val tmpFile = File(CacheDirectories.getPublishTempDir(), "LongNoteDraftCover_${System.currentTimeMillis()}${ThunderUtils.getFileExtension(coverUriSrc)}")
                        val srcPath = Uri.parse(coverUriSrc).path
                        if (FileUtil.copyFile(srcPath, tmpFile.absolutePath)) {
                            mediaUri = FileUtil.toUri(tmpFile)
                        }else{
                            mediaUri = Uri.parse(coverUriSrc)
                        }
                        // Cover sizes are converted from dp to px, and a missing size gives 0.
                        mediaWidth = DensityUtils.dp2px(coverInfo?.width ?: 0.0f).toInt()
                        mediaHeight = DensityUtils.dp2px(coverInfo?.height ?: 0.0f).toInt()
                        NTLog.i(logTag, "handleProtocol mediaUri:" + mediaUri + " " + mediaWidth + " " + mediaHeight)
                        mediaType = "image"
                        mediaFromType = "longText2img"
                        isNet = false
                    }
                }))
            }
            // Records the current text, so a later call with the same text does not start the edit
            // step again.
            param.requestParams.text2media = Text2MediaInfo(
                mediaType = Text2MediaInfo.MEDIA_TYPE_LONGTEXT2IMG,
                text = sourceText
            )
        }
        // The parameters are applied before saving, so the saved draft contains them.
        PublishFlowManager.getInstance().applyPublishParam(param)
        if(isTempSaved){
            PublishFlowManager.getInstance().saveTempDraft()
        }else {
            PublishFlowManager.getInstance().saveDraft()
            // After a full save, the temp draft is removed.
            PublishFlowManager.getInstance().deleteTempDraft()
        }
        val result = JSONObject()
        result.put("draftId", draftId)
        result.put("status", "success")
        callback.invoke(CallResult.FACTORY.ofObject(result))
        // Publish screens are closed only after a full save, and only once the callback has been
        // answered.
        if(!isTempSaved){
            PublishHelper.finishPublishActivities()
        }
    }
}
