/*
 * A chat item view that shows a voice message as a card with a Lottie play icon and a seconds
 * label. The init block inflates the audio layout once and adds it through the base class. Each
 * bind call reapplies the padding and the icon and label rules, sizes the card by voice length,
 * stops the icon's playback and applies the theme. applyTheme reloads the day or night animation
 * and keeps the icon's playing state if the icon is visible.
 */
package com.netease.newsreader.chat.session.group.chat.cream

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DensityUtils
import com.netease.community.utils.DimensionUtils
import com.netease.community.utils.GradientUtils
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import app.res.ColorRes2
import app.res.DimenIds
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import app.databinding.LottieCardBinding
import theme.ThemeManager
import kotlin.math.ceil

/**
 * 语音类型(视图)
 */
class ChatCreamHolderAudioView(context: Context, onClickCallback: (View, BaseChatMsgItemAdapter.ClickType, ChatCreamHolderBaseView) -> Unit) : ChatCreamHolderBaseView(context, onClickCallback), IChatCreamItemView {

    /**
     * Set only in init. Later code reaches it through safe calls, so it does nothing when the
     * binding is null.
     */
    private var binding: LottieCardBinding? = null

    init {
        binding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                LayoutRes2.layout_im_chat_page_msg_audio,
                this,
                false)
        // The layout is inflated with attachToRoot false, so it is attached here instead. The !!
        // throws if inflation produced no binding.
        addContentView(binding?.root!!)
        binding?.run {
            with(this.audioLayout.layoutParams as ViewGroup.MarginLayoutParams) {
                // This copies the view's width during construction, which is 0 before layout. bind
                // sets the real width later.
                this.width = this@ChatCreamHolderAudioView.width
                this.height = ViewGroup.LayoutParams.WRAP_CONTENT
                this.leftMargin = DensityUtils.dp2px(6f).toInt()
                this.rightMargin = DensityUtils.dp2px(6f).toInt()
                audioLayout.layoutParams = this
            }
        }
    }

    override fun bind(itemData: ChatCreamItemBean?) {
        super.bind(itemData)
        binding?.run {
            audioLayout.setPadding(Core.context().resources.getDimensionPixelSize(DimenIds.biz_im_chat_msg_padding_no_arrow), DensityUtils.dp2px(10f).toInt(), Core.context().resources.getDimensionPixelSize(DimenIds.biz_im_chat_msg_padding_no_arrow), DensityUtils.dp2px(10f).toInt())
        }
        binding?.messageAudioIcon?.run {
            // Forces the icon to the start edge and removes the end rule, so no conflicting
            // alignment stays from the layout XML.
            if (layoutParams is RelativeLayout.LayoutParams) {
                val lp = layoutParams as RelativeLayout.LayoutParams
                lp.addRule(RelativeLayout.ALIGN_PARENT_START)
                lp.removeRule(RelativeLayout.ALIGN_PARENT_END)
                layoutParams = lp
            }
        }

        binding?.messageAudioText?.run {
            if (layoutParams is RelativeLayout.LayoutParams) {
                val lp = layoutParams as RelativeLayout.LayoutParams
                // Puts the text after the icon with a 6dp start gap and removes START_OF so the
                // two rules cannot conflict.
                lp.addRule(RelativeLayout.END_OF, ViewIds.message_audio_icon)
                lp.removeRule(RelativeLayout.START_OF)
                lp.marginStart = DensityUtils.dp2px(6f).toInt()
                lp.marginEnd = 0
                layoutParams = lp
            }
        }

        val voice = itemData?.getContentBean<InstantMessageContentBean.Voice>(InstantMessageType.VOICE)

        //语音长度，单位：秒
        val voiceLength = ceil((voice?.length ?: 0f)).toInt()

        binding?.run {
            // Width is 85dp plus 1.3dp per second, each converted separately. For example, 5
            // seconds gives 85dp plus 6.5dp.
            audioLayout.layoutParams?.width = DensityUtils.dp2px(85f).toInt() + DensityUtils.dp2px(voiceLength * 1.3f).toInt()
        }

        // Stops any running playback and returns to the first frame, so a new bind starts in the
        // idle state.
        binding?.messageAudioIcon?.run {
            if (this.isAnimating) {
                this@run.cancelAnimation()
            }
            progress = 0f
        }

        // For 5 seconds the label shows 5 followed by two apostrophes.
        binding?.messageAudioText?.text = "$voiceLength''"
        applyTheme(false)
    }

    fun applyTheme(isInitTheme: Boolean) {
        binding?.audioLayout?.background = GradientUtils.createSolidDrawable(ColorRes2.milk_card_recycler_background, DimensionUtils.dipToPx(10f).toInt())
        ThemeManager.getInstance().setTextColor(binding?.messageAudioText, ColorRes2.milk_black33)
        // Read before swapping the animation file, so the playing state can be restored
        // afterwards.
        val isPlaying = binding?.messageAudioIcon?.isAnimating ?: false
        binding?.messageAudioIcon?.run {
            if (ThemeManager.getInstance().isDarkMode) {
                this.setAnimation("lottie/night_biz_im_chat_audio_msg_play_white.json")
            } else {
                this.setAnimation("lottie/biz_im_chat_audio_msg_play_black.json")
            }
            // If visible, a playing icon starts playing again with the new file. Otherwise it
            // rests at the first frame.
            if (visibility == View.VISIBLE) {
                if (isPlaying) {
                    playAnimation()
                } else {
                    cancelAnimation()
                    progress = 0f
                }
            }
        }
    }
}
