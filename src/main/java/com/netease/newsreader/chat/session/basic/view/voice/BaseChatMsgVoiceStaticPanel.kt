/*
 * Shows the static record button and hands every touch on it to a floating dynamic panel. The
 * panel is created on first touch and attached to the root view on ACTION_DOWN. chatId and
 * callback are passed to the panel only when it is created, so they must be set before the first
 * touch. A disabled microphone permission short-circuits the gesture with a PERMISSION state. The
 * dismiss listener detaches the panel, but the reference is kept and the panel is re-added on the
 * next press.
 */
package com.netease.newsreader.chat.session.basic.view.voice

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.netease.community.biz.permission.config.SceneConfig
import com.netease.newsreader.common.base.activity.BaseActivity
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.image.NTESImageView2
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import theme.ThemeManager
import app.theme.ThemeRefreshable
import app.touch.ViewUtils

/**
 * Description: 语音录制输入框
 *
 */
class BaseChatMsgVoiceStaticPanel @JvmOverloads constructor(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes), ThemeRefreshable {

    //主布局
    private var container: ViewGroup

    //录制按钮文本视图
    private var recordText: MyTextView

    //录制按钮
    private var recordButton: NTESImageView2

    //动态录制面板
    private var dynamicPanel: BaseChatMsgVoiceDynamicPanel? = null

    //录制回调
    var callback: RecordCallback? = null

    /**
     * Read only when the dynamic panel is built, so changes after the first touch do not reach it.
     */
    var chatId: String = ""

    init {
        // The layout must be inflated before the findViewById calls below can find these views.
        inflate(context, LayoutRes2.layout_chat_page_input_voice_static_panel, this)
        container = findViewById(ViewIds.container)
        recordText = findViewById(ViewIds.record_text)
        recordButton = findViewById(ViewIds.record_btn)
        initTouchListener()
        refreshTheme()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initTouchListener() {
        recordButton.setOnTouchListener { v, event ->
            if (!SceneConfig.MICROPHONE_IM.enable) {//没有权限
                callback?.onStateChanged(RecordState.PERMISSION, emptyList(), 0f)
                return@setOnTouchListener false
            }
            // When the root is not a ViewGroup, the event is consumed without any recording
            // action.
            if (rootView !is ViewGroup) {  //没有父布局
                return@setOnTouchListener true
            }
            // Built once, with the button's on-screen left position and a listener that can remove
            // it again.
            if (dynamicPanel == null) {
                dynamicPanel = BaseChatMsgVoiceDynamicPanel(getContext()).apply {
                    this.bind(chatId, callback,
                            ViewUtils.getLeftOnScreen(recordButton), DynamicPanelDismissListener(this, this@BaseChatMsgVoiceStaticPanel)
                    )
                }
            }
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Sliding is disabled for the whole press and re-enabled on ACTION_UP or
                    // ACTION_CANCEL.
                    if (context is BaseActivity) (context as BaseActivity).disableSlide()
                    dynamicPanel?.run {
                        val parent = this@BaseChatMsgVoiceStaticPanel.rootView as ViewGroup
                        // The panel stays referenced after dismissal, so it is only added when it
                        // is not already a child; adding a view that already has a parent would
                        // throw.
                        if (parent.indexOfChild(this) == -1)
                            parent.addView(this)
                        handleTouch(event)
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    dynamicPanel?.handleTouch(event)
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    if (context is BaseActivity) (context as BaseActivity).enableSlide()
                    dynamicPanel?.handleTouch(event)
                }
            }
            // Consuming every event keeps the move and up events of the gesture flowing to the
            // dynamic panel.
            true
        }
    }

    override fun refreshTheme() {
        val theme = ThemeManager.getInstance()
        theme.setViewBackgroundDrawable(container, ColorRes2.milk_background)
        theme.setTextColor(recordText, ColorRes2.milk_black33)
        theme.setImageDrawable(recordButton, DrawableIds.biz_im_chat_audio_mic_black)
        theme.setViewBackgroundDrawable(recordButton, DrawableIds.biz_im_chat_audio_mic_stable_bg)
    }

    enum class RecordState {
        PERMISSION,
        INIT,   //初始化
        START,  //开始录制
        RECORDING, //录制状态
        WANT_CANCEL, //录制中 上划想要取消
        CANCEL, //取消
        STOP,   //停止
        STOP_AND_ENCODE_FINISH //停止时语音已经转码完毕
    }

    //动态面板消失Listener
    class DynamicPanelDismissListener(dynamicPanel: BaseChatMsgVoiceDynamicPanel, staticPanel: BaseChatMsgVoiceStaticPanel) :
            BaseChatMsgVoiceDynamicPanel.DismissListener {

        private var panel = dynamicPanel
        private var staticPanel = staticPanel

        /**
         * Removes the static panel's current dynamic panel from the root, printing any exception
         * instead of propagating it.
         */
        override fun dismiss() {
            try {
                val parent = panel.rootView as ViewGroup
                parent.removeView(staticPanel.dynamicPanel)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Receives state changes along with the recorded file paths and the length. This class itself
     * only sends PERMISSION, with an empty list and 0.
     */
    interface RecordCallback {
        fun onStateChanged(recordState: RecordState, recordFilePath: List<String>, recordLength: Float)
    }
}
