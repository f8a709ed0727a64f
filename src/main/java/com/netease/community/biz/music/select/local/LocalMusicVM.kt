/*
 * Backs the local-music screen: it pages the music list, checks whether a track can be used, and
 * imports audio either from a picked file or extracted from a video. An import starts with
 * initImport, which zeroes progress and clears the cancel flag. The file is then uploaded through
 * NtesUploader, and the first returned URL is posted with cover, length in seconds and name to the
 * import endpoint, whose parsed MusicInfo reaches the caller through ImportCallback. The video
 * path first extracts an mp3 and a first-frame cover into the cache directory, uploads the cover,
 * and wraps the callback so the temporary audio file is deleted when the import ends. progress and
 * isCanceled are shared by every step, so they describe one import at a time; cancelImport sets
 * the flag, which later steps check, and drops every Volley request tagged with this view model.
 */
package com.netease.community.biz.music.select.local

import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.music.MusicInfo
import com.netease.community.biz.music.MusicInfoListItems
import com.netease.community.modules.publish.frame.VideoFrameExtractor
import com.netease.community.modules.video.toAudio.NoAudioTrackException
import com.netease.newsreader.chat.util.ContentUriUtils
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.common.thirdsdk.api.uploader.NtesUploader
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import com.netease.nr.biz.pc.sync.Encrypt
import com.netease.thunderuploader.bean.FileProgress
import app.config2.ApiPaths
import audio.AudioExtractor
import app.util3.JsonUtils
import app.net.volley.BaseRequest
import app.net.volley.ResponseListener
import http.NameValuePair
import parser.Parser2
import request.BodyRequest
import request.ConfiguredRequest
import request.helpers.RequestFactory
import request.helpers.ResponseCodeChecker
import app.community.CommunityUploadConfig
import app.upload.TaskListener
import viewmodel.BaseViewModel
import volley.VolleyManager
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 本地音乐页面ViewModel
 */
class LocalMusicVM : BaseViewModel() {

    /**
     * Last progress reported to the listener, kept between 0 and 0.99 by reportProgress and reset
     * to 0 by initImport.
     */
    private var progress = 0.0f
    /**
     * Set by cancelImport and cleared by initImport; upload callbacks and the video coroutine read
     * it between steps.
     */
    private var isCanceled = false
    /**
     * Holds the task ids returned by NtesUploader.upload, not URLs; cancelImport empties it.
     */
    private val uploadedUrls = ArrayList<String>()

    /**
     * After a cancel, progress is neither stored nor reported.
     */
    private fun reportProgress(type: ImportType, value: Float, listener: ImportCallback) {
        NTLog.i(tag, "setProgress type:$type value:$value isCanceled:$isCanceled")
        if (isCanceled) {
            return
        }
        // Progress only moves forward and never reaches 1: with progress at 0.3, a value of 0.2
        // reports 0.3 and a value of 1.0 reports 0.99.
        progress = value.coerceIn(progress, 0.99f)
        listener.onImportProgress(type, progress)
    }

    /**
     * Ignores a null file and the result of delete, and swallows any exception, so cleanup never
     * interrupts a callback.
     */
    private fun deleteFileSafely(file: File?) {
        try {
            file?.delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取音乐分页列表
     * @param offset 偏移量
     */
    fun loadMusicPage(offset: Int): BaseRequest<List<MusicInfo>?> {
        // Only builds the request; the caller sends it. Each call asks for 20 items from offset,
        // so the next page uses offset + 20.
        return ConfiguredRequest(
            RequestFactory.getWithParams(
                ApiPaths.ChainUtils.MUSIC_LIST_URL,
                listOf(
                    NameValuePair("limit", "20"),
                    NameValuePair("offset", offset.toString()),
                    NameValuePair("tabType", "3")
                )
            ),
            MusicInfoListParser())
    }

    /**
     * Entry point for a picked audio file; progress is reset before the coroutine starts, so the
     * listener sees 0 at once.
     */
    fun importLocalMusic(uri: Uri, listener: ImportCallback) {
        initImport(ImportType.LOCAL_AUDIO, listener)
        viewModelScope.launch {
            // The display name is looked up on the IO dispatcher and may be null; it becomes
            // musicName in the import request.
            val musicName = withContext(Dispatchers.IO) {
                ContentUriUtils.getDisplayName(Core.context(), uri)
            }

            NTLog.i(tag, "importLocalMusic uri:$uri fileName:$musicName")
            importAudio(type = ImportType.LOCAL_AUDIO, uri, null, null, musicName, listener)
        }
    }

    /**
     * Uploads the audio at uri and, once the first URL is back, hands it to
     * requestImportLocalMusic; cover and lengthInMS are null for a picked file.
     */
    private fun importAudio(
        type: ImportType,
        uri: Uri,
        cover: String?,
        lengthInMS: Long?,
        musicName: String?,
        listener: ImportCallback
    ) {
        NTLog.i(
            tag,
            "importAudio type:$type uri:$uri cover:$cover lengthInMS:$lengthInMS"
        )
        val taskId = NtesUploader.getInstance().upload(
            listOf(uri),
            CommunityUploadConfig(),
            object : TaskListener() {
                override fun onProgress(
                    totalSize: Long,
                    uploadSize: Long,
                    progressList: MutableList<FileProgress>,
                    index: Int
                ) {
                    super.onProgress(totalSize, uploadSize, progressList, index)
                    // Fraction uploaded, e.g. 512 of 2048 bytes gives 0.25, then passed through
                    // reportProgress's clamp.
                    val percent = uploadSize * 1.0f / totalSize
                    reportProgress(type, percent, listener)
                }

                override fun onTaskFailed(errMsg: String?) {
                    super.onTaskFailed(errMsg)
                    listener.onImportFailed(message = errMsg)
                }

                override fun onTaskFinish(
                    isAllFinish: Boolean,
                    urls: MutableList<String?>?,
                    index: Int
                ) {
                    super.onTaskFinish(isAllFinish, urls, index)
                    // The first URL, after emptyToNull, must be non-null for the import to
                    // continue.
                    val url = urls?.firstOrNull()?.emptyToNull()
                    if (url == null) {
                        listener.onImportFailed(message = "onTaskFinish fileResults is null or empty")
                        return
                    }

                    // A cancel during upload is honoured only when a URL came back; an empty
                    // result is reported as a failure even after a cancel.
                    if (isCanceled) {
                        listener.onCancel()
                        return
                    }

                    // Length is sent in whole seconds: 65432 ms becomes 65, and a null length
                    // becomes 0.
                    requestImportLocalMusic(url, cover, (lengthInMS ?: 0) / 1000, musicName, listener)
                }

                override fun onTaskCancel() {
                    super.onTaskCancel()
                    listener.onCancel()
                }
            }
        )
        // Recorded after upload returns, so the id is added even if a callback has already fired.
        uploadedUrls.add(taskId)
    }

    /**
     * Must run before each import; it also clears any earlier cancel.
     */
    private fun initImport(type: ImportType, listener: ImportCallback) {
        NTLog.i(tag, "initImport type:$type")
        progress = 0f
        listener.onImportProgress(type, progress)
        isCanceled = false
    }

    /**
     * Does not reset progress; the next initImport does that.
     */
    fun cancelImport() {
        NTLog.i(tag, "cancelImport")
        isCanceled = true
        uploadedUrls.clear()
        // Requests from requestImportLocalMusic and checkMusicAvailable are both tagged with this
        // view model, so a pending import or availability check is dropped too.
        VolleyManager.cancelByTag(this)
    }

    /**
     * Final step of both import paths; the outcome reaches the caller only through
     * ImportMusicCallback.
     */
    private fun requestImportLocalMusic(
        url: String,
        cover: String?,
        length: Long?,
        musicName: String?,
        listener: ImportCallback
    ) {
        // The body is the JSON of playUrl, cover, length and musicName, passed through
        // Encrypt.getEncryptedParams before posting.
        val request = BodyRequest(
            RequestFactory.buildPostBody(
                ApiPaths.ChainUtils.IMPORT_LOCAL_MUSIC_URL,
                Encrypt.getEncryptedParams(
                    JsonUtils.toJsonWithAdapters(
                        mapOf(
                            "playUrl" to url,
                            "cover" to cover,
                            "length" to length,
                            "musicName" to musicName
                        )
                    )
                )
            ),
            {
                parseMusicInfoResponse(it)
            }
        )
        request.listener = ImportMusicCallback(listener)
        // The tag lets cancelImport find this request.
        request.setTag(this)
        VolleyManager.addRequest(request)
    }

    /**
     * Posts only musicId; the result goes to onSuccess or to onFail with the server message.
     */
    fun checkMusicAvailable(musicId: String, onSuccess: () -> Unit, onFail: (String) -> Unit) {
        val request: BodyRequest<NGBaseDataBean<Any>?> = BodyRequest(
            RequestFactory.buildPostBody(
                ApiPaths.ChainUtils.CHECK_MUSIC_AVAILABLE_URL,
                Encrypt.getEncryptedParams(
                    JsonUtils.toJsonWithAdapters(
                        mapOf("musicId" to musicId)
                    )
                )
            ),
            {
                parseGenericResponse(it)
            }
        )
        request.listener = MusicCheckCallback(onSuccess, onFail)
        request.setTag(this)
        VolleyManager.addRequest(request)
    }

    /**
     * Returns the uploaded URL of the video's first frame, or null when no frame could be written
     * or the upload did not succeed.
     */
    private suspend fun extractVideoCover(uri: Uri): String? {
        // A timestamped name keeps frames from separate calls apart in the cache directory.
        val coverFile = File(Core.context().cacheDir, "cover_${System.currentTimeMillis()}.png")
        val file = VideoFrameExtractor(uri).extractFrame(0, coverFile.absolutePath)
        if (file == null || !file.exists()) {
            return null
        }

        // Suspends until the uploader reports finish, failure or cancel; each of the three deletes
        // the local frame first and resumes with the first URL or null.
        return suspendCoroutine { cont ->
            val taskId = NtesUploader.getInstance().upload(
                listOf(Uri.fromFile(file)),
                CommunityUploadConfig(),
                object : TaskListener() {
                    override fun onTaskFinish(
                        isAllFinish: Boolean,
                        urls: MutableList<String?>?,
                        index: Int
                    ) {
                        super.onTaskFinish(isAllFinish, urls, index)
                        deleteFileSafely(file)
                        cont.resume(urls?.firstOrNull())
                    }

                    override fun onTaskFailed(errMsg: String?) {
                        super.onTaskFailed(errMsg)
                        deleteFileSafely(file)
                        cont.resume(null)
                    }

                    override fun onTaskCancel() {
                        super.onTaskCancel()
                        deleteFileSafely(file)
                        cont.resume(null)
                    }
                }
            )
            uploadedUrls.add(taskId)
        }
    }

    /**
     * Extracts the audio track into the cache, uploads a cover, then imports the audio; cancel is
     * checked before and after each slow step.
     */
    fun extractAudioFromVideoAndImport(uri: Uri, lengthInMS: Long?, listener: ImportCallback) {
        initImport(ImportType.EXTRACT_AUDIO_FROM_VIDEO, listener)
        viewModelScope.launch {
            // A cancel that lands between initImport and this coroutine starting is caught here.
            if (isCanceled) {
                listener.onCancel()
                return@launch
            }
            // Set inside the IO block so the missing-track case can get its own failure code.
            var isNoAudioMedia = false
            val extractAudioFile = withContext(Dispatchers.IO) {
                try {
                    val audioFile = File(Core.context().cacheDir, "audio_${System.currentTimeMillis()}.mp3")
                    AudioExtractor.extractAudio(uri, audioFile.absolutePath)
                } catch (e: Exception) {
                    e.printStackTrace()
                    NTLog.i(tag, "extractAudioFromVideo fail!")
                    NTLog.e(tag, e)
                    // Only NoAudioTrackException sets the flag; any other error just yields a null
                    // file, reported below as a generic failure.
                    isNoAudioMedia = e is NoAudioTrackException
                    return@withContext null
                }
            }
            if (isNoAudioMedia) {
                // 该视频没有音轨
                listener.onImportFailed(ImportFailCode.NO_AUDIO_TRACK)
                return@launch
            }

            // Once cancelled, the extracted file is removed and no upload starts.
            if (isCanceled) {
                deleteFileSafely(extractAudioFile)
                listener.onCancel()
                return@launch
            }
            NTLog.i(tag, "extractAudioFromVideo uri:$uri extractAudioFile:$extractAudioFile")
            if (extractAudioFile == null || !extractAudioFile.exists()) {
                listener.onImportFailed(message = "extractAudioFile not exists(), uri:$uri file:$extractAudioFile")
                return@launch
            }

            // Fixed milestones: 0.02 after extraction and 0.05 after the cover. Upload progress
            // replaces them only when larger, so an upload at 3% still shows 0.05.
            reportProgress(ImportType.EXTRACT_AUDIO_FROM_VIDEO, 0.02f, listener)
            // 提取封面
            val coverUrl = withContext(Dispatchers.IO) {
                // A null coverUrl does not stop the import; the request is sent without a cover.
                extractVideoCover(uri)
            }

            if (isCanceled) {
                deleteFileSafely(extractAudioFile)
                listener.onCancel()
                return@launch
            }

            reportProgress(ImportType.EXTRACT_AUDIO_FROM_VIDEO, 0.05f, listener)
            // The import call below passes no musicName, and wraps the listener so the extracted
            // audio file is deleted on failure, success or cancel.
            NTLog.i(tag, "extractAudioFromVideo coverUrl:$coverUrl")

            // 导入音乐
            importAudio(
                ImportType.EXTRACT_AUDIO_FROM_VIDEO,
                Uri.fromFile(extractAudioFile),
                coverUrl,
                lengthInMS,
                null,
                ImportStatusListener(
                    this@LocalMusicVM,
                    extractAudioFile,
                    listener
                )
            )
        }
    }

    /**
     * Parses into NGBaseDataBean with an untyped payload; only the code and msg are read from it.
     */
    private fun parseGenericResponse(input: String): NGBaseDataBean<Any>? {
        return JsonUtils.fromJsonToken(
            input,
            object : TypeToken<NGBaseDataBean<Any>>() {}
        )
    }

    private fun parseMusicInfoResponse(input: String): NGBaseDataBean<MusicInfo>? {
        return JsonUtils.fromJsonToken(
            input,
            object : TypeToken<NGBaseDataBean<MusicInfo>>() {}
        )
    }

    /**
     * Named subclass that carries the generic type for the list parser.
     */
    private class MusicInfoListResponseToken :
        TypeToken<NGBaseDataBean<MusicInfoListItems>>()

    /**
     * Returns data.items, or null when the JSON does not parse or has no data.
     */
    private class MusicInfoListParser : Parser2<List<MusicInfo>?> {
        override fun parse(jsonStr: String): List<MusicInfo>? {
            val v = JsonUtils.fromJsonToken(jsonStr, MusicInfoListResponseToken())
            return if (v != null) {
                v.data?.items
            } else {
                null
            }
        }
    }

    private class ImportMusicCallback(private val listener: ImportCallback): ResponseListener<NGBaseDataBean<MusicInfo>?> {
        override fun onResponse(requestId: Int, response: NGBaseDataBean<MusicInfo>?) {
            val musicInfo = response?.data
            // Success needs both a success code and a non-null data payload; otherwise the server
            // msg, possibly null, is passed on as the failure message.
            if (ResponseCodeChecker.isSuccessNgCode(response) && musicInfo != null) {
                listener.onMusicSelected(musicInfo)
            } else {
                listener.onImportFailed(message = response?.msg)
            }
        }

        /**
         * Network errors become an import failure whose message holds the VolleyError text.
         */
        override fun onErrorResponse(requestId: Int, error: VolleyError?) {
            listener.onImportFailed(message = "doRequestOfImportLocalMusic onErrorResponse: $error")
        }
    }

    private class MusicCheckCallback(
        private val onSuccess: () -> Unit,
        private val onFail: (String) -> Unit
    ) : ResponseListener<NGBaseDataBean<Any>?> {
        override fun onResponse(requestId: Int, response: NGBaseDataBean<Any>?) {
            if (ResponseCodeChecker.isSuccessNgCode(response)) {
                onSuccess()
            } else {
                // A null response or msg gives onFail an empty string.
                onFail(response?.msg.orEmpty())
            }
        }

        override fun onErrorResponse(requestId: Int, error: VolleyError?) {
            // Network errors reach onFail with an empty message, the same as a response without
            // msg.
            onFail("")
        }
    }

    /**
     * Decorator used only by the video path: it forwards every callback and deletes the temporary
     * audio file on each terminal one.
     */
    private class ImportStatusListener(
        private val vm: LocalMusicVM,
        private val file: File,
        private val listener: ImportCallback
    ) : ImportCallback {
        override fun onImportFailed(code: ImportFailCode, message: String?) {
            vm.deleteFileSafely(file)
            listener.onImportFailed(code, message)
        }

        override fun onMusicSelected(musicInfo: MusicInfo) {
            vm.deleteFileSafely(file)
            listener.onMusicSelected(musicInfo)
        }

        /**
         * Progress updates pass through unchanged and leave the file in place.
         */
        override fun onImportProgress(type: ImportType, progress: Float) {
            listener.onImportProgress(type, progress)
        }

        override fun onCancel() {
            vm.deleteFileSafely(file)
            listener.onCancel()
        }
    }
}
