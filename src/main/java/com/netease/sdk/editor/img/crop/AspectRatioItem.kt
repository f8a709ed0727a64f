package com.netease.sdk.editor.img.crop

/**
 * One crop ratio choice: its label, the drawable shown above the label, and the width/height ratio
 * (0 means free-style).
 */
class AspectRatioItem(
    @JvmField val label: String,
    @JvmField val icon: Int,
    @JvmField val ratio: Float
)
