/*
 * A single hexagon cell for the hive grid. It inflates its layout when built, shows a hive's name,
 * school marker and icon through setData, and switches between joined and not-joined looks through
 * setJoinedStatus. The joined flag is the only state shared between calls. updateJoinColors reads
 * it both when setJoinedStatus changes it and when the theme callback fires, so the colors match
 * the flag after a theme switch too.
 */
package com.netease.community.biz.hive.square

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.databinding.DataBindingUtil

import com.netease.cm.core.utils.DensityUtils
import com.netease.community.biz.hive.bean.HiveInfo
import com.netease.newsreader.common.base.view.image.NTESImageView2

import app.databinding.ProfileSummaryBinding

import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import app.res.bindThemeCallbacks

import app.theme.ThemeManager2

class HiveSquareItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val binding: ProfileSummaryBinding

    /**
     * Starts false, so updateJoinColors hides join_status and uses the not-joined colors until
     * setJoinedStatus(true) is called.
     */
    private var joined = false

    init {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), LayoutRes2.layout_hive_item_view, this, true)
        // Re-runs updateJoinColors from the theme callback, so the colors chosen from joined are
        // applied again whenever the theme changes.
        bindThemeCallbacks {
            updateJoinColors()
        }
    }

    fun updateJoinColors() {
        // INVISIBLE rather than GONE keeps the marker's space, so the layout does not shift when
        // the status toggles.
        findViewById<TextView>(ViewIds.join_status).visibility = if (joined) View.VISIBLE else View.INVISIBLE
        ThemeManager2.getInstance().setTextColor(binding.subtitleText, if (joined) ColorRes2.bee_Black33_nodark else ColorRes2.bee_Black33)
        ThemeManager2.getInstance().setTextColor(binding.titleText, if (joined) ColorRes2.bee_Black33_nodark else ColorRes2.bee_Black55)
    }

    // 加载数据
    fun setData(data: HiveInfo) {
        // 名称
        findViewById<TextView>(ViewIds.name).text = data.name
        // 校名片
        if (data.isSchoolType()) {
            // Padding and drawable are set in both branches, so calling setData again with a
            // non-school hive clears a school icon set by an earlier call.
            findViewById<TextView>(ViewIds.name).apply {
                compoundDrawablePadding = DensityUtils.dp2px(2f).toInt()
                setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.school_tip_icon, 0)
            }
        } else {
            findViewById<TextView>(ViewIds.name).apply {
                compoundDrawablePadding = 0
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
        }
        // 图标
        findViewById<NTESImageView2>(ViewIds.img).loadImage(data.simpleIcon, false)
    }

    fun setJoinedStatus(isJoined: Boolean) {
        joined = isJoined
        // The container background is chosen only here, not in updateJoinColors, so theme
        // callbacks leave it as it is.
        findViewById<View>(ViewIds.container).setBackgroundResource(if (joined) DrawableIds.bg_hive_item_added_view else DrawableIds.bg_hive_item_view)
        updateJoinColors()
    }
}
