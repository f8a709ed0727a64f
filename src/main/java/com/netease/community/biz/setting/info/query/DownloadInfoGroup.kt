/*
 * Renders a list of InfoItem values as stacked rows in a vertical LinearLayout. setInfoS walks the
 * list in order, and for each item createInfoItemView inflates a row into a fixed-height wrapper,
 * fills its title and detail text, applies theme colours and sets the divider. Whether the divider
 * shows depends only on the row's position. Rows are appended to the existing children and never
 * cleared, so a second setInfoS call adds a second set of rows.
 */
package com.netease.community.biz.setting.info.query

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.netease.cm.core.utils.DensityUtils

import app.R

import theme.ThemeManager

class DownloadInfoGroup : LinearLayout {

    /**
     * Both constructors force vertical orientation, so the rows stack top to bottom whatever the
     * XML says.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        orientation = VERTICAL
    }

    constructor(
            context: Context?,
            attrs: AttributeSet?,
            defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        orientation = VERTICAL
    }

    /**
     * Passes true for every index except the last, so three items give dividers under rows 0 and 1
     * only. The item's own showBottomLine flag is not read here.
     */
    fun setInfoS(infoS: List<InfoItem>) {
        for (i in 0 until infoS.size) {
            val infoItem = infoS[i]
            addView(
                    createInfoItemView(
                            infoItem,
                            i != infoS.size - 1
                    )
            )
        }
    }

    private fun createInfoItemView(
            infoItem: InfoItem, showBottomLine: Boolean
    ): View {
        val layoutInflater = LayoutInflater.from(context)
        val wrapperLayout = LinearLayout(context)
        // Each row is 71dp tall, converted to pixels for the current screen density.
        val params =
                LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        DensityUtils.dp2px(71f).toInt()
                )
        wrapperLayout.layoutParams = params

        // With attachToRoot true, inflate returns wrapperLayout itself, so the lookups below
        // search inside the inflated row.
        val itemView = layoutInflater.inflate(
                R.layout.biz_download_info_item_layout,
                wrapperLayout,
                true
        )
        val titleView = itemView.findViewById<TextView>(R.id.text_title)
        val title = infoItem.name
        titleView.text = title
        ThemeManager.getInstance().setTextColor(titleView, R.color.milk_black33)
        val infoDetailView = itemView.findViewById<TextView>(R.id.text_info_detail)
        val infoDetail = infoItem.info
        infoDetailView.text = infoDetail
        ThemeManager.getInstance().setTextColor(infoDetailView, R.color.milk_black99)
        val dividerLineView = itemView.findViewById<View>(R.id.divider_line_view)
        if (showBottomLine) {
            dividerLineView.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the divider's space, so the last row has the same
            // height as the others.
            dividerLineView.visibility = View.INVISIBLE
        }
        ThemeManager.getInstance().setViewBackground(dividerLineView, R.color.milk_bluegrey0)
        return wrapperLayout
    }
}
