/*
 * Glide transformation that scales a bitmap to targetW and slides it up, so that the point y - r
 * of the region lands padding pixels below the top edge. It falls back to a center crop when the
 * region is incomplete or the scaled image is shorter than targetH. The cache key, equals and
 * hashCode all use the same fields.
 */
package com.netease.community.biz.claw

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import app.util.res.dpToPxRounded
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.netease.community.biz.account.data.RegionData
import java.security.MessageDigest
import kotlin.math.max

/**
 * region.y and region.r are read as fractions of the source height; region.x only affects equality
 * and the cache key.
 */
class ClawHeadCropTransformation(
    private val region: RegionData,
    private val targetW: Int,
    private val targetH: Int
) : BitmapTransformation() {

    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val matrix = Matrix()
    /**
     * Padding is in pixels at the current density, so the same dp value gives different keys on
     * different screens.
     */
    private val padding = 20.dpToPxRounded()

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val srcWidth = toTransform.width
        val srcHeight = toTransform.height
        // An empty source or empty target returns the input unchanged.
        if (srcWidth <= 0 || srcHeight <= 0 || targetW <= 0 || targetH <= 0) {
            return toTransform
        }

        val x = region.x
        val y = region.y
        val r = region.r
        if (x == null || y == null || r == null) {
            return centerCrop(pool, toTransform)
        }

        // Fit to width. For example, a 500×1000 source with a 250×300 target gives scale 0.5 and
        // displayHeight 500.
        val scale = targetW.toFloat() / srcWidth
        val displayHeight = srcHeight * scale

        // A scaled image too short to fill targetH cannot be shifted, so it is center-cropped
        // instead.
        if (displayHeight < targetH) {
            return centerCrop(pool, toTransform)
        }

        // With y=0.3 and r=0.1: (0.2)×1000×0.5 = 100 px. With padding 60, translateY = 40, which
        // is under the cap 500-300 = 200.
        val neckY = (y - r) * srcHeight * scale
        val translateY = if (neckY > padding) {
            (neckY - padding).coerceAtMost(displayHeight - targetH)
        } else {
            0f
        }

        // The input is reused only when there is no shift and the sizes already match.
        if (translateY <= 0f && srcWidth == targetW && srcHeight == targetH) {
            return toTransform
        }

        // get returns a cleared bitmap, so transparent source areas never show earlier content; the
        // drawn bitmap still covers every target pixel because translateY never exceeds
        // displayHeight - targetH.
        val result = pool.get(targetW, targetH, toTransform.config ?: Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        matrix.reset()
        matrix.setScale(scale, scale)
        matrix.postTranslate(0f, -translateY)
        canvas.drawBitmap(toTransform, matrix, paint)
        return result
    }

    private fun centerCrop(pool: BitmapPool, source: Bitmap): Bitmap {
        // The larger ratio makes both sides cover the target, and centering splits the overflow
        // evenly.
        val scale = max(
            targetW.toFloat() / source.width,
            targetH.toFloat() / source.height
        )
        val result = pool.get(targetW, targetH, source.config ?: Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        matrix.reset()
        matrix.setScale(scale, scale)
        matrix.postTranslate(
            (targetW - source.width * scale) / 2f,
            (targetH - source.height * scale) / 2f
        )
        canvas.drawBitmap(source, matrix, paint)
        return result
    }

    /** 供外部直接调用的裁剪入口。 */
    fun transformBitmap(pool: BitmapPool, source: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // outWidth and outHeight are ignored by transform; the size always comes from the
        // constructor.
        return transform(pool, source, outWidth, outHeight)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key text comes from toString, which lists the same fields that equals compares.
        messageDigest.update(toString().toByteArray(Charsets.UTF_8))
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as ClawHeadCropTransformation
        return region.x == other.region.x &&
            region.y == other.region.y &&
            region.r == other.region.r &&
            targetW == other.targetW &&
            targetH == other.targetH &&
            padding == other.padding
    }

    override fun hashCode(): Int {
        var result = region.x.hashCode()
        result = 31 * result + region.y.hashCode()
        result = 31 * result + region.r.hashCode()
        result = 31 * result + targetW
        result = 31 * result + targetH
        result = 31 * result + padding
        return result
    }

    override fun toString(): String {
        return "ClawHeadCrop(x=${region.x}, y=${region.y}, r=${region.r}, w=$targetW, h=$targetH, pad=$padding)"
    }

    companion object
}
