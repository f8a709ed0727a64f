/*
 * Fixed image presets, each pairing a whRatio with a cut type.
 */
package com.netease.community.biz.feed.common

enum class ImgConfig(val whRatio: Float, val cutType: Int) {
    SQUARE(1f, 0), FAT(1.33333333333f, 0), TALL(
        0.75f,
        1
    )
}
