/*
 * Renders a chat conversation into one tall PNG share image in the app cache and returns that
 * file. generate runs in three stages. On the IO dispatcher it posts the message ids to get a card
 * URL, turns the URL into a QR bitmap and downloads an optional figure image. On the main
 * dispatcher it inflates the footer and binds one view per message. After a 500 ms pause it
 * returns to IO to size the canvas, paint figure, header, bubbles, gradient and footer in that
 * stacking order, and write the file. The drawing helpers share only the canvas and the pixel
 * sizes computed in generate.
 */
package com.netease.newsreader.chat.session.personal.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.account.AccountManager
import com.netease.newsreader.chat.request.ChatRequestApi
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter
import com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import http.NormalHttpClient
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ColorRes2
import app.res.ResourceIds
import app.res.ViewIds
import app.res.toOkHttpRequest
import app.sysinfo.SystemUtils2
import app.util.res.dpToPxRounded
import app.util3.JsonUtils
import request.helpers.ResponseCodeChecker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.net.URL

object ClawShareImageGenerator {

    /**
     * Messages are bound in ascending sendTime order, and that order sets their vertical stacking.
     * Both network steps swallow their failures, so a missing QR or figure still yields an image,
     * without a QR bitmap or with the placeholder background.
     */
    suspend fun generate(
        context: Context,
        adapter: BaseChatMsgItemAdapter,
        msgs: List<InstantMessageBean>,
        peerProfile: BaseChatUserInfo?,
        skipId: String,
        skipType: String,
        bgColor: Int,
        figureUrl: String?
    ): File? {
        // Screen width is both the bitmap width and the exact measure width for every view, so all
        // layout math is in screen pixels.
        val screenWidth = SystemUtils2.getScreenWidth()
        val sortedMsgs = msgs.sortedWith(SendTimeComparator())

        // 后台线程：依次获取二维码和下载形象图
        val (qr, figureBitmap) = withContext(Dispatchers.IO) {
            // The pair is built left to right, so the QR request finishes before the figure
            // download starts. An absent peer profile sends an empty assistant value.
            requestQrBitmap(sortedMsgs, skipId, skipType, peerProfile?.userId ?: "") to
                downloadBitmap(figureUrl)
        }

        // 主线程：构建 footer 和消息 views
        val (footer, bubbleViews) = withContext(Dispatchers.Main) {
            val footer = createFooterView(context, LayoutRes2.layout_claw_share_footer, screenWidth)
            // The footer background is bgColor with alpha 230 of 255, so it stays slightly
            // see-through.
            footer.setBackgroundColor(ColorUtils.setAlphaComponent(bgColor, 230))
            footer.findViewById<MyTextView>(ViewIds.tv_claw_share_footer_hint)?.setTextColor(
                if (isDarkBackground(bgColor)) 0xFFFFFFFF.toInt()
                else ContextCompat.getColor(context, ColorRes2.bee_Black33)
            )

            // With a QR, the footer is measured and laid out again because the bitmap may change
            // its height. Without one, the size from createFooterView is kept.
            qr?.let {
                footer.findViewById<ImageView>(ViewIds.iv_claw_share_qr)?.setImageBitmap(it)
                footer.measure(
                    View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                footer.layout(0, 0, screenWidth, footer.measuredHeight)
            }

            // 逐条创建并绑定消息 view
            val bubbleViews = sortedMsgs.map { msg ->
                ChatMsgHolderFactory.createAndBind(context, adapter, msg, peerProfile, screenWidth)
            }
            footer to bubbleViews
        }

        // Pauses 500 ms after binding. The bubble views are drawn in whatever state they are in
        // once the pause ends.
        delay(500)

        // 后台线程：测量累计高度、绘制 bitmap、写文件
        return withContext(Dispatchers.IO) {
            // Worked example at 1080 x 2400: the header band is 792 px, and the figure area is
            // 1080 / 0.5625 = 1920 px tall.
            val headerHeight = (SystemUtils2.getScreenHeight() * 0.33f).toInt()
            val figureHeight = (screenWidth / (9f / 16f)).toInt() // 9:16

            val bubbleHeight = bubbleViews.sumOf { it.measuredHeight }
            val footerHeight = footer.measuredHeight
            val shareContentMarginPx = 14.dpToPxRounded()

            // Continuing the example with 3000 px of bubbles, a 42 px margin (14 dp at density 3)
            // and a 400 px footer, content is 4234 px.
            val contentHeight = headerHeight + bubbleHeight + shareContentMarginPx + footerHeight
            // Content beyond 4800 px is cut off, and only then is a fade drawn above the footer.
            val needGradient = contentHeight > 4800
            // The image is at least as tall as the figure area and at most 4800 px; the example
            // gives max(1920, 4234) = 4234.
            val totalHeight = maxOf(figureHeight, contentHeight).coerceAtMost(4800)
            // The footer is pinned to the bottom edge; in the example it starts at 3834.
            val footerTop = totalHeight - footerHeight

            // footer 上方分隔线：仅当 footer 位于形象图区域下方时显示
            footer.findViewById<View>(ViewIds.dividerClawShareFooter)?.visibility =
                if (footerTop < figureHeight) View.INVISIBLE else View.VISIBLE

            // Bubbles sit just above the footer but never above the header band. A 300 px chat
            // with a 400 px footer and 1920 px total gives max(792, 1520 - 42 - 300) = 1178. Long
            // chats start at 792 and run down toward the footer.
            val bubbleTop = maxOf(headerHeight, footerTop - shareContentMarginPx - bubbleHeight)

            val bitmap = Bitmap.createBitmap(screenWidth, totalHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.drawColor(bgColor)

            // The figure goes down first, and the header logo and subtitle are painted over it.
            drawFigure(canvas, context, figureBitmap, screenWidth, figureHeight, bgColor)
            drawHeader(canvas, context, screenWidth, bgColor)

            var currentY = bubbleTop
            for (bubble in bubbleViews) {
                // Bubbles starting at or below footerTop are skipped; one straddling it is clipped
                // by drawViewSlice.
                if (currentY >= footerTop) break
                drawViewSlice(canvas, bubble, currentY, footerTop)
                currentY += bubble.measuredHeight
            }

            // Fades the last 80 dp of the truncated bubbles into the background just above the
            // footer.
            if (needGradient) {
                drawGradient(canvas, screenWidth, bgColor, footerTop, gradientDepth = 80)
            }

            // footer 始终绘制，位置由 footerTop 固定，不受消息/渐变影响
            drawViewSlice(canvas, footer, footerTop, Int.MAX_VALUE)

            // Files go to a claw_share folder under the cache directory, each named by the current
            // millisecond.
            val dir = File(context.cacheDir, "claw_share").also { it.mkdirs() }
            val file = File(dir, "${System.currentTimeMillis()}.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 90, it) }
            // All three bitmaps are recycled once the PNG is written; the returned file is the
            // only output.
            bitmap.recycle()
            qr?.recycle()
            figureBitmap?.recycle()
            file
        }
    }

    // ── 绘制子方法 ──────────────────────────────────────────────────────────

    private fun drawFigure(
        canvas: Canvas,
        context: Context,
        figureBitmap: Bitmap?,
        width: Int,
        height: Int,
        bgColor: Int
    ) {
        // Fills the top width x height area with the figure, or with the placeholder drawable when
        // no figure was downloaded. It then fades the bottom 100 dp of that area into bgColor.
        if (figureBitmap != null) {
            // Center-crop：等比缩放到覆盖目标区域，再从中心裁剪
            val scale = maxOf(width.toFloat() / figureBitmap.width, height.toFloat() / figureBitmap.height)
            // Example: an 800 x 1000 figure into 1080 x 1920 gives scale max(1.35, 1.92) = 1.92.
            // The source is then 562.5 x 1000 starting at x 118.75, y 0, so only the sides are
            // cropped.
            val srcW = width / scale
            val srcH = height / scale
            val srcX = (figureBitmap.width - srcW) / 2f
            val srcY = (figureBitmap.height - srcH) / 2f
            canvas.drawBitmap(
                figureBitmap,
                Rect(srcX.toInt(), srcY.toInt(), (srcX + srcW).toInt(), (srcY + srcH).toInt()),
                Rect(0, 0, width, height),
                null
            )
        } else {
            ContextCompat.getDrawable(context, DrawableIds.ic_claw_figure_placeholder_bg)?.run {
                bounds = Rect(0, 0, width, height)
                draw(canvas)
            }
        }
        drawGradient(canvas, width, bgColor, figureHeight = height, gradientDepth = 100)
    }

    /**
     * Draws the logo at the top-left margin and the subtitle right-aligned at the right margin.
     * Light or dark variants are picked by background luminance. If the logo drawable can't be
     * loaded, neither the logo nor the subtitle is drawn.
     */
    private fun drawHeader(canvas: Canvas, context: Context, width: Int, bgColor: Int) {
        val isDark = isDarkBackground(bgColor)
        val logoDrawable = ContextCompat.getDrawable(
            context,
            if (isDark) DrawableIds.icon_claw_share_logo_dark
            else DrawableIds.icon_claw_share_logo_light
        ) ?: return

        val margin = 16.dpToPxRounded()
        val logoW = 124.dpToPxRounded()
        val logoH = 28.dpToPxRounded()
        logoDrawable.bounds = Rect(margin, margin, margin + logoW, margin + logoH)
        logoDrawable.draw(canvas)

        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 12f, context.resources.displayMetrics
            )
            color = if (isDark) 0xFFFFFFFF.toInt()
            else ContextCompat.getColor(context, ColorRes2.bee_Black55)
            textAlign = Paint.Align.RIGHT
        }
        val fm = paint.fontMetrics
        // Places the baseline so the text's vertical center matches the logo's center. Ascent is
        // negative, so subtracting the mean of ascent and descent moves the baseline below the
        // midline.
        val textY = margin + logoH / 2f - (fm.ascent + fm.descent) / 2f
        canvas.drawText(
            context.getString(ResourceIds.claw_share_header_subtitle),
            (width - margin).toFloat(), textY, paint
        )
    }

    /** 绘制单个 view 的一段切片。clipBottom 参数仅用于裁剪（bubble 溢出时截断）。 */
    private fun drawViewSlice(canvas: Canvas, view: View, yPos: Int, clipBottom: Int) {
        canvas.save()
        // clipBottom 有效时裁剪，防止 bubble 溢出覆盖 footer 区域
        if (clipBottom < Int.MAX_VALUE) {
            // The clip is set before the translate, so clipBottom is an absolute canvas y, not
            // relative to the view.
            canvas.clipRect(0, 0, view.width, clipBottom)
        }
        canvas.translate(0f, yPos.toFloat())
        view.draw(canvas)
        canvas.restore()
    }

    /**
     * Paints a vertical fade that ends at the figureHeight y coordinate: bgColor at that bottom
     * edge, transparent gradientDepth dp above it. Callers pass either the figure's bottom or
     * footerTop.
     */
    private fun drawGradient(
        canvas: Canvas,
        width: Int,
        bgColor: Int,
        figureHeight: Int,
        gradientDepth: Int
    ) {
        val depthPx = gradientDepth.dpToPxRounded()
        GradientDrawable(
            GradientDrawable.Orientation.BOTTOM_TOP,
            intArrayOf(bgColor, Color.TRANSPARENT)
        ).also { d ->
            d.setBounds(0, figureHeight - depthPx, width, figureHeight)
            d.draw(canvas)
        }
    }

    // ── 工具方法 ────────────────────────────────────────────────────────────

    private fun createQrCode(content: String, size: Int): Bitmap? = try {
        // Uses a quiet-zone margin of one module and UTF-8 encoding of the text. Any encoding
        // exception makes the function return null.
        val hints = mapOf(
            EncodeHintType.CHARACTER_SET to "UTF-8",
            EncodeHintType.MARGIN to 1
        )
        // The bitmap takes its size from the returned matrix, not from the requested size.
        val matrix = MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints)
        val w = matrix.width
        val h = matrix.height
        // Index i maps to column i % w and row i / w, the row-major order that setPixels expects
        // with stride w.
        val pixels = IntArray(w * h) { i ->
            if (matrix[i % w, i / w]) Color.BLACK else Color.WHITE
        }
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).also { it.setPixels(pixels, 0, w, 0, 0, w, h) }
    } catch (e: Exception) { null }

    /**
     * Inflates without a parent, then measures at exact width and unbounded height and lays out at
     * that size. This lets measuredHeight and draw() work off-screen.
     */
    private fun createFooterView(context: Context, layoutRes: Int, width: Int): View {
        val view = LayoutInflater.from(context).inflate(layoutRes, null)
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        view.layout(0, 0, width, view.measuredHeight)
        return view
    }

    /**
     * Relative luminance below 0.5 counts as dark: black (0) is dark, white (1) is light.
     */
    private fun isDarkBackground(bgColor: Int): Boolean =
        ColorUtils.calculateLuminance(bgColor) < 0.5

    private fun downloadBitmap(url: String?): Bitmap? {
        // A null or blank URL skips the download.
        if (url.isNullOrBlank()) return null
        return try {
            // Uses three-second connect and read timeouts. Any exception, including a malformed
            // URL, gives null, and so can a body that doesn't decode as an image.
            val conn = URL(url).openConnection().apply {
                connectTimeout = 3000
                readTimeout = 3000
            }
            conn.getInputStream().use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) { null }
    }

    /**
     * Makes a blocking network call, invoked here inside the IO context. Posts each message as
     * {msgId, role} with the skip id, type and assistant, then turns the returned url into a 300
     * px QR bitmap when the response code passes. Every failure path returns null.
     */
    private fun requestQrBitmap(
        msgs: List<InstantMessageBean>,
        skipId: String,
        skipType: String,
        assistant: String
    ): Bitmap? = try {
        val mainAccount = AccountManager.getData().mainAccount
        val recordArr = JSONArray().also { arr ->
            msgs.forEach { msg ->
                arr.put(JSONObject().apply {
                    // Messages without a server id send an empty msgId.
                    put("msgId", msg.nimMessage?.messageServerId ?: "")
                    // Role is relative to the logged-in main account: its own messages are sender,
                    // all others receiver.
                    put("role", if (msg.senderId == mainAccount) "sender" else "receiver")
                })
            }
        }
        val request = ChatRequestApi.postSkipRecord(skipId, skipType, recordArr.toString(), assistant)
            .toOkHttpRequest()
        // Non-2xx responses and transport or parse exceptions both leave dataBean null.
        val dataBean: NGBaseDataBean<ClawShareCardUrlBean>? = try {
            NormalHttpClient.getInstance().getClient().newCall(request).execute().use { response ->
            if (response.isSuccessful) {
                JsonUtils.fromJsonToken(response.body?.string(), CardUrlTypeToken())
            } else {
                null
            }
            }
        } catch (e: Exception) {
            NTLog.e("executeAndParse", e)
            null
        }
        // A failed code check or an absent data or url produces null instead of a QR.
        if (!ResponseCodeChecker.isSuccessNgCode(dataBean)) null
        else dataBean?.data?.url?.let { createQrCode(it, 300) }
    } catch (e: Exception) { null }
}
