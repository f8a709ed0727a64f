/*
 * Shows a voice-note bubble whose width grows with clip length, plays the clip through the shared
 * ChatAudioManager, and shows a speech-to-text transcript fetched from the server. Data enters
 * through bindData, either from setVoiceInfo or from the data-binding adapter. bindData sizes the
 * bubble and syncs the play animation with the player. In request mode it also uploads a local
 * recording or posts the audio URLs for a transcript, then re-binds with the answer. Taps first
 * resolve an audio file (local recording, cached download or fresh download) and then play, pause
 * or resume; the running loadingAnim animation serves as this bubble's playing state.
 */
package com.netease.community.biz.reader.detail.views

import analytics.GalaxyReporter
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.databinding.BindingAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.cache3.CacheDirectories
import comment.helper.PressableLinkMovement
import app.config2.ApiPaths
import app.databinding.VoiceCompBinding
import app.res.executeAndParse
import app.stats.report.NoOpReportSink
import app.util3.JsonUtils
import com.netease.community.App
import com.netease.community.biz.reader.detail.beans.VoiceInfo
import com.netease.community.modules.publishnew.audio.AudioRecordModel
import com.netease.newsreader.chat.session.basic.audio.ChatAudioManager
import com.netease.newsreader.chat.util.dpToPx
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.framework.downloader.DownloadManager
import java.io.File
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.Request
import org.json.JSONObject

class VoicePlayComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    /**
     * Absolute path this view last handed to play(); the playback listener compares it with the
     * callback path to decide whether an event concerns this bubble.
     */
    private var currentAudioPath: String? = null
    /**
     * Fold limits copied onto contentText in bindData, so changes through their setters only take
     * effect on the next bind.
     */
    private var maxShowLines = 8
    private var maxRangeLines = 5
    /**
     * Width range used by the duration sizing in bindData; the base width there is a literal 80
     * dp, and minWidthDp only bounds what setMaxWidthDp accepts.
     */
    private var maxWidthDp: Int = 200
    private var minWidthDp: Int = 80
    /**
     * Whether pausing reveals resumePlayBtn.
     */
    private var resumeBtnVisible: Boolean = true


    private val binding: VoiceCompBinding =
        VoiceCompBinding.inflate(LayoutInflater.from(context), this, true)

    companion object {

        @JvmStatic
        @BindingAdapter(
            value = [
                "voiceInfo",
                "maxWidthDp",
                "showTransInfo"
            ],
            requireAll = false
        )
        // Binding adapter with requireAll = false, so any attribute may arrive as null: a null
        // maxWidthDp keeps the current limit and a null showTransInfo becomes false.
        fun bindVoiceView(
            view: VoicePlayComp?,
            voiceInfo: VoiceInfo?,
            maxWidthDp: Int?,
            showTransInfo: Boolean?
        ) {
            view?.setVoiceInfo(voiceInfo)
            view?.setTextFontScaleMax(1.9F)
            maxWidthDp?.let { view?.setMaxWidthDp(it) }
            view?.setShowTransInfo(showTransInfo)
        }

        // Returns the parsed result directly, so it blocks the calling thread; requestPreviewVoice
        // calls it on Dispatchers.IO. Blank URLs are left out of the form, and the Speex URL is
        // sent under the key voiceUrl.
        fun requestVoiceInfo(opusUrl: String?, speexUrl: String?): VoiceInfo? {
            val request = Request.Builder()
                .url(ApiPaths.Biz.BIZ_AUDIO_TRANSFER)
                .post(
                    FormBody.Builder()
                        .apply {
                            opusUrl?.emptyToNull()?.let { add("opusUrl", it) }
                            speexUrl?.emptyToNull()?.let { add("voiceUrl", it) }
                        }
                        .build()
                )
                .build()
            return request.executeAndParse { rawBody ->
                parseVoiceInfo(rawBody)
            }
        }

        // Maps data.voiceInfo from the body to VoiceInfo; a missing data or voiceInfo object
        // yields null.
        private fun parseVoiceInfo(rawBody: String?) = JSONObject(rawBody.orEmpty())
            .optJSONObject("data")
            ?.optJSONObject("voiceInfo")
            ?.let { JsonUtils.fromJsonClass(it.toString(), VoiceInfo::class.java) }
    }


    /**
     * Registers lifecycleObserver with the nearest view-tree lifecycle owner; if there is none, no
     * lifecycle handling is set up.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 注册生命周期感知者
        findViewTreeLifecycleOwner()?.lifecycle?.addObserver(lifecycleObserver)
    }

    private val lifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onStop() {
            // stopAndReset stops the shared player, whichever clip it holds, when the host stops.
            stopAndReset()
        }

        // The only place the playback listener is removed, although bindData adds it on each
        // non-null bind.
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            // 移除音频监听器
            ChatAudioManager.getInstance().removeAudioStateListener(playbackListener)
        }
    }

    /**
     * Handed to DownloadManager as the task's report sink: logEvent is handled as a failed
     * download, logError as the signal to go on with the target file.
     */
    private inner class DownloadCallback(
        private val doNextFun: (File) -> Unit,
        private val file: File,
        private val comp: VoicePlayComp,
    ) : NoOpReportSink() {
        override fun logEvent(url: String, status: Int, message: String) {
            // Clears the animation the tap started, since no playback follows, and shows a
            // poor-network toast.
            comp.binding.loadingAnim.cancelAnimation()
            comp.binding.loadingAnim.progress = 0F
            ToastUtils.showToast(App.getInstance(), "网络不给力")
        }

        override fun logError(throwable: String) {
            // Continues the pending play, pause or resume action with the path the download was
            // written to.
            doNextFun(file)
        }
    }

    /**
     * Builds a stable cache path per URL, preferring the Opus URL: opusUrl a/b.opus gives
     * note_voice_net_a%2Fb.opus in the note audio directory. Without an Opus URL the Speex URL is
     * used with an .spx suffix.
     */
    private fun getLocalVoiceFile(voiceInfo: VoiceInfo): File {
        val localVoiceFolder = CacheDirectories.getNoteAudioDir()
        val localVoiceFile = if (!voiceInfo.opusUrl.isNullOrEmpty()) {
            localVoiceFolder + String.format(
                "note_voice_net_%s.opus",
                URLEncoder.encode(voiceInfo.opusUrl, "UTF-8")
            )
        } else {
            localVoiceFolder + String.format(
                "note_voice_net_%s.spx",
                URLEncoder.encode(voiceInfo.voiceUrl.orEmpty(), "UTF-8")
            )
        }
        return File(localVoiceFile)
    }

    private fun bindClickListeners(voiceInfo: VoiceInfo) {
        // 根布局点击处理
        binding.rootView.setOnClickListener {
            // A running animation means this clip is playing, so a tap pauses; a stopped one means
            // the tap starts playback from the beginning.
            if (!binding.loadingAnim.isAnimating) {
                // 开始播放
                startPlayback(voiceInfo)
            } else {
                // 暂停播放
                pausePlayback(voiceInfo)
            }
        }

        // 继续播放
        binding.resumePlayBtn.setOnClickListener { resumePlayback(voiceInfo) }

        binding.retryBtn.setOnClickListener {
            // Hidden before re-requesting; the result, or an upload failure, decides through
            // updateTranscriptView whether it reappears.
            binding.retryBtn.visibility = View.GONE
            uploadOrRequestVoice(voiceInfo)
        }
    }

    private fun requestPreviewVoice(voiceInfo: VoiceInfo) {
        // Without an audio URL nothing is sent and the loading view stays as it was.
        if ((voiceInfo.getAudioUrl()?.length ?: 0) > 0) {
            binding.loadingView.visibility = View.VISIBLE
            // Launched on the application's scope, not one tied to this view, so the answer is
            // still written into voiceInfo if the view is detached or rebound meanwhile.
            App.getInstance().applicationScope.launch(Dispatchers.IO) {
                // 请求语音识别结果
                val info = requestVoiceInfo(
                    voiceInfo.opusUrl,
                    voiceInfo.voiceUrl
                )
                withContext(Dispatchers.Main) {
                    // Results go into the same VoiceInfo object; a failed request (null) leaves an
                    // empty transcript, which makes updateTranscriptView show retry.
                    voiceInfo.transcript = info?.transcript ?: ""
                    voiceInfo.voiceStatusInfo = info?.voiceStatusInfo

                    // A successful answer with neither transcript nor status sets
                    // transStatusPending, which keeps loadingLayout hidden on the re-bind below
                    // and on later binds of this same object.
                    if (info != null && info.transcript.isNullOrEmpty() &&
                        voiceInfo.voiceStatusInfo?.status.isNullOrEmpty()
                    ) {
                        transStatusPending = true
                    }

                    // Re-binds with ignoreRequestTransInfo = true, so bindData starts no new
                    // request and leaves resumePlayBtn as it is.
                    bindData(voiceInfo, true)
                    updateTranscriptView(voiceInfo)
                }
            }
        }
    }

    /**
     * A clip with no remote URL but a local recording is uploaded first, and the returned Opus and
     * Speex URLs are stored on voiceInfo before the transcript request; an upload failure goes to
     * updateTranscriptView, which shows retry while the transcript is empty.
     */
    private fun uploadOrRequestVoice(voiceInfo: VoiceInfo) {
        if (voiceInfo.getAudioUrl()?.emptyToNull() == null &&
            !voiceInfo.voiceLocalPath.isNullOrEmpty()
        ) {
            //存在本地音频且未上传
            val helper = AudioRecordModel.Companion
            helper.uploadAudioFiles(voiceInfo.voiceLocalPath!!.toMutableList(), {
                voiceInfo.opusUrl = helper.getOpusUrl(it)
                voiceInfo.voiceUrl = helper.getSpxUrl(it)
                requestPreviewVoice(voiceInfo)
            }, {
                updateTranscriptView(voiceInfo)
            })
        } else {
            requestPreviewVoice(voiceInfo)
        }
    }

    /**
     * Gives doNextFun a playable file: the local recording if present, else the cached download,
     * else a new download whose callback calls doNextFun, possibly much later.
     */
    private fun resolveVoiceFile(
        voiceInfo: VoiceInfo,
        doNextFun: (File) -> Unit
    ) {
        // 准备音频文件路径
        if (!voiceInfo.voiceLocalPath.isNullOrEmpty()) {
            //有本地音频则不进入下载
            if (!TextUtils.isEmpty(voiceInfo.voiceLocalPath?.getOrNull(0))) {
                // Uses the first local path, or the second when the first is blank.
                doNextFun(File(voiceInfo.voiceLocalPath!![0]))
            } else {
                doNextFun(File(voiceInfo.voiceLocalPath!![1]))
            }
        } else {
            val audioFile = getLocalVoiceFile(voiceInfo)
            if (audioFile.exists()) {//已存在，直接使用
                doNextFun(audioFile)
            } else {//不存在，先下载
                // The suffix chosen by getLocalVoiceFile picks which URL is downloaded, so the
                // file name matches its format.
                DownloadManager.getInstance().createTask(
                    if (audioFile.absolutePath.endsWith(".opus")) {
                        voiceInfo.opusUrl
                    } else {
                        voiceInfo.voiceUrl
                    }, audioFile.absolutePath, DownloadCallback(doNextFun, audioFile, this)
                )
            }
        }
    }

    /**
     * Three views follow in a chain: an empty transcript shows retry, hides loadingView and sets
     * 识别失败; a non-empty one hides retry, shows loadingView and sets 识别中.
     */
    private fun updateTranscriptView(voiceInfo: VoiceInfo?) {
        binding.retryBtn.visibility =
            if (voiceInfo?.transcript.isNullOrEmpty()) View.VISIBLE else View.GONE
        binding.loadingView.visibility = if (binding.retryBtn.visibility == View.VISIBLE) {
            View.GONE
        } else {
            View.VISIBLE
        }
        binding.actionText.text = if (binding.loadingView.visibility == View.VISIBLE) {
            "识别中"
        } else {
            "识别失败"
        }
    }

    /**
     * When true, bindData shows loadingLayout and requests a transcript for clips with neither
     * transcript nor status.
     */
    private var requestTransInfoMode: Boolean = false

    /**
     * Set when the server answered without transcript or status; it suppresses loadingLayout and
     * so any further automatic request for the same VoiceInfo.
     */
    private var transStatusPending: Boolean = false
    /**
     * Held so transStatusPending is reset only when a different object is bound.
     */
    private var lastVoiceInfo: VoiceInfo? = null

    /**
     * Player events are posted to the main thread before touching views; together they keep one
     * bubble animating. This view's own pausePlayback already updates the views, so onPause does
     * nothing here.
     */
    private val playbackListener = object : ChatAudioManager.AudioStateListener {

        override fun onResume(audioPath: String) {
            post { resetOnOtherStart(this@VoicePlayComp, audioPath) }
        }


        override fun onPause(audioPath: String) {
        }

        override fun onPlayStart(audioPath: String) {
            post { resetOnOtherPause(this@VoicePlayComp, audioPath) }
        }

        override fun onStop(audioPath: String) {
            post { resetOnSameStop(this@VoicePlayComp, audioPath) }

        }

        // Runs on onResume: when a different path resumes, this bubble's animation and resume
        // button are cleared.
        private fun resetOnOtherStart(voicePlayComp: VoicePlayComp, audioPath: String) {
            if (voicePlayComp.currentAudioPath != audioPath) {
                binding.loadingAnim.cancelAnimation()
                binding.loadingAnim.progress = 0f
                binding.resumePlayBtn.visibility = GONE

            }
        }

        // Runs on onPlayStart, with the same reset for a different path.
        private fun resetOnOtherPause(voicePlayComp: VoicePlayComp, audioPath: String) {
            if (voicePlayComp.currentAudioPath != audioPath) {
                binding.loadingAnim.cancelAnimation()
                binding.loadingAnim.progress = 0f
                binding.resumePlayBtn.visibility = GONE

            }
        }

        // Runs on onStop and resets only when the stopped path is this bubble's own.
        private fun resetOnSameStop(voicePlayComp: VoicePlayComp, audioPath: String) {
            if (voicePlayComp.currentAudioPath == audioPath) {
                binding.loadingAnim.cancelAnimation()
                binding.loadingAnim.progress = 0f
                binding.resumePlayBtn.visibility = GONE
            }
        }
    }

    fun stopAndReset() {
        binding.resumePlayBtn.visibility = GONE
        if (binding.loadingAnim.isAnimating) {
            binding.loadingAnim.cancelAnimation()
            binding.loadingAnim.progress = 0f
        }
        ChatAudioManager.getInstance().stopPlayback()
    }

    fun setRequestTransInfoMode(mode: Boolean) {
        this.requestTransInfoMode = mode
    }

    fun setMaxRangeLines(maxLines: Int) {
        this.maxRangeLines = maxLines
    }

    fun setMaxShowLines(maxLines: Int) {
        this.maxShowLines = maxLines
    }

    fun setMaxWidthDp(maxWidthDp: Int) {
        // Values not above minWidthDp are ignored, keeping the per-second width factor positive;
        // with the default minimum, 60 leaves the limit at 200.
        if (maxWidthDp > minWidthDp) {
            this.maxWidthDp = maxWidthDp
        }
    }

    fun setResumeBtnVisible(isVisible: Boolean) {
        resumeBtnVisible = isVisible
    }

    fun setShowTransInfo(showTransInfo: Boolean?) {
        // Sets the binding's playing variable, with null counting as false.
        binding.setPlaying(showTransInfo ?: false)
    }

    fun setBackgroundRes(bgRes: Int) {
        binding.rootView.setBackgroundResource(bgRes)
    }

    /**
     * Compared by identity: rebinding the same object keeps transStatusPending, so an empty answer
     * already received does not set off another request.
     */
    fun setVoiceInfo(voiceInfo: VoiceInfo?) {
        if (voiceInfo !== lastVoiceInfo) {
            transStatusPending = false
            lastVoiceInfo = voiceInfo
        }
        bindData(voiceInfo, false)
    }

    /**
     * requestPreviewVoice passes ignoreRequestTransInfo = true for its re-bind; that skips hiding
     * resumePlayBtn and starting another request.
     */
    fun bindData(voiceInfo: VoiceInfo?, ignoreRequestTransInfo: Boolean) {
        binding.setVoiceInfo(voiceInfo)
        if (voiceInfo == null) {
            // A null info hides the component and skips listener registration, sizing and
            // reporting.
            binding.root.visibility = View.GONE
            return
        }
        binding.root.visibility = View.VISIBLE

        // 注册状态监听
        ChatAudioManager.getInstance().addAudioStateListener(playbackListener)

        // 按语音时长计算宽度
        val factor = if (voiceInfo!!.voiceDuration <= 0) 0F else {
            // Spreads the extra width over 118 s of duration beyond the first 2 s; with the
            // default 200 and 80 dp that is 120 / 118 ≈ 1.02 dp per second.
            val maxWidth = maxWidthDp - minWidthDp
            maxWidth / (60 * 2 - 2F)
        }
        val width = maxOf(0F, voiceInfo.voiceDuration - 2) * factor

        // 80 dp base plus the extra, each converted separately: a 30 s clip adds 28 × 1.02 ≈ 28.5
        // dp, a 120 s clip reaches 200 dp, and clips of 2 s or less stay at 80 dp; the result is
        // not clamped, so clips over 120 s exceed maxWidthDp.
        binding.rootView.layoutParams?.width = 80F.dpToPx().toInt() + width.dpToPx().toInt()

        if (!ignoreRequestTransInfo) {
            binding.resumePlayBtn.visibility = GONE
        }
        //重置状态
        binding.loadingAnim.setAnimations(
            "lottie/biz_im_chat_audio_msg_play_black.json",
            "lottie/night_biz_im_chat_audio_msg_play_white.json"
        )
        // Re-syncs the animation after a rebind: it keeps running if already running, runs if the
        // cached download is the path now playing, and is reset otherwise; local recordings are
        // not checked here.
        if (binding.loadingAnim.isAnimating) {
            binding.loadingAnim.playAnimation()
        } else if (getLocalVoiceFile(voiceInfo).exists()) {
            val audioFile = getLocalVoiceFile(voiceInfo)
            if (ChatAudioManager.getInstance().isPlaying(audioFile!!.absolutePath)) {
                binding.loadingAnim.playAnimation()
            } else {
                binding.loadingAnim.cancelAnimation()
                binding.loadingAnim.progress = 0f
            }
        } else {
            binding.loadingAnim.cancelAnimation()
            binding.loadingAnim.progress = 0f
        }

        // 设置时长文本
        binding.titleText.text = "${Math.round(voiceInfo.voiceDuration)}''"

        //设置语音识别内容
        binding.contentText.apply {
            movementMethod = PressableLinkMovement.getSharedInstance()
            // Fold limits are read from the fields at bind time.
            setMaxShowLines(maxShowLines)
            setMaxRangeLines(maxRangeLines)
            setFoldStatusListener { _ -> }
            text = voiceInfo.transcript
        }

        bindClickListeners(voiceInfo)

        //识别中
        binding.loadingLayout.visibility = if (requestTransInfoMode &&
            voiceInfo?.transcript.isNullOrEmpty() &&
            voiceInfo?.voiceStatusInfo?.status.isNullOrEmpty() && !transStatusPending
        ) {
            // Visible only in request mode for a clip with no transcript, no status and no earlier
            // empty answer.
            VISIBLE
        } else {
            GONE
        }

        // Only a normal bind requests; the re-bind after the response passes true, so responses
        // cannot chain into new requests.
        if (!ignoreRequestTransInfo && binding.loadingLayout.isVisible) {
            uploadOrRequestVoice(voiceInfo)
        }
        // Flushes the binding so the variables set above are applied before returning.
        binding.executePendingBindings()

        // Reports an exposure on each non-null bind, including the re-bind after a transcript
        // response.
        GalaxyReporter.reportEntryShowWithFrom(
            "语音",
            voiceInfo.getAudioUrl(),
            voiceInfo.contentRid,
            voiceInfo.contentType,
            voiceInfo.contentId
        )
    }

    fun setTextFontScaleMax(maxScale: Float) {
        binding.apply {
            titleText.setFontMaxScale(maxScale)
            resumePlayBtn.setFontMaxScale(maxScale)
            actionText.setFontMaxScale(maxScale)
            retryBtn.setFontMaxScale(maxScale)
            nameText.setFontMaxScale(maxScale)
            contentText.setFontMaxScale(maxScale)
        }
    }

    private fun pausePlayback(voiceInfo: VoiceInfo) {
        GalaxyReporter.reportEntryClickWithFrom(
            "语音_暂停",
            voiceInfo.getAudioUrl(),
            voiceInfo.contentRid,
            voiceInfo.contentType,
            voiceInfo.contentId
        )
        // Lets the user continue from the paused position; startPlayback and resumePlayback hide
        // it again.
        binding.resumePlayBtn.visibility = if (resumeBtnVisible) VISIBLE else GONE
        if (binding.loadingAnim.isAnimating) {
            binding.loadingAnim.cancelAnimation()
            binding.loadingAnim.progress = 0f
        }
        // Pausing waits for file resolution, so an uncached remote clip is downloaded before the
        // shared player is paused, even though the file itself is unused.
        resolveVoiceFile(voiceInfo) {
            ChatAudioManager.getInstance().pausePlayback()
        }
    }

    private fun startPlayback(voiceInfo: VoiceInfo) {
        // The event name tells a restart while paused (resume button visible) from a fresh play.
        GalaxyReporter.reportEntryClickWithFrom(
            "语音${if (binding.resumePlayBtn.visibility == VISIBLE) "_从头播放" else "_播放"}",
            voiceInfo.getAudioUrl(),
            voiceInfo.contentRid,
            voiceInfo.contentType,
            voiceInfo.contentId
        )
        binding.resumePlayBtn.visibility = GONE
        if (!binding.loadingAnim.isAnimating) {
            binding.loadingAnim.playAnimation()
        }
        // currentAudioPath is set before play(), so the listener does not treat this clip's own
        // onPlayStart as another clip.
        resolveVoiceFile(voiceInfo) { audioFile ->
            currentAudioPath = audioFile.absolutePath
            // Read before play(): if this path was already playing, the animation is restarted on
            // a later main-thread turn, after any reset the listener may have posted for this
            // path.
            val isPlaying =
                ChatAudioManager.getInstance().isPlaying(audioFile.absolutePath)
            ChatAudioManager.getInstance().play(audioFile.absolutePath, null, true)
            if (isPlaying) {
                post {
                    binding.loadingAnim.playAnimation()
                }
            }
        }
    }

    private fun resumePlayback(voiceInfo: VoiceInfo) {
        GalaxyReporter.reportEntryClickWithFrom(
            "语音_继续播放",
            voiceInfo.getAudioUrl(),
            voiceInfo.contentRid,
            voiceInfo.contentType,
            voiceInfo.contentId
        )
        binding.resumePlayBtn.visibility = GONE
        if (!binding.loadingAnim.isAnimating) {
            binding.loadingAnim.playAnimation()
        }

        // Resumes only if the shared player still holds this clip; otherwise this clip plays from
        // the start.
        resolveVoiceFile(voiceInfo) { audioFile ->
            if (ChatAudioManager.getInstance().playingPath == audioFile.absolutePath) {
                ChatAudioManager.getInstance().resumePlayback()
            } else {
                startPlayback(voiceInfo)
            }
        }
    }
}
