/*
 * A full-screen overlay runs one audio recording session for a publish or comment page. The host
 * calls initArgs to set the time limit, sizes and callbacks, then beginRecord, then passes touch
 * moves to handleTouchMove and the release to endRecordWhenLongPress; taps on the bubble or the
 * delete icon end the session too. Every transition goes through changeRecordState, which starts
 * or tears down the recorder, the countdown timer, the progress animator and the waveform loop,
 * and forwards the state to the RecordCallback. initArgs must come before beginRecord because it
 * builds the timer; without it recordTimer stays null and no countdown runs.
 */
package com.netease.community.modules.publishnew.audio

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import analytics.GalaxyReporter
import app.databinding.VoiceMsgBinding
import kotlin.math.roundToInt
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.MiscIds
import app.res.ResourceIds as StringIds
import theme.ThemeManager
import app.theme.ThemeManager2
import app.touch.ViewUtils
import app.vibrate.VibrationHelper
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.utils.RecordListItemKt
import com.netease.newsreader.chat.session.basic.audio.ChatAudioManager
import com.netease.newsreader.chat.session.basic.view.voice.BaseChatMsgVoiceDynamicPanel
import com.netease.newsreader.chat.session.basic.view.voice.BaseChatMsgVoiceStaticPanel
import com.netease.newsreader.chat.session.basic.view.voice.BaseChatMsgVoiceStaticPanel.RecordState
import com.netease.newsreader.chat.session.basic.view.voice.VoiceHintPage
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.base.view.ToastUtils

/**
 *
 * 发布页允许录音时间超过一分钟
 *
 */
class AudioRecordDynamicPanel @JvmOverloads constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int = -1
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Length in ms of the fade animations for the hint and the cancel icons.
         */
        private const val DURATION_ANIMATION = 150L
        /**
         * One-second tick for the CountDownTimer; it also converts seconds to ms for the timer and
         * progress durations, and divided by 4 gives the 250 ms waveform refresh.
         */
        private const val DURATION_RECORDING_CHECK = 1000L
        /**
         * Top of the 0..8 range that onVolumeChange maps raw volume into for the waveform view.
         */
        private const val MAX_VOLUME_LEVEL = 8

        private const val TAG = "AudioRecordDynamicPanel"
    }

    /**
     * Inflated and attached to this FrameLayout; every view reference in the panel goes through
     * this binding.
     */
    private val binding = DataBindingUtil.inflate<VoiceMsgBinding>(LayoutInflater.from(context), LayoutRes2.layout_audio_record_dynamic, this, true)


    /**
     * Replaced in initArgs; CLICK sessions have no drag gesture, so setCancelTipState blanks the
     * swipe tip for them.
     */
    private var triggerType = AudioRecordTriggerType.LONG_PRESS

    /**
     * Keeps handleTouchMove from vibrating on every move event while the finger stays over the
     * delete icon; it is reset once the finger leaves.
     */
    private var vibrated: Boolean = false

    /**
     * Read by the timer ticks and the waveform loop to pick cancel styling, and by the recorder
     * listener to tell that a STOP is waiting for encoding.
     */
    private var recordState: RecordState = RecordState.INIT

    private var recordFromPage: AudioRecordFromPage = AudioRecordFromPage.PUBLISH_REC

    private var recordCallback: BaseChatMsgVoiceStaticPanel.RecordCallback? = null

    private var animCallback: BaseChatMsgVoiceDynamicPanel.DismissListener? = null

    private var audioListener: ChatAudioManager.RecordListener? = null

    /**
     * Guards startPublishRecord so a repeated START does not register again; releaseRecording,
     * cancelRecording and releaseAudioManager clear it.
     */
    private var audioListenerRegistered = false

    /**
     * Elapsed seconds, written only by timer callbacks; endRecord checks it against the 2 s
     * minimum and STOP reports it.
     */
    private var recordSeconds = 0F

    /**
     * Main-looper handler that drives the waveform loop; removeCallbacksAndMessages(null) is how
     * every teardown path stops it.
     */
    private val handler = Handler(Looper.getMainLooper())

    private var recordTimer: CountDownTimer? = null

    /**
     * Written by the recorder listener and read on each waveform frame.
     */
    private var volumeLevel: Int = 0

    /**
     * Reset in initArgs to 120 for PUBLISH_REC and 60 otherwise, before the timer is built.
     */
    private var maxRecordSeconds = 60

    //剩余10秒触发震动一下
    private var countdownWarned = false

    /**
     * Host callback run when the timer reaches maxRecordSeconds.
     */
    private var onCountDownFinish: (() -> Unit)? = null

    private var progressAnimator: Animator? = null

    private var cancelAnimatorSet: AnimatorSet? = null

    private var hintAnimatorSet: AnimatorSet? = null

    /**
     * The delete icon cancels directly, while the bubble goes through endRecord, so the 2 s
     * minimum still applies to a tap.
     */
    init {

        binding.errorImage.setOnClickListener {
            if (recordFromPage == AudioRecordFromPage.COMMENT) {
                GalaxyReporter.reportEntrance("评论录音_点击删除")
            } else {
                GalaxyReporter.reportEntrance("发布页录音_点击删除")
            }
            changeRecordState(RecordState.CANCEL)
        }
        binding.bubbleFrame.setOnClickListener {
            if (recordFromPage == AudioRecordFromPage.COMMENT) {
                GalaxyReporter.reportEntrance("评论录音_点击结束")
            } else {
                GalaxyReporter.reportEntrance("发布页录音_点击结束")
            }
            endRecord()
        }
        // Returning true keeps touches from reaching the views under the overlay.
        binding.root.setOnTouchListener { _, _ ->
            //吞掉事件
            true
        }
    }

    /**
     * Fades the root layout in for START or out for STOP and CANCEL; only the fade-out, when it
     * ends, asks animCallback to dismiss the panel.
     */
    private fun animateRecordHint(turnToRecord: Boolean) {
        val fadeAnim = if (turnToRecord) {
            ObjectAnimator.ofFloat(binding.rootLayout, "alpha", 0f, 1f)
        } else {
            ObjectAnimator.ofFloat(binding.rootLayout, "alpha", 1f, 0f)
        }

        hintAnimatorSet = AnimatorSet().apply {
            if (isRunning) {
                cancel()
            }
            playTogether(fadeAnim)
            interpolator = DecelerateInterpolator()
            duration = DURATION_ANIMATION
            addListener(DismissAnimatorListener(turnToRecord, this@AudioRecordDynamicPanel))
            start()
        }
    }

    //动画切换语音图标和删除按钮图标
    private fun animateCancelState(turnToCancel: Boolean) {
        //语音图标
        ThemeManager.getInstance()
                .setImageDrawable(binding.avatarImage, if (turnToCancel) DrawableIds.ic_audio_record_inactive else DrawableIds.ic_audio_record_active)

        // Flips the swipe tip text and colour to match the cancel look.
        setCancelTipState(turnToCancel)
        //时间
        ThemeManager2.getInstance().setTextColor(binding.unreadText, if (turnToCancel) ColorRes2.bee_Black99 else ColorRes2.bee_Black33)
        //删除图标
        val errImageAnim = if (turnToCancel) {
            // Entering the cancel look fades the delete icon out and the status image in; leaving
            // it does the reverse.
            ObjectAnimator.ofFloat(binding.errorImage, "alpha", 1f, 0f)
        } else {
            ObjectAnimator.ofFloat(binding.errorImage, "alpha", 0f, 1f)
        }
        //语音图标
        val statusImageAnim = if (turnToCancel) {
            ObjectAnimator.ofFloat(binding.statusImage, "alpha", 0f, 1f)
        } else {
            ObjectAnimator.ofFloat(binding.statusImage, "alpha", 1f, 0f)
        }

        cancelAnimatorSet = AnimatorSet().apply {
            if (isRunning) {
                cancel()
            }
            playTogether(errImageAnim, statusImageAnim)
            interpolator = DecelerateInterpolator()
            duration = DURATION_ANIMATION
            start()
        }
    }

    /**
     * Called from initArgs with false to set the starting tip, and from animateCancelState on each
     * switch.
     */
    private fun setCancelTipState(turnToCancel: Boolean) {

        if (AudioRecordTriggerType.CLICK == triggerType) {
            binding.durationText.setText("")
        } else {
            binding.durationText.setText(if (turnToCancel) "松手 取消" else "左滑 取消")
            ThemeManager2.getInstance().setTextColor(
                    binding.durationText,
                    if (turnToCancel) ColorRes2.bee_Black33 else ColorRes2.bee_Black99
            )
        }
    }

    /**
     * Holds the panel explicitly as a static nested class; because only the fade-out end calls
     * dismiss, the fade-in at START never closes the panel.
     */
    private class DismissAnimatorListener(private val turnToRecord: Boolean, private val panel: AudioRecordDynamicPanel) : Animator.AnimatorListener {

        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            if (!turnToRecord) {
                panel.animCallback?.dismiss()
            }
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }

    }

    /**
     * Runnable that reposts itself through updateWaveform until the handler is cleared.
     */
    private val uiUpdater = object : Runnable {
        override fun run() {
            updateWaveform()
        }
    }

    /**
     * Fills the countdown tip string with the seconds left.
     */
    private fun buildCountdownTip(secToFinish: Int) =
        String.format(Core.context().getString(StringIds.audio_recording_countdown_tip), secToFinish.toString())

    private fun initRecordTimer() {

        // Total length is maxRecordSeconds × 1000 ms with a 1000 ms tick; a 120 s limit gives
        // 120000 ms.
        recordTimer = object : CountDownTimer(maxRecordSeconds * DURATION_RECORDING_CHECK, DURATION_RECORDING_CHECK) {
            override fun onFinish() {
                // Pins elapsed time to the full limit, since the last tick can fall short, and
                // ends the progress animator so the bar jumps to full before the host callback
                // runs.
                recordSeconds = maxRecordSeconds.toFloat()
                progressAnimator?.apply {
                    end()
                }
                binding.unreadText.text = buildCountdownTip(0)
                onCountDownFinish?.invoke()
            }

            override fun onTick(millisUntilFinished: Long) {
                // Elapsed time comes from the time remaining: with a 60 s limit and 42500 ms left,
                // this gives 17.5 s, shown as 18 after rounding.
                recordSeconds = maxRecordSeconds - millisUntilFinished / 1000F
                val progress = getUiRecordTime()

                binding.voiceHintView.updateRecordingState(progress, recordState == RecordState.WANT_CANCEL)

                binding.unreadText.apply {
                    // Last ten seconds: with a 120 s limit, from a rounded 110 onward the tip
                    // shows 120 − 110 = 10 and counts down, vibrating once; the flag resets while
                    // the limit is still further off.
                    if (progress >= maxRecordSeconds - 10) {
                        setVisible(true)
                        text = buildCountdownTip(maxRecordSeconds - progress)
                        if (!countdownWarned) {
                            VibrationHelper.vibrate(50L)
                            countdownWarned = true
                        }
                    } else {
                        setVisible(false)
                        countdownWarned = false
                    }
                }
            }
        }
    }


    //是否正在拖动到删除区域
    private fun isTouchOnDelete(event: MotionEvent): Boolean {
        return ViewUtils.isTouchInView(event, binding.errorImage)
    }

    /**
     * Runs the bar linearly from 0 to the resource maximum over the whole limit, so the fill
     * follows wall time on its own rather than the timer ticks; any earlier animator is cancelled
     * first.
     */
    private fun startProgressAnimation() {
        progressAnimator?.cancel()
        progressAnimator = ValueAnimator.ofInt(0, Core.context().resources.getInteger(MiscIds.biz_audio_record_btn_max)).apply {
            addUpdateListener {
                (it.animatedValue as? Int)?.let { value ->
                    binding.loadingIndicator.progress = value
                }
            }
            interpolator = LinearInterpolator()
            duration = maxRecordSeconds * DURATION_RECORDING_CHECK
            start()
        }
    }

    //开始录音
    @SuppressLint("SimpleDateFormat")
    private fun startRecording() {
        // Stops any voice playback before recording starts.
        ChatAudioManager.getInstance().stopPlayback()
        audioListener = object : ChatAudioManager.RecordListener {

            // Encoding completion counts only after STOP; if it arrives in any other state it is
            // ignored.
            override fun onRecordFinish() {
                if (recordState == RecordState.STOP) {
                    changeRecordState(RecordState.STOP_AND_ENCODE_FINISH)
                }
            }

            override fun onVolumeChange(volume: Double) {
                val level = volume.toInt()
                // Below 20 gives 0, 20..69 scales across a 50-wide band with integer division, and
                // 70 or more gives 8; for example 45 gives (25 × 8) / 50 = 4.
                volumeLevel = when {
                    level < 20 -> {
                        0
                    }
                    level in 20..69 -> {
                        (level - 20) * MAX_VOLUME_LEVEL / 50
                    }
                    else -> {
                        MAX_VOLUME_LEVEL
                    }
                }
            }
        }

        // The timer, the progress bar and the waveform restart on each START, but the recorder is
        // registered only while the flag is clear.
        recordTimer?.start()
        startProgressAnimation()
        handler.post(uiUpdater)

        if (!audioListenerRegistered) {
            ChatAudioManager.getInstance().startPublishRecord(audioListener)
            audioListenerRegistered = true
        }
    }

    /**
     * STOP path: calls releaseRecorders, where cancelRecording calls cleanupAsync; the STOP branch
     * then reads getUploadPaths from the manager.
     */
    private fun releaseRecording() {
        audioListener = null
        recordTimer?.cancel()
        handler.removeCallbacksAndMessages(null)
        progressAnimator?.cancel()
        ChatAudioManager.getInstance().releaseRecorders()
        audioListenerRegistered = false
        RecordListItemKt.setKeepScreenOn(context, false)
    }

    /**
     * Rounds to the nearest second, so 1.5 s becomes 2.
     */
    private fun getUiRecordTime(): Int {
        return recordSeconds.roundToInt()
    }

    /**
     * Sole entry for state changes. The log skips RECORDING to RECORDING, which handleTouchMove
     * repeats on every move event.
     */
    private fun changeRecordState(state: RecordState) {
        val oldState = recordState
        if (oldState != RecordState.RECORDING || state != RecordState.RECORDING) {
            NTLog.i(TAG, "changeRecordState:$oldState -> $state")
        }
        recordState = state

        when (state) {
            RecordState.START -> {
                startRecording()
                binding.errorImage.alpha = 1f
                binding.statusImage.alpha = 0f
                binding.voiceHintView.setPage(VoiceHintPage.PUBLISH)
                animateRecordHint(turnToRecord = true)
                recordCallback?.onStateChanged(RecordState.START, listOf(), 0F)
            }
            RecordState.RECORDING -> {
                // RECORDING only refreshes the hint view and sends no callback.
                binding.voiceHintView.updateRecordingState(getUiRecordTime(), false)
            }
            RecordState.WANT_CANCEL -> {
                recordCallback?.onStateChanged(RecordState.WANT_CANCEL, listOf(), 0F)
            }
            RecordState.CANCEL -> {
                cancelRecording()
                animateRecordHint(turnToRecord = false)
                recordCallback?.onStateChanged(RecordState.CANCEL, listOf(), 0F)
            }
            // Tears down before reporting, then sends the upload paths and elapsed seconds;
            // STOP_AND_ENCODE_FINISH sends them again if the recorder reports finish while the
            // state is still STOP.
            RecordState.STOP -> {
                releaseRecording()
                animateRecordHint(turnToRecord = false)
                //录音完成
                recordCallback?.onStateChanged(RecordState.STOP, ChatAudioManager.getInstance().getUploadPaths(), recordSeconds)
            }
            RecordState.STOP_AND_ENCODE_FINISH -> {
                //转码完成
                recordCallback?.onStateChanged(RecordState.STOP_AND_ENCODE_FINISH, ChatAudioManager.getInstance().getUploadPaths(), recordSeconds)
            }
            else -> {
            }
        }
    }

    /**
     * Under 2 s it toasts and cancels, otherwise it stops. recordSeconds changes only on timer
     * ticks, so 1.6 s cancels and 2.0 s stops.
     */
    fun endRecord() {
        NTLog.i(TAG, "endRecord")
        if (recordSeconds < 2F) {
            ToastUtils.showToast(context, "录音不短于2s")
            changeRecordState(RecordState.CANCEL)
        } else {
            changeRecordState(RecordState.STOP)
        }
    }

    /**
     * Release after a long press: over the delete icon it cancels, anywhere else it goes through
     * endRecord and its minimum-length rule.
     */
    fun endRecordWhenLongPress(motionEvent: MotionEvent) {
        NTLog.i(TAG, "endRecordWhenLongPress")
        if (isTouchOnDelete(motionEvent)) {
            if (recordFromPage == AudioRecordFromPage.COMMENT) {
                GalaxyReporter.reportEntrance("评论录音_拖动删除")
            } else {
                GalaxyReporter.reportEntrance("发布页录音_拖动删除")
            }
            changeRecordState(RecordState.CANCEL)
        } else {
            if (recordFromPage == AudioRecordFromPage.COMMENT) {
                GalaxyReporter.reportEntrance("评论录音_长按结束")
            } else {
                GalaxyReporter.reportEntrance("发布页录音_长按结束")
            }
            endRecord()
        }
    }

    /**
     * Must run before beginRecord. It sizes the voice frame to the content container and the
     * divider to the navigation bar height, and stores the callbacks. maxRecordSeconds is set
     * before initRecordTimer because the timer's length is fixed when it is built.
     */
    fun initArgs(
            contentContainerHeight: Int,
            navigationBarPlaceHolderHeight: Int,
            triggerType: AudioRecordTriggerType,
            audioRecordFromPage: AudioRecordFromPage,
            recordCallback: BaseChatMsgVoiceStaticPanel.RecordCallback?,
            animCallback: BaseChatMsgVoiceDynamicPanel.DismissListener?,
            onCountDownTimerFinish: (() -> Unit)?
    ) {
        NTLog.i(TAG, "initArgs contentContainerHeight:$contentContainerHeight triggerType:$triggerType navigationBarHeight:$navigationBarPlaceHolderHeight audioRecordFromPage:$audioRecordFromPage")

        this.recordFromPage = audioRecordFromPage

        maxRecordSeconds = if (audioRecordFromPage == AudioRecordFromPage.PUBLISH_REC) {
            120
        } else {
            60
        }

        binding.voiceFrame.apply {
            layoutParams.height = contentContainerHeight
            requestLayout()
        }
        binding.dividerView.apply {
            layoutParams.height = navigationBarPlaceHolderHeight
            requestLayout()
        }

        this.triggerType = triggerType
        setCancelTipState(false)
        this.recordCallback = recordCallback
        this.animCallback = animCallback
        this.onCountDownFinish = onCountDownTimerFinish
        initRecordTimer()
    }


    /**
     * Clears the registration flag so the next START registers the listener again.
     */
    fun releaseAudioManager() {
        ChatAudioManager.getInstance().cleanupAsync()
        audioListenerRegistered = false
    }

    /**
     * Keeps the screen on, vibrates, then enters START and at once RECORDING so the hint view
     * shows the recording page.
     */
    fun beginRecord() {
        RecordListItemKt.setKeepScreenOn(context, true)
        VibrationHelper.vibrate(50L)
        changeRecordState(RecordState.START)
        changeRecordState(RecordState.RECORDING)
    }

    /**
     * Stops the timer, the waveform loop and the running animator sets when the view leaves the
     * window; the recorder is not released here.
     */
    override fun onDetachedFromWindow() {
        recordTimer?.cancel()
        handler.removeCallbacksAndMessages(null)

        cancelAnimatorSet?.apply {
            if (isRunning) {
                cancel()
            }
        }
        hintAnimatorSet?.apply {
            if (isRunning) {
                cancel()
            }
        }
        super.onDetachedFromWindow()
    }

    /**
     * Public cancel path, also used by the CANCEL branch; it uses cleanupAsync and restores the
     * screen-off behaviour.
     */
    fun cancelRecording() {
        audioListener = null
        recordTimer?.cancel()
        progressAnimator?.cancel()
        handler.removeCallbacksAndMessages(null)
        ChatAudioManager.getInstance().cleanupAsync()
        audioListenerRegistered = false
        RecordListItemKt.setKeepScreenOn(context, false)
    }

    /**
     * On each move over the delete icon it vibrates once and plays the cancel animation only when
     * coming from RECORDING, so repeated events don't replay it. Off the icon, the reverse
     * animation plays only when coming from WANT_CANCEL.
     */
    fun handleTouchMove(motionEvent: MotionEvent) {
        if (isTouchOnDelete(motionEvent)) {
            if (!vibrated) {
                //删除按钮显示，震动一次提示
                VibrationHelper.vibrate(50L)
                vibrated = true
            }
            if (recordState == RecordState.RECORDING) {
                animateCancelState(turnToCancel = true)
            }
            changeRecordState(RecordState.WANT_CANCEL)
        } else {
            vibrated = false
            if (recordState == RecordState.WANT_CANCEL) {
                animateCancelState(turnToCancel = false)
            }
            changeRecordState(RecordState.RECORDING)
        }
    }

    /**
     * Draws the current volume level in normal or cancel style, then schedules the next frame 250
     * ms later.
     */
    private fun updateWaveform() {
        binding.voiceHintView.updateVolume(volumeLevel, recordState == RecordState.WANT_CANCEL)
        handler.postDelayed(uiUpdater, DURATION_RECORDING_CHECK / 4L)
    }
}
