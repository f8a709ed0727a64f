/*
 * Holds an image URL with its width-to-height ratio, and toString prints both.
 */
package com.netease.community.biz.feed.common

data class ImageUiInfo(val whRatio: Float, val url: String) {

    override fun toString(): String = "ImageUIInfo(whRatio=$whRatio, url=$url)"

}
