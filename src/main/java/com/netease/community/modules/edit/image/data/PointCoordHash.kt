package com.netease.community.modules.edit.image.data

object PointCoordHash {
    // 量化后的哈希值计算
    fun quantizedHash(pointCoord: PointCoord, tolerance: Double): Int {
        // 将坐标值量化到容差范围内，把接近的值映射到相同的"桶"中
        val quantizedX = (pointCoord.x / tolerance).toInt()
        val quantizedY = (pointCoord.y / tolerance).toInt()

        // 使用量化后的值计算哈希码
        return quantizedX * 31 + quantizedY
    }
}
