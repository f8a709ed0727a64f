/*
 * Two cover crop orientations, portrait 3:4 and landscape 4:3, each with a label, a
 * width-over-height ratio, a toggle to the other, and selection from video dimensions.
 */
package com.netease.community.modules.publish.frame

enum class CropRatio(val widthRatio: Float, val heightRatio: Float) {
    RATIO_3_4(3f, 4f),
    RATIO_4_3(4f, 3f);

    val displayText: String
        get() = when (this) {
            RATIO_3_4 -> "竖版"
            RATIO_4_3 -> "横版"
        }

    val ratio: Float
        get() = widthRatio / heightRatio

    fun toggle(): CropRatio {
        return when (this) {
            RATIO_3_4 -> RATIO_4_3
            RATIO_4_3 -> RATIO_3_4
        }
    }

    companion object {
        fun fromVideoSize(videoWidth: Int, videoHeight: Int): CropRatio {
            // Equal sides, such as a square video, give the portrait RATIO_3_4.
            return if (videoWidth > videoHeight) RATIO_4_3 else RATIO_3_4
        }
    }
}
