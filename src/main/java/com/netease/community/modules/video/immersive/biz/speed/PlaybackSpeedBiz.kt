/*
 * Tracks playback speed for the immersive video player in three states: normal, temporary 2x while
 * a long press lasts, and locked 2x. The VideoPlayerControl overrides carry the flow. setLandscape
 * starts a long press and saves the old speed into previousSpeed, and pause ends it. play and stop
 * lock and unlock 2x, and setSpeed applies a panel choice and clears the lock. Each of these
 * pushes its speed to the player through applySpeed. The toast, lock overlay and guide views are
 * looked up only on the Video_Behavior_Attach event, so UI calls before that event do nothing.
 * Gesture start and end, and the long_press_speed input string, are reported to host contracts.
 */
package com.netease.community.modules.video.immersive.biz.speed

import android.view.View
import app.res.ResourceIds
import app.res.ViewIds
import app.util5.VideoPlayerControl
import analytics.GalaxyReporter
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.modules.video.immersive.biz.IBizEventContract
import com.netease.community.modules.video.immersive.components.ImmersiveComponent
import com.netease.newsreader.common.newsconfig.CommonConfigDefault
import feed.immersive.BaseImmersivePresenter
import feed.immersive.ImmersiveContract
import feed.immersive.ViewStateProvider

/**
 * 播放速度业务 Biz
 *
 * 职责：
 * - 管理播放速度状态（正常/长按倍速/锁定倍速）
 * - 持有提示 UI 子视图（SpeedToastView, SpeedLockOverlayView, SpeedGuideView）
 */
class PlaybackSpeedBiz(dataTools: ImmersiveContract.ImmersiveHost) :
    BaseImmersivePresenter<Void>(dataTools), VideoPlayerControl {

    // UI 子视图
    private var toastView: SpeedToastView? = null
    private var lockOverlayView: SpeedLockOverlayView? = null
    private var guideView: SpeedGuideView? = null

    // 速度状态
    /** 当前播放速度 */
    private var currentSpeed: Float = 1.0f

    /** 长按前的速度（用于松开时恢复） */
    private var previousSpeed: Float = 1.0f

    /**
     * Runs when a long press is released. If the press was locked meanwhile through play, 2x
     * stays; otherwise the saved speed returns. For example, 1.5x before the press, 2x during it,
     * and 1.5x after release.
     */
    override fun pause() {
        // 长按松开：恢复到长按前的速度
        NTLog.d(TAG, "exitLongPressSpeed: restoring prevSpeed=$previousSpeed, isLocked=$locked")
        host.getContract(ImmersiveContract.GestureContract::class.java)?.onGestureEnd()
        if (locked) {
            // 已锁定：保持 2x
            currentSpeed = 2.0f
            applySpeed(2.0f, true)
        } else {
            // 未锁定：恢复到长按前的速度
            currentSpeed = previousSpeed
            applySpeed(currentSpeed, true)
        }
        toastView?.hide()
        lockOverlayView?.hide()
        reportLongPressEnd()
    }

    /** 解除倍速锁定，恢复 1x */
    override fun stop() {
        NTLog.d(TAG, "unlockSpeed: restored to 1x")
        GalaxyReporter.reportVideoStateChangeDefault(docId2, "取消长按倍速", -1, -1)
        locked = false
        currentSpeed = 1.0f
        applySpeed(1.0f, true)
        host.getContract(ImmersiveContract.GestureContract::class.java)?.onGestureEnd()
        lockOverlayView?.hide()
        toastView?.show(
            host.activity.getString(ResourceIds.biz_video_speed_toast_unlocked),
            autoHide = true
        )
        reportLongPressEnd()
    }

    /** 锁定 2x 倍速 */
    override fun play() {
        NTLog.d(TAG, "lockSpeed: locked at 2x")
        GalaxyReporter.reportVideoStateChangeDefault(docId2, "锁定长按倍速", -1, -1)
        // The flag is set before onGestureEnd, so a later pause from the finger lifting sees
        // locked and keeps 2x.
        locked = true
        currentSpeed = 2.0f
        applySpeed(2.0f, true)
        host.getContract(ImmersiveContract.GestureContract::class.java)?.onGestureEnd()
        lockOverlayView?.hide()
        toastView?.show(
            host.activity.getString(ResourceIds.biz_video_speed_toast_locked),
            autoHide = true
        )
        reportLongPressEnd()
    }

    /** 从倍速面板选择倍速 */
    override fun setSpeed(speed: Float) {
        NTLog.d(TAG, "applySpeedFromPanel: speed=$speed, wasLocked=$locked")
        // A panel choice always clears the lock, so the next long-press release restores this
        // speed.
        locked = false
        currentSpeed = speed
        applySpeed(speed, true)
        // Whole-number speeds drop the decimal: 2.0 shows as "2", while 1.5 stays "1.5". The toast
        // then shows without animation and hides after its timeout.
        val text = if (speed == speed.toLong().toFloat()) "${speed.toLong()}" else "$speed"
        val fullText = Core.context().getString(ResourceIds.biz_video_speed_toast_switched, text)
        toastView?.show(fullText, false, true)
    }

    /** 长按开始：进入长按 2x 倍速状态 */
    override fun setLandscape(isLandscape: Boolean) {
        NTLog.d(
            TAG,
            "enterLongPressSpeed: isLandscape=$isLandscape, currentSpeed=$currentSpeed, isLocked=$locked"
        )
        GalaxyReporter.reportVideoStateChangeDefault(docId2, "长按倍速", -1, -1)
        // Saved before 2x is forced. When already locked, currentSpeed is 2.0, so previousSpeed
        // also becomes 2.0.
        previousSpeed = currentSpeed
        reportLongPressStart()
        getBizContext()?.player?.let {
            // 暂停中长按时自动恢复播放
            if (!it.playWhenReady) {
                NTLog.d(TAG, "enterLongPressSpeed: video was paused, auto-resume for long-press 2x playback")
                it.playWhenReady = true
            }
        }
        currentSpeed = 2.0f
        applySpeed(2.0f, true)
        host.getContract(ImmersiveContract.GestureContract::class.java)?.onGestureStart()
        // Both branches show the same 2x toast. They differ only in the overlay, which offers the
        // opposite action (locked offers UNLOCK, unlocked offers LOCK) and appears only in
        // portrait.
        if (locked) {
            toastView?.showSpeed(2.0f, false)
            if (!isLandscape) {
                lockOverlayView?.show(SpeedLockOverlayView.State.UNLOCK, false)
            }
        } else {
            toastView?.showSpeed(2.0f, false)
            if (!isLandscape) {
                lockOverlayView?.show(SpeedLockOverlayView.State.LOCK, false)
            }
        }
    }

    /**
     * Returns the lock flag, not whether the player is running.
     */
    override fun isPlaying(): Boolean = locked

    override fun getSpeed(): Float = currentSpeed

    /**
     * The only path that calls applySpeed with fromUser false. It also clears previousSpeed, so no
     * earlier speed survives.
     */
    override fun reset() {
        NTLog.d(TAG, "reset speed state")
        locked = false
        currentSpeed = 1.0f
        previousSpeed = 1.0f
        toastView?.hide()
        lockOverlayView?.hide()
        applySpeed(1.0f, false)
        reportLongPressEnd()
    }

    override fun onBizEvent(eventType: IBizEventContract.IEventType?, data: ViewStateProvider?) {
        super.onBizEvent(eventType, data)
        when (eventType) {
            // Views are looked up again on every attach, and the guide check runs each time
            // against the stored flag.
            IBizEventContract.IEventType.Video_Behavior_Attach -> {
                bindSpeedViews()
                showGuideIfNeeded()
            }
            else -> {}
        }
    }

    override fun onViewReady(rootView: View) {
        super.onViewReady(rootView)
    }

    /**
     * The views are nulled after hiding, so every later safe call on them does nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        toastView?.hide()
        lockOverlayView?.hide()
        guideView?.dismiss()
        toastView = null
        lockOverlayView = null
        guideView = null
    }

    /** 长按 2x 倍速是否已锁定 */
    private var locked: Boolean = false

    // ==================== 私有操作 ====================
    /** 设置播放器的播放速度 */
    private fun applySpeed(speed: Float, fromUser: Boolean = true) {
        // Does nothing without a biz context or player; fromUser is passed through unchanged.
        getBizContext()?.player?.setPlaybackSpeed(speed, fromUser)
    }

    /** 从 View 树中获取并绑定 Biz 管理的子视图 */
    private fun bindSpeedViews() {
        getBizContext()?.player?.let {
            val rootView = it.getComponent(ImmersiveComponent::class.java)?.immersiveRootView
            // When the root view is missing, the earlier view references are kept as they were.
            if (rootView != null) {
                toastView = rootView.findViewById(ViewIds.speed_toast_view)
                lockOverlayView = rootView.findViewById(ViewIds.speed_lock_overlay)
                guideView = rootView.findViewById(ViewIds.speed_guide_view)
                NTLog.d(
                    TAG,
                    "bindSpeedViews: toast=$toastView, overlay=$lockOverlayView, guide=$guideView"
                )
            }
        }
    }

    /** 更新锁定状态 UI，仅处理非高亮态 */
    fun refreshLockState() {
        // Shows the action the user can take next: locked shows UNLOCK, unlocked shows LOCK.
        // Visibility is left unchanged.
        if (locked) {
            lockOverlayView?.updateState(SpeedLockOverlayView.State.UNLOCK)
        } else {
            lockOverlayView?.updateState(SpeedLockOverlayView.State.LOCK)
        }
    }

    /** 显示高亮的锁定/解锁提示并震动 */
    fun showLockHighlight() {
        // Picks the highlighted version of the same next action as refreshLockState and vibrates
        // while showing it.
        val state = if (locked) {
            SpeedLockOverlayView.State.UNLOCK_HIGHLIGHT
        } else {
            SpeedLockOverlayView.State.LOCK_HIGHLIGHT
        }
        lockOverlayView?.show(state, shouldVibrate = true)
    }

    /** 长按开始时设置输入指令 "long_press_speed" */
    private fun reportLongPressStart() {
        // Called only from setLandscape, with the same string that reportLongPressEnd passes to
        // setInputHint.
        host.getContract(ImmersiveContract.InputContract::class.java)?.onInputChanged("long_press_speed")
    }

    /** 松开时清除输入指令 */
    private fun reportLongPressEnd() {
        // Runs from pause, stop, play and reset, so every way out of a long press reaches it.
        host.getContract(ImmersiveContract.InputContract::class.java)?.setInputHint("long_press_speed")
    }

    private fun showGuideIfNeeded() {
        // The flag is stored only in the guide's dismiss callback. If the guide never dismisses,
        // it can show again on the next attach.
        if (CommonConfigDefault.isVideoSpeedGuideShown()) return
        guideView?.show { markGuideShown() }
    }

    private fun markGuideShown() {
        CommonConfigDefault.setVideoSpeedGuideShown()
    }

    companion object {
        private const val TAG = "PlaybackSpeedBizImpl"
    }

}
