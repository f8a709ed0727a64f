/*
 * Shows the audio recording panel, with an optional one-time guide in front of it, and fades the
 * panel out while recording runs and back in when recording ends. The inner panel's callback, set
 * up in init, runs the fade and then passes every record state on to the host callback that bind
 * stores. bind must be called for that forwarding and for the ON_STOP reset to work.
 * showGuideIfNeeded reads and clears the ConfigDefault guide flag, then shows either the guide or
 * the panel; the guide's start button switches back to the panel.
 */
package com.netease.community.modules.publishnew.audio

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.databinding.AudioRecordBinding
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.config.ConfigDefault
import com.netease.newsreader.chat.session.basic.view.voice.BaseChatMsgVoiceStaticPanel
import com.netease.newsreader.chat.util.setVisible

class AudioRecordLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * attachToRoot is true, so the inflated views become children of this LinearLayout itself.
     */
    private val binding =
            DataBindingUtil.inflate<AudioRecordBinding>(
                LayoutInflater.from(context),
                LayoutRes2.layout_audio_record,
                this,
                true
            )

    /**
     * Inflated from the view stub only the first time the guide is needed; it stays null if the
     * guide is never shown.
     */
    private var guideView: View? = null

    /**
     * Null until bind is called, so state changes before that only run the fade.
     */
    private var callback: BaseChatMsgVoiceStaticPanel.RecordCallback? = null


    init {
        binding.audioStaticLayout.callback = object : BaseChatMsgVoiceStaticPanel.RecordCallback {
            override fun onStateChanged(
                recordState: BaseChatMsgVoiceStaticPanel.RecordState,
                recordFilePath: List<String>,
                recordLength: Float
            ) {
                NTLog.i(
                    "AudioRecordModel",
                    "audioStaticLayout.callback recordState:${recordState} recordFilePath:${recordFilePath} recordLength:${recordLength}}"
                )
                // START fades the panel out, CANCEL and STOP fade it back in, and other states
                // leave its alpha as it is.
                when (recordState) {
                    BaseChatMsgVoiceStaticPanel.RecordState.START -> {
                        setRecordMode(true)
                    }

                    BaseChatMsgVoiceStaticPanel.RecordState.CANCEL,
                    BaseChatMsgVoiceStaticPanel.RecordState.STOP,
                        -> {
                        setRecordMode(false) // 取消或结束录制时，恢复录音面板显示
                    }

                    else -> {
                    }
                }
                // Called for every state, including those the when above ignores, after any fade
                // has started.
                callback?.onStateChanged(recordState, recordFilePath, recordLength)
            }
        }
    }

    /**
     * Changes only alpha over 150 ms, never visibility. Each call starts from fixed endpoints, so
     * calling it with false while the panel is already opaque makes alpha jump to 0 and then fade
     * back to 1.
     */
    private fun setRecordMode(turnToRecord: Boolean) {
        // 创建录音面板透明度的属性动画
        val animator: ObjectAnimator = if (turnToRecord) {
            ObjectAnimator.ofFloat(binding.audioStaticLayout, "alpha", 1f, 0f)
        } else {
            ObjectAnimator.ofFloat(binding.audioStaticLayout, "alpha", 0f, 1f)
        }
        animator.setDuration(150) // 设置动画时长
        animator.setInterpolator(AccelerateInterpolator()) // 设置动画插值器
        animator.start() // 启动动画
    }

    /**
     * The guide's start button hides the guide and makes the panel visible, the reverse of what
     * showGuideIfNeeded does when the guide is needed.
     */
    private fun onGuideStartClick(view: View){
        this.guideView?.setVisible(false)
        binding.audioStaticLayout.setVisible(true)
    }

    /**
     * 关联生命周期，管理特定生命周期中的录制逻辑
     */
    fun bind(
        fromPage: AudioRecordFromPage,
        callback: BaseChatMsgVoiceStaticPanel.RecordCallback,
        lifecycleOwner: LifecycleOwner
    ) {
        // The host callback receives states only after this assignment.
        this.callback = callback
        binding.audioStaticLayout.setFromPage(fromPage)
        // 页面 ON_STOP 时通知录音面板，并恢复其显示
        lifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {
            // Each bind call adds one more observer, so binding twice runs this handler twice on
            // ON_STOP. It tells the panel to stop and restores its alpha in case the page stopped
            // in the middle of a recording.
            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onStop() {
                binding.audioStaticLayout.onStop()
                setRecordMode(false)
            }
        })
    }

    fun showGuideIfNeeded(){
        // The flag is cleared as soon as it reads true, so a second call sees false and shows only
        // the panel.
        val needShowGuide = ConfigDefault.isNeedShowAudioRecordGuide()
        NTLog.i("AudioRecordModel", "onShow needShowGuide:" + needShowGuide)
        if (needShowGuide) {
            ConfigDefault.setNeedShowAudioRecordGuide(false)
        }
        // The null check keeps the stub from being inflated a second time.
        if (needShowGuide && guideView == null){
            this.guideView = binding.audioPanelStub.viewStub?.inflate()
            this.guideView?.findViewById<View>(ViewIds.start)?.setOnClickListener { onGuideStartClick(it) }
        }
        // When no guide is needed and none was ever inflated, this safe call does nothing and only
        // the panel line below has an effect.
        this.guideView?.setVisible(needShowGuide)
        binding.audioStaticLayout.setVisible(!needShowGuide)
    }
}
