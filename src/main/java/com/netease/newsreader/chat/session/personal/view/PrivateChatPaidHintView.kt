/*
 * Shows a one-line hint strip in a private chat that switches among a try-chat notice, a
 * paid-message notice with its diamond price, and a collect-diamonds notice, or hides itself.
 * setChatInfo picks a style from the bean's pay flags, and the chatInfo binding adapter also
 * reaches it. hide and showDiamondFloating force a style from outside. Every path goes through
 * updateStyle, which builds the layout, records currentStyle and reapplies theme colors. On hide,
 * the hint being shown is saved per encPassport in ChatBackgroundSettings, and a later request for
 * that same hint is skipped while the saved value still matches it.
 */
package com.netease.newsreader.chat.session.personal.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.BindingAdapter
import androidx.databinding.DataBindingUtil
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.newsreader.chat.session.personal.bean.PrivateChatHomeBean
import com.netease.newsreader.chat.util.toPx
import app.databinding.AvatarNameBinding
import app.res.ColorRes2 as ColorIds
import app.res.DrawableIds
import res.AppLayouts as LayoutIds
import app.res.ResourceIds
import chat.settings.ChatBackgroundSettings
import app.theme.ThemeRefreshable
import theme.ThemeManager
import app.touch.ViewUtils

/**
 * IM 会话页 收费状态展示视图
 * 对应 [LayoutIds.layout_im_chat_paid_hint]
 *
 * [Style] 状态：
 * - GONE: 视图隐藏
 * - TRY_CHAT: 试聊提示
 * - PAID_HINT: 钻石收费提示
 * - DIAMOND_FLOATING: 收集钻石提示
 * - HIDDEN: 视图隐藏并记录当前提示
 */
open class PrivateChatPaidHintView @JvmOverloads constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr), ThemeRefreshable {

    /**
     * Inflated on first access; initView touches dataBinding during construction, so the layout is
     * inflated and attached to this view at that point.
     */
    private val dataBindingLazy: Lazy<AvatarNameBinding> = lazy { inflateDataBinding() }
    private val dataBinding get() = dataBindingLazy.value
    private var chatInfo: PrivateChatHomeBean? = null
    /**
     * Null only until the first updateStyle in init; afterwards it holds the last style that was
     * actually applied, because the early returns in updateStyle leave it untouched.
     */
    private var currentStyle: Style? = null

    /**
     * Called when introIcon is tapped; that icon is made visible only by the paid-hint layout.
     */
    var aboutAction: (() -> Unit)? = null

    private fun inflateDataBinding(): AvatarNameBinding {
        return DataBindingUtil.inflate(LayoutInflater.from(this.context), LayoutIds.layout_im_chat_paid_hint, this, true)
    }

    init {
        initView()
    }

    private fun initView() {
        dataBinding.introIcon.apply {
            // 8 dp converted to pixels widens introIcon's tap area by that amount on each side.
            val padding = 8.toPx().toInt()
            ViewUtils.expandTouchArea(this, padding, padding, padding, padding)
            setOnClickListener {
                aboutAction?.invoke()
            }
        }
        // currentStyle is still null here, so GONE is not treated as a repeat and the view starts
        // hidden.
        updateStyle(Style.GONE)
        refreshTheme()
    }

    @SuppressLint("SetTextI18n")
    fun setChatInfo(chatHomeBean: PrivateChatHomeBean?) {
        chatInfo = chatHomeBean
        if (chatHomeBean == null) {
            updateStyle(Style.GONE)
            return
        }
        // 钻石悬浮提示展示中时不切换样式
        if (currentStyle != Style.DIAMOND_FLOATING) {
            // Only the first matching branch runs: try chat needs the target to receive payment,
            // no payment due yet and a trial available; paid hint needs payment due and a
            // receiveCondition.
            when {
                // case1: 试聊
                chatHomeBean.isTargetPayReceive && !chatHomeBean.shouldPayToChat() && chatHomeBean.canTryChat() -> {
                    // When the target also needs pay to me, or both users follow each other, no
                    // style is set and the previous one stays.
                    if (!chatHomeBean.isTargetNeedPayToMe() && !chatHomeBean.isFollowedEachOther()) {
                        updateStyle(Style.TRY_CHAT)
                    }
                }
                // case2: 付费提示
                chatHomeBean.isTargetPayReceive && chatHomeBean.shouldPayToChat() && chatHomeBean.receiveCondition != null ->
                    updateStyle(Style.PAID_HINT)
                // default: 隐藏
                else -> updateStyle(Style.GONE)
            }
        }
        // Colors are reapplied even when no branch changed the style.
        refreshTheme()
    }

    fun hide() {
        NTLog.d("IM_PrivateChatPaidHintView", "set hide")
        updateStyle(Style.HIDDEN)
    }

    fun isDiamondFloating(): Boolean {
        return Style.DIAMOND_FLOATING == currentStyle
    }
    fun isPaidHint(): Boolean {
        return Style.PAID_HINT == currentStyle
    }
    fun isTryChat(): Boolean {
        return Style.TRY_CHAT == currentStyle
    }

    fun showDiamondFloating() {
        updateStyle(Style.DIAMOND_FLOATING)
    }

    private fun updateStyle(style: Style) {
        // TRY_CHAT and PAID_HINT are never deduplicated here, so repeat calls rebuild their text,
        // for example after the diamond amount in receiveCondition changes.
        if (style == currentStyle && arrayOf(Style.GONE, Style.DIAMOND_FLOATING, Style.HIDDEN).contains(style)) {
            // GONE/DIAMOND_FLOATING/HIDDEN 相同类型则直接返回
            return
        }
        // Null when there is no chat info or user; hintInfo is then empty, and no hint is read or
        // saved.
        val encPassport = chatInfo?.userInfo?.encPassport
        val hintInfo = encPassport?.let {
            ChatBackgroundSettings.getHintInfo(it) ?: ""
        } ?: ""
        when (style) {
            Style.GONE -> gone()
            Style.TRY_CHAT -> {
                // A saved TRY_CHAT marker means this hint was showing when the view was last
                // hidden; returning here leaves visibility and currentStyle unchanged.
                if (TextUtils.equals(hintInfo, Style.TRY_CHAT.name)) {
                    NTLog.d("IM_PrivateChatPaidHintView", "hintInfo: $hintInfo not changed, abort")
                    return
                }
                tryChatMode()
                // Clears the saved marker once the hint is shown, so the next hide records the
                // current hint afresh.
                encPassport?.let { ChatBackgroundSettings.saveHintInfo(it, "") }
            }
            Style.DIAMOND_FLOATING -> {
                if (TextUtils.equals(hintInfo, Style.DIAMOND_FLOATING.name)) {
                    NTLog.d("IM_PrivateChatPaidHintView", "hintInfo: $hintInfo not changed, abort")
                    return
                }
                diamondFloating()
                encPassport?.let { ChatBackgroundSettings.saveHintInfo(it, "") }
            }
            Style.PAID_HINT -> {
                // The paid hint is keyed by receiveCondition's code text: a different condition
                // shows again, while the same one stays suppressed.
                if (TextUtils.equals(hintInfo, chatInfo?.receiveCondition?.toCodeText())) {
                    NTLog.d("IM_PrivateChatPaidHintView", "hintInfo: $hintInfo not changed, abort")
                    return
                }
                paidHintMode()
                encPassport?.let { ChatBackgroundSettings.saveHintInfo(it, "") }
            }
            Style.HIDDEN -> {
                // 记录隐藏前展示的提示信息
                encPassport?.let {
                    // A hint is recorded only for a nonempty passport and a visible style; hiding
                    // while GONE or already HIDDEN stores nothing.
                    if (it.isNotEmpty() && currentStyle == Style.TRY_CHAT) {
                        ChatBackgroundSettings.saveHintInfo(it, currentStyle!!.name)
                    } else if (it.isNotEmpty() && currentStyle == Style.DIAMOND_FLOATING) {
                        ChatBackgroundSettings.saveHintInfo(it, currentStyle!!.name)
                    } else if (it.isNotEmpty() && currentStyle == Style.PAID_HINT) {
                        val code = chatInfo?.receiveCondition?.toCodeText() ?: ""
                        ChatBackgroundSettings.saveHintInfo(it, code)
                    }
                }
                gone()
            }
        }
        // Reached only after a style has really been applied, so refreshTheme below colors the
        // views for the new style.
        currentStyle = style
        refreshTheme()
    }

    private fun gone() {
        visibility = View.GONE
    }

    // 试聊提示样式
    private fun tryChatMode() {
        // Assumes chatInfo and its tryChatInfo are non-null; either being null throws here.
        dataBinding.hintDescText.text = Core.context().resources.getString(
            ResourceIds.biz_chat_paid_hint_desc_try_chat, chatInfo!!.tryChatInfo!!.messageAmount.toString())
        ViewUtils.setGone(dataBinding.diamondAmountText, dataBinding.coinIcon, dataBinding.introIcon, dataBinding.unitText)
        visibility = View.VISIBLE
    }

    // 钻石悬浮提示样式
    private fun diamondFloating() {
        dataBinding.hintDescText.text = Core.context().resources.getString(ResourceIds.biz_chat_paid_hint_desc_collect_diamond)
        ViewUtils.setGone(dataBinding.diamondAmountText, dataBinding.coinIcon, dataBinding.introIcon, dataBinding.unitText)
        visibility = View.VISIBLE
    }

    // 计费提示样式
    private fun paidHintMode() {
        dataBinding.hintDescText.text = Core.context().resources.getString(
            ResourceIds.biz_chat_paid_hint_desc_pay_info, chatInfo!!.receiveCondition!!.messageAmountText)
        // The diamond amount gets its own text next to the coin icon and unit, tinted red by
        // refreshTheme.
        dataBinding.diamondAmountText.text = chatInfo!!.receiveCondition!!.diamondAmount.toString()
        ViewUtils.show(dataBinding.diamondAmountText, dataBinding.coinIcon, dataBinding.introIcon, dataBinding.unitText)
        visibility = View.VISIBLE
    }

    override fun refreshTheme() {
        val themeSetter = ThemeManager.getInstance()
        themeSetter.setImageDrawable(dataBinding.coinIcon, DrawableIds.common_coin_icon)
        themeSetter.setImageDrawable(dataBinding.introIcon, DrawableIds.biz_im_chat_msg_diamond_intro_icon)
        // Icons are set for every style, but the text colors depend on currentStyle, which is why
        // updateStyle assigns the style before calling this.
        when (currentStyle) {
            Style.PAID_HINT -> {
                themeSetter.setTextColor(dataBinding.hintDescText, ColorIds.bee_Black66)
                themeSetter.setTextColor(dataBinding.diamondAmountText, ColorIds.bee_New_Red)
                themeSetter.setTextColor(dataBinding.unitText, ColorIds.bee_Black66)
            }
            Style.DIAMOND_FLOATING -> {
                themeSetter.setTextColor(dataBinding.hintDescText, ColorIds.bee_Blue)
            }
            else -> {
                themeSetter.setTextColor(dataBinding.hintDescText, ColorIds.bee_Black66)
            }
        }
    }

    private enum class Style {
        GONE,
        TRY_CHAT,
        PAID_HINT,
        DIAMOND_FLOATING,
        HIDDEN
    }

    companion object {
        @JvmStatic
        @BindingAdapter("chatInfo")
        fun bindChatInfo(view: PrivateChatPaidHintView, bean: PrivateChatHomeBean?) {
            view.setChatInfo(bean)
        }
    }
}
