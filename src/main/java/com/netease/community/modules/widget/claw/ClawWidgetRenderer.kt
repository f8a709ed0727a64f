/*
 * Renders Claw home-screen widgets from files that are already downloaded, building the
 * RemoteViews and pushing them to each widget id. render is the entry point. Below API 31 it calls
 * renderStatic, which decodes one rounded 384px bitmap into the background and hides the flipper.
 * On API 31+ it calls renderInline, which decodes every frame at a size derived from the screen
 * and feeds the frames to the flipper as RemoteCollectionItems; on failure it retries at a smaller
 * size and, after five failures, falls back to renderFirstFrame. Every path rebuilds the shared
 * root layout per widget through buildRootViews and recycles its decoded bitmaps in finally blocks
 * after the updateAppWidget calls.
 */
package com.netease.community.modules.widget.claw

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.net.Uri
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews

import androidx.annotation.RequiresApi

import com.netease.cm.core.log.NTLog
import com.netease.community.modules.widget.WidgetRemoteViews

import java.io.File

import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

import res.AppLayouts as LayoutRes2
import app.res.ViewIds

/**
 * 桌面 Claw Widget 的纯渲染模块。
 *
 * 把已下载好的帧图 / 静态图 / 图标装配成 RemoteViews 并更新到各个 widget。
 * 不做下载。
 */
object ClawWidgetRenderer {

    /**
     * The icon is shown only when config has a non-empty icon and iconFile exists and decodes;
     * otherwise it is GONE. The icon gets its own click intent only when iconUrl is non-null. The
     * root click intent depends only on url.
     */
    private fun bindIcon(
        context: Context,
        views: RemoteViews,
        config: ClawWidgetDeliverInfoBean?,
        iconFile: File?
    ) {
        // A null config makes config?.icon null, so it counts as invalid.
        val isInvalidIcon = config?.icon.isNullOrEmpty() || iconFile == null || !iconFile.exists()
        if (!isInvalidIcon) {
            val bitmap = BitmapFactory.decodeFile(iconFile!!.absolutePath)
            if (bitmap != null) {
                views.setImageViewBitmap(ViewIds.clawWidgetIcon, bitmap)
                views.setViewVisibility(ViewIds.clawWidgetIcon, View.VISIBLE)
                config?.iconUrl?.let { iconUrl ->
                    views.setOnClickPendingIntent(
                        ViewIds.clawWidgetIcon,
                        buildClickIntent(context, iconUrl, true, config.type)
                    )
                }
            } else {
                views.setViewVisibility(ViewIds.clawWidgetIcon, View.GONE)
            }
        } else {
            views.setViewVisibility(ViewIds.clawWidgetIcon, View.GONE)
        }
        // This runs whether or not the icon is shown; when url is null, no click intent is set on
        // the root.
        config?.url?.let { url ->
            views.setOnClickPendingIntent(
                ViewIds.clawWidgetRoot,
                buildClickIntent(context, url, true, config.type)
            )
        }
    }

    /** 卡片整体圆角（28dp），仅 API 31+ 生效。 */
    private fun applyRoundedClip(views: RemoteViews) {
        // The outline-radius RemoteViews call is API 31+, so older versions keep the layout's own
        // shape.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return
        views.setViewOutlinePreferredRadius(
            ViewIds.clawWidgetRoot, 28f, TypedValue.COMPLEX_UNIT_DIP
        )
        // The preferred radius only shapes the outline; clipping to it must be switched on
        // separately.
        views.setBoolean(ViewIds.clawWidgetRoot, "setClipToOutline", true)
    }

    private fun bindTitle(
        views: RemoteViews,
        config: ClawWidgetDeliverInfoBean?
    ) {
        val title = config?.title
        if (!title.isNullOrEmpty()) {
            views.setTextViewText(ViewIds.clawWidgetTitle, title)
            // parseColor returns null for a malformed string, so the title keeps the layout's
            // default color.
            val color = config?.titleColor?.let { parseColor(it) }
            if (color != null) {
                views.setTextColor(ViewIds.clawWidgetTitle, color)
            }
            views.setViewVisibility(ViewIds.clawWidgetTitle, View.VISIBLE)
        } else {
            views.setViewVisibility(ViewIds.clawWidgetTitle, View.GONE)
        }
    }

    /**
     * 把多张已解码为 Bitmap 的帧装配成 RemoteCollectionItems，每帧一个带 28dp 圆角的 item。
     */
    @RequiresApi(Build.VERSION_CODES.S)
    private fun buildFrameCollection(
        context: Context,
        bitmaps: List<Bitmap>
    ): RemoteViews.RemoteCollectionItems {
        val builder = WidgetRemoteViews.createCollectionItemsBuilder()
        // The list index becomes the item id, so ids run 0..n-1 in frame order, which matches
        // setHasStableIds(true).
        bitmaps.forEachIndexed { index, bitmap ->
            val frame = RemoteViews(context.packageName, LayoutRes2.claw_widget_frame).apply {
                setImageViewBitmap(ViewIds.clawWidgetFrameImage, bitmap)
                setViewOutlinePreferredRadius(
                    ViewIds.clawWidgetFrameImage, 28f, TypedValue.COMPLEX_UNIT_DIP
                )
                setBoolean(ViewIds.clawWidgetFrameImage, "setClipToOutline", true)
            }
            builder.addItem(index.toLong(), frame)
        }
        // The view type count is one because every item inflates the same frame layout.
        return builder.setViewTypeCount(1).setHasStableIds(true).build()
    }

    /** 装配根布局（圆角、title/icon/颜色等），不含画面 widget。 */
    private fun buildRootViews(
        context: Context,
        config: ClawWidgetDeliverInfoBean?,
        iconFile: File?
    ): RemoteViews {
        val views = RemoteViews(context.packageName, LayoutRes2.claw_widget_root)
        applyRoundedClip(views)
        bindTitle(views, config)
        bindIcon(context, views, config, iconFile)
        return views
    }

    /**
     * Opens schemeUrl through the fixed scheme activity in a new task, tagged with the click flag
     * and an optional widget type.
     */
    private fun buildClickIntent(
        context: Context,
        schemeUrl: String,
        withClickFlag: Boolean,
        type: String?
    ): PendingIntent {
        val intent = Intent(Intent.ACTION_VIEW).setData(Uri.parse(schemeUrl))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .setComponent(ComponentName(context, "com.netease.community.biz.push.newpush.NTESSchemeActivity"))
        if (withClickFlag) {
            intent.putExtra("claw_widget_clicked", true)
        }
        if (!type.isNullOrEmpty()) intent.putExtra("claw_widget_type", type)
        // The request code comes from the identity hash of this String object. FLAG_UPDATE_CURRENT
        // replaces the extras of a matching existing PendingIntent, and FLAG_IMMUTABLE stops the
        // host from changing the intent.
        return PendingIntent.getActivity(
            context,
            System.identityHashCode(schemeUrl),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /** 按 2 的幂计算采样率，使采样后的长边尽量不小于 targetPx。 */
    private fun calcSampleSize(srcW: Int, srcH: Int, targetPx: Int): Int {
        var sample = 1
        val srcMax = max(srcW, srcH)
        // Doubling stops before the long side would drop under targetPx. Example: srcMax 1500,
        // target 384: 1500/2=750 ≥ 384 gives sample 2; 1500/4=375 < 384 stops, so the decoded long
        // side is 750.
        while (srcMax / (sample * 2) >= targetPx) sample *= 2
        return sample
    }

    /** 单帧目标分辨率（px，方形）。
     *  按屏幕像素总量 × 2.8 在各帧间平分后开方，限定在 64..384。 */
    private fun calcTargetPx(context: Context, frameCount: Int): Int {
        val dm = context.resources.displayMetrics
        val totalPixels = dm.widthPixels.toDouble() * dm.heightPixels
        // frameCount is never zero because render returns early on empty frames. Example:
        // 1080×2400 = 2,592,000 px × 2.8 / 60 frames = 120,960, whose square root is about 347.
        // With 10 frames the root is about 851, which is clamped to 384.
        val perFrameBudget = totalPixels * 2.8 / frameCount
        val targetPx = sqrt(perFrameBudget).toInt()
        return targetPx.coerceIn(64, 384)
    }

    /** 以 RGB_565 解码并缩放为 targetPx 方形 Bitmap，不应用圆角（圆角交给 view outline）。 */
    private fun decodeScaled(file: File, targetPx: Int): Bitmap? {
        val opts = BitmapFactory.Options().apply {
            // RGB_565 drops alpha and uses half the memory of ARGB_8888; corners are clipped by
            // the view outline instead.
            inPreferredConfig = Bitmap.Config.RGB_565
        }
        val bitmap = BitmapFactory.decodeFile(file.absolutePath, opts) ?: return null
        // A bitmap that is already the exact size is returned as is, with no scaled copy.
        if (bitmap.width == targetPx && bitmap.height == targetPx) return bitmap
        // If scaling throws, for example with an OutOfMemoryError, the source is freed and the
        // error is rethrown so render's retry loop sees it.
        val scaled = try {
            Bitmap.createScaledBitmap(bitmap, targetPx, targetPx, true)
        } catch (e: Throwable) {
            bitmap.recycle()
            throw e
        }
        // createScaledBitmap may hand back the same instance, and recycling it then would destroy
        // the result.
        if (scaled !== bitmap) {
            bitmap.recycle()
        }
        return scaled
    }

    /**
     * 把下载好的图片解码为 384px 见方、带圆角的 ARGB_8888 位图。
     *
     * @param cardWidthPx widget 卡片宽度 px；null = 未知，按位图边长处理
     * @param radiusPx    圆角半径 px（按卡片宽度折算到位图尺寸）
     */
    private fun decodeRounded(file: File, cardWidthPx: Int?, radiusPx: Float): Bitmap? {
        // A bounds-only decode reads the dimensions without allocating pixels, so the sample size
        // can be chosen first.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, bounds)
        // A missing or undecodable file leaves outWidth/outHeight non-positive.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null

        val targetPx = 384

        val opts = BitmapFactory.Options().apply {
            inSampleSize = calcSampleSize(bounds.outWidth, bounds.outHeight, targetPx)
            // ARGB_8888 is needed here because the rounded corners are transparent pixels baked
            // into the bitmap.
            inPreferredConfig = Bitmap.Config.ARGB_8888
        }
        val src = BitmapFactory.decodeFile(file.absolutePath, opts) ?: return null
        return try {
            val dst = Bitmap.createBitmap(targetPx, targetPx, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(dst)
            val shader = BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            // 中心裁成正方形 → 缩放到 targetPx
            val matrix = Matrix()
            // FILL maps the centered square crop onto the whole target. Example: a 1000×600 source
            // is cropped to (200,0)-(800,600) and scaled by 0.64.
            matrix.setRectToRect(
                centerSquare(src.width, src.height),
                RectF(0f, 0f, targetPx.toFloat(), targetPx.toFloat()),
                Matrix.ScaleToFit.FILL
            )
            shader.setLocalMatrix(matrix)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG).apply {
                this.shader = shader
            }
            // 圆角按 widget 展示宽度 vs targetPx 的缩放比缩；上游 radiusPx 是 widget 像素
            val scaledRadius = radiusPx * targetPx / (cardWidthPx ?: targetPx)
            canvas.drawRoundRect(
                RectF(0f, 0f, targetPx.toFloat(), targetPx.toFloat()),
                scaledRadius, scaledRadius, paint
            )
            dst
        } finally {
            // src is recycled once drawing through the shader has finished, and also when drawing
            // fails.
            src.recycle()
        }
    }

    /** 把矩形 (srcW, srcH) 中心裁成正方形（取短边）。 */
    private fun centerSquare(srcW: Int, srcH: Int): RectF {
        val side = min(srcW, srcH).toFloat()
        // The offsets are truncated to whole pixels: a 1001×600 source gives (1001−600)/2 = 200.5,
        // which becomes 200.
        val left = ((srcW - side) / 2).toInt().toFloat()
        val top = ((srcH - side) / 2).toInt().toFloat()
        return RectF(left, top, left + side, top + side)
    }

    /** 读取 widget 的最小宽度（dp 转 px）；读取失败或无值时返回 null。 */
    private fun widgetWidthPx(context: Context, manager: AppWidgetManager, widgetId: Int): Int? {
        // An exception from the manager is logged and turned into null, and a null options bundle
        // also returns null.
        val opts = runCatching { manager.getAppWidgetOptions(widgetId) }
        .getOrElse {
            NTLog.w("ClawWidgetRenderer", "widgetWidthPx: getAppWidgetOptions failed: $it")
            null
        } ?: return null
        val dp = opts.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 0)
        // 0 is the default for a missing key, so it is treated the same as an absent width.
        if (dp <= 0) return null
        // Example: 180dp at density 2.75 gives 495px.
        return (dp * context.resources.displayMetrics.density).toInt()
    }

    /**
     * 静态图降级：把 staticImage（首选）或 firstFrame（兜底）解码为圆角位图，
     * 通过 setImageViewBitmap 下发到背景并隐藏 flipper。
     */
    private fun renderStatic(
        context: Context,
        manager: AppWidgetManager,
        widgetIds: IntArray,
        config: ClawWidgetDeliverInfoBean?,
        staticImage: File?,
        firstFrame: File?,
        iconFile: File?
    ) {
        // 优先静态大图；缺失时降级到首帧
        val source = when {
            // The source must exist and be non-empty. When neither candidate qualifies, the method
            // returns and the widgets keep their current content.
            staticImage != null && staticImage.exists() && staticImage.length() > 0L -> staticImage
            firstFrame != null && firstFrame.exists() && firstFrame.length() > 0L -> firstFrame
            else -> null
        } ?: run {
            NTLog.w("ClawWidgetRenderer", "renderStaticImage: no static image and no frame, keep current")
            return
        }
        // 以首个 widget 的宽度为基准折算圆角
        val cardWidth = widgetIds.firstOrNull()?.let { widgetWidthPx(context, manager, it) }
        if (cardWidth == null) {
            NTLog.w("ClawWidgetRenderer", "renderStaticImage: widget width unavailable, assume bitmap px == screen px")
        }
        val cornerRadiusPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 28f,
            context.resources.displayMetrics
        )
        // A decode failure also returns before any update, leaving the widgets unchanged.
        val bitmap = decodeRounded(source, cardWidth, cornerRadiusPx) ?: run {
            NTLog.w("ClawWidgetRenderer", "renderStaticImage: decode failed ${source.name}")
            return
        }
        try {
            for (widgetId in widgetIds) {
                // Each widget gets freshly built root views, but all of them receive the same
                // bitmap. It is recycled in finally only after every updateAppWidget call.
                val views = buildRootViews(context, config, iconFile)
                views.setImageViewBitmap(ViewIds.background, bitmap)
                // The flipper is hidden so the background image is what shows.
                views.setViewVisibility(ViewIds.clawWidgetFlipper, View.GONE)
                manager.updateAppWidget(widgetId, views)
            }
            NTLog.i("ClawWidgetRenderer", "renderStaticImage: success source=${source.name} side=${bitmap.width} cardWidth=$cardWidth ids=${widgetIds.size}")
        } finally {
            bitmap.recycle()
        }
    }

    /**
     * 入口。
     *
     * 低于 API 31 走静态图降级；否则走内联多帧：
     *  - targetPx 按屏幕像素 × 帧数预算均分，限定在 64..384；
     *  - 失败时按 0.85 倍率降低 targetPx（不低于 64），最多尝试 5 次；
     *  - 仍失败时只下发首帧。
     */
    fun render(
        context: Context,
        manager: AppWidgetManager,
        widgetIds: IntArray,
        config: ClawWidgetDeliverInfoBean?,
        frames: List<File>,
        iconFile: File?,
        staticImage: File?
    ) {
        // The pre-31 path uses only the first frame as a fallback; frames may be empty here, which
        // passes null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            renderStatic(context, manager, widgetIds, config, staticImage, frames.firstOrNull(), iconFile)
            return
        }
        if (frames.isEmpty()) {
            NTLog.w("ClawWidgetRenderer", "render: empty frames, skip")
            return
        }

        var targetPx = calcTargetPx(context, frames.size)
        val maxAttempts = 5

        // Attempt sizes from 384 are 384, 326, 277, 235 and 199. If no frame decodes, renderInline
        // returns without updating, and that counts as success here.
        for (attempt in 0 until maxAttempts) {
            try {
                renderInline(context, manager, widgetIds, config, frames, iconFile, targetPx)
                NTLog.i("ClawWidgetRenderer", "render: inline success targetPx=$targetPx frames=${frames.size}")
                return
            } catch (e: OutOfMemoryError) {
                NTLog.e("ClawWidgetRenderer", "render: OOM attempt=$attempt targetPx=$targetPx")
            } catch (e: Throwable) {
                NTLog.e("ClawWidgetRenderer", "render: inline failed ${e}")
            }
            targetPx = (targetPx * 0.85).toInt().coerceAtLeast(64)
        }

        // 多次尝试仍失败：退化为只下发首帧
        NTLog.w("ClawWidgetRenderer", "render: fallback to static first frame")
        // first() cannot throw because empty frames returned earlier.
        renderFirstFrame(context, manager, widgetIds, config, frames.first(), iconFile)
    }

    /** 内联路径：所有帧解码到 targetPx 方形 Bitmap，以 RemoteCollectionItems 下发到 flipper。 */
    @RequiresApi(Build.VERSION_CODES.S)
    private fun renderInline(
        context: Context,
        manager: AppWidgetManager,
        widgetIds: IntArray,
        config: ClawWidgetDeliverInfoBean?,
        frames: List<File>,
        iconFile: File?,
        targetPx: Int
    ) {
        // Collecting every decoded bitmap in one list lets the finally block free all of them,
        // even when the loop throws partway.
        val bitmaps = ArrayList<Bitmap>()
        try {
            for (file in frames) {
                // Frames that fail to decode are skipped, so the collection can be shorter than
                // frames while its ids stay contiguous.
                decodeScaled(file, targetPx)?.let { bitmaps += it }
            }
            if (bitmaps.isEmpty()) return
            val items = buildFrameCollection(context, bitmaps)
            for (widgetId in widgetIds) {
                val views = buildRootViews(context, config, iconFile).apply {
                    setRemoteAdapter(ViewIds.clawWidgetFlipper, items)
                    setViewVisibility(ViewIds.clawWidgetFlipper, View.VISIBLE)
                    // INVISIBLE hides the background but keeps its layout space, unlike GONE.
                    setViewVisibility(ViewIds.background, View.INVISIBLE)
                }
                manager.updateAppWidget(widgetId, views)
            }
        } finally {
            bitmaps.forEach { it.recycle() }
        }
    }

    /** 最终兜底：只把 firstFrame 塞进 flipper 占位 0。 */
    @RequiresApi(Build.VERSION_CODES.S)
    private fun renderFirstFrame(
        context: Context,
        manager: AppWidgetManager,
        widgetIds: IntArray,
        config: ClawWidgetDeliverInfoBean?,
        firstFrame: File,
        iconFile: File?
    ) {
        var src: Bitmap? = null
        try {
            // This always decodes at 384 whatever size the last retry used; if decoding returns
            // null, the widgets are not updated.
            src = decodeScaled(firstFrame, 384) ?: return
            val items = buildFrameCollection(context, listOf(src))
            for (widgetId in widgetIds) {
                val views = buildRootViews(context, config, iconFile).apply {
                    setRemoteAdapter(ViewIds.clawWidgetFlipper, items)
                    setViewVisibility(ViewIds.clawWidgetFlipper, View.VISIBLE)
                    setViewVisibility(ViewIds.background, View.INVISIBLE)
                }
                manager.updateAppWidget(widgetId, views)
            }
        } finally {
            src?.recycle()
        }
    }
}
