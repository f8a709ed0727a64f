/*
 * Drives a voice-preview screen through one LiveData state. recognize resets that state and calls
 * startRecognize. startRecognize either uploads local recordings through AudioRecordModel or
 * reuses an existing URL. It then fetches voice info on the IO dispatcher and publishes Ready or
 * Empty.
 */
package com.netease.community.modules.publishnew.audio

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.netease.cm.core.log.NTLog
import com.netease.cm.core.utils.DataUtils
import com.netease.community.biz.reader.detail.views.VoicePlayComp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import viewmodel.BaseViewModel

class AudioRecognizePreviewModel : BaseViewModel() {
    /**
     * Starts as Unavailable. It becomes Empty when no voice info is obtained, and Ready with the
     * fetched info otherwise.
     */
    private val _state = MutableLiveData<VoiceState>(VoiceState.Unavailable)
    val state: LiveData<VoiceState> = _state

    private fun doRequestForPreviewVoice(opusUrl: String?, spxUrl: String?) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // The fetch runs off the main thread, and the state is set back on the main
                // thread. A null result leads to Empty.
                VoicePlayComp.requestVoiceInfo(opusUrl, spxUrl)
            }.let {
                if (it == null) {
                    _state.value = VoiceState.Empty
                    return@let
                }
                _state.value = VoiceState.Ready(it)
            }
        }
    }

    /**
     * 重置状态后发起语音识别
     */
    fun recognize(
        recordFilePath: List<String>?,
        recordFileUrl: String?
    ) {
        // Resetting first lets observers drop any earlier Ready or Empty while the new request
        // runs.
        _state.value = VoiceState.Unavailable
        startRecognize(recordFilePath, recordFileUrl)
    }

    /**
     * 发起语音识别
     *
     * 1.上传本地语音文件
     * 2.获取语音的opus和spx链接
     * 3.使用语音的链接获取语音信息并更新状态
     */
    fun startRecognize(recordFilePath: List<String>?, recordFileUrl: String?) {
        NTLog.i(
            "AudioRecognizePreviewModel",
            "startRecognize recordFilePath:$recordFilePath recordFileUrl:$recordFileUrl"
        )

        // A null or empty URL triggers the upload of the local files.
        if (recordFileUrl.isNullOrEmpty()) {
            // 语音链接为空时先上传本地语音文件
            if (!DataUtils.valid(recordFilePath)) {
                // A null or empty path list has nothing to upload, so the state ends as Empty with
                // no request.
                _state.value = VoiceState.Empty
                return
            }

            AudioRecordModel.uploadAudioFiles(
                recordFilePath = recordFilePath!!.toMutableList(),
                onUploadSuccess = {
                    val opusUrl = AudioRecordModel.getOpusUrl(it)
                    val spxUrl = AudioRecordModel.getSpxUrl(it)
                    doRequestForPreviewVoice(opusUrl, spxUrl)
                },
                onUploadFail = {
                    _state.value = VoiceState.Empty
                }
            )
        } else {
            // 按后缀区分已有语音链接的格式
            val opusUrl = recordFileUrl.takeIf { it?.endsWith(".opus") == true }
            // At most one of the two is non-null. "a.opus" sets only opusUrl, while "a.mp3" passes
            // two nulls.
            val spxUrl = recordFileUrl.takeIf { it?.endsWith(".spx") == true }
            doRequestForPreviewVoice(opusUrl, spxUrl)
        }
    }

    companion object
}
