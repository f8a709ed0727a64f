/*
 * Renders a voice chat message inside a list item by binding its duration, bubble width, padding
 * and theme colors onto an inflated audio card. The play icon's Lottie animation is kept in step
 * with the shared ChatAudioManager: a listener is registered on attach and removed on detach, and
 * when playback of this item's path stops, the icon is reset to its first frame. bindContent takes
 * the audio path from local media first and otherwise from a URL built from the chat id, then
 * calls bindVoiceToTextState. That method asks the adapter's callback for a transcription state
 * and lazily inflates a stub that shows either a loading animation or the result text. Payload
 * updates tagged "payload_voice_to_text" rebind only that transcription area.
 */
package com.netease.newsreader.chat.session.basic.holder

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import callback.ClickCallback
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DensityUtils
import com.netease.newsreader.support.utils.sys.ScreenUtils
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter
import com.netease.newsreader.chat.session.basic.audio.ChatAudioManager
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgBean
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgLocalMediaBean
import com.netease.newsreader.chat.util.ChatUtils2
import com.netease.newsreader.chat.util.toPx
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import app.databinding.LottieCardBinding
import app.databinding.LottieMessageBinding
import app.util3.JsonUtils
import kotlin.math.ceil
import app.res.ColorRes2
import app.res.DimenIds
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import theme.ThemeManager

/**
 * @Desp 音频消息 Holder
 */
class VoiceMessageHolder(parent: ViewGroup, onClickCallback: ClickCallback<View, BaseChatMsgItemAdapter.ClickType, BaseChatMsgHolder, Unit>)
    : BaseChatMsgHolder(parent, onClickCallback) {

    /**
     * Fetched from the content stub view on every bindContent and null before the first bind, so
     * the theme and playback code reach it only through safe calls.
     */
    private var contentBinding: LottieCardBinding? = null

    private var voiceContent: InstantMessageContentBean.Voice? = null
    private var mediaBean: BaseChatMsgLocalMediaBean? = null
    /**
     * Path or URL of the bound audio, compared by equality with the paths that ChatAudioManager
     * reports, to tell whether an event belongs to this item.
     */
    private var audioPath: String? = null

    /**
     * Set only by the inflate listener in inflateVoiceToTextStub, so it stays null until a
     * transcription state is first returned for some message.
     */
    private var voiceToTextBinding: LottieMessageBinding? = null

    override fun getLayoutResId(): Int {
        return LayoutRes2.layout_im_chat_page_msg_audio
    }

    override fun onAttached() {
        super.onAttached()
        // Registration is tied to attach and detach so the singleton manager holds only holders
        // that are on screen.
        ChatAudioManager.getInstance().addAudioStateListener(playbackListener)
    }

    override fun onDetached() {
        super.onDetached()
        ChatAudioManager.getInstance().removeAudioStateListener(playbackListener)
    }

    override fun applyTheme(isInitTheme: Boolean) {
        super.applyTheme(isInitTheme)
        ChatMsgContentHelper.applyBubbleBackground(isSent, isClawChat(), contentBinding?.audioLayout)
        if (isSent) {
            ThemeManager.getInstance().setTextColor(contentBinding?.messageAudioText, ColorRes2.bee_Black33_nodark)
        } else {
            ThemeManager.getInstance().setTextColor(contentBinding?.messageAudioText, ColorRes2.bee_Black33)
        }
        // Captured before the animation file is swapped, so the previous playing state can be
        // restored on the new animation.
        val playing = contentBinding?.messageAudioIcon?.isAnimating ?: false
        contentBinding?.messageAudioIcon?.let {
            // Received bubbles in dark mode get the white animation; sent bubbles always get the
            // black one, matching the nodark text color above.
            if (ThemeManager.getInstance().isDarkMode() && !isSent) {
                it.setAnimation("lottie/night_biz_im_chat_audio_msg_play_white.json")
            } else {
                it.setAnimation("lottie/biz_im_chat_audio_msg_play_black.json")
            }
            // Only a visible icon is restarted or reset, and a stopped icon goes back to progress
            // 0 so it shows its first frame.
            if (it.visibility == View.VISIBLE) {
                if (playing) {
                    it.playAnimation()
                } else {
                    it.cancelAnimation()
                    it.progress = 0f
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun bindContent(isSent: Boolean, itemData: InstantMessageBean) {
        // Without the stub view the whole bind is skipped, and the fields keep their values from
        // the previous bind.
        val viewStub = itemView.findViewById<View>(ViewIds.message_stub_content) ?: return
        contentBinding = DataBindingUtil.getBinding(viewStub)

        // Vertical padding is always 10dp; the side that carries the bubble arrow gets has_arrow
        // padding (end for sent, start for received), and claw chats get no_arrow padding on both
        // sides.
        contentBinding?.audioLayout?.let { view ->
            when {
                isClawChat() -> {
                    view.setPadding(
                        Core.context().resources.getDimensionPixelSize(DimenIds.biz_im_chat_msg_padding_no_arrow),
                        DensityUtils.dp2px(10f).toInt(),
                        Core.context().resources.getDimensionPixelSize(DimenIds.biz_im_chat_msg_padding_no_arrow),
                        DensityUtils.dp2px(10f).toInt()
                    )
                }
                isSent -> {
                    view.setPadding(
                        Core.context().resources.getDimensionPixelSize(DimenIds.biz_im_chat_msg_padding_no_arrow),
                        DensityUtils.dp2px(10f).toInt(),
                        Core.context().resources.getDimensionPixelSize(DimenIds.biz_im_chat_msg_padding_has_arrow),
                        DensityUtils.dp2px(10f).toInt()
                    )
                }
                else -> {
                    view.setPadding(
                        Core.context().resources.getDimensionPixelSize(DimenIds.biz_im_chat_msg_padding_has_arrow),
                        DensityUtils.dp2px(10f).toInt(),
                        Core.context().resources.getDimensionPixelSize(DimenIds.biz_im_chat_msg_padding_no_arrow),
                        DensityUtils.dp2px(10f).toInt()
                    )
                }
            }
        }

        voiceContent = itemData.contentBean as InstantMessageContentBean.Voice?
        mediaBean = itemData.mediaBean as? BaseChatMsgLocalMediaBean ?: JsonUtils.fromJsonClass(itemData.mediaData, BaseChatMsgLocalMediaBean::class.java)
        // Duration in whole seconds, rounded up: a positive local mediaLength wins, then a
        // positive server voice length, else 0. For example, 3.2 gives 4.
        val time: Int = if (mediaBean != null && (mediaBean?.mediaLength ?: 0f) > 0f) {
            ceil(mediaBean?.mediaLength ?: 0f).toInt()
        } else if (voiceContent != null && (voiceContent?.length ?: 0f) > 0f) {
            ceil(voiceContent?.length ?: 0f).toInt()
        } else {
            0
        }
        val widthRatio = 1.3f
        // Bubble width is 85dp plus 1.3dp per second, each part truncated separately; 10 s gives
        // 85dp + 13dp = 98dp, converted to pixels.
        contentBinding?.audioLayout?.layoutParams?.width = 85f.toPx().toInt() + (time * widthRatio).toPx().toInt()
        // A non-empty local path is used as it is; otherwise a URL is built from the chat id and
        // voice content, and this is the value that playback events are matched against.
        audioPath = if (mediaBean != null && !TextUtils.isEmpty(mediaBean?.mediaUriOrPath)) {
            mediaBean?.mediaUriOrPath
        } else {
            ChatUtils2.buildVoiceUrl(itemData.chatId, voiceContent)
        }

        // When this item's audio is already playing, as on a rebind during playback, the animation
        // restarts after a 100 ms post; otherwise it is cancelled and reset to the first frame.
        if (ChatAudioManager.getInstance().isPlaying(audioPath ?: "") && !TextUtils.isEmpty(audioPath)) {
            contentBinding?.messageAudioIcon?.postDelayed({
                contentBinding?.messageAudioIcon?.playAnimation()
            }, 100L)
        } else {
            contentBinding?.messageAudioIcon?.let {
                if (it.isAnimating) {
                    it.cancelAnimation()
                }
            }
            contentBinding?.messageAudioIcon?.progress = 0f
        }
        //设置时长
        contentBinding?.messageAudioText?.text = "" + time + "''"

        bindVoiceToTextState(itemData)
    }

    private fun bindVoiceToTextState(itemData: InstantMessageBean) {
        // Hidden first so that a recycled holder does not keep showing another message's
        // transcription when no state is returned below.
        voiceToTextBinding?.container?.visibility = View.GONE
        val voiceToTextCallback = (bindingAdapter as? BaseChatMsgItemAdapter)?.voiceToTextCallback
        val messageClientId = itemData.nimMessage?.messageClientId ?: ""
        // A missing callback or a null state returns here, leaving the area hidden and never
        // inflating the stub.
        val state = voiceToTextCallback?.invoke(messageClientId) ?: return

        if (voiceToTextBinding == null) {
            inflateVoiceToTextStub()
        }
        voiceToTextBinding?.container?.visibility = View.VISIBLE
        // Layout is adjusted before the content is filled in, because the container width depends
        // on whether it is loading.
        updateVoiceToTextLayout(state.isLoading)

        when {
            state.isLoading -> {
                voiceToTextBinding?.voiceToTextLoading?.visibility = View.VISIBLE
                voiceToTextBinding?.voiceToTextLoading?.setAnimations(
                    "lottie/im/im_inputing_loading.json",
                    "lottie/im/im_inputing_loading_night.json"
                )
                voiceToTextBinding?.voiceToTextContent?.visibility = View.GONE
            }
            state.resultText != null -> {
                voiceToTextBinding?.voiceToTextLoading?.visibility = View.GONE
                voiceToTextBinding?.voiceToTextContent?.visibility = View.VISIBLE
                voiceToTextBinding?.voiceToTextContent?.text = state.resultText
            }
        }
    }

    private fun inflateVoiceToTextStub() {
        binding.voiceToTextStub.viewStub?.let { stub ->
            stub.setOnInflateListener { _, inflated ->
                voiceToTextBinding = DataBindingUtil.bind(inflated)
            }
            // An inflated ViewStub is removed from its parent and cannot inflate again, so the
            // parent check stops a second inflation.
            if (stub.parent != null) {
                stub.layoutResource = LayoutRes2.layout_im_chat_page_msg_voice_to_text
                stub.inflate()
            }
        }
    }

    private fun updateVoiceToTextLayout(isLoading: Boolean) {
        val container = voiceToTextBinding?.container ?: return
        val contentMargin = DensityUtils.dp2px(6f).toInt()
        // Text may span the window minus the minimum side margin on both sides and minus 6dp; e.g.
        // 1080 px, a 60 px margin and 18 px for 6dp give 942 px, and the container padding is
        // subtracted next.
        val maxContentWidth = ScreenUtils.getWindowWidthWithCache(itemContext)
            .minus(Core.context().resources.getDimensionPixelSize(DimenIds.biz_im_chat_msg_min_side_margin) * 2)
            .minus(contentMargin)

        val horizontalPadding = container.paddingStart + container.paddingEnd
        voiceToTextBinding?.voiceToTextContent?.maxWidth = maxContentWidth - horizontalPadding

        val params = container.layoutParams as? ConstraintLayout.LayoutParams ?: return

        // Sent messages anchor the container to the parent's end with a 6dp end margin and
        // right-align the loading view; received messages mirror this on the start side.
        if (isSent) {
            (voiceToTextBinding?.voiceToTextLoading?.layoutParams as? FrameLayout.LayoutParams)?.gravity = Gravity.END
            params.startToStart = ConstraintLayout.LayoutParams.UNSET
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            params.marginEnd = contentMargin
        } else {
            (voiceToTextBinding?.voiceToTextLoading?.layoutParams as? FrameLayout.LayoutParams)?.gravity = Gravity.START
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            params.endToEnd = ConstraintLayout.LayoutParams.UNSET
            params.marginStart = contentMargin
        }

        // While loading, the container is the bubble width minus 6dp, so the loader sits under the
        // bubble; result text instead wraps its content up to the maxWidth set above.
        if (isLoading) {
            contentBinding?.audioLayout?.layoutParams?.let { contentParams ->
                params.width = contentParams.width - contentMargin
            }
        } else {
            params.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
        }
        // The layout params were changed in place, so a layout pass has to be requested for them
        // to take effect.
        container.requestLayout()
    }

    override fun bindPayloads(itemData: BaseChatMsgBean, payload: List<Any>) {
        // A transcription-only payload rebinds just that area, leaving the audio card and its
        // animation as they are; any other payload goes to the base class.
        if (payload.contains("payload_voice_to_text")) {
            bindVoiceToTextState(itemData.message)
        } else {
            super.bindPayloads(itemData, payload)
        }
    }

    /**
     * 处理语音播放图标相关的逻辑
     */
    private inner class AudioPlaybackListener : ChatAudioManager.AudioStateListener {

        /**
         * Only onStop changes the icon; resume, pause and start events are ignored by this holder.
         */
        override fun onResume(audioPath: String) {
        }

        override fun onPause(audioPath: String) {
        }

        override fun onPlayStart(audioPath: String) {
        }

        override fun onStop(audioPath: String) {
            // Only the item whose non-empty path matches resets; post queues the reset on the
            // view's UI thread, whichever thread the manager calls from.
            if (!TextUtils.isEmpty(this@VoiceMessageHolder.audioPath) && this@VoiceMessageHolder.audioPath == audioPath) {
                contentBinding?.messageAudioIcon?.post(Runnable {
                    contentBinding?.messageAudioIcon?.let {
                        if (it.isAnimating) {
                            it.cancelAnimation()
                        }
                    }
                    contentBinding?.messageAudioIcon?.progress = 0f
                })
            }
        }
    }

    /**
     * Created once per holder on first use, so onAttached and onDetached pass the same instance
     * and removal matches registration.
     */
    private val playbackListener by lazy {
        AudioPlaybackListener()
    }
}
