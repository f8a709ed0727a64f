/*
 * Connects an NTESImageView2 to the zoom preview's InteractController contract. Drags are
 * forwarded to the callback and taps open the ImagePreviewOperationHelper menu, but only while
 * interaction is enabled. loadDrawableRect reports the image's intrinsic bounds at once if a
 * drawable exists, and otherwise waits until loading finishes. The page selection hooks do nothing
 * here.
 */
package com.netease.community.view.zoompreview.controller

import android.graphics.RectF
import android.view.View
import com.netease.community.view.zoompreview.ImagePreviewBiz
import com.netease.community.view.zoompreview.ImagePreviewOperationHelper
import com.netease.community.view.zoompreview.InteractCallback
import com.netease.newsreader.common.base.view.image.NTESImageView2

open class ImageViewInteractController(
    private val imageView: NTESImageView2,
    private val imageDownloadUrl: ImagePreviewOperationHelper.DownloadInfo?,
    private val interactCallback: InteractCallback?,
    //默认是否开启交互
    private var enableInteract: Boolean,
    private val biz: ImagePreviewBiz
) : InteractController {

    override fun getView(): View {
        return imageView
    }

    /**
     * The view and the download info reach the helper as lambdas rather than as plain values.
     */
    private val operationHelper: ImagePreviewOperationHelper =
        ImagePreviewOperationHelper(imageView.context, { imageView }, { imageDownloadUrl })

    override fun onDrag(x: Float, y: Float) {
        if (isInteractEnabled()) {
            interactCallback?.onDrag(x, y)
        }
    }

    override fun onTap() {
        if (isInteractEnabled()) {
            operationHelper.showOperationMenu(biz)
        }
    }

    override fun loadDrawableRect(callback: (rect: RectF?) -> Unit) {
        imageView.apply {
            if (drawable != null) {
                callback(getDrawableRect())
            } else {
                // With no drawable yet, the answer is deferred to the load listener, and a failed
                // load hands null to the caller.
                setOnLoadListener(object : NTESImageView2.OnLoadListener {
                    override fun onStart() {
                    }

                    override fun onLoadSuccess() {
                        // The read is posted to the view's message queue, so it runs after the
                        // success callback returns. If the drawable is still missing then, the
                        // caller gets null.
                        imageView.post {
                            callback(getDrawableRect())
                        }
                    }

                    override fun onLoadFailed() {
                        callback(null)
                    }
                })
            }
        }
    }

    /**
     * Open so subclasses can change when drags and taps are honoured. The base version just
     * returns the constructor flag.
     */
    open fun isInteractEnabled(): Boolean {
        return enableInteract
    }

    /**
     * The rect starts at the origin and takes the drawable's intrinsic size. For example, an
     * 800x600 image gives RectF(0, 0, 800, 600). It returns null when no drawable is set.
     */
    open fun getDrawableRect(): RectF? {
        return imageView.drawable?.let {
            RectF(0f, 0f, it.intrinsicWidth.toFloat(), it.intrinsicHeight.toFloat())
        }
    }

    override fun onPageSelected() {
    }

    override fun onPageUnselected() {
    }

}
