/*
 * Scales a size up to reach the minimum box, then down to fit the maximum box, keeping its aspect
 * ratio; the maximum wins when both cannot hold.
 */
package app.thumb

/**
 * 图片放大/缩小适配目标尺寸计算工具类
 */
object ImageSizeCalculator {
    /**
     * 获取适配最小/最大尺寸范围的图片大小。
     * width/height: 原始图片的尺寸。
     * maxWidth/maxHeight: 外层可以容下图片的大小。
     * minWith/minHeight: 图片需要达到的最小尺寸。
     */
    fun fitImageSize(width: Int, height: Int, maxWidth: Int, maxHeight: Int, minWith: Int, minHeight: Int): ImageSize {
        var fitWidth = width
        var fitHeight = height

        // 首先判断图片的宽高是不是小于最小宽高。
        if (fitWidth < minWith || fitHeight < minHeight) {
            // 放大图片，使之满足需要。
            val f = Math.max(minWith * 1f / fitWidth, minHeight * 1f / fitHeight)
            fitWidth = (fitWidth * f).toInt()
            fitHeight = (fitHeight * f).toInt()
        }

        // 未超出最大尺寸时直接返回。
        if (fitWidth <= maxWidth && fitHeight <= maxHeight) {
            return ImageSize(fitWidth, fitHeight)
        }

        // 这里处理缩小。
        val p = Math.min(maxWidth * 1f / fitWidth, maxHeight * 1f / fitHeight)
        fitWidth = (fitWidth * p).toInt()
        fitHeight = (fitHeight * p).toInt()
        return ImageSize(fitWidth, fitHeight)
    }
}
