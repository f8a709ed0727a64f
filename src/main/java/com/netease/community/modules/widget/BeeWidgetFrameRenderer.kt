/*
 * Shows pre-extracted frame files as a flipping animation in home-screen widgets, and does so only
 * on API 31 and above. render picks a bitmap side length from the screen area and the frame count.
 * renderAnimatedFrames then decodes every file as RGB_565 at that size, wraps each bitmap in its
 * own RemoteViews item and binds one shared collection to the flipper of each widget id. Any
 * failure retries at a smaller size, with three attempts in total. If all three fail,
 * renderStaticFrame binds only the first frame. The decoded bitmaps are recycled in finally blocks
 * once updateAppWidget has been called for every id.
 */
package com.netease.community.modules.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.compose.runtime.internal.StabilityInferred
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import com.netease.cm.core.log.NTLog
import kotlin.math.sqrt

/**
 * 帧视图构建渲染器。
 *
 * 职责：
 * - 装配 `RemoteViews.RemoteCollectionItems`（需 API 31+，其余平台 no-op）
 * - 把所有实例绑定到 [ViewIds.widgetBeeFrameFlipper]，切换逻辑交给系统
 * - OOM 降级：动画失败时逐步缩小尺寸重试，仍失败则回退到 first frame 静态
 */
@StabilityInferred(parameters = 1)
internal object BeeWidgetFrameRenderer {

    private const val TAG = "BeeWidgetFrameRenderer"

    /**
     * 用 [bitmaps] 构建 [RemoteViews.RemoteCollectionItems]。
     *
     * - 每帧独立 RemoteViews，`setViewTypeCount(1)` 表示同构
     */
    @androidx.annotation.RequiresApi(android.os.Build.VERSION_CODES.S)
    private fun buildFrameItems(
        context: Context,
        bitmaps: List<Bitmap>,
    ): RemoteViews.RemoteCollectionItems {
        val builder = RemoteViews.RemoteCollectionItems.Builder()
        bitmaps.forEachIndexed { idx, bitmap ->
            val itemViews = RemoteViews(context.packageName, LayoutRes2.widget_bee_frame_frame)
            itemViews.setImageViewBitmap(ViewIds.widgetFrameImage, bitmap)
            // The list index is used as the item id. Ids therefore run from 0 without gaps even
            // when some files failed to decode.
            builder.addItem(idx.toLong(), itemViews)
        }
        return builder
            .setViewTypeCount(1)
            .setHasStableIds(true)
            .build()
    }

    /**
     * 构建帧图层负载 RemoteView（复用 `widget_bee_frame.xml`）。
     */
    private fun createFrameLayout(context: Context): RemoteViews {
        return RemoteViews(context.packageName, LayoutRes2.widget_bee_frame)
    }

    /**
     * 按帧数 + 屏幕尺寸计算目标 bitmap 边长，再夹到 [64, 384]。
     */
    private fun calcTargetPx(context: Context, frameCount: Int): Int {
        val dm = context.resources.displayMetrics
        val screenArea = dm.widthPixels.toDouble() * dm.heightPixels
        // For example, a 1080x2400 screen with 60 frames gives sqrt(2,592,000 × 2.8 / 60) ≈ 347.
        // With 30 frames the result is ≈ 491, which is clamped to 384.
        val side = sqrt(screenArea * 2.8 / frameCount).toInt()
        return side.coerceIn(64, 384)
    }

    private fun decodeScaledBitmap(file: java.io.File, targetPx: Int): Bitmap? {
        val opts = BitmapFactory.Options().apply { inPreferredConfig = Bitmap.Config.RGB_565 }
        val decoded = BitmapFactory.decodeFile(file.absolutePath, opts) ?: return null
        // The longer side is scaled to targetPx and the aspect ratio is kept.
        val longSide = kotlin.math.max(decoded.width, decoded.height)
        // Only an exact match is returned as is. Images smaller than targetPx are scaled up, not
        // just down.
        if (longSide == targetPx) {
            return decoded
        }
        // Integer math keeps the aspect ratio. For example, 384x300 at targetPx 347 becomes
        // 347x271.
        val dstW = kotlin.math.max(1, decoded.width * targetPx / longSide)
        val dstH = kotlin.math.max(1, decoded.height * targetPx / longSide)
        val scaled = try {
            Bitmap.createScaledBitmap(decoded, dstW, dstH, true)
        } catch (e: Throwable) {
            // On failure the full-size decode is recycled and the error is rethrown. This lets an
            // OutOfMemoryError reach the retry loop in render.
            decoded.recycle()
            throw e
        }
        // createScaledBitmap may return the same instance, so the source is recycled only when a
        // new bitmap was made.
        if (scaled !== decoded) decoded.recycle()
        return scaled
    }

    private fun renderAnimatedFrames(
        context: Context,
        manager: AppWidgetManager,
        ids: IntArray,
        frames: List<java.io.File>,
        targetPx: Int,
    ) {
        // The bitmaps are kept in a list so the finally block can recycle all of them, including a
        // partial set left by an error in the middle of decoding.
        val bitmaps = ArrayList<Bitmap>()
        try {
            frames.forEach { file ->
                val bmp = decodeScaledBitmap(file, targetPx)
                if (bmp != null) bitmaps.add(bmp)
            }
            // When no file decodes, this returns without touching the widgets. render then logs
            // success and does not fall back to the static frame.
            if (bitmaps.isEmpty()) return

            // A single items collection is built once and shared by the RemoteViews of every
            // widget id.
            val items = buildFrameItems(context, bitmaps)
            ids.forEach { id ->
                val views = createFrameLayout(context)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    views.setRemoteAdapter(ViewIds.widgetBeeFrameFlipper, items)
                }
                views.setViewVisibility(ViewIds.widgetBeeFrameFlipper, View.VISIBLE)
                manager.updateAppWidget(id, views)
            }
        } finally {
            bitmaps.forEach { it.recycle() }
        }
    }

    private fun renderStaticFrame(
        context: Context,
        manager: AppWidgetManager,
        ids: IntArray,
        firstFrame: java.io.File,
    ) {
        // The static fallback always uses a 384 px side, not the reduced size. Errors here are not
        // caught and propagate to the caller of render.
        val bmp = decodeScaledBitmap(firstFrame, 384) ?: return
        try {
            val items = buildFrameItems(context, listOf(bmp))
            ids.forEach { id ->
                val views = createFrameLayout(context)
                views.setRemoteAdapter(ViewIds.widgetBeeFrameFlipper, items)
                views.setViewVisibility(ViewIds.widgetBeeFrameFlipper, View.VISIBLE)
                manager.updateAppWidget(id, views)
            }
        } finally {
            bmp.recycle()
        }
    }

    /**
     * 把帧文件列表渲染到所有 Bee 实例。
     *
     * 流程：
     * 1. 非 API 31+ 直接返回
     * 2. 按帧数 + 屏幕面积计算目标边长
     * 3. inline 解码 + 加载到 items list，做 3 次降级重试
     * 4. 仍失败则回退到 first frame 静态画面
     */
    fun render(
        context: Context,
        manager: AppWidgetManager,
        ids: IntArray,
        frames: List<java.io.File>,
    ) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            NTLog.w(TAG, "render: skip, unsupported sdk ${Build.VERSION.SDK_INT}")
            return
        }
        // This check also keeps calcTargetPx from dividing by zero and keeps frames.first() from
        // throwing.
        if (frames.isEmpty()) {
            NTLog.w(TAG, "render: empty frames, skip")
            return
        }

        // 根据帧数 + 屏幕面积估算单帧目标 bitmap 边长：
        // side = sqrt(screenArea × 2.8 / frameCount)，clamp 到 [64, 384]。
        val targetPx = calcTargetPx(context, frames.size)

        var attempt = 0
        var currentPx = targetPx
        // With a start size of 347 the three attempts use 347, 294 and 249 px. Each failure
        // multiplies the size by 0.85, floors it and keeps it at least 64.
        while (attempt < 3) {
            try {
                renderAnimatedFrames(context, manager, ids, frames, currentPx)
                NTLog.i(TAG, "render: inline success targetPx=$currentPx frames=${frames.size}")
                return
            } catch (oom: OutOfMemoryError) {
                NTLog.e(TAG, "render: OOM attempt=$attempt targetPx=$currentPx")
            } catch (e: Throwable) {
                NTLog.e(TAG, "render: inline failed $e")
            }
            // 尺寸降级 15%，不低于 64
            currentPx = kotlin.math.max(64, (currentPx * 0.85).toInt())
            attempt++
        }

        // 彻底失败：回退到 first frame 静态
        NTLog.w(TAG, "render: fallback to static first frame")
        renderStaticFrame(context, manager, ids, frames.first())
    }
}
