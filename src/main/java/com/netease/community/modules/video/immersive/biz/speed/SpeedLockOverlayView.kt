/*
 * Shows the lock or unlock prompt during a long-press 2x. Each State value bundles the text, icon
 * and color resources plus a highlight flag, and bindState applies them together. show applies a
 * state and makes the overlay visible, optionally with a short vibration. updateState changes only
 * the content, and hide only sets GONE.
 */
package com.netease.community.modules.video.immersive.biz.speed

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.ViewIds

/**
 * 长按 2x 倍速时的锁定/解锁覆盖层
 */
class SpeedLockOverlayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Highlighted states use yellow text and a bold typeface, while normal states use white text
     * and the default typeface. isHighlight drives the typeface in bindState.
     */
    enum class State(
        @StringRes val hintResId: Int,
        @DrawableRes val iconResId: Int,
        @ColorRes val textColorResId: Int,
        val isHighlight: Boolean
    ) {
        /** 锁定 2x 状态，普通颜色 */
        LOCK(
            ResourceIds.biz_video_speed_overlay_lock,
            DrawableIds.biz_video_speed_lock,
            ColorRes2.bee_WhiteFF_nodark,
            false
        ),

        /** 锁定 2x 状态，黄色高亮 */
        LOCK_HIGHLIGHT(
            ResourceIds.biz_video_speed_overlay_lock_highlight,
            DrawableIds.biz_video_speed_lock_highlight,
            ColorRes2.bee_Medium_Yellow_nodark,
            true
        ),

        /** 解锁状态，普通颜色 */
        UNLOCK(
            ResourceIds.biz_video_speed_overlay_unlock,
            DrawableIds.biz_video_speed_unlock,
            ColorRes2.bee_WhiteFF_nodark,
            false
        ),

        /** 解锁状态，黄色高亮 */
        UNLOCK_HIGHLIGHT(
            ResourceIds.biz_video_speed_overlay_unlock_highlight,
            DrawableIds.biz_video_speed_unlock_highlight,
            ColorRes2.bee_Medium_Yellow_nodark,
            true
        )
    }

    private val iconView: ImageView
    private val hintView: TextView

    init {
        LayoutInflater.from(context).inflate(LayoutRes2.layout_video_speed_lock_overlay, this, true)
        iconView = findViewById(ViewIds.iv_speed_lock)
        hintView = findViewById(ViewIds.tv_speed_lock_hint)
    }

    /**
     * 应用 [state] 并显示覆盖层，可选地震动。
     */
    fun show(state: State, shouldVibrate: Boolean) {
        // The state is bound before the view becomes visible, so the old text never shows on
        // screen.
        bindState(state)
        visibility = VISIBLE
        if (shouldVibrate) {
            vibrate()
        }
    }

    /**
     * 仅应用状态，不改变可见性
     */
    fun updateState(state: State) {
        // Leaves visibility alone, so calling it on a hidden overlay only prepares the content for
        // the next show.
        bindState(state)
    }

    fun hide() {
        visibility = GONE
    }

    /**
     * Reads the color through ContextCompat, so the lookup follows the view's context.
     */
    private fun bindState(state: State) {
        hintView.setText(state.hintResId)
        hintView.setTextColor(ContextCompat.getColor(context, state.textColorResId))
        hintView.typeface =
            if (state.isHighlight) Typeface.DEFAULT_BOLD
            else Typeface.DEFAULT
        iconView.setImageResource(state.iconResId)
    }

    private fun vibrate() {
        try {
            val vibrator =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    val manager =
                        context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager
                    manager?.defaultVibrator
                } else {
                    @Suppress("DEPRECATION")
                    context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
                }
            // Gives one 50 ms pulse at the device's default strength. A missing service leaves
            // vibrator null and skips this call.
            vibrator?.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))
        } catch (e: Exception) {
            // 忽略震动失败
        }
    }
}
