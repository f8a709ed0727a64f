/*
 * Turns an image view load callback into a single no-argument action that runs only when loading
 * succeeds, while start and failure are ignored.
 */
package com.netease.community.biz.reader.detail.views

import com.netease.newsreader.common.base.view.image.NTESImageView2

/**
 * 图片加载成功，回调
 */
internal class ImageReadyListener(private val imageReady: () -> Unit): NTESImageView2.LoadCallback {

    override fun onStart() {
    }

    override fun onLoadSuccess2() {
        imageReady.invoke()
    }

    override fun onLoadFailed2() {
    }
}
