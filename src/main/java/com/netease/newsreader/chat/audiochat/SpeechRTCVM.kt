/*
 * Runs a voice chat with a bot over an RTC connection and turns its events into LiveData for the
 * UI. init() sets up the audio debug hooks and an audio focus controller, and creates one
 * RtcController. It then connects either straight to a fixed dev endpoint or, in production, after
 * fetching a token over HTTP on an IO coroutine. The RtcListener callbacks write the raw page
 * status and the message list. One mediator lays the mute flag over that status, and another
 * rebuilds the chat item list from the messages plus the status. release() detaches the state
 * observer and closes the client, and onCleared() calls it.
 */
package com.netease.newsreader.chat.audiochat

import android.text.TextUtils
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.account.AccountManager
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.config.ConfigDefault
import com.netease.newsreader.chat.audiochat.bean.VoiceCallTokenBean
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import com.netease.rtc.datachannel.DataChannelMsg
import com.netease.rtc.service.RtcSocketData
import app.config2.ApiPaths
import audio.AudioStateListener
import audio.DebugSettingsStore
import auth.AuthConfig
import auth.AuthProvider
import http.NormalHttpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import app.res.buildJsonRequest
import rtc.call.AudioFocusController
import rtc.call.RtcConnectState
import rtc.call.RtcController
import rtc.call.RtcListener
import app.util3.JsonUtils
import app.util3.SystemUtils
import request.helpers.ResponseCodeChecker
import viewmodel.BaseViewModel

class SpeechRTCVM : BaseViewModel() {

    private var rtcClient: RtcController? = null
    private var asrController: AudioFocusController? = null
    /**
     * Chooses between startDevConnection and startProdConnection; init() overwrites it from
     * config, so a setDevMode call made before init() does not last.
     */
    private var devMode: Boolean = false
    /**
     * Stored from each onSession callback.
     */
    private var sessionId: String? = null
    private var botPassport: String? = null
    /**
     * Set when the server confirms a user utterance; the next onAsr then starts a new user message
     * instead of overwriting the last one, and clears the flag.
     */
    private var pendingUserSubmitted = false

    /**
     * Emits Unit each time the audio focus controller fires its second callback; postValue allows
     * any thread, and quick repeated posts may reach observers as one.
     */
    private val _flushEvent = MutableLiveData<Unit>()
    val flushEvents: LiveData<Unit> = _flushEvent

    private val lazyHelper by lazy { RtcSocketClient() }

    /**
     * Kept as a field so release() can remove the same instance that observeForever registered.
     */
    private val rtcStateObserver = Observer<RtcConnectState> { state -> onRtcStateChanged(state) }

    // Mediator 内部使用的可写 LiveData
    private val _messages = MutableLiveData<List<ChatMessage>>(emptyList())
    /**
     * Raw status from the RTC callbacks before mute is applied; it feeds both mediators.
     */
    private val _pageStatus = MutableLiveData<SpeechPageStatus>(SpeechPageStatus.Connecting)
    private val _isMuted = MutableLiveData<Boolean>(false)
    private val isMuted: LiveData<Boolean> = _isMuted

    // 全局唯一数据源：Mediator 合并静音+状态逻辑
    val pageStatus: MediatorLiveData<SpeechPageStatus> = MediatorLiveData()

    // 全局唯一数据源：ChatItem 列表
    private val _displayItems: MediatorLiveData<List<ChatItem>> = MediatorLiveData()
    val displayItems: LiveData<List<ChatItem>> = _displayItems

    val muted: LiveData<Boolean> get() = isMuted

    init {
        // Both status sources are wrapped in distinctUntilChanged, so setting the same status or
        // mute flag again does not re-emit pageStatus.
        pageStatus.addSource(_pageStatus.distinctUntilChanged()) { statusFromRtc ->
            updateMuteStatus(pageStatus,statusFromRtc)
        }
        pageStatus.addSource(isMuted.distinctUntilChanged()) { isMuted ->
            applyMuteState(pageStatus, isMuted)
        }
        _displayItems.addSource(_messages) { messages ->
            refreshDisplayOnMessages(_displayItems, messages)
        }
        // The list also depends on status: when the status becomes AIisThinking after a user
        // message, the placeholder appears without any message change.
        _displayItems.addSource(_pageStatus) { status ->
            refreshDisplayOnStatus(_displayItems, status)
        }
    }


    /** 构建分层 ChatItem 列表，由 Mediator 在消息/状态变化时自动调用 */
    private fun buildDisplayList(): List<ChatItem> {
        // Example: messages [user "hi", assistant ""] with status AIisThinking give [user "hi"]
        // only, because the empty text is filtered out and the role check uses the unfiltered last
        // message, which is ASSISTANT.
        val items = mutableListOf<ChatItem>()
        items.addAll((_messages.value ?: emptyList()).filter { message ->
            !TextUtils.isEmpty(message.text)
        })
        // AI 思考中且最后一条是用户消息时，追加占位项
        if (_pageStatus.value == SpeechPageStatus.AIisThinking){
            if (_messages.value?.lastOrNull()?.role == Role.USER) {
                items.add(EmptyChatItem)
            }
        }
        return items
    }

    /**
     * Rebuilt on every read from the current profile passport and the channel, joined by a colon;
     * init() reads it once when it creates the client.
     */
    private val authConfig: AuthConfig
        get() = AuthConfig(currentEncPassport() + ":" + SystemUtils.getChannel(), currentEncPassport())

    private fun getmessages(): List<ChatMessage> = _messages.value ?: emptyList()

    private fun setmessages(list: List<ChatMessage>) {
        _messages.value = list
    }

    /**
     * A subclass keeps the full generic type NGBaseDataBean<VoiceCallTokenBean> at runtime for
     * JsonUtils, which type erasure would otherwise drop.
     */
    class VoiceCallTokenType : TypeToken<NGBaseDataBean<VoiceCallTokenBean>>()

    /**
     * Status flow: AsrStart to AIisListening, UserSubmitted to AIisThinking, TtsStart to
     * AIisSpeaking, TtsEnd or Interrupted to YouCanSpeak, Error to Error; these use setValue, so
     * they must arrive on the main thread.
     */
    private val rtcListener = object : RtcListener {
        override fun onSession(data: DataChannelMsg.Session) {
            NTLog.d("SpeechRTCVM", "onSession session_id=${data.session_id}")
            sessionId = data.session_id
        }

        override fun onAsrStart() {
            NTLog.d("SpeechRTCVM", "onASRStart")
            _pageStatus.value = SpeechPageStatus.AIisListening
        }

        override fun onUserSubmitted(data: DataChannelMsg.UserSubmitted) {
            NTLog.d("SpeechRTCVM", "onUserSubmitted text=${data.text} → AIisThinking")
            pendingUserSubmitted = true
            _pageStatus.value = SpeechPageStatus.AIisThinking
        }

        override fun onAsr(data: DataChannelMsg.AsrData) {
            val text = data.text ?: ""
            val isFinal = data.final_result == true
            NTLog.d("SpeechRTCVM", "onASR text=$text final=$isFinal pendingUserSubmitted=$pendingUserSubmitted")
            val current = getmessages().toMutableList()
            val last = current.lastOrNull()
            // Trace: the list ends with user "how are" and no submit is pending, so onAsr "how are
            // you" replaces that text in place; if an assistant message came last or the user turn
            // was submitted, a new user message is appended.
            if (last == null || (last.role == Role.ASSISTANT) || (last.role == Role.USER && pendingUserSubmitted)) {
                current.add(ChatMessage(ChatMessage.nextId(), Role.USER, text, isFinal))
            } else {
                val lastIdx = current.lastIndex
                current[lastIdx] = current[lastIdx].copy(text = text, isConfirmed = isFinal)
            }
            pendingUserSubmitted = false
            setmessages(current)
        }

        override fun onTtsStart() {
            NTLog.d("SpeechRTCVM", "onTtsStart → AIisSpeaking")
            _pageStatus.value = SpeechPageStatus.AIisSpeaking
        }

        override fun onLlm(data: DataChannelMsg.LLMData) {
            NTLog.d("SpeechRTCVM", "onLLM text=${data.text} seq=${data.seq} done=${data.done}")
            // Chunks are concatenated: "Hel" then "lo" with done true give one confirmed assistant
            // message "Hello", and the next chunk opens a new one.
            appendOrUpdateMessage(
                role = Role.ASSISTANT,
                textGenerator = { previousText -> previousText + (data.text ?: "") },
                isConfirmed = data.done == true
            )
        }

        // 保留已有文本并确认，不做任何截断
        override fun onInterrupted() {
            NTLog.d("SpeechRTCVM", "onInterrupted → YouCanSpeak (flush disabled for debugging)")
            // Appending an empty string keeps the text and only confirms the open assistant
            // message, so later LLM chunks start a fresh message; with none open, an empty
            // confirmed message is added, which buildDisplayList filters out.
            appendOrUpdateMessage(
                role = Role.ASSISTANT,
                textGenerator = { previousText -> previousText + "" },
                isConfirmed = true,
            )
            _pageStatus.value = SpeechPageStatus.YouCanSpeak
        }

        override fun onTtsEnd() {
            NTLog.d("SpeechRTCVM", "onTtsEnd → YouCanSpeak")
            _pageStatus.value = SpeechPageStatus.YouCanSpeak
        }

        override fun onError(error: DataChannelMsg.Error) {
            _pageStatus.value = SpeechPageStatus.Error
        }

    }

    /**
     * Connection state maps onto the raw page status, and Disconnected is shown as Error.
     */
    private fun onRtcStateChanged(state: RtcConnectState) {
        when (state) {
            is RtcConnectState.Connecting -> {
                _pageStatus.value = SpeechPageStatus.Connecting
            }
            is RtcConnectState.Connected -> {
                _pageStatus.value = SpeechPageStatus.YouCanSpeak
            }
            is RtcConnectState.Disconnected -> {
                _pageStatus.value = SpeechPageStatus.Error
            }
        }
    }

    /**
     * These hooks only log, and the volume level is ignored.
     */
    private val audioListener = object : AudioStateListener {
        override fun onWebRtcAudioRecordStart() {
            NTLog.d("SpeechRTCVM", "onWebRtcAudioRecordStart (not driving state)")
        }

        override fun onWebRtcAudioRecordStop() {
            NTLog.d("SpeechRTCVM", "onWebRtcAudioRecordStop (not driving state)")
        }

        override fun onWebRtcAudioTrackStart() {
            NTLog.d("SpeechRTCVM", "onWebRtcAudioTrackStart (remote audio playing, not driving state)")
        }

        override fun onWebRtcAudioTrackStop() {
            NTLog.d("SpeechRTCVM", "onWebRtcAudioTrackStop (remote audio stopped, not driving state)")
        }

        override fun onVolume(audioLevel: Double) {
        }
    }

    private fun currentEncPassport() = ProfileManager.getData().encPassport

    /**
     * Scans backwards for the newest unconfirmed message with the given role, skipping confirmed
     * messages and other roles; after previous(), nextIndex() is the index of the item just
     * returned.
     */
    private fun appendOrUpdateMessage(
        role: Role,
        textGenerator: (String) -> String,
        isConfirmed: Boolean,
    ) {
        val current = getmessages().toMutableList()
        var index = -1
        var iterator = current.listIterator(current.size)
        while (iterator.hasPrevious()) {
            var item = iterator.previous()
            if (!item.isConfirmed && item.role == role) {
                index = iterator.nextIndex()
                break // Found the last unconfirmed message with the same role, stop iterating
            }
        }
        val target: ChatMessage = if (index >= 0) {
            val oldItem = current[index]
            oldItem.copy(text = textGenerator(oldItem.text), isConfirmed = isConfirmed)
        } else {
            ChatMessage(
                ChatMessage.nextId(),
                role,
                textGenerator(""),
                isConfirmed
            )
        }
        if (index >= 0) {
            current[index] = target
        } else {
            current.add(target)
        }
        setmessages(current)
    }


    private fun noopUnit() {}

    private fun postFlushSignal() {
        _flushEvent.postValue(Unit)
    }

    /**
     * 状态变化时，若处于静音则映射为对应的静音态
     *
     * @param result  原始值。YouCanSpeak → YouAreMute；AIisSpeaking → AIisSpeakingAndIsMute
     */
    private fun updateMuteStatus(data:MediatorLiveData<SpeechPageStatus>,result: SpeechPageStatus?) {
        // Example: when muted, YouCanSpeak becomes YouAreMute and a raw AIisSpeaking becomes
        // AIisSpeakingAndIsMute; any other status, such as AIisThinking, passes through unchanged
        // even while muted.
        var value = result
        if (_isMuted.value == true) {
            if (result == SpeechPageStatus.YouCanSpeak) {
                value = SpeechPageStatus.YouAreMute
            } else if (_pageStatus.value === SpeechPageStatus.AIisSpeaking) {
                value = SpeechPageStatus.AIisSpeakingAndIsMute
            }
        }
        data.value = value
    }

    /**
     * 静音开关变化时，根据当前状态计算展示状态
     *
     * @param isMuted 当前是否静音态
     */
    private fun applyMuteState(data:MediatorLiveData<SpeechPageStatus>,isMuted: Boolean) {
        // Unmuting restores the raw status, or Connecting when there is none yet; muting shows
        // YouAreMute for every status except AIisSpeaking.
        data.value = if (isMuted) {
            if (_pageStatus.value === SpeechPageStatus.AIisSpeaking) {
                SpeechPageStatus.AIisSpeakingAndIsMute
            } else {
                SpeechPageStatus.YouAreMute
            }
        } else {
            _pageStatus.value ?: SpeechPageStatus.Connecting
        }
    }

    /**
     * Uses a blocking OkHttp execute, so it must run off the main thread. It returns null on an
     * HTTP failure, an exception, or a failed response code, and string() closes the body after
     * reading it.
     */
    @WorkerThread
    private suspend fun requestToken(): VoiceCallTokenBean? {
        val request = ApiPaths.Claw.CLAW_VOICE_CALL_TOKEN.buildJsonRequest(
            JSONObject().let { json ->
                if (!botPassport.isNullOrBlank()) {
                    // bot_passport is sent only when it is set and not blank.
                    json.putOpt("bot_passport", botPassport)
                }
                json
            },
        ).newBuilder()
            .header("Product-Key", "COMMUNITY")
            .build()
        // The ResponseCodeChecker.isSuccessNgCode check below still decides whether data is
        // returned from a parsed body.
        val response = try {
            val httpResponse = NormalHttpClient.getInstance().getClient().newCall(request).execute()
            if (httpResponse.isSuccessful) {
                JsonUtils.fromJson(
                    httpResponse.body?.string(),
                    VoiceCallTokenType(),
                )
            } else {
                httpResponse.close()
                null
            }
        } catch (e: Exception) {
            NTLog.e("executeAndParse", e)
            null
        }
        return if (response != null && ResponseCodeChecker.isSuccessNgCode(response)) {
            response.data
        } else {
            NTLog.e("SpeechRTCVM", "requestToken failed: $response")
            null
        }
    }

    private fun startDevConnection() {
        // The dev path needs no token: it connects at once on the caller's thread and
        // authenticates with the account passport and the bot passport.
        val client = rtcClient ?: return
        client.setRtcListener(rtcListener)
        client.connect(RtcSocketClient.createClient(), "wss://203.0.113.10:3000/ws")
        client.addTracks()
        client.sendAuthForDev(
            RtcSocketData.AuthForDev(
                "",
                AccountManager.getData().passport,
                botPassport,
                null,
            )
        )
        client.createOffer()
        client.state.observeForever(rtcStateObserver)
    }

    private fun startProdConnection() {
        launchIo {
            val token = requestToken()
            // Each missing piece posts Error and stops: a null token, a blank access token unless
            // dev_mode is true, or a blank ws_url.
            if (token == null) {
                _pageStatus.postValue(SpeechPageStatus.Error)
                return@launchIo
            }
            val accessToken = token.token.orEmpty()
            if (accessToken.isBlank() && token.dev_mode != true) {
                _pageStatus.postValue(SpeechPageStatus.Error)
                return@launchIo
            }
            val wsUrl = token.ws_url
            val voice = token.voice
            if (wsUrl.isNullOrBlank()) {
                _pageStatus.postValue(SpeechPageStatus.Error)
                return@launchIo
            }
            // Client setup and observeForever run on the main thread, which observeForever needs.
            // rtcClient is read again here because release() may have cleared it while the request
            // ran.
            withContext(Dispatchers.Main) {
                val client = rtcClient ?: return@withContext
                client.setRtcListener(rtcListener)
                client.connect(RtcSocketClient.createClient(), wsUrl)
                client.addTracks()
                client.sendAuth(RtcSocketData.Auth(accessToken, voice))
                client.createOffer()
                client.state.observeForever(rtcStateObserver)
            }
        }
    }

    fun sendStopMessage() {
        NTLog.i("SpeechRTCVM", "clientInterrupt send stop")
        // Sends a raw JSON stop message over the data channel, and does nothing when there is no
        // client.
        rtcClient?.sendData("""{"type":"stop"}""")
    }

    fun setBotPassport(passport: String?) {
        botPassport = passport
    }

    // 暂停录音
    fun pauseRecorder() {
        NTLog.i("SpeechRTCVM", "pauseRecorder")
        rtcClient?.setRecordingEnabled(false)
    }

    // 完全释放 RTC 连接及音频资源
    fun release() {
        NTLog.i("SpeechRTCVM", "release")
        // Removes the forever observer so the client's state LiveData no longer holds this
        // ViewModel.
        rtcClient?.state?.removeObserver(rtcStateObserver)
        rtcClient?.close()
        rtcClient = null
        asrController?.stop()
        asrController = null

        // The global audio listener is cleared before the store is released.
        DebugSettingsStore.setAudioListener(null)
        DebugSettingsStore.release()
    }

    // 恢复录音
    fun resumeRecorder() {
        NTLog.i("SpeechRTCVM", "resumeRecorder")
        rtcClient?.setRecordingEnabled(true)
    }

    fun setDevMode(dev: Boolean) {
        devMode = dev
    }

    /**
     * The controller and client are created only when absent, so a second call reuses them but
     * still starts another connection.
     */
    fun init() {
        val context = Core.context()
        DebugSettingsStore.initialize(context)
        DebugSettingsStore.setAudioListener(audioListener)
        DebugSettingsStore.setMicDumpEnabled(ConfigDefault.isRtcMicDumpEnabled())
        setDevMode(ConfigDefault.isSpeechDevMode())
        if (asrController == null) {
            asrController = AudioFocusController(
                { noopUnit() },
                { postFlushSignal() }
            ).also { it.start() }
        }
        if (rtcClient == null) {
            val auth = authConfig
            rtcClient = RtcController(AuthProvider(auth))
        }

        if (devMode) {
            startDevConnection()
        } else {
            startProdConnection()
        }
    }

    fun toggleMute(): Unit {
        // A null value counts as unmuted, so the first toggle mutes.
        _isMuted.value = _isMuted.value != true
    }

    override fun onCleared() {
        NTLog.i("SpeechRTCVM", "onCleared")
        // Resources are released before the base class clears the ViewModel.
        release()
        super.onCleared()
    }

    private fun refreshDisplayOnMessages(
        data1: MediatorLiveData<List<ChatItem>>,
        messages: List<ChatMessage>?,
    ) {
        // The list is rebuilt from the current _messages and _pageStatus values, not from the
        // argument.
        data1.value = buildDisplayList()
    }

    private fun refreshDisplayOnStatus(
        data: MediatorLiveData<List<ChatItem>>,
        status: SpeechPageStatus?,
    ) {
        data.value = buildDisplayList()
    }

    companion object
}
