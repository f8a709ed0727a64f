/*
 * A full-screen voice call screen for either a bot chat or an AI assistant session. launch packs
 * the non-blank arguments into a Bundle and starts a host activity. onViewCreated reads the
 * arguments, sets up bindings, click handlers and observers, then hands the bot id to the view
 * model and starts it. Page status from the view model drives the binding flags, the avatar pulse
 * and the call duration timer, while display items drive the message list with conditional
 * auto-scroll. onDestroyView stops animations, the timer and the view model, and tells the cache
 * provider the call ended.
 */
package com.netease.newsreader.chat.audiochat

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.App
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.account.AccountManager
import com.netease.community.biz.config.ConfigDefault
import com.netease.community.utils.DimensionUtils
import com.netease.community.utils.RecordListItemKt
import com.netease.newsreader.chat.notify.ClawVoiceStatusBean
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.utils.ClickThrottle
import com.netease.newsreader.support.Support
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.callback2.FragmentIntentHelper
import app.databinding.SpeechChatBinding
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import analytics.GalaxyReporter
import topbar.SectionBuilder

class SpeechFragment : BaseVDBFragment<SpeechChatBinding>() {

    companion object {

        /**
         * @param context      上下文
         * @param chatType     聊天类型：CLAW_CHAT 龙虾聊天 / AI_CHAT AI 助手聊天
         * @param chatId       龙虾聊天的 botPassport
         * @param sessionId    AI 助手聊天的 sessionId
         * @param setting      AI 人设参数（可选）
         * @param avatarUrl    龙虾头像 URL，用于界面显示
         * @param nickname     龙虾昵称，用于界面显示
         */
        fun launch(
            context: Context,
            chatType: SpeechChatType,
            chatId: String? = null,
            sessionId: String? = null,
            setting: String? = null,
            avatarUrl: String? = null,
            nickname: String? = null
        ) {
            // Returns without opening anything when ClickThrottle reports a rapid click, so a
            // double tap cannot stack two call screens.
            if (ClickThrottle.isRapidClick()) {
                return
            }
            // Null or blank optional values are left out of the bundle entirely, so readArguments
            // gets null for them rather than an empty string.
            val args = Bundle().apply {
                // Stored by enum name; readArguments parses it back with valueOf and falls back to
                // CLAW_CHAT.
                putString("key_chat_type", chatType.name)
                if (!chatId.isNullOrBlank()) putString("key_chat_id", chatId)
                if (!sessionId.isNullOrBlank()) putString("key_session_id", sessionId)
                if (!setting.isNullOrBlank()) putString("key_setting", setting)
                if (!avatarUrl.isNullOrBlank()) putString("key_avatar_url", avatarUrl)
                if (!nickname.isNullOrBlank()) putString("key_nickname", nickname)
            }
            val intent = FragmentIntentHelper.createIntent(
                context,
                SpeechFragment::class.java.name,
                SpeechFragment::class.java.name,
                args
            )
            FragmentIntentHelper.applyStatusBarType4(intent)
            context.startActivity(intent)
        }
    }

    private val viewModel: SpeechRTCVM by viewModels()
    /**
     * Stays CLAW_CHAT until readArguments runs, and also when the stored name cannot be parsed.
     */
    private var chatType = SpeechChatType.CLAW_CHAT
    /**
     * Hides the hint bubble. It is posted with a 1000 ms delay when a bot chat starts thinking,
     * and removed in onDestroyView so it cannot touch binding after the view is gone.
     */
    private val hideBubbleRunnable = Runnable { binding.hintText.setVisible(false) }
    private var chatId: String? = null
    private var sessionId: String? = null
    private var setting: String? = null
    private var avatarUrl: String? = null
    private var nickname: String? = null
    /**
     * Loaded from ConfigDefault in readArguments and written back on every subtitle toggle, so the
     * choice carries over to later calls.
     */
    private var subtitleEnabled = false
    /**
     * Non-null only while the border pulse runs; startBorderAnimation uses it to avoid starting a
     * second set.
     */
    private var borderAnimator: AnimatorSet? = null
    /**
     * Wall-clock start of the running timed segment, or 0 while the timer is stopped.
     */
    private var callStartTime: Long = 0L
    /**
     * Time banked from earlier segments. refreshOnlineTime adds the running segment to it: 65000
     * banked plus 5000 running shows 01:10.
     */
    private var elapsedMillis = 0L
    private var callTimerJob: Job? = null
    /**
     * Cleared when the user drags the list and set again once the list reaches its bottom; new
     * items auto-scroll only while it is true.
     */
    private var autoScrollEnabled = true
    private val adapter by lazy { ChatMessageAdapter() }

    override fun getLayoutId3(): Int {
        return LayoutRes2.fragment_speech
    }

    override fun hasTopBar(): Boolean {
        return false
    }

    override fun createTopBar(): SectionBuilder? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 没有录音权限时关闭页面
        if (activity?.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
            != PackageManager.PERMISSION_GRANTED
        ) {
            activity?.finish()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps the screen awake for the whole call; undone as the first step of onDestroyView.
        RecordListItemKt.setKeepScreenOn(requireContext(), true)
        // Voice status changes arrive in onListenerChange; the listener is removed again in
        // onDestroyView.
        Support.getInstance().cacheProvider.addListener("KEY_MSG_CLAW_VOICE_STATUS", this)
        // Arguments must be read before setupViews uses chatType, avatar and nickname, and before
        // chatId goes to the view model.
        readArguments()
        setupViews()
        bindClickListeners()
        observeViewModel()
        viewModel.setBotPassport(chatId)
        // init runs again whenever the bottom bar is tapped.
        viewModel.init()
    }

    override fun onDestroyView() {
        RecordListItemKt.setKeepScreenOn(requireContext(), false)
        stopBorderAnimation(binding.divider)
        binding.loadingAnim.let {
            it.cancelAnimation()
            it.clearAnimation()
        }
        binding.waveAnim.let {
            it.cancelAnimation()
            it.clearAnimation()
        }
        callTimerJob?.cancel()
        callTimerJob = null
        App.getInstance().mainHandler.removeCallbacks(hideBubbleRunnable)
        viewModel.release()
        // Reports the end of the call with chatId or sessionId, whichever getCurrentChatId picks
        // for this chat type.
        Support.getInstance().cacheProvider.notifyChange("KEY_AI_CALL_UP_END", getCurrentChatId())
        Support.getInstance().cacheProvider.removeListener("KEY_MSG_CLAW_VOICE_STATUS", this)
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The duration report label depends on chat type; the when covers both types.
        val type = when (chatType) {
            SpeechChatType.CLAW_CHAT -> "通话页_龙虾"
            SpeechChatType.AI_CHAT -> "通话页_AI助手"
        }
        GalaxyReporter.reportPdgvxDuration(type, getCurrentChatId(), getVisibleHelper())
        super.onDestroy()
    }

    private fun readArguments() {
        arguments?.let { args ->
            chatType = try {
                SpeechChatType.valueOf(args.getString("key_chat_type", ""))
            } catch (e: Exception) {
                SpeechChatType.CLAW_CHAT
            }
            chatId = args.getString("key_chat_id")
            sessionId = args.getString("key_session_id")
            setting = args.getString("key_setting")
            avatarUrl = args.getString("key_avatar_url")
            nickname = args.getString("key_nickname")
        }
        subtitleEnabled = ConfigDefault.isSpeechSubtitleEnabled()
    }

    private fun setupViews() {
        // All status flags are reset before the first pageStatus arrives. hidden starts true,
        // which applyPageStatus reads back as Connecting.
        binding.setSpeechChatType(chatType)
        binding.setEnabled(subtitleEnabled)
        binding.setHidden(true)
        binding.setRecording(false)
        binding.setSpeaking(false)
        binding.setExpanded(false)
        binding.setMuted(false)
        binding.setLocked(false)
        // Applies the flags right away instead of waiting for the next frame.
        binding.executePendingBindings()
        if (chatType == SpeechChatType.CLAW_CHAT) {
            // 设置头像和昵称
            if (!avatarUrl.isNullOrBlank()) binding.cover.loadImage(avatarUrl)
            if (!nickname.isNullOrBlank()) binding.countText.text = nickname
            // Only the bot chat shows avatar and nickname and moves the title text to a 40 dp top
            // margin.
            val topContainerLayoutParams =
                binding.titleText.layoutParams as ViewGroup.MarginLayoutParams
            topContainerLayoutParams.topMargin = DimensionUtils.dipToPx(40.toFloat()).toInt()
            binding.titleText.layoutParams = topContainerLayoutParams
        }
        // The avatar animation must not autoplay; startAvatarAnimation plays it only while the AI
        // is speaking.
        binding.loadingAnim.autoPlayAfterVisible = false
        binding.loadingAnim.setAnimations(
            "lottie/im/biz_speech_aichat_avatar.json",
            "lottie/im/biz_speech_aichat_avatar.json"
        )
        binding.waveAnim.setAnimations(
            "lottie/im/biz_speech_ai_is_listening.json",
            "lottie/im/biz_speech_ai_is_listening.json"
        )
        binding.micAnim.setAnimations(
            "lottie/im/im_inputing_loading.json",
            "lottie/im/im_inputing_loading_night.json"
        )
        updateSubtitleIcon()
        // 初始化消息列表
        binding.list.let {
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.VERTICAL, false)
            it.itemAnimator = null
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // A user drag stops auto-scroll, so incoming messages do not pull the list
                    // away from what the user is reading.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        autoScrollEnabled = false
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // canScrollVertically(1) returning false means the list is at its bottom,
                    // which turns auto-scroll back on.
                    if (!binding.list.canScrollVertically(1)) {
                        autoScrollEnabled = true
                    }
                }
            })
        }
    }

    private fun bindClickListeners() {
        binding.emojiIcon.setOnClickListener {
            GalaxyReporter.reportEntranceWithId("通话页_字幕", getCurrentChatId())
            subtitleEnabled = !subtitleEnabled
            ConfigDefault.setSpeechSubtitleEnabled(subtitleEnabled)
            binding.setEnabled(subtitleEnabled)
            binding.executePendingBindings()
            updateSubtitleIcon()
            // Turning subtitles on stops the avatar pulse; turning them off restarts it if the AI
            // is currently speaking.
            updateBorderAnimation()
        }
        binding.sendIcon.setOnClickListener {
            GalaxyReporter.reportEntranceWithId("通话页_静音", getCurrentChatId())
            // Icon and recorder follow the muted value after toggling: muted pauses recording,
            // unmuted resumes it.
            viewModel.toggleMute()
            updateMicIcon()
            if (viewModel.muted.value == true) viewModel.pauseRecorder() else viewModel.resumeRecorder()
        }
        binding.closeIcon.setOnClickListener {
            GalaxyReporter.reportEntranceWithId("通话页_挂断", getCurrentChatId())
            activity?.finish()
        }
        binding.topBar.setOnClickListener {
            viewModel.sendStopMessage()
        }
        binding.bottomBar.setOnClickListener {
            viewModel.init()
        }
    }

    private fun observeViewModel() {
        // 音频焦点丢失时停止引擎
        viewModel.flushEvents.observe(viewLifecycleOwner) {
            NTLog.i("SpeechFragment", "audioFocusLost → stopEngine")
            stopEngine()
        }
        // 接收 ViewModel 状态变化，更新固定在界面上的状态文案等
        viewModel.pageStatus.observe(viewLifecycleOwner) { pageStatus ->
            NTLog.i("SpeechFragment", "pageStatus: $pageStatus")
            applyPageStatus(pageStatus)
            updateBorderAnimation()
            // For bot chats the thinking state shows the hint bubble for one second. Removing a
            // pending hide first restarts the 1000 ms window if thinking is reported again.
            if (chatType == SpeechChatType.CLAW_CHAT && pageStatus == SpeechPageStatus.AIisThinking) {
                App.getInstance().mainHandler.removeCallbacks(hideBubbleRunnable)
                binding.hintText.setVisible(true)
                App.getInstance().mainHandler.postDelayed(hideBubbleRunnable, 1000)
            }
        }
        // 接收 ViewModel 消息变化，驱动列表刷新
        viewModel.displayItems.observe(viewLifecycleOwner) { items ->
            adapter.submitList(items) {
                if (adapter.itemCount > 0 && autoScrollEnabled) {
                    binding.list.post {
                        binding.list.scrollToPosition(adapter.itemCount - 1)
                    }
                }
            }
        }
        AccountManager.loginStateLiveData.observe(viewLifecycleOwner) { state ->
            NTLog.i("SpeechFragment", "loginLiveData: $state")
            // Both null and false login states stop the engine.
            if (state != true) {
                stopEngine()
            }
        }
    }

    private fun stopEngine() {
        viewModel.release()
    }

    private fun updateSubtitleIcon() {
        if (subtitleEnabled) {
            binding.emojiIcon.setImageResource(DrawableIds.biz_speech_subtitle_toggle_open)
        } else {
            binding.emojiIcon.setImageResource(DrawableIds.biz_speech_subtitle_toggle_close)
        }
    }

    /**
     * The pulse runs only with subtitles off and status AIisSpeaking or AIisSpeakingAndIsMute;
     * every other case stops it.
     */
    private fun updateBorderAnimation() {
        if (subtitleEnabled) {
            stopAvatarAnimation()
        } else {
            if (viewModel.pageStatus.value == SpeechPageStatus.AIisSpeaking ||
                viewModel.pageStatus.value == SpeechPageStatus.AIisSpeakingAndIsMute
            ) {
                startAvatarAnimation()
            } else {
                stopAvatarAnimation()
            }
        }
    }

    private fun updateMicIcon() {
        if (viewModel.muted.value == true) {
            binding.sendIcon.setImageResource(DrawableIds.biz_speech_micro_muted)
        } else {
            binding.sendIcon.setImageResource(DrawableIds.biz_speech_micro_mute)
        }
    }

    private fun startAvatarAnimation() {
        // Bot chats pulse the divider view, while AI chats play the Lottie avatar.
        if (chatType == SpeechChatType.CLAW_CHAT) {
            val divider = binding.divider
            startBorderAnimation(divider)
        }
        if (chatType == SpeechChatType.AI_CHAT) {
            binding.loadingAnim.let {
                // Plays only when shown and not already playing, so repeated calls do not restart
                // it.
                if (it.isShown && !it.isAnimating) {
                    it.playAnimation()
                }
            }
        }
    }

    private fun stopAvatarAnimation() {
        if (chatType == SpeechChatType.CLAW_CHAT) {
            val divider = binding.divider
            stopBorderAnimation(divider)
        }
        if (chatType == SpeechChatType.AI_CHAT) {
            binding.loadingAnim.let {
                if (it.isAnimating) {
                    // Paused rather than cancelled, so the avatar holds its current frame.
                    it.pauseAnimation()
                }
            }
        }
    }

    private fun startBorderAnimation(borderView: View) {
        // Makes repeated calls a no-op while a pulse is running.
        if (borderAnimator != null) return
        // Within each 2000 ms cycle alpha dips to 0.6 and then 0.8, while both scales dip twice to
        // 0.95. All three repeat forever and play together.
        val alphaAnimator = ObjectAnimator.ofFloat(
            borderView, "alpha",
            1f, 0.6f, 1f, 0.8f, 1f
        ).apply {
            duration = 2000
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            interpolator = DecelerateInterpolator()
        }
        val scaleYAnimator = ObjectAnimator.ofFloat(
            borderView,
            "scaleY",
            1f,
            0.95f,
            1f,
            0.95f,
            1f
        ).apply {
            duration = 2000
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            interpolator = DecelerateInterpolator()
        }
        val scaleXAnimator = ObjectAnimator.ofFloat(
            borderView,
            "scaleX",
            1f,
            0.95f,
            1f,
            0.95f,
            1f
        ).apply {
            duration = 2000
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            interpolator = DecelerateInterpolator()
        }
        borderAnimator = AnimatorSet().apply {
            playTogether(alphaAnimator, scaleYAnimator, scaleXAnimator)
            start()
        }
    }

    private fun startCallDurationTimer() {
        // A running timer is left alone so its segment start is not reset.
        if (callTimerJob?.isActive == true) return
        // Opens a new segment and refreshes at once, so the title shows the time before the first
        // one-second tick.
        callStartTime = System.currentTimeMillis()
        refreshOnlineTime()
        // Launched in the view lifecycle scope, so the loop ends when the view is destroyed even
        // without stopCallDurationTimer.
        callTimerJob = viewLifecycleOwner.lifecycleScope.launch {
            while (isActive) {
                delay(1000)
                refreshOnlineTime()
            }
        }
    }

    private fun refreshOnlineTime() {
        // When the timer is stopped callStartTime is 0 and only the banked time is shown.
        val currentElapsedMillis = if (callStartTime > 0L) {
            elapsedMillis + (System.currentTimeMillis() - callStartTime)
        } else {
            elapsedMillis
        }
        // Example: 125400 ms gives 125 s, which is 2 minutes and 5 seconds, shown as 02:05.
        val totalSeconds = currentElapsedMillis / 1000
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        val time = String.format("%02d:%02d", minutes, seconds)
        binding.titleText.text = getString(ResourceIds.speech_online_time, time)
    }

    private fun stopBorderAnimation(borderView: View) {
        borderAnimator?.cancel()
        borderAnimator = null
        // Cancelling leaves the view at mid-animation values, so alpha and scale are reset by
        // hand.
        borderView.alpha = 1f
        borderView.scaleX = 1f
        borderView.scaleY = 1f
    }

    private fun stopCallDurationTimer() {
        callTimerJob?.cancel()
        callTimerJob = null
        // Banks the running segment into elapsedMillis and clears the start time, so a second call
        // adds nothing and the next start begins a fresh segment.
        if (callStartTime > 0L) {
            elapsedMillis += System.currentTimeMillis() - callStartTime
            callStartTime = 0L
        }
    }

    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        super.onListenerChange(key, type, code, value)
        if (key == "KEY_MSG_CLAW_VOICE_STATUS") {
            // 监听通话状态变化
            val stateBean = value as? ClawVoiceStatusBean ?: return
            // Status 2 closes the call, toasting the given reason or the default tip when
            // emptyToNull yields null.
            if (stateBean.voiceStatus == 2) {
                ToastUtils.showToast(
                    Core.context(),
                    stateBean.voiceReason?.emptyToNull()
                        ?: Core.context().getString(ResourceIds.speech_disabled_tip)
                )
                activity?.finish()
            }
        }
    }

    private fun getCurrentChatId(): String? {
        // Bot chats are identified by chatId and AI chats by sessionId.
        return when (chatType) {
            SpeechChatType.CLAW_CHAT -> chatId
            SpeechChatType.AI_CHAT -> sessionId
        }
    }

    private fun applyPageStatus(pageStatus: SpeechPageStatus) {
        // 更新前绑定中记录的页面状态
        val previousStatus = when {
            binding.hidden == true -> SpeechPageStatus.Connecting
            binding.recording == true -> SpeechPageStatus.Error
            binding.speaking == true -> SpeechPageStatus.YouCanSpeak
            binding.expanded == true -> SpeechPageStatus.AIisListening
            binding.muted == true -> SpeechPageStatus.AIisSpeaking
            binding.selected == true -> SpeechPageStatus.AIisSpeakingAndIsMute
            else -> null
        }
        // Each flag is true only for its own status; statuses without a flag leave all of them
        // false.
        binding.setHidden(pageStatus == SpeechPageStatus.Connecting)
        binding.setRecording(pageStatus == SpeechPageStatus.Error)
        binding.setSpeaking(pageStatus == SpeechPageStatus.YouCanSpeak)
        binding.setExpanded(pageStatus == SpeechPageStatus.AIisListening)
        binding.setMuted(pageStatus == SpeechPageStatus.AIisSpeaking)
        binding.setLocked(pageStatus == SpeechPageStatus.YouAreMute)
        binding.setSelected(pageStatus == SpeechPageStatus.AIisSpeakingAndIsMute)
        binding.executePendingBindings()
        when (pageStatus) {
            // Connecting and Error bank the elapsed time and stop the ticking, so the title
            // freezes at the last shown value.
            SpeechPageStatus.Connecting, SpeechPageStatus.Error -> {
                // 1. 连接中或出错时停掉计时器
                stopCallDurationTimer()
            }

            else -> {
                // 2. 只有第一次入场和 “失败到恢复” 才需要启动计时
                if ((elapsedMillis == 0L && callStartTime == 0L) ||
                    previousStatus == SpeechPageStatus.Connecting || previousStatus == SpeechPageStatus.Error
                ) {
                    startCallDurationTimer()
                }
            }
        }
    }

}
