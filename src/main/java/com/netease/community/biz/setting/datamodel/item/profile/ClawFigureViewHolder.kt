/*
 * Renders one profile row for a figure entry from a ProfileEntryConfig: a figure image, a status
 * line with two icons, and an optional default tag. bindData picks the image source from label,
 * then styles the status line from isEnabled() and type. Tapping the image opens a preview URL
 * built from hint. Tapping the status row opens a change URL built from hint and value, and for
 * enabled items of type 1 or 2 it restyles the row to the "change" look at once. That look is
 * black33 text, a plain arrow and a hidden AI icon, and it is also used for disabled items and
 * type 3.
 */
package com.netease.community.biz.setting.datamodel.item.profile

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import analytics.GalaxyReporter
import app.config2.UrlConstants
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.ViewIds
import com.netease.community.biz.AppRouter
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.image.NTESImageView2
import glide.mediastore.ImageSession
import app.settings.view.SettingItemHolder

/**
 * 个性化形象管理-item
 */
class ClawFigureViewHolder(requestManager: ImageSession?, parent: ViewGroup) :
    SettingItemHolder<ProfileEntryConfig?>(requestManager, parent, LayoutRes2.layout_edit_claw_figure_item) {

    /**
     * The helpers keep no state of their own; the item, the holder and the views they restyle are
     * all passed in by the click listeners.
     */
    companion object {
        /**
         * 打开个性化形象预览
         */
        private fun openFigurePreview(itemData: ProfileEntryConfig, holder: ClawFigureViewHolder, view: View) {
            // The analytics entrance is reported before navigation, keyed by itemData.hint.
            GalaxyReporter.reportEntranceWithId(
                "龙虾设置_形象预览",
                itemData.hint
            )
            // The page is opened with the context of this holder's itemView, so it starts from the
            // screen that hosts the list.
            AppRouter.openUrl(holder.itemView.context, UrlConstants.getClawFigureUrl(itemData.hint))
        }

        /**
         * 打开个性化形象更换页面
         */
        private fun openFigureChange(
            itemData: ProfileEntryConfig,
            holder: ClawFigureViewHolder,
            statusText: MyTextView?,
            aiIcon: NTESImageView2?,
            arrowIcon: NTESImageView2?,
            view: View
        ) {
            GalaxyReporter.reportEntranceWithId(
                "龙虾设置_更换形象",
                itemData.hint
            )
            // Unlike the preview, the change URL uses both hint and value.
            val url = UrlConstants.getClawFigureUrlForFigure(itemData.hint, itemData.value)
            AppRouter.openUrl(holder.itemView.context, url)
            // Only enabled items of type 1 (success) or 2 (failure) are restyled here. Type 0
            // keeps its purple generating look. Type 3 and disabled items already show the change
            // look from bindData.
            if (itemData.isEnabled()) {
                if (itemData.type == 1 || itemData.type == 2) {
                    // 仅成功和失败状态更新显示为更换形象
                    val titleRight = ContextCompat.getColor(
                        holder.itemView.context, ColorRes2.bee_Black33
                    )
                    // Only the views change here; itemData.type is untouched, so the next bindData
                    // with the same data restores the success or failure look.
                    statusText?.text = holder.itemView.context.getString(ResourceIds.biz_claw_figure_change)
                    statusText?.setTextColor(titleRight)
                    aiIcon?.visibility = View.GONE
                    arrowIcon?.visibility = View.VISIBLE
                    arrowIcon?.setImageResource(DrawableIds.common_arrow_black33)
                    arrowIcon?.setColorFilter(titleRight)
                }
            }
        }
    }

    /**
     * Colours are resolved only in bindData, so a theme change leaves the current colours until
     * the next bind.
     */
    override fun applyTheme(isInitTheme: Boolean) {
        // 主题应用，暂时不需要特殊处理
    }

    /**
     * A null item returns at once and resets nothing, so a recycled holder keeps whatever the
     * previous bind showed.
     */
    override fun bindData(itemData: ProfileEntryConfig?) {
        if (itemData == null) {
            return
        }

        // 获取Views
        val figureImage = itemView.findViewById<NTESImageView2>(ViewIds.figureImage)
        // The views are looked up again on every bind, and every use goes through ?., so a view
        // missing from the layout is skipped.
        val statusText = itemView.findViewById<MyTextView>(ViewIds.statusText)
        val aiIcon = itemView.findViewById<NTESImageView2>(ViewIds.aiIcon)
        val arrowIcon = itemView.findViewById<NTESImageView2>(ViewIds.arrowIcon)
        val defaultTag = itemView.findViewById<MyTextView>(ViewIds.defaultTag)

        // 判断是否为空状态
        val hintIsEmpty = itemData.label.isNullOrEmpty()
        // The default tag shows only when subtitle3 equals "system" exactly; a null subtitle3
        // hides it.
        val isDefaultFigure = "system" == itemData.subtitle3

        // 系统默认形象显示标签
        defaultTag?.setVisibility(if (isDefaultFigure) View.VISIBLE else View.GONE)
        // Despite its name, hintIsEmpty tests label, which is the image source passed to
        // loadImage.
        if (!hintIsEmpty) {
            // The placeholder is set before loadImage so that it applies to this load.
            figureImage?.placeholderSrcResId(DrawableIds.icon_claw_figure_info_edit_bg)
            figureImage?.loadImage(adapter, itemData.label)
        } else {
            // The error image needs both conditions. An empty label on an enabled type 2 item
            // shows the error image, while a null label on a disabled type 2 item shows the normal
            // placeholder.
            if (itemData.isEnabled() && itemData.type == 2) {
                // 展示失败的空状态占位图
                figureImage?.setImageResource(DrawableIds.icon_claw_figure_info_edit_bg_error)
            } else {
                // 展示正常的图片占位图
                figureImage?.setImageResource(DrawableIds.icon_claw_figure_info_edit_bg)
            }
        }

        // 形象预览点击
        figureImage?.setOnClickListener { view -> openFigurePreview(itemData, this@ClawFigureViewHolder, view) }

        // 状态行点击
        val statusRow = itemView.findViewById<View>(ViewIds.statusRow)
        // The listeners are replaced on every bind and capture the current itemData and views, so
        // clicks always act on the most recently bound item.
        statusRow?.setOnClickListener { view ->
            openFigureChange(
                itemData,
                this@ClawFigureViewHolder,
                statusText,
                aiIcon,
                arrowIcon,
                view
            )
        }

        // 是否可交互
        if (!itemData.isEnabled()) {
            // A disabled item takes the change look and returns before the when, so its type is
            // ignored. Both click listeners above are still set, so taps still navigate.
            val titleRight = ContextCompat.getColor(
                itemView.context, ColorRes2.bee_Black33
            )
            statusText?.text = itemView.context.getString(ResourceIds.biz_claw_figure_change)
            statusText?.setTextColor(titleRight)
            aiIcon?.visibility = View.GONE
            arrowIcon?.visibility = View.VISIBLE
            arrowIcon?.setImageResource(DrawableIds.common_arrow_black33)
            arrowIcon?.setColorFilter(titleRight)
            return
        }

        // 状态文案
        when (itemData.type) {
            // Types 0 and 1 share the purple text, the AI icon and the purple-tinted arrow and
            // differ only in the string. Any type outside 0–3 matches no branch, so the status
            // views keep what an earlier bind set.
            0 -> {
                // 状态生成中
                val titleRight = ContextCompat.getColor(
                    itemView.context, ColorRes2.bee_FigurePurple
                )
                statusText?.text = itemView.context.getString(ResourceIds.biz_claw_figure_generating)
                statusText?.setTextColor(titleRight)
                aiIcon?.visibility = View.VISIBLE
                aiIcon?.setImageResource(DrawableIds.ic_claw_figure_ai)
                aiIcon?.setColorFilter(titleRight)
                arrowIcon?.visibility = View.VISIBLE
                arrowIcon?.setImageResource(DrawableIds.ic_claw_figure_arrow)
                arrowIcon?.setColorFilter(titleRight)
            }
            // Failure uses the black33 text and plain arrow and hides the AI icon.
            2 -> {
                // 状态生成失败
                val titleRight = ContextCompat.getColor(
                    itemView.context, ColorRes2.bee_Black33
                )
                statusText?.text = itemView.context.getString(ResourceIds.biz_claw_figure_failed)
                statusText?.setTextColor(titleRight)
                aiIcon?.visibility = View.GONE
                arrowIcon?.visibility = View.VISIBLE
                arrowIcon?.setImageResource(DrawableIds.common_arrow_black33)
                arrowIcon?.setColorFilter(titleRight)
            }
            1 -> {
                // 状态生成成功
                val titleRight = ContextCompat.getColor(
                    itemView.context, ColorRes2.bee_FigurePurple
                )
                statusText?.text = itemView.context.getString(ResourceIds.biz_claw_figure_success)
                statusText?.setTextColor(titleRight)
                aiIcon?.visibility = View.VISIBLE
                aiIcon?.setImageResource(DrawableIds.ic_claw_figure_ai)
                aiIcon?.setColorFilter(titleRight)
                arrowIcon?.visibility = View.VISIBLE
                arrowIcon?.setImageResource(DrawableIds.ic_claw_figure_arrow)
                arrowIcon?.setColorFilter(titleRight)
            }
            // Type 3 gives the same look as a disabled item.
            3 -> {
                // 显示为更换形象
                val titleRight = ContextCompat.getColor(
                    itemView.context, ColorRes2.bee_Black33
                )
                statusText?.text = itemView.context.getString(ResourceIds.biz_claw_figure_change)
                statusText?.setTextColor(titleRight)
                aiIcon?.visibility = View.GONE
                arrowIcon?.visibility = View.VISIBLE
                arrowIcon?.setImageResource(DrawableIds.common_arrow_black33)
                arrowIcon?.setColorFilter(titleRight)
            }
        }
    }
}
