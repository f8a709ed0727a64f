package com.netease.newsreader.chat.list

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import app.res.ColorRes2
import com.netease.cm.core.utils.DensityUtils
import com.netease.newsreader.common.base.view.FitSizeTextView

/**
 * Unread badge of a chat entry: a red round badge with the count (above 99 as FitSizeTextView
 * shows it), or a red dot when the data asks for a dot only. Hidden when there is nothing unread.
 */
class ChatUnreadHintView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FitSizeTextView(context, attrs) {

    private val badgeSize = DensityUtils.dp2px(16f).toInt()
    private val dotSize = DensityUtils.dp2px(8f).toInt()

    init {
        gravity = Gravity.CENTER
        includeFontPadding = false
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        val padding = DensityUtils.dp2px(4f).toInt()
        setPadding(padding, 0, padding, 0)
        background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = badgeSize / 2f
            setColor(ContextCompat.getColor(context, ColorRes2.bee_New_Red))
        }
        visibility = GONE
    }

    fun setUnreadData(data: ChatUnreadData?) {
        if (data == null || data.count <= 0) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        if (data.isDot) {
            text = ""
            setWidth(dotSize)
            setHeight(dotSize)
        } else {
            text = data.count.toString()
            setMinWidth(badgeSize)
            setMaxWidth(Int.MAX_VALUE)
            setHeight(badgeSize)
        }
    }

    companion object {
        @JvmStatic
        @BindingAdapter("unreadData")
        fun bindUnreadData(view: ChatUnreadHintView?, data: ChatUnreadData?) {
            view?.setUnreadData(data)
        }
    }
}
