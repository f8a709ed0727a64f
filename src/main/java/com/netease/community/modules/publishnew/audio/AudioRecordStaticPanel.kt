/*
 * Turns touches on a record button into voice recording and hands the recording itself to an
 * AudioRecordDynamicPanel overlay. On ACTION_DOWN a long-press task is posted. If the finger lifts
 * before it runs, recording starts as a CLICK. Otherwise the task starts it as a LONG_PRESS, and
 * later moves and the final up or cancel are forwarded to the overlay. startRecord reports the
 * entrance, creates or reuses the overlay, sizes it from this view, adds it to the root view and
 * begins recording. The flags longPressed and cancelled are shared by the touch listener, the
 * long-press task and the countdown callback, while the hosting BaseActivity's slide is disabled
 * for the length of each gesture.
 */
package com.netease.community.modules.publishnew.audio

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import analytics.GalaxyReporter
import app.databinding.ConstraintCardBinding
import res.AppLayouts as LayoutRes2
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.permission.config.SceneConfig
import com.netease.newsreader.chat.session.basic.view.voice.BaseChatMsgVoiceDynamicPanel
import com.netease.newsreader.chat.session.basic.view.voice.BaseChatMsgVoiceStaticPanel
import com.netease.newsreader.common.base.activity.BaseActivity

class AudioRecordStaticPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Captured by initArgs on each startRecord, so it must be set before recording begins; it also
     * receives the PERMISSION state when a scene permission is off.
     */
    var callback: BaseChatMsgVoiceStaticPanel.RecordCallback? = null
    private val binding = DataBindingUtil.inflate<ConstraintCardBinding>(
        LayoutInflater.from(context),
        LayoutRes2.layout_audio_record_static,
        this@AudioRecordStaticPanel,
        true
    )
    /**
     * Chooses the report label in startRecord (COMMENT versus any other page) and is passed on to
     * the overlay.
     */
    private var fromPage = AudioRecordFromPage.PUBLISH_REC
    /**
     * Stays null until the first touch reaches updateActivityLock, then is never reset, so slide
     * is restored only if it was on at that first touch.
     */
    private var recordAllowed: Boolean? = null// 当前屏幕是否允许滑动

    /**
     * Created lazily by startRecord and set back to null by removeDynamicPanel, so the next
     * recording builds a fresh overlay.
     */
    private var dynamicPanel: AudioRecordDynamicPanel? = null

    /**
     * Set once the long-press task has started recording; it routes MOVE, UP and CANCEL to the
     * overlay instead of a click start.
     */
    private var longPressed = false
    /**
     * Set when the countdown finishes; it makes the rest of the gesture ignored until the next
     * ACTION_DOWN clears it.
     */
    private var cancelled = false

    /**
     * Posted on the image view; the guard keeps a second run from starting another recording.
     */
    private val longPressTask = object : Runnable {
        override fun run() {
            if (!longPressed) {
                startRecord(AudioRecordTriggerType.LONG_PRESS)
                longPressed = true
            }
        }
    }

    init {
        bindTouchListener()
    }

    fun setFromPage(fromPage: AudioRecordFromPage) {
        this.fromPage = fromPage
    }

    private fun onDynamicDismissed() {
        removeDynamicPanel()
    }

    /**
     * Removing the pending task first stops a recording from starting after the panel has stopped.
     */
    fun onStop() {
        NTLog.i(TAG, "onStop")
        cancelLongPressTask()
        dynamicPanel?.releaseAudioManager()
        removeDynamicPanel()
        // 解锁
        if (recordAllowed == true) {
            (context as? BaseActivity)?.enableSlide()
        }
    }

    private fun onDynamicCancel() {
        dynamicPanel?.endRecord()
        cancelLongPressTask()
        cancelled = true
    }

    /**
     * 更新修改屏幕滑动限制
     */
    private fun updateActivityLock(event: MotionEvent) {
        // Outside a BaseActivity, touches never change the slide lock.
        val activity = context as? BaseActivity ?: return
        if (recordAllowed == null) {
            recordAllowed = activity.isSlideEnabled()
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // If slide was on at the first touch, DOWN turns it off and UP or CANCEL turns it
                // back on; if it was off, it stays off.
                activity.disableSlide()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (recordAllowed == true) {
                    activity.enableSlide()
                }
            }
        }
    }

    /**
     * Detaches the overlay from whatever parent holds it; any exception is only printed.
     */
    private fun removeDynamicPanel() {
        try {
            dynamicPanel?.parent?.let {
                (it as? ViewGroup)?.removeView(dynamicPanel)
            }
            dynamicPanel = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun cancelLongPressTask() {
        binding.let {
            it.image.removeCallbacks(longPressTask)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindTouchListener() {
        // Returns true for accepted events so that later MOVE and UP events of the gesture reach
        // this listener.
        binding.image.setOnTouchListener { v, event ->
            if (!SceneConfig.MICROPHONE_PUBLISH_CONTENT.enable || !SceneConfig.STORAGE_PUBLISH_CONTENT.enable) {
                callback?.onStateChanged(
                    BaseChatMsgVoiceStaticPanel.RecordState.PERMISSION,
                    emptyList(),
                    0f
                )
                // Returns before any long-press task is posted or the slide lock is touched.
                return@setOnTouchListener false
            }
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    longPressed = false
                    cancelled = false
                    cancelLongPressTask()
                    // For example, a tap released before the long-press timeout cancels this task
                    // at UP and starts a CLICK recording instead.
                    binding.image.postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout().toLong())
                }
                MotionEvent.ACTION_MOVE -> {
                    if (!cancelled && longPressed) {
                        dynamicPanel?.handleTouchMove(event)
                    }
                }
                MotionEvent.ACTION_UP -> {
                    cancelLongPressTask()
                    if (!cancelled) {
                        if (longPressed) {
                            dynamicPanel?.endRecordWhenLongPress(event)
                        } else {
                            startRecord(AudioRecordTriggerType.CLICK)
                        }
                    }
                }
                MotionEvent.ACTION_CANCEL -> {
                    cancelLongPressTask()
                    if (!cancelled && longPressed) {
                        dynamicPanel?.endRecordWhenLongPress(event)
                    }
                }
            }
            updateActivityLock(event)
            return@setOnTouchListener true
        }
    }

    private fun startRecord(triggerType: AudioRecordTriggerType) {
        NTLog.i(TAG, "startRecord $triggerType")
        if (fromPage == AudioRecordFromPage.COMMENT) {
            if (triggerType == AudioRecordTriggerType.CLICK) {
                GalaxyReporter.reportEntrance("评论录音_点击开始")
            } else {
                GalaxyReporter.reportEntrance("评论录音_长按开始")
            }
        } else {
            if (triggerType == AudioRecordTriggerType.CLICK) {
                GalaxyReporter.reportEntrance("发布页录音_点击开始")
            } else {
                GalaxyReporter.reportEntrance("发布页录音_长按开始")
            }
        }

        if (dynamicPanel == null) {
            dynamicPanel = AudioRecordDynamicPanel(context, null)
        }
        val rect = Rect()
        this@AudioRecordStaticPanel.getGlobalVisibleRect(rect)
        // Space below the visible rect, for example root height 2400 minus rect.bottom 2200 gives
        // 200.
        val bottomSpace = rootView.height - rect.bottom
        dynamicPanel?.let { panel ->
            panel.initArgs(
                contentContainerHeight = height,
                navigationBarPlaceHolderHeight = bottomSpace,
                triggerType = triggerType,
                audioRecordFromPage = fromPage,
                recordCallback = this@AudioRecordStaticPanel.callback,
                animCallback = object : BaseChatMsgVoiceDynamicPanel.DismissListener {
                    override fun dismiss() {
                        onDynamicDismissed()
                    }
                },
                onCountDownTimerFinish = { onDynamicCancel() }
            )
            (rootView as? ViewGroup)?.takeIf {
                it.indexOfChild(panel) == -1
            }?.addView(panel)
            panel.beginRecord()
        }
    }

    companion object {
        private const val TAG = "AudioRecordStaticPanel"
    }
}
