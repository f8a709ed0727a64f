/*
 * Renders a LivePhotoView in place of the drawable, reusing the parent's clip path and matrix. The
 * drawable still sets the size in the parent's constructor. Until createLivePhotoView is called,
 * draw only fills the clip with white. removeLivePhotoView stops the video and detaches the view
 * but keeps the reference.
 */
package com.netease.community.modules.edit.image.pintu

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.FrameLayout
import com.netease.cm.core.log.NTLog
import com.netease.community.livephoto.data.LivePhotoData
import com.netease.community.livephoto.view.LivePhotoView
import com.netease.community.modules.edit.image.sticker.StickerItem

class LivePhotoSticker(
    private val context: Context,
    drawable: Drawable,
    data: StickerItem,
    private val livePhotoData: LivePhotoData
) : DrawableSticker(drawable, data) {

    private var livePhotoView: LivePhotoView? = null

    companion object

    /**
     * 一次性资源，需要重新显示时，处理
     */
    fun releaseView() {
        // Calls replay on the current view. It does nothing before createLivePhotoView.
        livePhotoView?.replay()
    }

    /**
     * 重新使用 livephotoView
     */
    fun createLivePhotoView(): LivePhotoView {
        // Each call builds a new view and replaces the stored one. The previous view is not
        // stopped or detached here. Sizing the view to getWidth and getHeight lets it line up with
        // the sticker matrix.
        val lpView = LivePhotoView(context)
        lpView.layoutParams = FrameLayout.LayoutParams(getWidth(), getHeight())
        lpView.bind(livePhotoData, 0f, false, false)
        lpView.canDispatchTouchEvent = false
        livePhotoView = lpView
        NTLog.i("LivePhotoPinTuSticker", "prepareLivePhotoView ${lpView.hashCode()} $itemData")
        return lpView
    }

    fun removeLivePhotoView() {
        NTLog.i("LivePhotoPinTuSticker", "removeLivePhotoView ${livePhotoView?.hashCode()} $itemData")
        livePhotoView?.stopVideo()
        (livePhotoView?.parent as? ViewGroup)?.removeView(livePhotoView)
    }

    fun stopLivePhoto() {
        livePhotoView?.stopVideo()
    }

    override fun draw(canvas: Canvas) {
        canvas.save()
        canvas.clipPath(clipPath)
        canvas.drawColor(Color.WHITE)
        if (isVisible()) {
            val point = matrix
            val count = canvas.save()
            canvas.concat(point)
            try {
                // Draws through the sticker matrix in place of the drawable. Nothing is drawn
                // while livePhotoView is null.
                livePhotoView?.draw(canvas)
            } finally {
                canvas.restoreToCount(count)
            }
        }
        canvas.restore()
    }
}
