package com.netease.community.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory

object BitmapUtils {

    /**
     * Decodes the file with the largest power-of-two sample size that still leaves it at least
     * reqWidth x reqHeight. With exact set, the result is then scaled to exactly reqWidth x
     * reqHeight. Returns null when the file cannot be decoded.
     */
    @JvmStatic
    fun decodeSampledBitmapFromFile(path: String, reqWidth: Int, reqHeight: Int, exact: Boolean): Bitmap? {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        var sampleSize = 1
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2
        }
        options.inJustDecodeBounds = false
        options.inSampleSize = sampleSize
        val bitmap = BitmapFactory.decodeFile(path, options) ?: return null
        if (!exact || (bitmap.width == reqWidth && bitmap.height == reqHeight)) {
            return bitmap
        }
        val scaled = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true)
        if (scaled !== bitmap) {
            bitmap.recycle()
        }
        return scaled
    }
}
