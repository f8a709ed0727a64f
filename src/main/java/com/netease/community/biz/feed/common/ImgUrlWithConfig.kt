/*
 * Pairs an image URL with an ImgConfig in one immutable holder.
 */
package com.netease.community.biz.feed.common

class ImgUrlWithConfig(
        val imgUrl: String,
        val config: ImgConfig,
)
