/*
 * Keeps one process-wide font scale: a lazily created singleton holds the chosen level, derives a
 * scale factor from it and pushes that factor to registered listeners. setFontLevel saves the
 * level through ConfigTheme, recomputes the scale and passes it to notifyScaleChanged. That method
 * updates currentScale and calls every listener, but only when the level it is given matches the
 * current one. toggleAutoScale starts or stops a main-handler loop that steps through the levels,
 * or through free scale values, every 2 seconds.
 */
package com.netease.community.biz.font

import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.App
import com.netease.newsreader.common.newsconfig.ConfigTheme
import com.netease.community.biz.font.FontScaleConstants.SCALE_EXTRA_LARGE
import com.netease.community.biz.font.FontScaleConstants.SCALE_LARGE
import com.netease.community.biz.font.FontScaleConstants.SCALE_MEDIUM
import com.netease.community.biz.font.FontScaleConstants.SCALE_NORMAL
import java.util.concurrent.ConcurrentHashMap

/**
 * 自定义字体缩放策略
 */
class FontManager private constructor(private var mFontLevel: Int) {
    /**
     * Raised by 0.1 before each use, so the first value sent is 0.9; once it goes above 2 it
     * resets to 0.8.
     */
    private var autoScale = 0.8f
    private var isRunning = false

    private val autoStepRunnable = object : Runnable {
        override fun run() {
            // Stops the loop without posting again once toggleAutoScale has cleared the flag.
            if (!isRunning) return
            // The three named levels go through setFontLevel, so each step is saved; any other
            // level keeps its value and only a new scale is broadcast.
            when (fontLevel) {
                SCALE_MEDIUM -> setFontLevel(SCALE_LARGE);
                SCALE_LARGE -> setFontLevel(SCALE_EXTRA_LARGE);
                SCALE_EXTRA_LARGE -> setFontLevel(SCALE_MEDIUM);
                else -> {
                    autoScale += 0.1f
                    if (autoScale > 2) {
                        autoScale = 0.8f
                    }
                    notifyScaleChanged(fontLevel, autoScale)
                }
            }
            // Posts itself again, which keeps the cycle going until removeCallbacks drops it.
            App.getInstance().mainHandler.postDelayed(this, 2000)
        }
    }

    val fontLevel: Int
        get() = mFontLevel

    /**
     * Starts from the level passed to the constructor and changes only inside notifyScaleChanged.
     */
    var currentScale = computeScale()
        private set

    /**
     * 系统提供的默认缩放值
     */
    private var systemScale = Core.context().getResources().getConfiguration().fontScale

    val density: Float
        get() = Core.context().getResources().getDisplayMetrics().density

    val isFollowingSystem: Boolean
        get() = fontLevel == SCALE_NORMAL

    /**
     * Works as a concurrent set, and every value is true, so listeners can be added or removed
     * while the loop in notifyScaleChanged runs.
     */
    private val listeners = ConcurrentHashMap<FontScaleListener, Boolean>()

    fun addListener(listener: FontScaleListener) {
        // putIfAbsent returns null only for a new key, so adding the same listener twice does not
        // send a second callback.
        if (listeners.putIfAbsent(listener, true) == null) {
            listener.onScaleChanged(currentScale)
        }
    }

    fun toggleAutoScale() {
        isRunning = !isRunning
        if (isRunning) {
            App.getInstance().mainHandler.post(autoStepRunnable)
        } else {
            App.getInstance().mainHandler.removeCallbacks(autoStepRunnable)
        }
    }

    fun setFontLevel(fontLevel: Int) {
        this.mFontLevel = fontLevel
        ConfigTheme.setFontScaleLevel(fontLevel)
        // Reads mFontLevel, which was assigned just above.
        val f = computeScale()
        notifyScaleChanged(this.mFontLevel, f)
    }

    fun removeListener(listener: FontScaleListener) {
        listeners.remove(listener)
    }

    fun notifyScaleChanged(level: Int, scale: Float) {
        // Saved even when the level check below then returns, for example
        // notifyScaleChanged(SCALE_NORMAL, 1.3f) while at SCALE_LARGE.
        if (level == SCALE_NORMAL) {
            systemScale = scale
        }
        // A scale for a level that is no longer current is dropped, so listeners never see a scale
        // that belongs to another level.
        if (level != fontLevel) return
        this.currentScale = scale
        NTLog.i(TAG, "字体缩放: ${(100 * scale).toInt()}%")
        for (each in listeners.keys) {
            each.onScaleChanged(currentScale)
        }
    }

    /**
     * SCALE_NORMAL reads the system fontScale at call time; SCALE_LARGE gives 1.235,
     * SCALE_EXTRA_LARGE gives 1.471, and any other level, SCALE_MEDIUM included, gives 1.0.
     */
    private fun computeScale(): Float {
        return when (fontLevel) {
            SCALE_NORMAL -> Core.context().resources.configuration.fontScale
            SCALE_LARGE -> 1.235f
            SCALE_EXTRA_LARGE -> 1.471f
            else -> 1.0f
        }
    }

    companion object {
        private var TAG = "FontManager"
        @JvmField
        var SMALL_SCALE: Float = 0.824f
        @JvmField
        var DEFAULT_SCALE: Float = 1f
        @JvmField
        var LARGE_SCALE: Float = 1.471f

        @Volatile
        private var instance: FontManager? = null

        @JvmStatic
        fun getInstance(): FontManager {
            // Double-checked locking on the volatile field; the inner return leaves getInstance
            // directly from inside the inline synchronized block.
            return instance ?: synchronized(this) {
                return instance ?: FontManager(ConfigTheme.getFontScaleLevel(SCALE_NORMAL))
                    .also { instance = it }
            }
        }
    }
}
