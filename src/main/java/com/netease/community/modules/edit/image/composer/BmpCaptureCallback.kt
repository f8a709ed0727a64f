/*
 * Bridges a boolean completion callback to a suspended coroutine. On success it renders the view
 * into a new ARGB_8888 bitmap of the given size and resumes with it. On failure it resumes with
 * null.
 */
package com.netease.community.modules.edit.image.composer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.Size
import com.netease.community.modules.edit.image.pintu.PintuOverviewView
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class BmpCaptureCallback(
    private val size: Size,
    private val view: PintuOverviewView,
    private val continuation: CancellableContinuation<Bitmap?>
) : (Boolean) -> Unit {
    /**
     * Must run at most once, because the continuation can be resumed only once.
     */
    override fun invoke(success: Boolean) {
        onResult(success)
    }

    fun onResult(success: Boolean) {
        if (success) {
            val bitmap = Bitmap.createBitmap(
                size.width, size.height, Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            // The view draws at its own layout bounds, so anything outside the bitmap's size is
            // clipped.
            view.draw(canvas)
            continuation.resume(bitmap)
        } else {
            continuation.resume(null)
        }
    }
}
