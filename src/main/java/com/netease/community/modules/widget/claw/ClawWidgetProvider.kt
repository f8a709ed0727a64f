/*
 * Widget provider that draws only from material already cached on the device, then asks
 * ClawWidgetSource to sync. onUpdate builds render data from the saved material JSON and from
 * local frame, icon and static-image files. If no render data can be built, the widget is left
 * unchanged. Render errors are logged, and the sync call still runs afterwards.
 */
package com.netease.community.modules.widget.claw

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.os.Build
import app.util3.JsonUtils
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.config.ConfigDefault
import java.io.File

/**
 * 龙虾小组件 Provider。
 *
 * onUpdate 只用本地已缓存的素材文件渲染，随后触发 [ClawWidgetSource.sync]。
 */
class ClawWidgetProvider : AppWidgetProvider() {

    /**
     * Parsed material plus the resolved local files, handed to ClawWidgetRenderer in one piece.
     */
    private class RenderData(
        val info: ClawWidgetDeliverInfoBean,
        val frames: List<File>,
        /** 龙虾图标本地文件；不存在时为 null。 */
        val icon: File?,
        /** 静态图本地文件（API 31 以下）；不存在时为 null。 */
        val staticImage: File?
    )

    /**
     * Returns null when the config string is empty, parsing fails, both ids are empty, or no .jpg
     * frames exist. The icon and static image are optional and may be null.
     */
    private fun buildRenderData(context: Context): RenderData? {
        val material = ConfigDefault.getClawWidgetMaterialInfo()
        if (material.isEmpty()) return null

        val info = JsonUtils.fromJsonClass(material, ClawWidgetDeliverInfoBean::class.java) ?: return null
        if (info.id.isNullOrEmpty() && info.imgArrId.isNullOrEmpty()) return null

        // figureHead- 前缀 id 的 Bean 未填 url 时，兜底为龙虾聊天页。
        if (info.url.isNullOrEmpty() && info.id?.startsWith("figureHead-") == true) {
            info.url = ClawWidgetSource.buildClawChatScheme()
        }

        val frames = listJpgFiles(ClawWidgetSource.getFrameDir(context, info))
        if (frames.isEmpty()) return null

        // 图标本地文件
        val icon = ClawWidgetSource.getIconFile(context, info.icon)
            ?.takeIf { it.exists() && it.length() > 0 }

        // 静态图（API 31 以下使用）
        val staticImage = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            ClawWidgetSource.getStaticImageFile(context, info.image)
                ?.takeIf { it.exists() && it.length() > 0 }
        } else {
            null
        }

        return RenderData(info, frames, icon, staticImage)
    }

    /**
     * A missing or unlistable directory gives an empty list. Frames are ordered by the digits in
     * their names, so frame2.jpg comes before frame10.jpg, unlike plain string order.
     */
    private fun listJpgFiles(dir: File): List<File> {
        val files = dir.listFiles() ?: return emptyList()
        return files.filter { it.isFile && it.name.lowercase().endsWith(".jpg") }
            .sortedWith { a, b -> sortKeyOf(a.name).compareTo(sortKeyOf(b.name)) }
    }

    /**
     * Joins every digit in the name, so a1_2.jpg gives 12. Names with no digits, or with too many
     * digits to fit an Int, sort last as Int.MAX_VALUE.
     */
    private fun sortKeyOf(name: String): Int =
        name.filter { it.isDigit() }.toIntOrNull() ?: Int.MAX_VALUE

    /**
     * Renders every requested widget id with the same data.
     */
    override fun onUpdate(context: Context, manager: AppWidgetManager, ids: IntArray) {
        try {
            val data = buildRenderData(context)
            if (data == null) {
                // Nothing is redrawn, so whatever the widget showed before stays on screen.
                NTLog.w(TAG, "onUpdate: no local material, keep current")
            } else {
                ClawWidgetRenderer.render(
                    context, manager, ids, data.info, data.frames, data.icon, data.staticImage
                )
            }
        } catch (t: Throwable) {
            NTLog.e(TAG, "onUpdate render failed: $t")
        }
        // Sits outside the try, so sync runs after a failed render and when no material exists. It
        // receives the application context.
        ClawWidgetSource.sync(context.applicationContext)
    }

    companion object {
        private const val TAG = "ClawWidget"
    }
}
