/*
 * Acts as an immersive mask layer that darkens its area in dark mode and stays transparent
 * otherwise. It listens for theme changes only while attached to a window. applyTheme ignores its
 * isNight argument and asks ThemeManager directly. The mask presenter is only stored and cleared
 * here, and onEvent does nothing.
 */
package com.netease.community.modules.video.immersive.components

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import app.R
import presenter.MaskPresenter
import component.ImmersiveComponent
import theme.ThemeManager

class VideoTabImmersiveDisplayMaskComp : View, ImmersiveComponent, ThemeManager.ThemeListener {

    private var maskPresenter: MaskPresenter? = null

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Registered on attach and removed on detach, so the mask never receives theme changes while
     * it is off screen.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ThemeManager.getInstance().addListener(this)
    }

    override fun onDetachedFromWindow() {
        ThemeManager.getInstance().removeListener(this)
        super.onDetachedFromWindow()
    }

    override fun applyTheme(isNight: Boolean) {
        if (ThemeManager.getInstance().isDarkMode()) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.black00_50))
        } else {
            setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun detach() {
        maskPresenter = null
    }

    override fun onEvent(code: Int, param: Any?) {
    }

    override fun setMaskPresenter(presenter: MaskPresenter?) {
        maskPresenter = presenter
    }

    override fun view(): View = this

}
