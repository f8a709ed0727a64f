/*
 * Holds sticker sizes, limits and step values. DensityUtils turns the dp values into pixels once,
 * when the object is first used. randomOffset gives a random offset for placing stickers.
 */
package com.netease.community.modules.edit.image.sticker

import com.netease.cm.core.utils.DensityUtils
import kotlin.random.Random

/**
 * 贴纸相关的全局配置和参数，提供贴纸样式、交互、尺寸等常量。
 */
object StickerConfig {
    /** 默认旋转角度 */
    val defaultRotation: Float = 0F

    /** 1dp */
    val onePx: Float = DensityUtils.dp2px(1f)

    /** 10dp */
    val tenDp: Int = DensityUtils.dp2px(10f).toInt()

    /** 贴纸外扩边框最小边长 */
    val minSize = DensityUtils.dp2px(60f)

    /** 默认贴纸尺寸（120dp） */
    val defaultSize: Int = DensityUtils.dp2px(120f).toInt()

    /** 边框宽度 */
    val borderWidth: Float = 6f

    /** 贴纸对角线缩放系数 */
    val diagonalScale: Float = 0.133333337f

    /** 圆角半径 */
    private val cornerRadius : Float = 8f

    /** 缩放步长 */
    private val scaleStep: Float = 0.1f

    /** 旋转步长 */
    val rotateStep: Float = 0.2f

    /** 手柄热区尺寸 */
    val handleSize = DensityUtils.dp2px(60f)

    /** 贴纸外边距 */
    val padding = DensityUtils.dp2px(12f)

    /** 允许的最大贴纸数量 */
    val maxStickers = 5

    /** 最大历史撤回记录数量 */
    val maxHistory = 5

    /** 随机位置偏移范围（60dp） */
    private val randomRange = DensityUtils.dp2px(60f).toInt()

    /**
     * 生成随机位置偏移。
     * @return [-randomRange, randomRange) 之间的随机整数（浮点表示）
     */
    fun randomOffset(): Float {
        // The upper bound is exclusive. For example, if 60dp converts to 180 px, the result falls
        // in -180..179.
        return (Random.nextInt(-randomRange, randomRange)).toFloat()
    }
}
