/*
 * Builds a horizontal row of up to three banner images, each with equal weight, rounded corners, a
 * border and a placeholder. setData clears the row and picks a width-to-height ratio from the
 * banner count so the row keeps its shape. It then adds one image per banner; a click opens the
 * banner's link and reports the entrance.
 */
package com.netease.community.biz.square.list.view

import analytics.GalaxyReporter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.netease.cm.core.utils.DensityUtils
import app.res.ColorRes2
import app.res.DrawableIds
import app.util.res.intToDpPx
import com.netease.community.biz.AppRouter
import com.netease.community.biz.square.list.BannerInfo
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView

class SquareSpannerImgsComp @JvmOverloads constructor(context: Context,
                                                      attrs: AttributeSet? = null,
                                                      defStyleAttr: Int = 0):
        LinearLayout(context, attrs, defStyleAttr) {
            init {
                orientation = LinearLayout.HORIZONTAL
            }

            fun setData(infos: List<BannerInfo>?) {
                removeAllViews()

                // Anything past the third banner is dropped; a null list adds no views and leaves
                // the row empty.
                val bannerList = if ((infos?.size ?: 0) > 3) infos?.subList(0, 3) else infos
                // Width/height ratio of each banner depends on how many share the row
                val ratio = when (bannerList?.size) {
                    // Example: one banner uses 4.4366198, two use 2.1760564 each, and three (or an
                    // empty list) fall through to 1.4366198.
                    1 -> 4.4366198f
                    2 -> 2.1760564f
                    else -> 1.4366198f
                }
                val spanMargin = 6.0f
                val cornerRadius = 10.intToDpPx()
                val borderWidth = 2.intToDpPx()

                bannerList?.forEachIndexed { index, info ->
                    val imageView = RatioByWidthImageView(context)
                    val layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f)
                    // The gap goes only to the right of every image except the last, so three
                    // banners get two 6dp gaps and the row ends flush.
                    if (index != (bannerList?.size ?: 0) - 1) {
                        layoutParams.rightMargin = DensityUtils.dp2px(spanMargin).toInt()
                    }
                    imageView.layoutParams = layoutParams
                    imageView.cornerRadius(cornerRadius.toInt())
                    imageView.borderWidth(borderWidth.toInt())
                    imageView.borderColorResId(ColorRes2.bee_BG_FF)
                    imageView.setWHRatio(ratio)
                    imageView.placeholderSrcResId(DrawableIds.base_common_default_icon_small)
                    addView(imageView)

                    imageView.loadImage(info.imageUrl)

                    imageView.setOnClickListener {
                        openBannerLink(info, it)
                    }
                }
            }

            private fun openBannerLink(info: BannerInfo, view: View) {
                // The link opens first and the report follows; both use the same linkUrl.
                AppRouter.openUrl(context, info.linkUrl)
                GalaxyReporter.reportEntranceWithId("广场活动banner", info.linkUrl)
            }
}
