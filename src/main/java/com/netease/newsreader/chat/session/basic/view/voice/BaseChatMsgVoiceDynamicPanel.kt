/*
 * Drives the press-and-hold voice recording panel. handleTouch turns touch events into RecordState
 * changes. changeRecordState then starts or stops audio through ChatAudioManager, plays fade and
 * scale animations and reports results to the bound RecordCallback. bind must run before the first
 * touch, because it stores the callbacks, chat id and pivot and builds the 60-second
 * CountDownTimer that startRecording later starts. While recording, a main-thread Handler loop
 * pushes the latest volume level to the hint every 250 ms, and timer ticks push the elapsed
 * seconds. Stopping, cancelling or detaching clears the timer, the handler queue and the recorder,
 * and the end of a closing scale animation calls DismissListener.dismiss.
 */
package com.netease.newsreader.chat.session.basic.view.voice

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
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout

import androidx.compose.runtime.internal.StabilityInferred

import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.newsreader.chat.session.basic.audio.ChatAudioManager
import com.netease.newsreader.chat.session.basic.view.voice.BaseChatMsgVoiceStaticPanel.RecordCallback
import com.netease.newsreader.chat.session.basic.view.voice.BaseChatMsgVoiceStaticPanel.RecordState
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.base.view.image.NTESImageView2
import com.netease.newsreader.support.utils.sys.ScreenUtils

import theme.ThemeManager

import app.res.ColorRes2 as ColorRes
import app.res.DimenIds as DimenR
import app.res.DrawableIds as DrawableR
import res.AppLayouts as LayoutR
import app.res.ViewIds

import app.sysinfo.SystemUtils2

import app.theme.ThemeRefreshable

import app.touch.ViewUtils

import app.vibrate.VibrationHelper

/**
 * @description 语音条输入面板
 */
@StabilityInferred(parameters = 0)
class BaseChatMsgVoiceDynamicPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), ThemeRefreshable {

    /**
     * All views below are assigned in init right after inflation; every method that touches them
     * relies on that.
     */
    private lateinit var recordingContainer: ViewGroup
    private lateinit var contentContainer: ViewGroup
    private lateinit var recordingTopHint: BaseChatMsgVoiceHintView
    /**
     * The cancel images and the backgrounds come in pairs (normal and cancel) whose alphas are
     * crossfaded against each other instead of swapping drawables.
     */
    private lateinit var cancelBtnInactive: NTESImageView2
    private lateinit var cancelBtnActive: NTESImageView2
    private lateinit var innerBg: View
    private lateinit var innerCancelBg: View
    private lateinit var outerBg: View
    private lateinit var outerCancelBg: View
    private lateinit var recordBtn: NTESImageView2

    private var chatId: String = ""

    /**
     * Read from Core.context() resources rather than the view's context, and used only by
     * applyScaleFrame to size the outer ring relative to the inner one.
     */
    private val innerBgSize: Int =
        Core.context().resources.getDimensionPixelSize(DimenR.biz_im_chat_msg_message_voice_inner_bg_size)
    private val outerBgSize: Int =
        Core.context().resources.getDimensionPixelSize(DimenR.biz_im_chat_msg_message_voice_outer_bg_size)

    /**
     * Starts at INIT and is changed only by changeRecordState.
     */
    private var recordState = RecordState.INIT

    /**
     * Keeps a repeated START from calling startRecord twice; stopRecording and cleanupRecording
     * clear it.
     */
    private var isAudioStarted = false
    /**
     * Main-looper handler; each removeCallbacksAndMessages(null) on it also ends the hideRunnable
     * loop.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val hideRunnable = Runnable {
        refreshHint()
    }
    /**
     * Kept so the next transition can cancel the previous one before starting.
     */
    private var recordAnimatorSet: AnimatorSet? = null
    private var scaleAnimator: ValueAnimator? = null
    private var cancelAnimatorSet: AnimatorSet? = null

    /**
     * Time of the last accepted ACTION_DOWN, for the 200 ms debounce.
     */
    private var lastStartTime: Long = 0
    private var recordCallback: RecordCallback? = null
    /**
     * Supplied by bind and used only to compute the horizontal scale pivots.
     */
    private var recordBtnPivotX: Int = 0
    private var animCallback: DismissListener? = null
    private var lastMotionEvent: MotionEvent? = null
    private var volumeListener: ChatAudioManager.RecordListener? = null
    /**
     * Limits vibration to one per entry into the cancel zone; reset when the finger leaves it.
     */
    private var hasVibrated = false
    private var isInCancelZone = false
    /**
     * Derived from countdown ticks; feeds the hint, the too-short check and the STOP callback.
     */
    private var elapsedSeconds: Float = 0f
    private var countDownTimer: CountDownTimer? = null
    /**
     * Written by the volume listener in the range 0 to 8, read by refreshHint.
     */
    private var volumeLevel: Int = 0

    /**
     * Pushes the latest volume to the hint, then reposts hideRunnable. Once posted, it repeats
     * every 250 ms until removeCallbacksAndMessages(null) clears the handler.
     */
    private fun refreshHint() {
        recordingTopHint.updateVolume(volumeLevel, recordState == RecordState.WANT_CANCEL)
        handler.postDelayed(hideRunnable, 250)
    }

    /**
     * Teardown for a discarded recording: calls cleanupAsync. stopRecording instead calls
     * releaseRecorders, and getUploadPaths is read right after it for the STOP callback.
     */
    private fun cleanupRecording() {
        volumeListener = null
        countDownTimer?.cancel()
        handler.removeCallbacksAndMessages(null)
        ChatAudioManager.getInstance().cleanupAsync()
        isAudioStarted = false
    }

    /**
     * Stores the new state before running its side effects, because animateRecordTransition reads
     * recordState to pick which cancel image to fade.
     */
    private fun changeRecordState(state: RecordState) {
        // ACTION_MOVE re-enters RECORDING on every move outside the zone, so repeated RECORDING to
        // RECORDING changes are not logged.
        if (recordState != RecordState.RECORDING || state != RecordState.RECORDING) {
            NTLog.i("ChatMsgVoiceView", "changeRecordState:$recordState -> $state")
        }
        recordState = state
        when (state) {
            // Resets both pairs so the normal images are fully visible and the cancel images
            // hidden, then fades the panel in.
            RecordState.START -> {
                startRecording()
                ThemeManager.getInstance().setImageDrawable(
                    cancelBtnInactive,
                    DrawableR.biz_im_chat_audio_mic_cancel_inactive
                )
                cancelBtnInactive.setAlpha(1f)
                ThemeManager.getInstance()
                    .setImageDrawable(cancelBtnActive, DrawableR.biz_im_chat_audio_mic_cancel_active)
                cancelBtnActive.setAlpha(0f)

                ThemeManager.getInstance().setViewBackgroundDrawable(innerBg, DrawableR.biz_im_chat_audio_mic_dynamic_inner_bg)
                innerBg.setAlpha(1f)
                ThemeManager.getInstance()
                    .setViewBackgroundDrawable(innerCancelBg, DrawableR.biz_im_chat_audio_mic_dynamic_inner_cancel_bg)
                innerCancelBg.setAlpha(0f)
                ThemeManager.getInstance().setViewBackgroundDrawable(outerBg, DrawableR.biz_im_chat_audio_mic_dynamic_outer_bg)
                outerBg.setAlpha(1f)
                ThemeManager.getInstance()
                    .setViewBackgroundDrawable(outerCancelBg, DrawableR.biz_im_chat_audio_mic_dynamic_outer_cancel_bg)
                outerCancelBg.setAlpha(0f)

                recordingTopHint.setPage()

                animateRecordTransition(true)
                // START reports an empty path list and zero seconds.
                recordCallback?.onStateChanged(RecordState.START, emptyList(), 0f)
            }

            RecordState.RECORDING -> {
                // Runs on every move outside the zone and only refreshes the hint.
                recordingTopHint.updateRecordingState(elapsedSeconds.toInt(), false)
            }

            RecordState.WANT_CANCEL -> {
                // The hint gets 0 seconds plus the cancel flag, not the elapsed time.
                recordingTopHint.updateRecordingState(0, true)
            }

            // Discards the audio and reports no paths.
            RecordState.CANCEL -> {
                cleanupRecording()
                animateRecordTransition(false)

                recordCallback?.onStateChanged(RecordState.CANCEL, emptyList(), 0f)
            }

            // Reports the paths and seconds right away; a second callback, STOP_AND_ENCODE_FINISH,
            // may follow from onRecordFinish.
            RecordState.STOP -> {
                stopRecording()
                animateRecordTransition(false)

                recordCallback?.onStateChanged(
                    RecordState.STOP,
                    ChatAudioManager.getInstance().getUploadPaths(),
                    elapsedSeconds
                )
            }

            else -> {}
        }
    }

    /**
     * Over 150 ms, fades the container, the top hint and a cancel image in (true) or out (false).
     * In parallel it scales the four backgrounds between 1 and 10.5 through applyScaleFrame.
     */
    private fun animateRecordTransition(turnToRecord: Boolean) {
        val recordContainerAnim = if (turnToRecord) {
            ObjectAnimator.ofFloat(recordingContainer, "alpha", 0f, 1f)
        } else {
            ObjectAnimator.ofFloat(recordingContainer, "alpha", 1f, 0f)
        }

        val recordingTopHintAnim = if (turnToRecord) {
            ObjectAnimator.ofFloat(recordingTopHint, "alpha", 0f, 1f)
        } else {
            ObjectAnimator.ofFloat(recordingTopHint, "alpha", 1f, 0f)
        }

        val cancelBtnAnim = if (turnToRecord) {
            ObjectAnimator.ofFloat(cancelBtnInactive, "alpha", 0f, 1f)
        } else {
            // When cancelling inside the zone, the active cancel image is the visible one, so that
            // is the one faded.
            if (recordState == RecordState.CANCEL && isInCancelZone) {
                ObjectAnimator.ofFloat(cancelBtnActive, "alpha", 1f, 0f)
            } else {
                ObjectAnimator.ofFloat(cancelBtnInactive, "alpha", 1f, 0f)
            }
        }

        // Cancels the previous set so two transitions do not drive the same alpha properties at
        // once.
        recordAnimatorSet?.cancel()
        recordAnimatorSet = AnimatorSet().also {
            if (it.isRunning) it.cancel()
            it.playTogether(recordContainerAnim, recordingTopHintAnim, cancelBtnAnim)
            it.interpolator = DecelerateInterpolator()
            it.duration = 150
            it.start()
        }

        // Listeners are removed first because Android's cancel() also fires onAnimationEnd.
        // Without this, a cancelled closing run would call dismiss while the panel opens again.
        scaleAnimator?.removeAllListeners()
        scaleAnimator?.cancel()
        scaleAnimator = if (turnToRecord) {
            ValueAnimator.ofFloat(1f, 10.5f)
        } else {
            ValueAnimator.ofFloat(10.5f, 1f)
        }
        scaleAnimator?.apply {
            if (this.isRunning) cancel()
            duration = 150
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                applyScaleFrame(this@BaseChatMsgVoiceDynamicPanel, this, it)
            }
            // Attaches the listener that decides, by the direction of this run, whether its end
            // dismisses the panel.
            addListener(DismissAnimatorListener(turnToRecord, this@BaseChatMsgVoiceDynamicPanel))
            start()
        }
    }

    /**
     * Nested, so it can read the panel's private animCallback.
     */
    class DismissAnimatorListener(
        private val turnToRecord: Boolean, private val panel: BaseChatMsgVoiceDynamicPanel,
    ) : Animator.AnimatorListener {

        override fun onAnimationStart(animation: Animator) {

        }

        /**
         * Only a closing run dismisses, and only when its scale animation ends; the alpha set has
         * the same 150 ms duration.
         */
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
     * Crossfades between the normal and cancel looks over 150 ms. The inactive image and the
     * normal backgrounds move one way, while the active image (also scaled between 0.75 and 1) and
     * the cancel backgrounds move the other way.
     */
    private fun animateCancelTransition(turnToCancel: Boolean) {
        if (turnToCancel) {
            ThemeManager.getInstance().setImageDrawable(recordBtn, DrawableR.biz_im_chat_audio_mic_black)
        } else {
            ThemeManager.getInstance().setImageDrawable(recordBtn, DrawableR.biz_im_chat_audio_mic_black)
        }
        val inactiveBtnAnim = if (turnToCancel) {
            ObjectAnimator.ofFloat(cancelBtnInactive, "alpha", 1f, 0f)
        } else {
            ObjectAnimator.ofFloat(cancelBtnInactive, "alpha", 0f, 1f)
        }
        val activeBtnAnim = if (turnToCancel) {
            ObjectAnimator.ofFloat(cancelBtnActive, "alpha", 0f, 1f)
        } else {
            ObjectAnimator.ofFloat(cancelBtnActive, "alpha", 1f, 0f)
        }
        val activeBtnScaleXAnim = if (turnToCancel) {
            ObjectAnimator.ofFloat(cancelBtnActive, "scaleX", 0.75f, 1f)
        } else {
            ObjectAnimator.ofFloat(cancelBtnActive, "scaleX", 1f, 0.75f)
        }
        val activeBtnScaleYAnim = if (turnToCancel) {
            ObjectAnimator.ofFloat(cancelBtnActive, "scaleY", 0.75f, 1f)
        } else {
            ObjectAnimator.ofFloat(cancelBtnActive, "scaleY", 1f, 0.75f)
        }

        val innerBgAnim = if (turnToCancel) {
            ObjectAnimator.ofFloat(innerBg, "alpha", 1f, 0f)
        } else {
            ObjectAnimator.ofFloat(innerBg, "alpha", 0f, 1f)
        }
        val outerBgAnim = if (turnToCancel) {
            ObjectAnimator.ofFloat(outerBg, "alpha", 1f, 0f)
        } else {
            ObjectAnimator.ofFloat(outerBg, "alpha", 0f, 1f)
        }
        val innerCancelBgAnim = if (turnToCancel) {
            ObjectAnimator.ofFloat(innerCancelBg, "alpha", 0f, 1f)
        } else {
            ObjectAnimator.ofFloat(innerCancelBg, "alpha", 1f, 0f)
        }
        val outerCancelBgAnim = if (turnToCancel) {
            ObjectAnimator.ofFloat(outerCancelBg, "alpha", 0f, 1f)
        } else {
            ObjectAnimator.ofFloat(outerCancelBg, "alpha", 1f, 0f)
        }

        // Cancels the previous crossfade so a quick in-and-out of the zone does not leave two sets
        // running.
        cancelAnimatorSet?.cancel()
        cancelAnimatorSet = AnimatorSet().also {
            if (it.isRunning) it.cancel()
            it.playTogether(
                inactiveBtnAnim, activeBtnAnim, activeBtnScaleXAnim, activeBtnScaleYAnim,
                innerBgAnim, outerBgAnim, innerCancelBgAnim, outerCancelBgAnim
            )
            it.interpolator = DecelerateInterpolator()
            it.duration = 150
            it.start()
        }
    }

    /**
     * Only builds the 60 s timer with 1 s ticks; startRecording starts it. Without bind there is
     * no timer, and elapsedSeconds stays 0.
     */
    private fun startCountdown() {
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Example: 57400 ms left gives 60 - 57.4 = 2.6 s, shown as 2. The value moves only
                // on ticks, so it can trail real time by up to one tick.
                elapsedSeconds = 60 - millisUntilFinished / 1000f
                recordingTopHint.updateRecordingState(
                    elapsedSeconds.toInt(),
                    recordState == RecordState.WANT_CANCEL
                )
            }

            override fun onFinish() {
                // 60 秒结束后，直接按照发送来处理
                elapsedSeconds = 60f
                recordingTopHint.updateRecordingState(
                    elapsedSeconds.toInt(),
                    recordState == RecordState.WANT_CANCEL
                )
                // The state is now STOP, so a later move or release returns early instead of
                // acting again.
                changeRecordState(RecordState.STOP)
            }
        }
    }

    private fun isTouchInCancelZone(event: MotionEvent): Boolean {
        return event.rawY <= ViewUtils.getBottomOnScreen(cancelBtnInactive) + ScreenUtils.dp2px(35F).toInt()
    }

    /**
     * Resets the elapsed time, stops playback, starts the timer and the hint loop, and starts the
     * recorder unless it is already running.
     */
    @SuppressLint("SimpleDateFormat")
    private fun startRecording() {
        elapsedSeconds = 0f
        ChatAudioManager.getInstance().stopPlayback()
        volumeListener = object : ChatAudioManager.RecordListener {
            override fun onVolumeChange(volume: Double) {
                // Below 20 maps to 0, and 70 or more maps to 8. Values from 20 to 69 scale
                // linearly with integer math: 45 gives (45 - 20) * 8 / 50 = 4, and 69 gives 392 /
                // 50 = 7.
                when (val step = volume.toInt()) {
                    in Int.MIN_VALUE..19 -> volumeLevel = 0
                    in 20..69 -> volumeLevel = (step - 20) * 8 / (70 - 20)
                    else -> volumeLevel = 8
                }
            }

            // Both recorders have written their files: a stopped recording can go out now.
            override fun onRecordFinish() {
                // Forwarded only while still in STOP, so nothing is sent after CANCEL.
                if (recordState == RecordState.STOP) {
                    recordCallback?.onStateChanged(RecordState.STOP_AND_ENCODE_FINISH, ChatAudioManager.getInstance().getUploadPaths(), elapsedSeconds)
                }
            }
        }
        countDownTimer?.start()
        // Starts the refreshHint loop.
        handler.post(hideRunnable)

        if (!isAudioStarted) {
            ChatAudioManager.getInstance().startRecord(chatId, volumeListener)
            isAudioStarted = true
        }
    }

    /**
     * Stops the timer and hint loop and releases the recorders; changeRecordState reads
     * getUploadPaths right after.
     */
    private fun stopRecording() {
        volumeListener = null
        countDownTimer?.cancel()
        handler.removeCallbacksAndMessages(null)
        ChatAudioManager.getInstance().releaseRecorders()
        isAudioStarted = false
    }

    /**
     * Each event first recomputes the cancel zone, then is handled by action, and the theme is
     * reapplied afterward.
     */
    fun handleTouch(motionEvent: MotionEvent) {
        this.lastMotionEvent = motionEvent
        isInCancelZone = isTouchInCancelZone(motionEvent)

        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                val currentTime = System.currentTimeMillis()
                // Debounce example: a DOWN at 1000 ms and another at 1150 ms; the second is
                // ignored because 150 ≤ 200.
                if (currentTime - lastStartTime > 200) {
                    lastStartTime = currentTime
                    VibrationHelper.vibrate(50)
                    changeRecordState(RecordState.START)
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // Once the 60 s timeout has stopped the recording, moves are ignored.
                if (recordState == RecordState.STOP) return

                if (isInCancelZone) {
                    if (!hasVibrated) {
                        VibrationHelper.vibrate(50)
                        hasVibrated = true
                    }
                    // The crossfade runs only when coming from RECORDING, so it plays once per
                    // entry rather than on every move; coming straight from START, none plays.
                    if (recordState == RecordState.RECORDING) {
                        animateCancelTransition(true)
                    }
                    changeRecordState(RecordState.WANT_CANCEL)
                } else {
                    hasVibrated = false
                    // Likewise, the reverse crossfade runs only when leaving WANT_CANCEL.
                    if (recordState == RecordState.WANT_CANCEL) {
                        animateCancelTransition(false)
                    }
                    changeRecordState(RecordState.RECORDING)
                }
            }

            // A cancelled gesture is treated the same as a release.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (recordState == RecordState.STOP) return

                if (isInCancelZone) {
                    changeRecordState(RecordState.CANCEL)
                } else {
                    // A release outside the zone with at most 1 s elapsed shows a toast and
                    // cancels instead of sending.
                    if (elapsedSeconds <= 1f) {
                        ToastUtils.showToast(context, "录制时间太短啦～")
                        changeRecordState(RecordState.CANCEL)
                    } else {
                        changeRecordState(RecordState.STOP)
                    }
                }
            }
        }
        // Reapplies drawables after every event; alphas set by animations are left as they are.
        refreshTheme()
    }

    /**
     * Tears down audio only if a recording is live, then clears the timer, the handler loop and
     * any running animators.
     */
    override fun onDetachedFromWindow() {
        if (isAudioStarted) cleanupRecording()
        countDownTimer?.cancel()
        handler.removeCallbacksAndMessages(null)

        // 取消动画
        cancelAnimatorSet?.let { if (it.isRunning) it.cancel() }
        recordAnimatorSet?.let { if (it.isRunning) it.cancel() }
        scaleAnimator?.let { if (it.isRunning) it.cancel() }

        super.onDetachedFromWindow()
    }

    /**
     * Must be called before handleTouch: besides storing the values, it creates the countdown
     * timer.
     */
    fun bind(
        chatId: String,
        recordCallback: RecordCallback?,
        recordBtnPivotX: Int,
        animCallback: DismissListener?,
    ) {
        this.chatId = chatId
        this.recordCallback = recordCallback
        this.recordBtnPivotX = recordBtnPivotX
        this.animCallback = animCallback

        startCountdown()

    }

    /**
     * Reapplies only drawables and backgrounds; alpha and scale are left untouched, so animation
     * state carries over.
     */
    override fun refreshTheme() {
        ThemeManager.getInstance().setViewBackgroundDrawable(contentContainer, ColorRes.milk_background)

        if (recordState == RecordState.WANT_CANCEL) {
            ThemeManager.getInstance().setImageDrawable(recordBtn, DrawableR.biz_im_chat_audio_mic_black)
        } else {
            ThemeManager.getInstance().setImageDrawable(recordBtn, DrawableR.biz_im_chat_audio_mic_black)
        }
        cancelBtnInactive.nightType(1).invalidate()
        cancelBtnActive.nightType(1).invalidate()

        ThemeManager.getInstance().setViewBackgroundDrawable(innerBg, DrawableR.biz_im_chat_audio_mic_dynamic_inner_bg)
        ThemeManager.getInstance()
            .setViewBackgroundDrawable(innerCancelBg, DrawableR.biz_im_chat_audio_mic_dynamic_inner_cancel_bg)
        ThemeManager.getInstance().setViewBackgroundDrawable(outerBg, DrawableR.biz_im_chat_audio_mic_dynamic_outer_bg)
        ThemeManager.getInstance()
            .setViewBackgroundDrawable(outerCancelBg, DrawableR.biz_im_chat_audio_mic_dynamic_outer_cancel_bg)
    }

    /**
     * Runs after every property initializer above, so the handler, recordState and sizes exist
     * when refreshTheme reads them.
     */
    init {

        inflate(context, LayoutR.layout_chat_page_input_voice_dynamic_panel, this)

        recordingContainer = findViewById(ViewIds.recording_container)
        contentContainer = findViewById(ViewIds.content_container)
        recordingTopHint = findViewById(ViewIds.recording_top_hint)
        cancelBtnInactive = findViewById(ViewIds.recording_cancel_btn_inactive)
        cancelBtnActive = findViewById(ViewIds.recording_cancel_btn_active)
        innerBg = findViewById(ViewIds.recording_inner_bg)
        innerCancelBg = findViewById(ViewIds.recording_inner_cancel_bg)
        outerBg = findViewById(ViewIds.recording_outer_bg)
        outerCancelBg = findViewById(ViewIds.recording_outer_cancel_bg)
        recordBtn = findViewById(ViewIds.recording_btn)

        refreshTheme()
    }

    /**
     * Hook called by DismissAnimatorListener when a closing scale animation ends.
     */
    interface DismissListener {
        fun dismiss()
    }

    companion object {
        /**
         * On each frame, scales the backgrounds from their top edge (pivotY 0) around a horizontal
         * pivot derived from screen width and recordBtnPivotX. The inner pair uses the animated
         * value directly. The outer pair scales so its width equals value × innerBgSize plus the
         * ring width, outerBgSize − innerBgSize.
         */
        private fun applyScaleFrame(
            panel: BaseChatMsgVoiceDynamicPanel,
            animator: ValueAnimator,
            update: ValueAnimator
        ) {
            with(panel.innerBg) {
                // Example: screen 1080, pivot 300, outer 60, inner 40 gives an inner pivot of 540
                // - (300 + 10) = 230 and an outer pivot of 240, so the inner pivot is (outer −
                // inner) / 2 smaller.
                var realDx = SystemUtils2.getScreenWidth() / 2 - (panel.recordBtnPivotX + (panel.outerBgSize - panel.innerBgSize) / 2)
                pivotX = realDx.toFloat()
                pivotY = 0f
                scaleX = animator.animatedValue as Float
                scaleY = animator.animatedValue as Float
            }
            with(panel.innerCancelBg) {
                var realDx = SystemUtils2.getScreenWidth() / 2 - (panel.recordBtnPivotX + (panel.outerBgSize - panel.innerBgSize) / 2)
                pivotX = realDx.toFloat()
                pivotY = 0f
                scaleX = animator.animatedValue as Float
                scaleY = animator.animatedValue as Float
            }
            with(panel.outerBg) {
                var realDx = SystemUtils2.getScreenWidth() / 2 - panel.recordBtnPivotX
                pivotX = realDx.toFloat()
                pivotY = 0f
                // Example: inner 40, outer 60 and value 10.5 give (420 + 20) / 60 ≈ 7.33, keeping
                // the outer bg 20 px wider than the scaled inner one; value 1 gives exactly 1.
                var scaleValue =
                    ((animator.animatedValue as Float) * panel.innerBgSize + (panel.outerBgSize - panel.innerBgSize)) / panel.outerBgSize
                scaleX = scaleValue
                scaleY = scaleValue
            }
            with(panel.outerCancelBg) {
                var realDx = SystemUtils2.getScreenWidth() / 2 - panel.recordBtnPivotX
                pivotX = realDx.toFloat()
                pivotY = 0f
                var scaleValue =
                    ((animator.animatedValue as Float) * panel.innerBgSize + (panel.outerBgSize - panel.innerBgSize)) / panel.outerBgSize
                scaleX = scaleValue
                scaleY = scaleValue
            }
        }

    }

}
